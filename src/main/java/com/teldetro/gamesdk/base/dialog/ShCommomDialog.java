/*
 * Builds a reusable confirm-style dialog. Callers chain setters that only store title, content,
 * button texts, listeners and layout flags in fields. When the view is created, initView reads
 * those fields to fill the text views and wire the clicks, and onStart sizes the window from the
 * display metrics. getDefault returns one shared instance, so values set for an earlier use stay
 * in place unless a setter overwrites them. The layout is looked up by the name from getLayoutId,
 * and view ids are resolved by name through ShUtils.addRInfo.
 */
package com.teldetro.gamesdk.base.dialog;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

public class ShCommomDialog extends BaseCustomDialogFragment {

    private static ShCommomDialog defaultInstance;

    public static ShCommomDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (ShCommomDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShCommomDialog();
                }
            }
        }
        // A showing instance is closed first so the caller can reconfigure it and show it again;
        // dismiss here goes through dismissAllowingStateLoss.
        if (defaultInstance.isVisible()) {
            defaultInstance.dismiss();
        }
        return defaultInstance;
    }

    public ShCommomDialog() {
    }

    private String title, content, leftBtnText, rightBtnText;

    private View.OnClickListener liftClickListener, rightClickListener;

    private View.OnClickListener tanwan_Click_titleListern;

    private TextView tanwan_tv_dialog_title, tanwan_tv_dialog_content, tanwan_tv_dialog_left, tanwan_tv_dialog_right;

    /**
     * The value -1 keeps the layout's own text size. Any other value is applied in dp to the
     * content view.
     */
    private int mContentSize = -1;

    private boolean isShowOneBtn=false;
    private boolean isHiddenAllBtn=false;

    // 横屏时使用的大尺寸弹框
    public static final int LANDSCAPE_BIG = 1;

    /**
     * The default 0 gives a compact box. LANDSCAPE_BIG widens the box only when the screen is
     * landscape.
     */
    private int mType = 0;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (null != getDialog() && null != getDialog().getWindow()) {
            // For example, on a 1920x1080 landscape screen the default type gives 810x756, from
            // 1080*0.75 and 1080*0.7, and LANDSCAPE_BIG gives 1440x756. On a 1080x1920 portrait
            // screen both sizes come from the width, which again gives 810x756.
            if (dm.widthPixels > dm.heightPixels) {
                if (mType == LANDSCAPE_BIG) {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.75),
                            (int) (dm.heightPixels * 0.7));
                } else {
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.75),
                            (int) (dm.heightPixels * 0.7));
                }
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.75),
                        (int) (dm.widthPixels * 0.7));
            }
        }
    }


    public ShCommomDialog setDisplayType(int type) {
        mType = type;
        return this;
    }

    public ShCommomDialog setDiaCancelable(boolean Cancelable) {
        super.setCancelable(Cancelable);
        return this;
    }

    public ShCommomDialog setShowOneBtn(boolean OneBtn){
        isShowOneBtn=OneBtn;
        return this;
    }

    public ShCommomDialog setHiddenAllBtn(boolean HiddenAllBtn){
        isHiddenAllBtn=HiddenAllBtn;
        return this;
    }

    public ShCommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShCommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ShCommomDialog setContentTextSize(int textSize) {
        mContentSize = textSize;
        return this;
    }

    public ShCommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public ShCommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public ShCommomDialog setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
        return this;
    }

    public ShCommomDialog setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
        return this;
    }

    public ShCommomDialog setClickTitleListern(View.OnClickListener tanwan_Click_titleListern) {
        this.tanwan_Click_titleListern = tanwan_Click_titleListern;
        return this;
    }

    @Override
    public void initView(View view) {

        // Empty labels fall back to default texts. These defaults are written into the fields, so
        // on the shared instance they persist until a setter replaces them.
        if (TextUtils.isEmpty(leftBtnText)) {
            leftBtnText = "确定";
        }
        if (TextUtils.isEmpty(rightBtnText)) {
            rightBtnText = "取消";
        }

        tanwan_tv_dialog_title = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_title"));

        // With an empty title, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            tanwan_tv_dialog_title.setText(title);
        }
        if(null!=tanwan_Click_titleListern){
            tanwan_tv_dialog_title.setOnClickListener(tanwan_Click_titleListern);
        }
        tanwan_tv_dialog_content = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_content"));
        if (mContentSize != -1) {
            tanwan_tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContentSize);
        }
        // Content is set even when it was never given, so a reused view is overwritten and not
        // left with old text.
        tanwan_tv_dialog_content.setText(content);

        // This makes long content scroll inside the text view instead of being cut off by the
        // fixed window height set in onStart.
        tanwan_tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tanwan_tv_dialog_left = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_lift"));
        tanwan_tv_dialog_left.setText(leftBtnText);
        if (null != liftClickListener) {
            tanwan_tv_dialog_left.setOnClickListener(liftClickListener);
        } else {
            // With no listener supplied, the button just closes the dialog. A supplied listener
            // replaces this behaviour, so it must call dismiss itself if the dialog should close.
            tanwan_tv_dialog_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        tanwan_tv_dialog_right = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_right"));
        tanwan_tv_dialog_right.setText(rightBtnText);
        if (null != rightClickListener) {
            tanwan_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            tanwan_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // One-button mode hides only the right button. The hide-all flag below is checked
        // afterwards, so it wins when both flags are set.
        if(isShowOneBtn){
            tanwan_tv_dialog_right.setVisibility(View.GONE);
        }

        if(isHiddenAllBtn){
            tanwan_tv_dialog_left.setVisibility(View.GONE);
            tanwan_tv_dialog_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets the dialog close without the exception FragmentManager throws
        // after the activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_commom";
    }
}
