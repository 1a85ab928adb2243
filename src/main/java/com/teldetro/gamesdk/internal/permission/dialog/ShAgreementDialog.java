/*
 * Shows an agreement dialog whose title and body come from an InitBeforeBean handed in through
 * setInitBeforeBean before the view is built. initView compares a stored "agreement" preference
 * with "agreement_" plus the bean's update date. When they differ, the first text is shown with
 * accept and refuse buttons. When they match, the second text is shown with only an OK button.
 * Keyword names inside the body become clickable spans that open NofCommonWebActivity with the
 * keyword's URL, and onStart sizes the window from the display metrics.
 */
package com.teldetro.gamesdk.internal.permission.dialog;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.util.List;

public class ShAgreementDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    private Button mButtonAccept;
    private Button mButtonNoAccept;
    private Button mButtonOK;
    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    /**
     * Must be set before initView runs; if the bean, its data or its user-once detail is null,
     * initView returns right after wiring the buttons, so title and content keep their layout
     * text.
     */
    private InitBeforeBean mInitBeforeBean;
    /**
     * Optional; when null, accept and refuse still dismiss the dialog, just without notifying
     * anyone.
     */
    private OnButtonClickListener mOnButtonClickListener;

    @Override
    public String getLayoutId() {
        return "nof_dialog_agreement";
    }

    @Override
    protected AbsViewModel provide() {
        // Returns no view model; everything the dialog shows comes from the fields set through the
        // setters.
        return null;
    }

    @Override
    public void initView(View view) {
        // Each view id is resolved by resource type and name through ShUtils.addRInfo.
        mTextViewTitle = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_title"));
        mTextViewContent = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content"));
        mButtonAccept = (Button) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_accept"));
        mButtonNoAccept = (Button) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_no_accept"));
        mButtonOK = (Button) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));
        // Listeners are attached before the null check, so the buttons work even when no data was
        // supplied.
        mButtonAccept.setOnClickListener(this);
        mButtonNoAccept.setOnClickListener(this);
        mButtonOK.setOnClickListener(this);
        if (mInitBeforeBean == null || mInitBeforeBean.getData() == null || mInitBeforeBean.getData().getUserOnceDetail() == null
        ) {
            return;
        }

        mTextViewTitle.setText(mInitBeforeBean.getData().getUserOnceDetail().getGameTitle());
        String systemUpdateTime = (String) NofUtils.get(NofConnectSDK.getInstance().getActivity(), "agreement", "");
        // The stored value defaults to an empty string, which can never equal this key because the
        // key always starts with "agreement_"; with nothing stored, the first text and the
        // accept/refuse pair are shown.
        String netUpdateTime = "agreement_" + mInitBeforeBean.getData().getUserOnceDetail().getUpdateDate();
        String content;
        if (!netUpdateTime.equals(systemUpdateTime)) {
            content = mInitBeforeBean.getData().getUserOnceDetail().getGameText();
        } else {
            content = mInitBeforeBean.getData().getUserOnceDetail().getGameText2();
            // In the matching case only OK is visible, and OK dismisses without calling the
            // listener.
            mButtonOK.setVisibility(View.VISIBLE);
            mButtonAccept.setVisibility(View.GONE);
            mButtonNoAccept.setVisibility(View.GONE);
        }
        List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords = mInitBeforeBean.getData().getUserOnceDetail().getKeyword();

        // With a null keyword list the content is shown as plain text.
        if (keywords != null) {
            mTextViewContent.setText(getSpannableString(content, keywords));
            mTextViewContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTextViewContent.setText(content);
        }
    }

    /**
     * Only the first occurrence of each keyword name gets a link; a name absent from content gets
     * none. Any other exception makes this return null, and setText(null) leaves the content view
     * empty.
     */
    private SpannableString getSpannableString(String content, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords) {
        try {
            SpannableString spannableString = new SpannableString(content);
            for (int i = 0; i < keywords.size(); i++) {
                // Copies i into an effectively final local so the anonymous span can find its
                // keyword when clicked.
                int tag = i;
                // Example: content "Read the Terms now" and name "Terms" give start 9 and end 14,
                // so characters 9 to 13 become the link.
                int tempStart = content.indexOf(keywords.get(i).getName());
                if (tempStart == -1) {
                    continue;
                }
                int tempEnd = keywords.get(i).getName().length() + tempStart;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the keyword out
                // of the link.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LogUtil.e("点击 = ===  ===");
                        // The URL is read from the keyword list at click time, not when the span
                        // is built.
                        getActivity().startActivity(new Intent(getActivity(), NofCommonWebActivity.class)
                                .putExtra("url", keywords.get(tag).getUrl())
                        );
                    }
                }, tempStart, tempEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setInitBeforeBean(InitBeforeBean initBeforeBean) {
        // Call before the dialog's view is created, since only initView reads this bean.
        this.mInitBeforeBean = initBeforeBean;
    }


    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view reference with each button field.
        if (view == mButtonAccept) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onAgreementAccept();
            }
            dismiss();
        } else if (view == mButtonNoAccept) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onAgreementRefused();
            }
            dismiss();
        } else if (view == mButtonOK) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null)
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 1.2), (int) (dm.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.widthPixels * 0.9));
            }
    }


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Only accept and refuse have callbacks; OK has none.
     */
    public interface OnButtonClickListener {
        void onAgreementAccept();

        void onAgreementRefused();
    }
}
