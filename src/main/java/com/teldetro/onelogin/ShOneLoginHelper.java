/*
 * Wraps the OneLogin SDK's one-tap phone login in a process-wide singleton and reports each
 * outcome to a single stored AbstractTwOneLoginListener. Callers run init with an app id, then
 * preGetToken to fetch the masked number, then requestToken to show the authorization dialog and
 * get the token. requestToken sizes the dialog from the screen and registers custom back,
 * account-login and register views. Every button is mapped to a numbered onOperationEvent code.
 * The listener and app id are shared state read from every SDK callback, and each callback
 * null-checks the listener before using it.
 */
package com.teldetro.onelogin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.onelogin.AbstractOneLoginHelper;
import com.teldetro.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.ShUtils;

import org.json.JSONObject;

public class ShOneLoginHelper extends AbstractOneLoginHelper {
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private volatile static ShOneLoginHelper sOneLoginHelper;
    // 预取号 进行Token请求用的
    private String mAppid;
    //本页面 登录 注册 返回对应事件
    private AbstractTwOneLoginListener mAbstractTwOneLoginListener;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static ShOneLoginHelper getInstance() {
        if (sOneLoginHelper == null) {
            synchronized (ShOneLoginHelper.class) {
                if (sOneLoginHelper == null) {
                    sOneLoginHelper = new ShOneLoginHelper();
                }
            }
        }
        return sOneLoginHelper;
    }

