/*
 * Wraps a single EditText whose filters keep only digits and X, capped at six characters. A
 * TextWatcher tells the listener the text after each change, and also reports it as complete
 * whenever exactly six characters are present. The listener can be set at any time and is read on
 * each change.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry for a 6-character code: an SMS code, or the last six characters of an ID card, so digits
 * and "X" are accepted (a typed "x" becomes "X").
 */
public class CodeEditView extends LinearLayout {

    /**
     * Used both as the length cap and as the completion test.
     */
    private static final int LENGTH = 6;
    private final EditText mEditText;
    private inputEndListener mInputEndListener;

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setHint("请输入6位验证码");
        // Plain text rather than number input so X can be typed; suggestions are off so no
        // prediction is inserted.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Filters run in order: this one upper-cases each character and drops anything other than
        // digits and X, then LengthFilter trims to the room left. Pasting "12a3x45" yields
        // "123X45".
        mEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = Character.toUpperCase(source.charAt(i));
                    if ((c >= '0' && c <= '9') || c == 'X') {
                        kept.append(c);
                    }
                }
                // Returning a String drops any spans from the source, and an empty result for
                // fully rejected input cancels the edit.
                return kept.toString();
            }
        }, new InputFilter.LengthFilter(LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, changes go unreported, and a listener set later is not told
                // about text already present.
                if (mInputEndListener == null) {
                    return;
                }
                String text = s.toString();
                mInputEndListener.afterTextChanged(text);
                // Fires on every change that leaves six characters, so deleting a character from a
                // full code and retyping it reports input again.
                if (text.length() == LENGTH) {
                    mInputEndListener.input(text);
                }
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputEndCallBack(inputEndListener listener) {
        mInputEndListener = listener;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void clearText() {
        // Setting empty text also passes through afterTextChanged, so the listener hears the empty
        // string.
        mEditText.setText("");
    }

    public interface inputEndListener {
        /** The code is complete (six characters). */
        void input(String text);

        /** The text after every change. */
        void afterTextChanged(String text);
    }
}
