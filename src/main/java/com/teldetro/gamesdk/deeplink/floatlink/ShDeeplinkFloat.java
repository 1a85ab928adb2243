/*
 * Lazily created singleton that holds at most one PopupWindow at a time. createFloat shows a
 * translucent text tab over the activity's decor view. destroyLinkFloat dismisses the tab and
 * clears the field so a later createFloat can show a new one.
 */
package com.teldetro.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * After the game was opened from a deep link, a small "返回" tab at the top left that sends the
 * game to the back, returning to the app that opened the link.
 */
public class ShDeeplinkFloat {

    private static ShDeeplinkFloat sInstance;

    private PopupWindow mPopupWindow;

    /**
     * Unsynchronized lazy creation; callers on the UI thread share the one instance.
     */
    public static ShDeeplinkFloat getInstance() {
        if (sInstance == null) {
            sInstance = new ShDeeplinkFloat();
        }
        return sInstance;
    }

    public void createFloat(final Activity activity) {
        if (activity == null || activity.isFinishing() || mPopupWindow != null) {
            return;
        }
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(0x99000000);
        // 8dp in pixels, e.g. 24 px at density 3. The tab is placed 12 paddings below the top,
        // which is 288 px at that density.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the task moves back, so the tab is gone when the game returns
                // to the front.
                destroyLinkFloat();
                activity.moveTaskToBack(true);
            }
        });
        mPopupWindow = new PopupWindow(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, padding * 12);
    }

    public void destroyLinkFloat() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
