/*
 * Renders the Activity's window into a bitmap, paints each showing dialog-fragment window over it
 * at its on-screen offset, then inserts the result into the device's image store. Dialogs draw in
 * windows of their own, so drawing only the Activity's decor view would leave them out of the
 * picture.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

/**
 * Saves what the player sees (the Activity and the dialogs shown over it) to the gallery.
 */
public class ScreenshotUtils {

    public static void copytocustompicturelib(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view, so a view not yet laid out (width or height 0) makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // The framework FragmentManager has getFragments only from API 26, so older devices save
        // the Activity alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int[] base = new int[2];
            decor.getLocationOnScreen(base);
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    View view = dialog.getWindow().getDecorView();
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    canvas.save();
                    // Offsets are taken relative to the Activity's decor: a dialog at screen (100,
                    // 400) over a decor at (0, 80) is drawn at (100, 320).
                    canvas.translate(at[0] - base[0], at[1] - base[1]);
                    view.draw(canvas);
                    canvas.restore();
                }
            }
        }
        // The millisecond timestamp is used as both title and description.
        String name = "nof_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
    }
}
