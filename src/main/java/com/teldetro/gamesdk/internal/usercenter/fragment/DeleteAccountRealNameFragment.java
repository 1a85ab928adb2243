/*
 * Collects a real name and an ID card number for account deletion and passes them, with the uid
 * and session id from NofBaseInfo.gSessionObj, to DeleteAccountRealNameViewModel.
 * deleteAccountSuccess closes the dialog tagged "HomeMenuDialogFragment" and shows a one-button
 * message built from the tips text that DeleteAccountFragment put in the arguments. Pressing that
 * button triggers the plugin's logout. requestFail shows the error code and message as a toast.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.internal.usercenter.model.DeleteAccountRealNameViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.plugin.SDKPlugin;

/**
 * 说明：注销账号 输入实名信息
 */
public class DeleteAccountRealNameFragment extends AbsFragmentController<DeleteAccountRealNameViewModel> implements View.OnClickListener {

    /**
     * Argument key under which the previous step stores the text shown once deletion succeeds.
     */
    public static final String DELETE_SUCCESS_TIPS = "delete_success_tips";
    private ImageView mImageViewBack;
    private EditText mEditTextRealName;
    private EditText mEditTextIdCard;
    private Button mButtonDeleteAccount;
    private String mDeleteSuccessTips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_delete_account_real_name"), container, false);

        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mEditTextRealName = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_real_name"));
        mEditTextIdCard = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_id_card"));
        mButtonDeleteAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_delete_account"));

        mImageViewBack.setOnClickListener(this);
        mButtonDeleteAccount.setOnClickListener(this);

        // Without arguments, mDeleteSuccessTips stays null and the success dialog is given null
        // content.
        if (getArguments() != null) {
            mDeleteSuccessTips = getArguments().getString(DELETE_SUCCESS_TIPS);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            getFragmentManager().popBackStack();

        } else if (v == mButtonDeleteAccount) {
            // Both fields must be non-empty. TextUtils.isEmpty checks only the length, so a value
            // made of spaces passes. On failure a toast is shown and no request is made.
            if (TextUtils.isEmpty(mEditTextIdCard.getText().toString()) || TextUtils.isEmpty(mEditTextRealName.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入身份证号码和真实姓名");
                return;
            }

            // The arguments go in the order uid, session id, ID card number, real name, so the ID
            // card comes before the name.
            viewModel.deleteAccount(NofBaseInfo.gSessionObj.getUid(), NofBaseInfo.gSessionObj.getSessionid()
                    , mEditTextIdCard.getText().toString(), mEditTextRealName.getText().toString()
            );
        }
    }


    public void deleteAccountSuccess(BaseDataV2 dataV2) {

        // The menu dialog is looked up by tag in the activity's fragment manager, not in this
        // fragment's. When no dialog has that tag, nothing is dismissed.
        DialogFragment dialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        // The dialog is set as not cancelable, so its single button is the only way out, and that
        // button ends in logout.
        ShCommomDialog.getDefault().setDiaCancelable(false)
                .setContent(mDeleteSuccessTips)
                .setShowOneBtn(true)
                .setLeftBtnText("确 定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed through getDefault() again instead of a captured
                        // reference, and only then is the plugin result listener told of the
                        // logout.
                        ShCommomDialog.getDefault().dismiss();
                        SDKPlugin.getInstance().getPluginResultListener().onLogout();
                    }
                })
                .show(getActivity().getFragmentManager(), "deleteSuccess");
    }


    public void requestFail(int code, String message) {
        // The code and the message are joined into one toast after the "错误码：" prefix.
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + message);
    }


    @Override
    protected DeleteAccountRealNameViewModel provide() {
        return new DeleteAccountRealNameViewModel(this);
    }
}
