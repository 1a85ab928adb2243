/*
 * A year-and-month picker dialog built from two wheel views. The year wheel lists the last ten
 * years ending with the current one, and the month wheel lists 1 to 12, or only up to the current
 * month when the current year is chosen, so a future month can never be picked. Initial values
 * come from the "year" and "month" argument strings. A listener on the year wheel rebuilds the
 * month wheel whenever the year changes. Pressing OK closes the dialog and passes both choices as
 * strings to an optional OnDateSelectListener.
 */
package com.teldetro.gamesdk.internal.usercenter.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.internal.usercenter.view.wheelview.contract.OnWheelChangedListener;
import com.teldetro.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：自定义日期选择器
 */
public class NofDatePickerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; if none is set, pressing OK only closes the dialog.
     */
    private OnDateSelectListener mOnDateSelectListener;
    private TextView mTextViewCancel;
    private TextView mTextViewOk;
    private WheelView mWheelViewYear;
    private WheelView mWheelViewMonth;

    @Override
    public String getLayoutId() {
        return "nof_dialog_date_picker";
    }

    @Override
    public void initView(View view) {
        mTextViewCancel = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_cancel"));
        mTextViewOk = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_ok"));
        mWheelViewYear = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_wheel_view_year"));
        mWheelViewMonth = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_wheel_view_month"));

        mTextViewCancel.setOnClickListener(this);
        mTextViewOk.setOnClickListener(this);

        initDate();
    }

    /**
     * 初始化日期控件
     */
    private void initDate() {
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month numbers shown on the wheel.
        final int currentMonth = calendar.get(Calendar.MONTH) + 1;

        final List<String> years = new ArrayList<String>();
        final List<String> defaultMonth = new ArrayList<String>();
        final List<String> currentYearForMonth = new ArrayList<String>();

        // Produces Y-9 through Y for current year Y, so the current year is always the last item.
        for (int i = 1; i <= 10; i++) {
            years.add("" + (currentYear - 10 + i));
        }
        for (int i = 1; i < 13; i++) {
            defaultMonth.add("" + i);
        }
        // With a current month of 5, this list holds "1" to "5".
        for (int i = 1; i <= currentMonth; i++) {
            currentYearForMonth.add("" + i);
        }
        // Both values are matched against the wheel items as plain strings, so a month must be
        // given without a leading zero, such as "5".
        String year = getArguments().getString("year");
        String month = getArguments().getString("month");
        mWheelViewYear.setData(years);
        mWheelViewYear.setDefaultValue(year);

        // Runs after the year default is applied, so the month wheel's range follows the year that
        // was passed in: a past year gets all twelve months, and the current year gets only the
        // months up to today.
        if (mWheelViewYear.getCurrentPosition() < years.size() - 1) {
            mWheelViewMonth.setData(defaultMonth);
        } else {
            mWheelViewMonth.setData(currentYearForMonth);
        }
        mWheelViewMonth.setDefaultValue(month);


        mWheelViewYear.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onWheelScrolled(WheelView wheel, int offset) {

            }

            @Override
            public void onWheelSelected(WheelView wheel, int index) {
                // The month position is read before the list is replaced so the earlier choice can
                // be restored by index.
                int monthPosition = mWheelViewMonth.getCurrentPosition();
                // Choosing the last item, the current year, limits the months. For example, month
                // position 9 with a current month of 5 is clamped to position 4, the month "5".
                if (index == years.size() - 1) {
                    mWheelViewMonth.setData(currentYearForMonth);
                    if (monthPosition > currentYearForMonth.size() - 1) {
                        mWheelViewMonth.setDefaultPosition(currentYearForMonth.size() - 1);
                    } else {
                        mWheelViewMonth.setDefaultPosition(monthPosition);
                    }
                } else {
                    // A past year has all twelve months, so any earlier month position is still
                    // valid.
                    mWheelViewMonth.setData(defaultMonth);
                    mWheelViewMonth.setDefaultPosition(monthPosition);
                }
            }

            @Override
            public void onWheelScrollStateChanged(WheelView wheel, int status) {

            }

            @Override
            public void onWheelLoopFinished(WheelView wheel) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewCancel) {
            dismiss();
        } else if (v == mTextViewOk) {
            // The wheels are read after dismiss; the values are the strings put into the two
            // lists, so the casts hold.
            dismiss();
            if (mOnDateSelectListener != null) {
                mOnDateSelectListener.onDateSelect((String)mWheelViewYear.getCurrentItem(), (String)mWheelViewMonth.getCurrentItem());
            }
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.mOnDateSelectListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Display metrics are read to size the window from the screen's shorter side.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // On a 1920×1080 landscape screen the window is 972×864, and on a 1080×1920 portrait
        // screen it is 864×864.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            // 横屏
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.9), (int) (dmDisplayMetrics.heightPixels * 0.8));
        } else {
            // 竖屏
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.8));
        }
    }

    /**
     * Receives the chosen year and month as the strings shown on the wheels, for example "5" for
     * the fifth month.
     */
    public interface OnDateSelectListener {
        /**
         * 日期选中
         *
         * @param year
         * @param month
         */
        void onDateSelect(String year, String month);
    }
}
