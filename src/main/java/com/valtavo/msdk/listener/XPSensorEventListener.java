package com.valtavo.msdk.listener;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Shake detection on the accelerometer, used to bring the hidden floating ball back. One listener
 * per activity: getInstance with another activity replaces (and stops) the previous one.
 */
public class XPSensorEventListener implements SensorEventListener {

    private static final String TAG = XPSensorEventListener.class.getName();

    /**
     * Total acceleration, in multiples of gravity, that counts as a shake (about 2.3 g).
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.3f;
    /**
     * Readings above the threshold within this time after a shake belong to the same shake.
     */
    private static final long SHAKE_INTERVAL_MILLIS = 1000;

    private static XPSensorEventListener instance;

    private final Activity mActivity;
    private SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private boolean mIsListening;
    private long mLastShakeTime;

    public interface OnShakeListener {
        void onShake();
    }

    public static synchronized XPSensorEventListener getInstance(Activity activity) {
        if ((instance == null) || (instance.mActivity != activity)) {
            if (instance != null) {
                instance.stop();
            }
            instance = new XPSensorEventListener(activity);
        }
        return instance;
    }

    private XPSensorEventListener(Activity activity) {
        mActivity = activity;
    }

    public XPSensorEventListener setOnShakeListener(OnShakeListener onShakeListener) {
        mOnShakeListener = onShakeListener;
        return this;
    }

    /**
     * Registers for accelerometer readings. Without an accelerometer nothing is registered.
     */
    public void start() {
        if (mIsListening || (mActivity == null)) {
            return;
        }
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor == null) {
            SOLogUtil.d(TAG, "start() no accelerometer");
            return;
        }
        mLastShakeTime = 0;
        mIsListening = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        SOLogUtil.d(TAG, "start() " + mIsListening);
    }

    public void stop() {
        if (mIsListening && (mSensorManager != null)) {
            mSensorManager.unregisterListener(this);
            SOLogUtil.d(TAG, "stop()");
        }
        mIsListening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if ((event == null) || (event.sensor == null) || (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest this is 1 g whatever the orientation, so only a strong movement passes.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce < SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if ((mLastShakeTime != 0) && (now - mLastShakeTime < SHAKE_INTERVAL_MILLIS)) {
            return;
        }
        mLastShakeTime = now;
        SOLogUtil.d(TAG, "onShake() " + gForce + "g");
        if (mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
