package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Flip to hide: watches the accelerometer and reports when the device is turned face down (hide)
 * and face up again (show).
 */
public class TurnHideSensorUtils implements SensorEventListener {
    private static final float FACE_DOWN_Z = -7f;
    private static final float FACE_UP_Z = 7f;
    private static TurnHideSensorUtils sInstance;

    private SensorManager mSensorManager;
    private SensorCallback mCallback;
    private boolean mIsHide;

    public interface SensorCallback {
        void onReverseUp(boolean isHide);
    }

    public static synchronized TurnHideSensorUtils getInstance() {
        if (sInstance == null) {
            sInstance = new TurnHideSensorUtils();
        }
        return sInstance;
    }

    public boolean isSupportSensor(Context context) {
        // The float view asks before it has ever been started, with no context yet.
        if (context == null) {
            return false;
        }
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return mSensorManager != null && mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void registerSensor(SensorCallback callback) {
        unRegisterSensor();
        mCallback = callback;
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mCallback = null;
    }

    /**
     * The state the next flip is measured from: true when the ball is hidden now.
     */
    public void setHideValue(boolean isHide) {
        mIsHide = isHide;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        boolean hide = mIsHide;
        if (z < FACE_DOWN_Z) {
            hide = true;
        } else if (z > FACE_UP_Z) {
            hide = false;
        }
        if (hide != mIsHide) {
            mIsHide = hide;
            if (mCallback != null) {
                mCallback.onReverseUp(hide);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