    @Override
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener abstractTwOneLoginListener) {
        // Callbacks read this field when they fire rather than when they were registered, so a
        // request already in flight reports to whatever listener is set at that moment.
        mAbstractTwOneLoginListener = abstractTwOneLoginListener;
    }

    @Override
    public void init(Context context, String appid) {
        LogUtil.e("init onelogin appid = " + appid);
        OneLoginHelper.with()
                .setLogEnable(true)//开启极验一键登陆日志
                .init(context, appid);
        // preGetToken passes this field to the SDK, so preGetToken is only given an app id once
        // init has run.
        mAppid = appid;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 2.0 gives 16 * 2.0 + 0.5 = 32.5,
        // truncated to 32 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dpi(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px, but it truncates, e.g. 972 px at density 3.0 gives (972 - 0.5) / 3 =
        // 323.83, so 323 dp.
        return (int) ((pxValue - 0.5f) / scale);
    }


    /**
     * heightRadio scales the vertical margins so the custom views keep their place as the dialog
     * height changes from its 300 dp base.
     */
    private void initCustomView(Activity activity, float heightRadio, boolean isHiddenRegister, boolean isShowBack) {
        if (isShowBack) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(ShUtils.addRInfo(activity, "mipmap", "nof_back"));
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    dip2px(activity, 16),
                    dip2px(activity, 16)
            );
            // With heightRadio 0.837 the back icon sits 20 * 0.837 = 16.7 dp from the top and left
            // before conversion to pixels.
            imageParams.setMargins(dip2px(activity, 20 * heightRadio), dip2px(activity, 20 * heightRadio), 0, 0);
            imageView.setLayoutParams(imageParams);
            // Tapping the back icon closes the auth page and reports operation event 4.
            AuthRegisterViewConfig registerViewConfigLogo = new AuthRegisterViewConfig.Builder()
                    .setView(imageView)
                    .setRootViewId(0)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            OneLoginHelper.with()
                                    .dismissAuthActivity();
                            if (mAbstractTwOneLoginListener != null) {
                                mAbstractTwOneLoginListener.onOperationEvent(4);
                            }
                        }
                    })
                    .build();
            OneLoginHelper.with().addOneLoginRegisterViewConfig("viewLogo", registerViewConfigLogo);
        }

        int customLayoutId = ShUtils.addRInfo(activity, "layout", "nof_dialog_one_key_custom");
        // Inflated with no parent, so the layout params set just below are the ones the SDK uses
        // when it places the view.
        RelativeLayout relativeLayoutCustomView = (RelativeLayout) activity.getLayoutInflater().inflate(customLayoutId, null);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The block starts 232 dp down the base design, scaled by heightRadio, e.g. 232 * 0.837 =
        // 194 dp.
        layoutParamsOther.setMargins(0, dip2px(activity, 232 * heightRadio), 0, 0);
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutCustomView.setLayoutParams(layoutParamsOther);
        // The divider is hidden together with the register button so no stray separator is left
        // beside the account-login button.
        if (isHiddenRegister) {
            relativeLayoutCustomView.findViewById(ShUtils.addRInfo(activity, "id", "tanwan_one_register"))
                    .setVisibility(View.GONE);
            relativeLayoutCustomView.findViewById(ShUtils.addRInfo(activity, "id", "center_line"))
                    .setVisibility(View.GONE);
        }
        // Account login reports event 1 and register reports event 2; each first closes the auth
        // page so the caller can show its own screen.
        relativeLayoutCustomView.findViewById(ShUtils.addRInfo(activity, "id", "tanwan_account_login"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneLoginHelper.with()
                                .dismissAuthActivity();
                        if (mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onOperationEvent(1);
                        }
                    }
                });

        relativeLayoutCustomView.findViewById(ShUtils.addRInfo(activity, "id", "tanwan_one_register"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneLoginHelper.with()
                                .dismissAuthActivity();
                        if (mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onOperationEvent(2);
                        }
                    }
                });
        AuthRegisterViewConfig authRegisterViewConfigOrderLogin = new AuthRegisterViewConfig.Builder()
                .setView(relativeLayoutCustomView)
                .setRootViewId(0)
                .build();
        // The view is stored under a fixed key, and requestToken calls this method before the SDK
        // requestToken call that shows the page.
        OneLoginHelper.with().addOneLoginRegisterViewConfig("orderLogin", authRegisterViewConfigOrderLogin);
    }


    @Override
    public void preGetToken() {
        // Defaults to false, meaning the refresh was not started by an expired requestToken.
        preGetToken(false);
    }

    @Override
    public void preGetToken(boolean isRequestToken) {
        OneLoginHelper.with()
                .preGetToken(mAppid, 5000, new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        //获取状态码
                        Log.e("nof", "预取号 = " + jsonObject.toString());
                        // optInt yields 0 when status is absent, so such a reply goes down the
                        // failure path with status 0.
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            // optString yields an empty string when number is missing, so the
                            // listener may get an empty phone on success.
                            String phone = jsonObject.optString("number");
                            if (mAbstractTwOneLoginListener != null) {
                                mAbstractTwOneLoginListener.onPreGetTokenSuccess(phone, isRequestToken);
                            }
                        } else {
                            if (mAbstractTwOneLoginListener != null) {
                                // A timeout or network error can come without metadata; the
                                // listener is told with the reply itself then.
                                JSONObject metadata = jsonObject.optJSONObject("metadata");
                                mAbstractTwOneLoginListener.onPreGetTokenFail(status, metadata == null ? jsonObject.toString() : metadata.optString("error_data"));
                            }
                        }
                    }
                });
    }


    @Override
    public void requestToken(Activity activity, boolean isHiddenRegister) {
        requestToken(activity, BaseService.XIEYIHTML, isHiddenRegister, false);
    }

    /**
     * @param activity     上下文
     * @param isHiddenRegistered 是否隐藏注册
     * @param isShowBack 是否显示返回键
     */
    @Override
    public void requestToken(Activity activity, String webUrl, boolean isHiddenRegistered, boolean isShowBack) {
        // An SDK that failed to initialise is reported as -1, checked before token validity.
        if (!OneLoginHelper.with().isInitSuccess()) {
            if (mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-1, "初始化失败");
            }
            return;
        }

        // An expired or absent pre-fetch is reported as -2, and a new pre-fetch starts with
        // isRequestToken true so the listener can retry requestToken once onPreGetTokenSuccess
        // arrives.
        if (!OneLoginHelper.with().isPreGetTokenResultValidate()) {
            if (mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-2, "预取号已过期");
            }
            preGetToken(true);
            return;
        }

        // Base design size in dp; the theme offsets below were laid out for it and are scaled by
        // the radios.
        float oldWidth = 290;
        float oldHeight = 300;
        int dialogWidth = 0;
        int dialogHeight = 0;
        // Both sizes come from one screen side, width in portrait and height otherwise. For a 1080
        // px side at density 3.0 this gives 323 by 251 dp.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            dialogWidth = px2dpi(activity, (float) (displayMetrics.widthPixels * 0.9));
            dialogHeight = px2dpi(activity, (float) (displayMetrics.widthPixels * 0.7));
        } else {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            dialogWidth = px2dpi(activity, (float) (displayMetrics.heightPixels * 0.9));
            dialogHeight = px2dpi(activity, (float) (displayMetrics.heightPixels * 0.7));
        }
        // dialogWidth is an int divided by a float, so the division is in floating point, e.g. 323
        // / 290 = 1.114 and 251 / 300 = 0.837.
        float widthRadio = dialogWidth / oldWidth;
        float heightRadio = dialogHeight / oldHeight;
        LogUtil.e("一键登录弹窗 dialogWidth = " + dialogWidth + " dialogHeight = " + dialogHeight + "widthRadio = " + widthRadio + "  heightRadio = " + heightRadio);
        // Custom views are registered first, then the theme scales each offset by the radios: with
        // heightRadio 0.837 the number sits at 66 dp and the login button at 137 dp, and its width
        // is 230 * 1.114 = 256 dp.
        initCustomView(activity, heightRadio, isHiddenRegistered, isShowBack);
        //通过OneLoginThemeConfig类进行授权页的个性化配置
        OneLoginThemeConfig config = new OneLoginThemeConfig.Builder()
                .setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false, false)                //以弹窗形式拉起，适配横竖屏
                .setAuthBGImgPath("nof_one_login_bg")                                               //设置背景图片
                .setAuthNavLayout(Color.parseColor("#00000000"), 70, true, true)            //导航栏样式
                .setLogoImgView("nof_logo_onelogin", dialogWidth / 3, 35, false, 15, 0, 0)          //logo样式
                .setNumberView(Color.parseColor("#333333"), 22, (int) (heightRadio * 80), 0, 0)      //号码样式
                .setSloganView(Color.parseColor("#D2D2D2"), 10, (int) (heightRadio * 115), 0, 0)     //slogan样式
                .setLogBtnLayout("nof_onelogin_shape_all_round", (int) (widthRadio * 230), (int) (heightRadio * 45), (int) (heightRadio * 165), 0, 0)//登录按钮样式
                .setLogBtnTextView("本机号码登录", Color.parseColor("#FDFDFD"), 15)                      //登录按钮文字内容及样式
                .setSwitchView("换号", Color.parseColor("#C30707"), 12, false, (int) (heightRadio * 88), 0, (int) (heightRadio * 290))
                .setPrivacyLayout(Color.WHITE, (int) (heightRadio * 260), 0, 0, true)
                .setPrivacyCheckBox("nof_checkbox_gray_false", "nof_checkbox_gray_true", false, 9, 9)
                .setPrivacyClauseView(Color.parseColor("#CCCCCC"), Color.parseColor("#FFA444"), 10)
                .setPrivacyTextView("阅读并同意", "和", "", "")
                .setPrivacyClauseText("用户协议及隐私政策", webUrl, "", "", "", "")
                .build();

        OneLoginHelper.with().requestToken(config, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // The page is closed before the status is read, so it is dismissed on both success
                // and failure.
                OneLoginHelper.with().dismissAuthActivity();
                int statusResult = jsonObject.optInt("status");
                if (statusResult != 200) {
                    if (mAbstractTwOneLoginListener != null) {
                        // Failures from the token request carry the SDK status but an empty
                        // message.
                        mAbstractTwOneLoginListener.onRequestTokenFail(statusResult, "");
                    }
                    return;
                }

                // Missing fields arrive as empty strings, not null, because optString is used.
                String process_id = jsonObject.optString("process_id");
                String token = jsonObject.optString("token");
                String authcode = jsonObject.optString("authcode");
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onRequestTokenSuccess(process_id, token, authcode);
                }
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
                super.onAuthActivityCreate(activity);
                // Sets the fullscreen window flag on the SDK's auth activity as soon as it is
                // created.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onAuthActivityCreate();
                }
            }

            @Override
            public void onSwitchButtonClick() {
                // The switch-number button closes the page and reports event 3 so the caller can
                // offer another login.
                super.onSwitchButtonClick();
                OneLoginHelper.with()
                        .dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(3);
                }
            }

            @Override
            public void onBackButtonClick() {
                // The SDK back button reports event 5, distinct from event 4 of the custom back
                // icon.
                super.onBackButtonClick();
                OneLoginHelper.with()
                        .dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(5);
                }
            }
        });
    }

    @Override
    public boolean isPreGetTokenSuccess() {
        // Same check requestToken uses, so a true result means requestToken will not stop with the
        // -2 expiry code.
        return OneLoginHelper.with().isPreGetTokenResultValidate();
    }
}
