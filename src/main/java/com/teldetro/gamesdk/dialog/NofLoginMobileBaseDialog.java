/*
 * Shows a phone-number login dialog whose container holds one NofLoginByPhoneNunView_tencent.
 * initView registers on EventBus before adding that view, and onStart sizes the window as a
 * square. A LoginEvent either closes the dialog or rebuilds the phone view.
 */
package com.teldetro.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.login.NofLoginByPhoneNunView_tencent;
import com.teldetro.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

public class NofLoginMobileBaseDialog extends BaseDialogFragment implements
        View.OnClickListener {

    private LinearLayout mBaseChildView;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // The window is a square 80% of the shorter screen side. For example, 1920x1080 in
                // landscape gives 864x864.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8),
                            (int) (dmDisplayMetrics.heightPixels * 0.8));
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8),
                            (int) (dmDisplayMetrics.widthPixels * 0.8));
                }
            }
        }
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Adds without clearing, so it expects an empty container. Later rebuilds go through
     * onEventMainThread, which clears first.
     */
    private void showSendVerificationCode(){
        View view = new NofLoginByPhoneNunView_tencent(mContext,this);
        mBaseChildView.addView(view,getChildViewParams());
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        mBaseChildView = (LinearLayout) view.findViewById(ShUtils.addRInfo("id",
                "tanwan_linearlayout_logincontrol"));

        showSendVerificationCode();
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getLayoutId() {

        return "nof_login_mobile";
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Both dismiss and onDestroy unregister, so events stop however the dialog ends.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 closes the dialog. Code 2 swaps in a fresh phone view, which discards whatever the
     * old one held. Other codes are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        }else if(event.getCode() == 2){
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new NofLoginByPhoneNunView_tencent(mContext ,this),getChildViewParams());
        }
    }
}
