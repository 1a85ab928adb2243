/*
 * Builds the agreement dialog from the data passed to setData, which must be called before the
 * view is created because initView reads mData's user-once detail at once. The text becomes a
 * SpannableString in which each keyword found gets a clickable span that opens
 * NofCommonWebActivity with that keyword's url. LinkMovementMethod makes those spans respond to
 * taps. Both buttons go through the single onClick, which tells left from right by comparing the
 * clicked view with the stored left button.
 */
package com.teldetro.gamesdk.dialog;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * Shows the agreement again on the game's request: its title and text, each keyword a link to its
 * page. Either button reports to the listener and closes the dialog.
 */
public class NofTemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private InitBeforeBean.DataDTO mData;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Kept as a field only so onClick can tell the left button from the other one.
     */
    private Button mButtonLeft;

    @Override
    public String getLayoutId() {
        return "nof_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        TextView title = (TextView) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_title"));
        TextView content = (TextView) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_tv_content"));
        mButtonLeft = (Button) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_btn_no_accept"));
        Button right = (Button) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_btn_accept"));
        mButtonLeft.setOnClickListener(this);
        right.setOnClickListener(this);
        InitBeforeBean.DataDTO.UserOnceDetailDTO detail = mData.getUserOnceDetail();
        title.setText(detail.getGameTitle());
        // A null text becomes empty so indexOf and the spannable still have a string to work on;
        // every keyword then misses and is skipped.
        String text = detail.getGameText() == null ? "" : detail.getGameText();
        SpannableString spannable = new SpannableString(text);
        if (detail.getKeyword() != null) {
            for (final InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword : detail.getKeyword()) {
                // indexOf returns the earliest match, so a keyword that appears twice in the text
                // gets only its first occurrence linked. A null name or a name not in the text
                // gives -1 and is skipped.
                int start = keyword.getName() == null ? -1 : text.indexOf(keyword.getName());
                if (start < 0) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("url", keyword.getUrl()));
                    }
                }, start, start + keyword.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        content.setText(spannable);
        // Without a movement method the ClickableSpans are drawn but taps on them do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(InitBeforeBean.DataDTO data) {
        mData = data;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, either button still closes the dialog.
        if (mOnButtonClickListener != null) {
            if (v == mButtonLeft) {
                mOnButtonClickListener.onLeftButtonClick();
            } else {
                mOnButtonClickListener.onRightButtonClick();
            }
        }
        // dismissAllowingStateLoss lets the close go through even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
