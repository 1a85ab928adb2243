/*
 * Shows a prompt asking the user to bind a phone number, built from a CheckBindPhoneBean tips
 * object passed in the fragment arguments. initView fills in the message, shows the bind button
 * only when a label for it is supplied, and can make the dialog impossible to close. Tapping the
 * bind button closes this dialog and opens the home menu dialog directed to its bind-phone page.
 */
package com.teldetro.gamesdk.internal.usercenter.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.net.model.CheckBindPhoneBean;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * 功能：绑定手机号提示框
 */
public class BindPhoneTipsDialog extends AbsDialogFragmentViewController implements View.OnClickListener{

    /**
     * Argument key under which the caller must put the serialized DataTips before the dialog is
     * shown.
     */
    public static final String KEY_CHECK_BIND_PHONE_DATA = "check_bind_phone";

    private ImageView mImageViewClose;
    private TextView mTextViewContent;
    private TextView mTextViewBindPhone;
    private CheckBindPhoneBean.Data.DataTips mData;

    @Override
    public String getLayoutId() {
        return "nof_dialog_bind_phnoe_tips";
    }

    @Override
    protected AbsViewModel provide() {
        // This dialog has no view model; all of its content comes from the arguments.
        return null;
    }

    @Override
    public void initView(View view) {
        mImageViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mTextViewContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_content"));
        mTextViewBindPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_dialog_bind_phone"));

        mImageViewClose.setOnClickListener(this);
        mTextViewBindPhone.setOnClickListener(this);

        Bundle bundle = getArguments();
        // If nothing is stored under the key, mData is null and the layout's default content stays
        // as it is.
        mData = (CheckBindPhoneBean.Data.DataTips) bundle.getSerializable(KEY_CHECK_BIND_PHONE_DATA);
        if (mData != null) {
            mTextViewContent.setText(mData.getMsge());
            // The button label and its visibility are set only when the tips carry a non-empty
            // bind-phone text.
            if (mData.getButton() != null && !TextUtils.isEmpty(mData.getButton().getBindPhone())) {
                mTextViewBindPhone.setText(mData.getButton().getBindPhone());
                mTextViewBindPhone.setVisibility(View.VISIBLE);
            }
            // A value of 1 hides the close icon and turns off cancelling, so neither the back key
            // nor a touch outside the dialog closes it.
            if (mData.getClLabel() == 1) {
                mImageViewClose.setVisibility(View.GONE);
                setCancelable(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mImageViewClose ) {
            dismiss();
        } else if (view == mTextViewBindPhone) {
            // This dialog is closed first, then the menu dialog is opened with the "bind_phone"
            // jump value so that it goes straight to that page.
            dismiss();
            NofHomeMenuDialogFragment homeMenuDialogFragment = new NofHomeMenuDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(NofHomeMenuDialogFragment.ARGUMENTS_CHILD_JUMP, "bind_phone");
            homeMenuDialogFragment.setArguments(bundle);
            homeMenuDialogFragment.show(getActivity(),"HomeMenuDialogFragment");
        }
    }

}
