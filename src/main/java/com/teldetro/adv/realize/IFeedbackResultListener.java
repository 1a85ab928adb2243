/*
 * Feedback dialog callbacks: submit a typed report, or open the other form.
 */
package com.teldetro.adv.realize;

public interface IFeedbackResultListener {

    void onReport(int feedbackType, String content);
    void onReportOther();
}
