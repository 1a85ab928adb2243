/*
 * Bottom-anchored dialog for free-text feedback. The user types a reason, a live counter shows its
 * length, and the submit text is enabled only while the field is non-empty. Submit sends the text
 * to IFeedbackResultListener with code 0, which keeps 1 to 7 for the preset dialog. Only the close
 * icon dismisses the dialog.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

public class FloorAdvFeedbackOtherDialog extends DialogFragment implements View.OnClickListener {

    private EditText mEditTextContent;
    private TextView mTextViewNumber;
    private TextView mTextViewSubmit;
    private ImageView mImageViewClose;

    private IFeedbackResultListener mIFeedbackResultListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "layout_dialog_floor_adv_feedback_other"), container, false);
        mImageViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mTextViewSubmit = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_submit"));
        mEditTextContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_text"));
        mTextViewNumber = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_text_number"));
        mImageViewClose.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        // This must follow setOnClickListener, which makes a view clickable. Reversing the two
        // lines would leave submit tappable while the field is empty.
        mTextViewSubmit.setClickable(false);
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rechecked after each edit: clearing the text disables submit and turns it grey,
                // while any character enables it and darkens it.
                if (TextUtils.isEmpty(editable.toString())) {
                    mTextViewSubmit.setClickable(false);
                    mTextViewSubmit.setTextColor(Color.parseColor("#B5B5B5"));
                } else {
                    mTextViewSubmit.setClickable(true);
                    mTextViewSubmit.setTextColor(Color.parseColor("#010101"));
                }

                // Counts UTF-16 chars, so typing "abc" shows 3, and an emoji stored as a surrogate
                // pair adds 2.
                mTextViewNumber.setText("" + editable.toString().length());
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                // Both branches set the same layout, full width with wrapped height, so
                // orientation does not change the size.
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Anchors the window to the bottom edge of the screen.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setIFeedbackResultListener(IFeedbackResultListener iFeedbackResultListener) {
        mIFeedbackResultListener = iFeedbackResultListener;
    }

    @Override
    public void onClick(View view) {
        if (view == mTextViewSubmit) {
            // Sends code 0 with the current text, and the dialog stays open after submitting.
            mIFeedbackResultListener.onReport(0, mEditTextContent.getText().toString());
        } else if (view == mImageViewClose) {
            dismiss();
        }
    }
}
