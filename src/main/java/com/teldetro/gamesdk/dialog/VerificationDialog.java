/*
 * Asks for the sum of two random numbers from 1 to 9, so the answer ranges from 2 to 18.
 * newQuestion sets the question and its answer when the view is created and again after every
 * wrong try. The caller sets the listener and the optional title text before showing the dialog.
 * initView reads the title once, so a later setBaseText does not change a dialog already on
 * screen. Back and outside taps are disabled, so the only ways out are a right answer or the close
 * icon, and each reports to the listener after dismissing.
 */
package com.teldetro.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.Random;

/**
 * Human check asked for before login or register when the init config sets passportCheck: the
 * sum of two small numbers must be typed. A right answer closes the dialog and reports success; a
 * wrong one reports failure and asks a new sum; closing reports failure.
 */
public class VerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    private VerificationCodeManager.VerifyAfterListern mVerifyAfterListern;
    private String mBaseText;
    private TextView mTextViewQuestion;
    private EditText mEditTextAnswer;
    private Button mButtonConfirm;
    private ImageView mImageViewClose;
    private final Random mRandom = new Random();
    /**
     * Expected sum for the question on screen; newQuestion replaces it together with the question
     * text.
     */
    private int mAnswer;

    public void setVerifyAfterListern(VerificationCodeManager.VerifyAfterListern verifyAfterListern) {
        mVerifyAfterListern = verifyAfterListern;
    }

    public void setBaseText(String baseText) {
        mBaseText = baseText;
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_verification";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        TextView textViewTitle = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_verify_title"));
        if (!TextUtils.isEmpty(mBaseText)) {
            textViewTitle.setText(mBaseText);
        }
        mTextViewQuestion = (TextView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_verify_question"));
        mEditTextAnswer = (EditText) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_verify_answer"));
        mButtonConfirm = (Button) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_verify_confirm"));
        mImageViewClose = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mButtonConfirm.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        newQuestion();
    }

    private void newQuestion() {
        // nextInt(9) gives 0 to 8, so a and b are 1 to 9; for example, 4 and 7 show "4 + 7 = ?"
        // and set mAnswer to 11.
        int a = 1 + mRandom.nextInt(9);
        int b = 1 + mRandom.nextInt(9);
        mAnswer = a + b;
        mTextViewQuestion.setText(a + " + " + b + " = ?");
        // Clears the last input so the wrong answer does not stay in the box under the new
        // question.
        mEditTextAnswer.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonConfirm) {
            // Compares strings after trimming, so " 11 " passes against 11 but "011" fails.
            if (String.valueOf(mAnswer).equals(mEditTextAnswer.getText().toString().trim())) {
                dismiss();
                if (mVerifyAfterListern != null) {
                    mVerifyAfterListern.verifySuccessfully();
                }
            } else {
                ToastUtils.toastShow(getActivity(), "验证失败，请重试");
                // Each failure both swaps the question and reports verificationFailed, so the
                // listener can hear several failures before one success.
                newQuestion();
                if (mVerifyAfterListern != null) {
                    mVerifyAfterListern.verificationFailed();
                }
            }
        } else if (v == mImageViewClose) {
            dismiss();
            if (mVerifyAfterListern != null) {
                mVerifyAfterListern.verificationFailed();
            }
        }
    }
}
