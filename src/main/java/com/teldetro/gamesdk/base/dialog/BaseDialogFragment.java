/*
 * Template for SDK dialogs. onCreateView removes the title and makes the window background
 * transparent, then inflates the layout resolved by name through ShUtils.addRInfo. It passes that
 * view to the subclass's initView before returning it. addViewInflateFinishReport adds a one-shot
 * layout listener that sends interval reports after the first layout.
 */
package com.teldetro.gamesdk.base.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * An SDK dialog without a title or window background: the layout named by getLayoutId() is
 * inflated and handed to initView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached before initView runs, so subclasses can resolve resources through mContext there.
        mContext = getActivity();
        // getDialog() is null when the fragment is embedded rather than shown as a dialog. The
        // title feature has to be requested before content is set, which is why this runs before
        // inflating.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(ShUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    /**
     * Sends the step reports once the view has been laid out for the first time.
     */
    protected void addViewInflateFinishReport(final View view, final String[] eventIds) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that later layout passes do not send the reports again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (String eventId : eventIds) {
                    LogReportUtils.getDefault().onIntervalReport(eventId);
                }
            }
        });
    }
}
