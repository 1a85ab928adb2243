package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldetro.gamesdk.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * A Toast for Android 7.x, where a toast shown while its window token is already gone throws
 * BadTokenException from the toast's own handler and kills the app: the handler is wrapped so the
 * exception is dropped.
 */
class NougatCompat {
    private Toast mToast;

    NougatCompat makeText(Context context, String msg, int duration) {
        mToast = Toast.makeText(context, msg, duration);
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(mToast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            LogUtil.e("NougatCompat", e.toString());
        }
        return this;
    }

    void show() {
        mToast.show();
    }

    private static class SafeHandler extends Handler {
        private final Handler mImpl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            mImpl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("NougatCompat", e.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            mImpl.handleMessage(msg);
        }
    }
}
