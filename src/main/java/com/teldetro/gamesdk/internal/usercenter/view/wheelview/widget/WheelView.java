/*
 * Draws the data items as centred text in a column around the selected item and turns vertical
 * drags into a pixel offset. While dragging, normalizeOffset moves the selection whenever the
 * offset passes half an item height. On release a Scroller animates the leftover offset back to
 * zero, and computeScroll then sets the idle state and reports a new selection. The listener hears
 * offsets, scroll-state changes, reaching an end, and the final selection.
 */
package com.teldetro.gamesdk.internal.usercenter.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.teldetro.gamesdk.internal.usercenter.view.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item sits in the middle, two neighbours above and below. Dragging
 * moves the items; on release the nearest item snaps into the middle and becomes selected.
 */
public class WheelView extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    /**
     * Rows shown on each side of the centre, giving a wanted height of five rows.
     */
    private static final int HALF_VISIBLE = 2;

    /**
     * Never null, because setData replaces null with an empty list.
     */
    private List<?> mData = new ArrayList<Object>();
    /**
     * Index of the centred item, 0 when the data is empty.
     */
    private int mCurrentPosition;
    /**
     * Selection at the start of the touch; onWheelSelected fires only if the settled selection
     * differs from it.
     */
    private int mTouchStartPosition;
    /**
     * Pixels the content is moved up from the centred item, kept by normalizeOffset within about
     * half a row.
     */
    private int mOffset;
    private int mItemHeight;
    private float mLastY;
    /**
     * True while a drag is held at the first or last item, so onWheelLoopFinished fires once per
     * arrival.
     */
    private boolean mReachedEnd;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private OnWheelChangedListener mOnWheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // Row height is 2.2 times the text size. Example: 16sp at density 2 is 32 px, giving 70 px
        // rows.
        mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
        mScroller = new Scroller(context);
    }

    public void setData(List<?> data) {
        // The current position is kept but clamped to the new size, and the offset is reset.
        mData = data == null ? new ArrayList<Object>() : data;
        setDefaultPosition(mCurrentPosition);
    }

    public void setDefaultValue(Object value) {
        // indexOf matches by equals, so a value not in the data leaves the selection unchanged.
        int index = mData.indexOf(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    public void setDefaultPosition(int position) {
        // Stops any snap animation so it cannot overwrite the new offset. No listener is called.
        // With empty data the upper bound is -1 and the clamp gives 0.
        mScroller.forceFinished(true);
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public Object getCurrentItem() {
        // Null when the data is empty, since position 0 then has no item.
        return mData.isEmpty() ? null : mData.get(mCurrentPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mOnWheelChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, so 70 px rows give 350 px unless the parent's spec limits
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * (HALF_VISIBLE * 2 + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts the baseline so the glyphs sit centred on the view's middle.
        float centerY = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        // One extra row is drawn on each side so items sliding in during a drag appear at the
        // edges. Example: at position 4 with offset 20, item 5 is drawn 50 px below the centre.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int position = mCurrentPosition + i;
            if (position < 0 || position >= mData.size()) {
                continue;
            }
            // Only the centred item at rest gets the dark colour; while any offset remains, every
            // item is grey.
            mPaint.setColor(i == 0 && mOffset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(mData.get(position)), getWidth() / 2f, centerY + i * mItemHeight - mOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Empty data ignores the touch entirely, so no listener calls happen.
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap lets the new drag start from the current offset.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                mTouchStartPosition = mCurrentPosition;
                mReachedEnd = false;
                setScrollState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset grow, which lifts the items and leads
                // toward later items.
                mOffset += (int) (mLastY - event.getY());
                mLastY = event.getY();
                normalizeOffset();
                if (mOnWheelChangedListener != null) {
                    mOnWheelChangedListener.onWheelScrolled(this, mOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_SCROLLING);
                // Animates the offset from its value to 0 over 200 ms, since the selection already
                // changed during the drag.
                mScroller.startScroll(0, mOffset, 0, -mOffset, 200);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While the animation runs the offset follows it, and the method returns until the last
        // frame, so idle is set only afterwards.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
            if (!mScroller.isFinished()) {
                return;
            }
        }
        // Once settled at zero after a release, the state goes idle, and the selection is reported
        // only if it differs from the start of the touch.
        if (mOffset == 0 && mScrollState == SCROLL_STATE_SCROLLING) {
            setScrollState(SCROLL_STATE_IDLE);
            if (mCurrentPosition != mTouchStartPosition && mOnWheelChangedListener != null) {
                mOnWheelChangedListener.onWheelSelected(this, mCurrentPosition);
            }
        }
    }

    private void setScrollState(int state) {
        // Listeners hear a state only when it changes.
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnWheelChangedListener != null) {
                mOnWheelChangedListener.onWheelScrollStateChanged(this, state);
            }
        }
    }

    /**
     * Moves the selection by whole items while the offset passes half an item, and stops at the
     * first and last item.
     */
    private void normalizeOffset() {
        // Example: with 70 px rows, an offset of 40 is above 35, so the position goes up by one
        // and the offset becomes -30.
        while (mOffset > mItemHeight / 2 && mCurrentPosition < mData.size() - 1) {
            mCurrentPosition++;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && mCurrentPosition > 0) {
            mCurrentPosition--;
            mOffset += mItemHeight;
        }
        // At an end, any offset pushing past it is dropped, so the wheel cannot be pulled beyond
        // the first or last item.
        boolean atEnd = (mCurrentPosition == 0 && mOffset < 0) || (mCurrentPosition == mData.size() - 1 && mOffset > 0);
        if (atEnd) {
            mOffset = 0;
            if (!mReachedEnd && mOnWheelChangedListener != null) {
                mOnWheelChangedListener.onWheelLoopFinished(this);
            }
        }
        // Stored so the end callback fires again only after the drag has left the end.
        mReachedEnd = atEnd;
    }
}
