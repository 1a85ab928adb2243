/*
 * Lays out every adapter item side by side in one row at full height and scrolls the row by
 * dragging. Each layout pass detaches all children, asks the adapter again for every item with the
 * view that held the same index as convertView, then measures each item and places it shifted left
 * by mScrollOffset. Touches within the touch slop count as taps and go to the item click listener.
 * Larger horizontal moves are taken from the children and scroll the row by offsetting the
 * children directly, without a new layout.
 */
package com.teldetro.gamesdk.internal.usercenter.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's items out in one row, scrolls them sideways by dragging and reports a tap
 * through the item click listener. Each layout pass hands an item's previous view back to the
 * adapter as its convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels the row is moved left, kept between 0 and mContentWidth minus the view width.
     */
    private int mScrollOffset;
    /**
     * Total measured width of all items from the last layout.
     */
    private int mContentWidth;
    /**
     * mDownX is the fixed start for the slop test, and mLastX gives each move its step.
     */
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;
    /**
     * Any data change or invalidation triggers a full layout, which rebuilds every child from the
     * adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Moves the observer to the new adapter, resets the scroll to the start and drops the old
     * children, so none of them is handed to the new adapter as a convertView.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mScrollOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * No item is ever selected, and setSelection ignores its position.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Old children are saved by index before removal, so item i gets back the view it had in
        // the last pass.
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        // Every item is created and laid out, even those outside the visible width, so the cost
        // grows with getCount.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, i < oldViews.length ? oldViews[i] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Items without layout params get wrap-content width and match-parent height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // A fixed width is used exactly, while wrap or match width is measured without a
            // limit, so the item takes its natural width. Height is always forced to the view's
            // height.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Example: items 100 and 120 wide with an offset of 50 are placed at -50..50 and
            // 50..170.
            child.layout(x - mScrollOffset, 0, x - mScrollOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
        // Example: content 500 wide in a 300 view gives a max offset of 200, so if the data shrank
        // while the offset was 350, a scroll by -150 brings it back to 200.
        int maxOffset = Math.max(0, mContentWidth - getWidth());
        if (mScrollOffset > maxOffset) {
            scrollContentBy(maxOffset - mScrollOffset);
        }
    }

    /**
     * Clamps the new offset to 0..max, then moves each child by the clamped change only, so
     * scrolling stops at either end. Example: offset 180, max 200 and dx 50 give target 200 and
     * move the children 20 px left.
     */
    private void scrollContentBy(int dx) {
        int target = Math.max(0, Math.min(mScrollOffset + dx, Math.max(0, mContentWidth - getWidth())));
        int delta = target - mScrollOffset;
        mScrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down the drag state resets and children still get the event. Once a move passes the
        // slop, the following events come to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the move and up events coming when no child took
                // the touch.
                mDownX = mLastX = event.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving left makes mLastX minus x positive, which raises the offset
                    // and shows items further right.
                    scrollContentBy((int) (mLastX - event.getX()));
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap finds the child whose left..right range holds the x. The child index
                    // equals the adapter position because children are added in order.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
        }
        // Other actions, such as cancel, get the default handling and leave mDragging as it is
        // until the next down resets it.
        return super.onTouchEvent(event);
    }
}
