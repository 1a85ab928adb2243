/*
 * Shows the account-deletion confirmation page. Its title, body text and success message come from
 * an InitBeforeBean JSON string cached under a fixed key, and the config's type decides whether
 * the cancel/confirm button row is shown. Confirming replaces the parent container with
 * DeleteAccountRealNameFragment, passes it the success message through its arguments and pushes
 * that step onto the back stack, so pressing back there returns here.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.internal.usercenter.model.DeleteAccountModelView;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * 说明：确认注销账号
 */
public class DeleteAccountFragment extends AbsFragmentController<DeleteAccountModelView> implements View.OnClickListener {


    private ImageView mImageViewBack;
    private TextView mTextViewContentTitle;
    private TextView mTextViewContent;
    private RelativeLayout mRelativeLayoutButton;
    private Button mButtonCancel;
    private Button mButtonOk;
    /**
     * Commit text from the cached config, passed on to the next step. It stays null when the cache
     * is empty or has no logout detail, and null is then what gets passed on.
     */
    private String mDeleteSuccessTips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_delete_account"), container, false);

        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mTextViewContentTitle = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content_title"));
        mTextViewContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content"));
        mRelativeLayoutButton = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rl_bottom"));
        mButtonCancel = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_cancel"));
        mButtonOk = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));

        mImageViewBack.setOnClickListener(this);
        mButtonOk.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);

        // The default is an empty string, so when nothing is cached the JSON parsing is skipped
        // and the layout keeps its inflated texts and button-row visibility.
        String initBeforeJson = (String) NofUtils.get(getActivity(), "initbeforebean数据", "");

        if (!TextUtils.isEmpty(initBeforeJson)) {
            InitBeforeBean beforeBean = JsonUtils.fromJson(initBeforeJson, InitBeforeBean.class);
            // Each level of the bean is null-checked before it is used, and if any level is
            // missing the page keeps its default texts.
            if (beforeBean != null && beforeBean.getData() != null && beforeBean.getData().getLogoutDetail() != null) {

                mTextViewContentTitle.setText(beforeBean.getData().getLogoutDetail().getGameTitle());
                mTextViewContent.setText(beforeBean.getData().getLogoutDetail().getGameText());
                mDeleteSuccessTips = beforeBean.getData().getLogoutDetail().getCommitText();

                // Type 1 hides the whole button row, which leaves only the back icon to leave the
                // page. Any other value, including 0, shows the row.
                if (beforeBean.getData().getLogoutDetail().getType() == 1) {
                    mRelativeLayoutButton.setVisibility(View.GONE);
                } else {
                    mRelativeLayoutButton.setVisibility(View.VISIBLE);
                }

            }
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v == mImageViewBack || v == mButtonCancel) {
            getFragmentManager().popBackStack();
        } else if (v == mButtonOk) {
            // The target container is the parent of this fragment's own view, found by its id.
            // getView() is set here because clicks can only reach views that onCreateView
            // returned.
            ViewGroup viewGroupParent = (ViewGroup) getView().getParent();
            DeleteAccountRealNameFragment deleteAccountRealNameFragment = new DeleteAccountRealNameFragment();

            Bundle bundle = new Bundle();
            bundle.putString(DeleteAccountRealNameFragment.DELETE_SUCCESS_TIPS, mDeleteSuccessTips);
            deleteAccountRealNameFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state, but the transaction may then be lost on restore.
            getFragmentManager().beginTransaction().replace(viewGroupParent.getId(), deleteAccountRealNameFragment).addToBackStack("DeleteAccountRealNameFragment").commitAllowingStateLoss();
        }
    }

    @Override
    protected DeleteAccountModelView provide() {
        return new DeleteAccountModelView(this);
    }
}
