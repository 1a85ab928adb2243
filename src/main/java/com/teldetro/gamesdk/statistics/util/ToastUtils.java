/*
 * Shows a toast from any thread. On a thread without a looper it prepares one, shows the toast,
 * then runs the loop until a delayed quit. On Android 7.x it goes through NougatCompat, elsewhere
 * through Toast directly.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /**
     * 自定义toast
     */
    public static void toastShow(Context context, String msg){
        if (context == null){
            return;
        }
        show(context,msg,Toast.LENGTH_SHORT);
    }
    public static void toastLongShow(Context context, String msg){
        show(context,msg,Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int length) {
        Looper looper;
        boolean prepared = false;
        // The main looper is never null, so this comes down to looper == null; a worker thread
        // that already has a looper skips preparation and uses its own.
        if((looper=Looper.myLooper())!=Looper.getMainLooper()&&looper==null){
            //不在主线程的 非全局,即为子线程
            Looper.prepare();
            looper=Looper.myLooper();
            prepared = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        	// ""+msg turns a null message into the text "null" instead of passing null on.
        	new NougatCompat().makeText(context, ""+msg, length).show();
        } else {
            Toast.makeText(context, ""+msg, length).show();
        }
        if(prepared){
            // loop() blocks this worker thread while the toast shows; the looper prepared above
            // quits once the toast's time is up, so the thread goes on.
            final Looper toastLooper = looper;
            // The delay is 3500 ms for LENGTH_LONG and 2000 ms for any other length.
            new Handler(looper).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastLooper.quit();
                }
            }, length == Toast.LENGTH_LONG ? 3500 : 2000);
            Looper.loop();
        }
    }
}
