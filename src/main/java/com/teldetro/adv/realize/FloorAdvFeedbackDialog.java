/*
 * Feedback dialog that lists preset complaint options plus one entry for another reason. Each tap
 * becomes a call on IFeedbackResultListener, after which the dialog dismisses itself. Views are
 * found by resource name through ShUtils.addRInfo. onStart sets the window width to 80% of the
 * screen's shorter side.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

public class FloorAdvFeedbackDialog extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewNotClose;
    private TextView mTextViewNotShow;
    private TextView mTextViewNotInterested;
    private TextView mTextViewReport1;
    private TextView mTextViewReport2;
    private TextView mTextViewReport3;
    private TextView mTextViewReport4;
    private TextView mTextViewReportOrder;

    private IFeedbackResultListener iFeedbackResultListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "layout_dialog_floor_adv_feedback"), container, false);
        mTextViewNotClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_no_close"));
        mTextViewNotShow = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content_no_show"));
        mTextViewNotInterested = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_not_interested"));
        mTextViewReport1 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_1"));
        mTextViewReport2 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_2"));
        mTextViewReport3 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_3"));
        mTextViewReport4 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_4"));
        mTextViewReportOrder = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_report_order"));
        // All eight options share this dialog as their click listener, and onClick tells them
        // apart by object identity.
        mTextViewNotClose.setOnClickListener(this);
        mTextViewNotShow.setOnClickListener(this);
        mTextViewNotInterested.setOnClickListener(this);
        mTextViewReport1.setOnClickListener(this);
        mTextViewReport2.setOnClickListener(this);
        mTextViewReport3.setOnClickListener(this);
        mTextViewReport4.setOnClickListener(this);
        mTextViewReportOrder.setOnClickListener(this);
        return view;
    }

    public void setFeedbackResultListener(IFeedbackResultListener feedbackResultListener) {
        iFeedbackResultListener = feedbackResultListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Using the shorter side keeps the width the same in both orientations. A 1080x2400
            // screen gives 864 px in portrait, and the same screen gives 864 px in landscape. A
            // screen with equal sides takes the else branch.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped before dismiss is reached, so the dialog does not
        // close.
        if (iFeedbackResultListener == null) {
            return;
        }
        // mTextViewNotClose gives 1, mTextViewNotShow 2 and mTextViewNotInterested 3, while
        // mTextViewReport1 to mTextViewReport4 give 4 to 7, each with empty text. Code 0 is left
        // to the free-text dialog.
        if (v == mTextViewNotClose) {
            iFeedbackResultListener.onReport(1, "");
        } else if (v == mTextViewNotShow) {
            iFeedbackResultListener.onReport(2, "");
        } else if (v == mTextViewNotInterested) {
            iFeedbackResultListener.onReport(3, "");
        } else if (v == mTextViewReport1) {
            iFeedbackResultListener.onReport(4, "");
        } else if (v == mTextViewReport2) {
            iFeedbackResultListener.onReport(5, "");
        } else if (v == mTextViewReport3) {
            iFeedbackResultListener.onReport(6, "");
        } else if (v == mTextViewReport4) {
            iFeedbackResultListener.onReport(7, "");
        } else if (v == mTextViewReportOrder) {
            // The last option carries no code, and onReportOther leaves the next step to the
            // listener.
            iFeedbackResultListener.onReportOther();
        }

        // Reached for every tap while a listener is set, even for a view that matches none of the
        // branches.
        dismiss();
    }
}
