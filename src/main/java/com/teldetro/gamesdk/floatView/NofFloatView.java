/*
 * Shows a draggable floating ball as a PopupWindow over the current Activity, kept as one shared
 * instance. startFloatView must run first: it stores the Activity that every other method uses,
 * builds the view and shows it through initView and showPop, starts the shrink timer, sets up
 * flip-to-hide and fetches an optional GIF icon. onTouch drags the popup, lets short taps through
 * to the click listener, and then floatViewToGo snaps it to the nearer side edge. EventBus events
 * drive the red-packet badge and the authentication dialogs, and onDestroyFloatView undoes the
 * timer, sensor and EventBus setup.
 */
package com.teldetro.gamesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.dialog.NofAntiOauthNoticeDialog;
import com.teldetro.gamesdk.event.FloatViewClickEvent;
import com.teldetro.gamesdk.event.RedPacketNumEvent;
import com.teldetro.gamesdk.internal.user.AuthenticationDialog;
import com.teldetro.gamesdk.internal.usercenter.dialog.NofHomeMenuDialogFragment;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.AuthenticationEvent;
import com.teldetro.gamesdk.net.model.GameEventBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.source.business.BusinessRepository;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.DisplayUtil;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.TurnHideSensorUtils;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NofFloatView extends PopupWindow implements View.OnTouchListener {
    private static NofFloatView mInstance;
    private View mFloatLayout;
    private ImageButton mFloatView;
    /**
     * Resting y of the popup; a drag adds its offset to this, and ACTION_UP copies the last
     * dragged y back into it.
     */
    private int mScreenY = 0;

    /**
     * Either 0 or the full real screen width, marking the side the ball rests on, not its exact x;
     * drag maths subtracts the content width when it is on the right.
     */
    private int mScreenX = 0;

    /**
     * True while the ball rests on the right edge; shrinking and regrowing then realign its right
     * side with the screen edge.
     */
    private boolean isPopInRight = false;


    /**
     * Counts ticks every 100 ms, with the first tick at once, so mCnt reaches 28 after about 2.7 s
     * and 30 after about 2.9 s.
     */
    private void startTimer() {
        mIsFloatViewSmall = false;
        mCnt = 0;
        if (null != mTimer) {
            mTimer.cancel();
        }
        //启动计时器
        mTimer = new Timer();
        mTimer.schedule(mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // From this point taps do nothing, because the click handler checks
                // mIsFloatViewSmall, about 0.2 s before the small icon is actually shown.
                if (mCnt == 28) {
                    mIsFloatViewSmall = true;
                }
                //设定浮标延时自动吸边
                if (mCnt >= 30) {
                    // The task runs on the Timer thread, so the icon and position changes are
                    // posted to the view's UI thread.
                    mFloatView.post(new Runnable() {
                        public void run() {
                            if (TextUtils.isEmpty(mIconUrl)){
                                mFloatView.setBackgroundResource(ShUtils.addRInfo("drawable", getFloatSmall()));
                            }else {
                                Glide.with(mContext).load(mIconUrl).asGif().override(DisplayUtil.dip2px(mContext,35),DisplayUtil.dip2px(mContext,35)).fitCenter().into(mFloatView);
                            }

                            // The small icon has a different width, so on the right edge the view
                            // is measured again and moved so its right side touches the screen
                            // edge.
                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                update(ShUtils.getRealScreenWidth(mContext) - mFloatView.getMeasuredWidth(), mScreenY, -1, -1);
                            }
                        }
                    });
                    // Stops at the first tick at or past 30, so the post runs once per start. Only
                    // this task is cancelled, so a timer started meanwhile by a touch keeps running.
                    cancel();
                }
            }
        }, 0, 100);
    }


    // 取消计时器
    private void cancelTimer() {
        // Cancels both the Timer and its task and resets the count; ACTION_DOWN uses this so the
        // ball cannot shrink while it is being held.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }

    /**
     * The dismiss is posted to the Activity's UI thread and any exception it throws is only
     * printed; the shared instance stays, so startFloatView can build the ball again.
     */
    public void onDestroyFloatView() {
        if (null != mContext) {
            if (isShowing()) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
            cancelTimer();
        }


        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            TurnHideSensorUtils.getInstance().unRegisterSensor();
        }

        // Pairs with the registration in initView; without this the shared instance would still
        // receive badge and authentication events after teardown.
        EventBus.getDefault().unregister(this);
    }

    private GameEventBean gameEventBean;
    /**
     * Set when the stored init config has showBuoy 0; this class only ever sets it to true, and
     * while it is true resumePop, ondismiss and onResume leave visibility alone.
     */
    private boolean isMandatoryHideFloatView;//是否强制隐藏悬浮球

    /**
     * 开启浮标
     */
    public void startFloatView(Activity context) {
        // mContext must be set before initView, which inflates, reads preferences and shows the
        // popup using it.
        mContext = context;
        LogUtil.e("悬浮球创建");
        initView();
        startTimer();
        initSensor(false);
        requestActivityData();
    }

    /**
     * Does anything only when the device has the sensor and the SUPPORTSENSOR preference is true;
     * a flip hides the ball, and flipping back shows it only when a user name is set.
     */
    public void initSensor(final boolean isHide) {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            boolean isSupportSensor = (boolean) NofUtils.get(mContext, NofUtils.SUPPORTSENSOR, false);
            if (isSupportSensor) {
                TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                    @Override
                    public void onReverseUp(boolean isHide) {
                        Log.e("nof", "isHide:" + isHide);
                        if (isHide && mFloatView != null) {
                            mFloatView.setVisibility(View.INVISIBLE);
                        } else if (!TextUtils.isEmpty(NofBaseInfo.gSessionObj.getUname()) && mFloatView != null) {
                            mFloatView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                TurnHideSensorUtils.getInstance().setHideValue(isHide);
                if (isHide && mFloatView != null) {
                    mFloatView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * 是否支持翻转
     */
    private boolean isTurnHideEnabled() {
        // Mirrors the checks in initSensor; when it is true, visibility belongs to the sensor
        // callback, so the resume and dismiss helpers do nothing.
        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            return (boolean) NofUtils.get(mContext, NofUtils.SUPPORTSENSOR, false);
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The check keeps a second startFloatView call from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取悬浮球布局
        mFloatLayout = LayoutInflater.from(mContext).inflate(ShUtils.addRInfo(mContext, "layout", "nof_service_floatwindow"), null, false);
        // 获取悬浮球控件
        mFloatView = (ImageButton) mFloatLayout.findViewById(ShUtils.addRInfo(mContext, "id", "img_floatwindows"));

        // 设置悬浮球图片
        flRedPacket = mFloatLayout.findViewById(ShUtils.addRInfo(mContext, "id", "flRedPacket"));
        tvRedPacketNum = mFloatLayout.findViewById(ShUtils.addRInfo(mContext, "id", "tvRedPacketNum"));
        mFloatView.setBackgroundResource(ShUtils.addRInfo(mContext, "drawable", getFloatNormal()));

        // 以DecorView的第一个子View作为弹窗的父View
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        // The first child of the decor view serves only as the anchor for showAtLocation; showPop
        // does nothing while it is null.
        mParentView = decorView.getChildAt(0);
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LogReportUtils.getDefault().onIntervalReport("150");
                // Taps on the shrunk ball are ignored here, because ACTION_DOWN regrows it and
                // consumes that gesture first.
                if (!mIsFloatViewSmall) {
                    if (mUseMixSdk == 1) {
                        mContext.startActivity(new Intent(mContext, NofCommonWebActivity.class).putExtra("url", mMixSdkUrl));
                    } else {
                        // The ISREDPACKETFUNCTION manifest flag decides whether the red-packet
                        // feature handles the click through an event or the home menu dialog
                        // opens.
                        boolean isRedPacketFunction = ShHttpUtils.getBooleanFromMateData(mContext, "ISREDPACKETFUNCTION");
                        if (isRedPacketFunction) {
                            // 通知红包功能处理点击
                            FloatViewClickEvent floatViewClickEvent = new FloatViewClickEvent();
                            floatViewClickEvent.setCode(1);
                            EventBus.getDefault().post(floatViewClickEvent);
                        } else {
                            NofHomeMenuDialogFragment homeMenuDialogFragment = new NofHomeMenuDialogFragment();
                            homeMenuDialogFragment.show(mContext, "HomeMenuDialogFragment");
                        }
                    }

                }
            }
        });

        // 读取初始化配置
        String json = (String) NofUtils.get(mContext, "INITLOGINDATA", "");
        // The saved init data decides between the mixed-SDK web page and the native menu, and
        // whether the ball is forced hidden; without saved data, both keep their defaults.
        InitBean bean = JsonUtils.fromJson(json, InitBean.class);
        if (bean != null) {
            this.mUseMixSdk = bean.getData().getUiConfig().getUseMixSdk();
            this.mMixSdkUrl = bean.getData().getUiConfig().getMixSdkUrl();
            if (bean.getData().getUiConfig().getShowBuoy() == 0) {//强制隐藏悬浮球
                isMandatoryHideFloatView = true;
                mFloatView.setVisibility(View.INVISIBLE);
            } else {
                mFloatView.setVisibility(View.VISIBLE);
            }
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置window内部的组件
        setContentView(mFloatLayout);
        setLayoutInScreenEnable(true);
        // On API 28 and up, when the Activity draws into the display cutout, clipping is turned
        // off so the popup can sit right at the screen edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    || lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
                setClippingEnabled(false);
            }
        }
        // Showing happens last, after the content view, size and window flags are set.
        showPop();

    }

    private void requestActivityData() {
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig data) {
                // A non-empty icon URL replaces the drawable with a 55 dp GIF and clears the
                // background; otherwise mIconUrl becomes empty, so the timer and touch code use
                // the bundled drawables.
                if (data.getData() != null && data.getData().getHdConfig() != null && !TextUtils.isEmpty(data.getData().getHdConfig().getIcon())) {
                    mIconUrl = data.getData().getHdConfig().getIcon();
                    Glide.with(mContext).load(mIconUrl).asGif().override(DisplayUtil.dip2px(mContext, 55), DisplayUtil.dip2px(mContext, 55)).fitCenter().into(mFloatView);
                    mFloatView.setBackground(null);
                } else {
                    mIconUrl = "";
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                mIconUrl = "";
            }
        });
    }

    /**
     * Guards the check-then-show in the authentication handler so that one event shows at most one
     * dialog with this tag.
     */
    final Object lock = new Object();

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which is why this one can
     * show dialogs directly.
     */
    public void onEventMainThread(AuthenticationEvent event) {
        String tag = "authenticationDialog";
        synchronized (lock) {
            if (mContext.getFragmentManager().findFragmentByTag(tag) != null) {
                return;
            }

            AntiOauthContent data = event.getAntiOauthContent();
            // A non-empty nameFcm shows the authentication dialog; otherwise the notice dialog
            // gets the content, which may be null, and the event message.
            if (data != null && !TextUtils.isEmpty(data.getNameFcm())) {
                AuthenticationDialog dialog = AuthenticationDialog.newInstance("");
                dialog.show(mContext.getFragmentManager(), tag);
            } else {
                NofAntiOauthNoticeDialog.show(mContext, data, event.getMsg());
            }
        }
    }

    private TextView tvRedPacketNum;
    private FrameLayout flRedPacket;

    /**
     * A positive count shows the badge with that number; zero, a negative count or a null event
     * hides it.
     */
    public void onEventMainThread(RedPacketNumEvent event) {
        if (event != null) {
            if (event.getNum() > 0) {
                flRedPacket.setVisibility(View.VISIBLE);
                tvRedPacketNum.setText(event.getNum() + "");
            } else {
                flRedPacket.setVisibility(View.GONE);
            }
        } else {
            flRedPacket.setVisibility(View.GONE);
        }
    }

    public static NofFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new NofFloatView();
        }
        return mInstance;
    }

    /**
     * Anchor view taken from the Activity's decor view in initView.
     */
    private View mParentView;
    private int mCnt;
    private Activity mContext;
    private boolean mIsFloatViewSmall;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private String mIconUrl = "";

    /**
     * Sets the private mLayoutInScreen field of PopupWindow by reflection on API 21 and up; a
     * missing field or denied access is only printed, and the popup is then shown without that
     * flag.
     */
    public void setLayoutInScreenEnable(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field sLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                sLayoutInScreen.setAccessible(enable);
                sLayoutInScreen.set(this, enable);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 显示View
     */
    public void showPop() {
        Log.i("nof", "showPop");
        // Returns early when there is no anchor or the popup is already showing, so repeated calls
        // do not reposition it.
        if (null != mParentView && !isShowing()) {
            String stringFromMateData = ShHttpUtils.getStringFromMateData(mContext, "NOF_FLOATVIEWSTATE");
            // The NOF_FLOATVIEWSTATE manifest string is matched by substring, so a value naming
            // both top and right places the ball in the top-right corner; without top or bottom,
            // it goes two-thirds down, e.g. 1920 / 3 * 2 = 1280.
            if (stringFromMateData.contains("top")) {
                mScreenY = 0;
                dy = 0;
            } else if (stringFromMateData.contains("bottom")) {
                // The division comes before the multiplication, e.g. 1920 / 5 * 4 = 1536. dy gets the same
                // value so the first drag starts from it.
                dy = mScreenY = ShUtils.getScreenHeight(mContext) / 5 * 4;

            } else {
                dy = mScreenY = ShUtils.getScreenHeight(mContext) / 3 * 2;
            }

            // On the right, x is the full screen width, which floatViewToGo and the drag code
            // treat as the right-edge anchor.
            if (stringFromMateData.contains("right")) {
                mScreenX = ShUtils.getRealScreenWidth(mContext);
                isPopInRight = true;
            } else {
                mScreenX = 0;
            }
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mScreenX, mScreenY);

            LogUtil.e("悬浮球 showPop");
            LogUtil.e("mScreenX = " + mScreenX);
            LogUtil.e("mScreenY = " + mScreenY);
            LogUtil.e("悬浮球是否展示 = " + (mFloatView.getVisibility() == View.VISIBLE ? true : false));
        }
    }

    public void onPause() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void onResume() {
        // Only with an empty uname, no sensor control and no forced hide does this force the ball
        // visible. With a logged-in user the visibility is left unchanged.
        if (TextUtils.isEmpty(NofBaseInfo.gSessionObj.getUname())) {
            if (isTurnHideEnabled() || isMandatoryHideFloatView) {
                return;
            }
            if (mFloatView != null) {
                mFloatView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the ball again unless the sensor or the forced-hide setting controls its visibility.
     */
    public void resumePop() {
        if (mFloatView != null) {
            if (isTurnHideEnabled() || isMandatoryHideFloatView) {
                return;
            }
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the ball under the same two exceptions as resumePop.
     */
    public void ondismiss() {
        if (mFloatView != null) {
            if (isTurnHideEnabled() || isMandatoryHideFloatView) {
                return;
            }
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A logo flag equal to "1" picks the _qudao drawable name; the small icon helper below follows
     * the same rule.
     */
    public String getFloatNormal() {
        if (!"1".equals(NofBaseInfo.gTanwanLogo)) {
            return "nof_toolbar_normalbtn";
        } else {
            return "nof_toolbar_normalbtn_qudao";
        }
    }

    public String getFloatSmall() {
        if (!"1".equals(NofBaseInfo.gTanwanLogo)) {
            return "nof_toolbar_normalbtn_left";
        } else {
            return "nof_toolbar_normalbtn_left_qudao";
        }
    }

    // 记录横纵坐标
    private int dx;
    /**
     * Last dragged popup position; dy is copied into mScreenY when the finger lifts.
     */
    private int dy;

    // 按下时的触点坐标
    private int lastX;
    /**
     * Raw screen coordinates at ACTION_DOWN, used as the base for drag offsets and the tap test.
     */
    private int lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 按下：取消计时器
            case MotionEvent.ACTION_DOWN:
                // Holding the ball stops the shrink countdown; ACTION_UP starts it again from
                // zero.
                cancelTimer();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                //如果该游戏有活动悬浮球 图标时固定静态显示在图标上
                if (null != gameEventBean && gameEventBean.getData().getEventInfo() != null && !TextUtils.isEmpty(gameEventBean.getData().getEventInfo().getAddress())) {
                    mIsFloatViewSmall = false;
                    break;
                }
                // A touch on the shrunk ball only restores the normal icon (55 dp GIF or
                // drawable), realigns it on the right, and returns true so this touch opens
                // nothing.
                if (mIsFloatViewSmall) {
                    if (TextUtils.isEmpty(mIconUrl)){
                        mFloatView.setBackgroundResource(ShUtils.addRInfo("drawable", getFloatNormal()));
                    }else {
                        Glide.with(mContext).load(mIconUrl).asGif().override(DisplayUtil.dip2px(mContext,55),DisplayUtil.dip2px(mContext,55)).fitCenter().into(mFloatView);
                    }
                    mIsFloatViewSmall = false;
                    if (isPopInRight) {
                        getContentView().measure(0, 0);
                        update(ShUtils.getRealScreenWidth(mContext) - mFloatView.getMeasuredWidth(), mScreenY, -1, -1);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP: {
                // Even after a tap dy still holds the current y, because showPop and earlier drags
                // keep it in step with mScreenY.
                mScreenY = dy;
                startTimer();
                // Movement under 10 px on both axes counts as a tap: false is returned so the
                // click listener runs, e.g. down at (100,500) and up at (105,507).
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    return false;
                }
                floatViewToGo();
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // On the right, mScreenX is the screen width, so the content width is taken off;
                // with a width of 1080, a ball 120 wide and a drag of -50, dx = 1080 - 50 - 120 =
                // 910.
                dx = (int) event.getRawX() - lastX + mScreenX;
                if (isPopInRight) {
                    dx = dx - getContentView().getWidth();
                }
                dy = (int) event.getRawY() - lastY + mScreenY;
                this.update(dx, dy, -1, -1);
                break;
            }
        }
        return false;
    }

    // 吸附到最近的屏幕边缘
    public void floatViewToGo() {
        // Does nothing before initView has run or once the Activity is finishing or destroyed,
        // since update would touch a dead window.
        if (mFloatLayout == null) {
            return;
        }
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists from API 17; this check runs only above that level.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mContext.isDestroyed()) {
                return;
            }
        }
        int[] v_XY = new int[2];
        getContentView().getLocationOnScreen(v_XY);
        // Compares the popup's left edge with half the real screen width; on a 1080-wide screen x
        // = 539 snaps left and x = 540 snaps right.
        if (v_XY[0] < ShUtils.getRealScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            this.update(0, mScreenY, -1, -1);
            isPopInRight = false;
        } else {
            // The right-edge x is the screen width minus the content width, so the ball's right
            // side lines up with the edge.
            getContentView().measure(0, 0);
            mScreenX = ShUtils.getRealScreenWidth(mContext);
            this.update(mScreenX - getContentView().getWidth(), mScreenY, -1, -1);
            isPopInRight = true;
        }
    }

    /**
     * Used by the click listener when init config sets mUseMixSdk to 1 to open this URL in the web
     * activity.
     */
    private String mMixSdkUrl;
    private int mUseMixSdk;
}
