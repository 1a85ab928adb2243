package com.teldetro.gamesdk.internal.usercenter.view.wheelview.contract;

import com.teldetro.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    /**
     * @param offset pixels moved from the selected item, positive upward
     */
    void onWheelScrolled(WheelView wheel, int offset);

    void onWheelSelected(WheelView wheel, int index);

    /**
     * @param status one of WheelView.SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SCROLLING
     */
    void onWheelScrollStateChanged(WheelView wheel, int status);

    /**
     * Called when a drag reaches the first or last item.
     */
    void onWheelLoopFinished(WheelView wheel);
}
