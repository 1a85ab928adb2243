/*
 * Shows a title-less exit confirmation dialog and reports its use through LogReportUtils interval
 * reports. The confirm button reports "660", passes status 100001 to the optional TwExitListener
 * and dismisses. The other button reports "650", opens a fixed web page with an ACTION_VIEW intent
 * and dismisses. onStart makes the window background transparent and sets its width, and a
 * one-shot global layout listener reports "640" once the dialog is visible.
 */
package com.teldetro.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.teldetro.gamesdk.internal.annotation.Removal;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * @see 弃用
 */
@Deprecated
public class NofExitDiglogFragment extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    private TwExitListener mExitListener;

    /**
     * Used when the system re-creates the fragment; mExitListener then stays null, and the confirm
     * button only reports and dismisses.
     */
    public NofExitDiglogFragment() {
    }

    @SuppressLint("ValidFragment")
    public NofExitDiglogFragment(TwExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the window's content is added, which is why it happens here ahead of
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by type and name through ShUtils.addRInfo, so these
        // strings must match the resource names exactly.
        View v = inflater.inflate(ShUtils.addRInfo("layout", "nof_exit_fragment"), container);
        mBtnExitSure = (Button) v.findViewById(ShUtils.addRInfo("id", "tanwan_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("660");
                if (mExitListener != null) {
                    mExitListener.exitSuccess(100001);
                }
                NofExitDiglogFragment.this.dismiss();
            }
        });
        // The id is spelled "tanwan_exit_cencal" and must stay identical to the name in the layout
        // resource.
        mBtnExitCancel = (Button) v.findViewById(ShUtils.addRInfo("id", "tanwan_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("650");
                // This button sends the player to a web page instead of only closing;
                // startActivity throws ActivityNotFoundException if no app handles an http VIEW
                // intent.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://m.game-portal.example/wap/"));
                startActivity(intent);
                NofExitDiglogFragment.this.dismiss();

            }
        });
        // Registered here so onGlobalLayout runs after the dialog's view has been laid out.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);
            // A fully transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
            // In landscape (width greater than height) the width is 80% of
            // ShUtils.getScreenHeight, otherwise 80% of getScreenWidth; a value of 1080 gives
            // (int) 864.0 = 864 pixels, with height wrapping the content.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (ShUtils.getScreenHeight(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (ShUtils.getScreenWidth(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the fragment is visible send nothing and keep the listener
        // registered, so "640" goes out on the first pass while visible.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("640");
            if (this.getView() != null) {
                // report once, then stop listening
                this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Callback of the confirm button, which passes 100001 to exitSuccess.
     */
    @Removal
    @Deprecated
    @Keep
    public interface TwExitListener {
        @Removal
        @Deprecated
        @Keep
        void exitSuccess(int status);
    }
}
