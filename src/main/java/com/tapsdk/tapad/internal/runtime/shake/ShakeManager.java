/*
 * Turns accelerometer and rotation-vector events into shake triggers and reports each trigger type
 * through DirichletRuntime's callback. configureFromJson must run before start: it sets per-axis
 * enables and thresholds, and start registers only the sensor families that have an enabled axis.
 * onSensorChanged drops events during warmup and cooldown, then sends each sample to onAccelSample
 * or onOrientationSample. Those methods update shared history buffers and rotation accumulators
 * and return a trigger code, where 0 means no match. On a match, recordTrigger clears those
 * buffers and starts the cooldown. AndroidPrivacyPolicy.allowsSensor is checked at construction,
 * in start and on every event.
 */
package com.tapsdk.tapad.internal.runtime.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tapsdk.tapad.internal.runtime.AndroidPrivacyPolicy;
import com.tapsdk.tapad.internal.runtime.DirichletRuntime;

import org.json.JSONObject;

public class ShakeManager implements SensorEventListener {

    private static final String TAG = "ShakeManager";

    /**
     * Trigger codes returned by the sample methods and passed to the callback; 0 is reserved for
     * no match.
     */
    private static final int TRIGGER_X_SPEED = 1;
    private static final int TRIGGER_Y_SPEED = 2;
    private static final int TRIGGER_Z_SPEED = 3;
    private static final int TRIGGER_X_DEGREE = 4;
    private static final int TRIGGER_Y_DEGREE = 5;
    private static final int TRIGGER_Z_DEGREE = 6;

    /**
     * Bounds that configureFromJson clamps the configured speed and degree thresholds into.
     */
    private static final float MIN_SPEED_THRESHOLD = 5f;
    private static final float MAX_SPEED_THRESHOLD = 1000f;
    private static final int MIN_DEGREE_THRESHOLD = 5;
    private static final int MAX_DEGREE_THRESHOLD = 360;
    /**
     * Longest allowed gap between accepted accelerometer samples before the delta chain restarts,
     * and also the maximum age of history entries that hasAccelReversal considers.
     */
    private static final long ACCEL_WINDOW_MS = 400L;
    /**
     * Measured from the start of the rotation run, not from the last sample, so a rotation run
     * lasts at most this long before its baseline is taken again.
     */
    private static final long ROTATION_WINDOW_MS = 3000L;
    /**
     * Minimum spacing between accelerometer samples that produce a delta; closer samples are
     * ignored.
     */
    private static final long UPDATE_INTERVAL_MS = 50L;
    private static final long TRIGGER_COOLDOWN_MS = 3000L;
    private static final long WARMUP_MS = 500L;
    /**
     * Number of newest history entries that must all be recent and at least half the threshold in
     * size.
     */
    private static final int MIN_CONTINUOUS = 3;
    private static final int SHAKE_HISTORY_SIZE = 8;
    /**
     * Used by both detectors as the fraction of the threshold that the newest entries
     * (acceleration) or the return swing (rotation) must exceed.
     */
    private static final float ROTATION_REVERSAL_FRACTION = 0.5f;
    // 放大相邻样本之间的加速度差值
    private static final float SPEED_AMPLIFY = 10f;

    private Sensor mAccelerometerSensor;
    private Sensor mRotationVectorSensor;
    private SensorManager mSensorManager;

    private boolean mAccelRegistered = false;
    private boolean mRotationRegistered = false;
    private boolean mStarted = false;

    private boolean mSpeedAnyEnabled = false;
    private boolean mDegreeAnyEnabled = false;

    private boolean mSpeedX;
    private boolean mSpeedY;
    private boolean mSpeedZ;
    private float mSpeedThresholdX;
    private float mSpeedThresholdY;
    private float mSpeedThresholdZ;

    private boolean mDegreeX;
    private boolean mDegreeY;
    private boolean mDegreeZ;
    private int mDegreeThresholdX;
    private int mDegreeThresholdY;
    private int mDegreeThresholdZ;

    /**
     * A value of -1 means no callback is set, and detections are then not reported.
     */
    private int mCallbackId = -1;

    private boolean mAccelFirst = true;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastAccelUpdateMs;
    /**
     * One row per axis (0 = x, 1 = y, 2 = z). Columns hold amplified deltas from oldest to newest,
     * and only the first mShakeHistoryLength columns are valid.
     */
    private final float[][] mShakeHistory = new float[3][SHAKE_HISTORY_SIZE];
    private int mShakeHistoryLength;
    /**
     * Time of the earlier sample of each delta pair, kept index-aligned with mShakeHistory.
     */
    private final long[] mShakeHistoryStartMs = new long[SHAKE_HISTORY_SIZE];

    private boolean mRotationFirst = true;
    private long mRotationStartMs;
    private final float[] mLastOrientation = new float[3];
    /**
     * Accumulated angle per axis relative to the baseline taken in initRotation, with the running
     * min and max of that angle. Direction is 0 until set, then 1 or -1.
     */
    private final float[] mRotationPosition = new float[3];
    private final float[] mRotationMin = new float[3];
    private final float[] mRotationMax = new float[3];
    private final int[] mRotationDirection = new int[3];
    /**
     * The 4x4 form, which both getRotationMatrixFromVector and getOrientation accept.
     */
    private final float[] mRotationMatrix = new float[16];
    private final float[] mOrientation = new float[3];

    /**
     * A value of -1 means unset. isGated ignores these fields until they are set.
     */
    private long mLastTriggerMs = -1;
    private long mActivatedAtMs = -1;

    /**
     * Last reported accuracy per sensor type. A change of accuracy resets the detector.
     */
    private int mAccelAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
    private int mRotationAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;

    /**
     * If the privacy policy denies sensors, mSensorManager stays null, so start always returns
     * false for this instance.
     */
    public ShakeManager(Context context) {
        if (!AndroidPrivacyPolicy.allowsSensor()) {
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    /**
     * No sensor manager is created, so start never registers anything. The public sample methods
     * can still be fed directly.
     */
    public ShakeManager() {
    }

    /**
     * An axis is enabled only when its flag is exactly 1. Missing keys fall back to speed 250 and
     * degree 45.
     */
    public void configureFromJson(String json, int callbackId) {
        boolean xSpeedEnabled = false;
        boolean ySpeedEnabled = false;
        boolean zSpeedEnabled = false;
        float xSpeed = 250f;
        float ySpeed = 250f;
        float zSpeed = 250f;
        boolean xDegreeEnabled = false;
        boolean yDegreeEnabled = false;
        boolean zDegreeEnabled = false;
        int xDegree = 45;
        int yDegree = 45;
        int zDegree = 45;
        try {
            JSONObject json2 = new JSONObject(json);
            xSpeedEnabled = json2.optInt("x_speed_enable", 0) == 1;
            ySpeedEnabled = json2.optInt("y_speed_enable", 0) == 1;
            zSpeedEnabled = json2.optInt("z_speed_enable", 0) == 1;
            xSpeed = (float) json2.optDouble("x_speed", 250.0);
            ySpeed = (float) json2.optDouble("y_speed", 250.0);
            zSpeed = (float) json2.optDouble("z_speed", 250.0);
            xDegreeEnabled = json2.optInt("x_degree_enable", 0) == 1;
            yDegreeEnabled = json2.optInt("y_degree_enable", 0) == 1;
            zDegreeEnabled = json2.optInt("z_degree_enable", 0) == 1;
            xDegree = json2.optInt("x_degree", 45);
            yDegree = json2.optInt("y_degree", 45);
            zDegree = json2.optInt("z_degree", 45);
        } catch (Exception e) {
            // 解析失败时其余项沿用默认配置
        }

        mSpeedAnyEnabled = xSpeedEnabled || ySpeedEnabled || zSpeedEnabled;
        mDegreeAnyEnabled = xDegreeEnabled || yDegreeEnabled || zDegreeEnabled;

        mSpeedX = xSpeedEnabled;
        mSpeedY = ySpeedEnabled;
        mSpeedZ = zSpeedEnabled;
        // Out-of-range values are pulled to the nearest bound, e.g. x_speed 2000 becomes 1000 and
        // 0 becomes 5. A degree of 720 becomes 360.
        mSpeedThresholdX = clamp(xSpeed, MIN_SPEED_THRESHOLD, MAX_SPEED_THRESHOLD);
        mSpeedThresholdY = clamp(ySpeed, MIN_SPEED_THRESHOLD, MAX_SPEED_THRESHOLD);
        mSpeedThresholdZ = clamp(zSpeed, MIN_SPEED_THRESHOLD, MAX_SPEED_THRESHOLD);

        mDegreeX = xDegreeEnabled;
        mDegreeY = yDegreeEnabled;
        mDegreeZ = zDegreeEnabled;
        mDegreeThresholdX = clamp(xDegree, MIN_DEGREE_THRESHOLD, MAX_DEGREE_THRESHOLD);
        mDegreeThresholdY = clamp(yDegree, MIN_DEGREE_THRESHOLD, MAX_DEGREE_THRESHOLD);
        mDegreeThresholdZ = clamp(zDegree, MIN_DEGREE_THRESHOLD, MAX_DEGREE_THRESHOLD);

        mCallbackId = callbackId;
        // Clears both detectors along with cooldown and warmup. If already started, registrations
        // are not revisited, because start returns early while mStarted is true.
        resetDetector();
    }

    /**
     * Returns true when already running. Otherwise mStarted becomes true only if at least one
     * listener registration succeeds, so a config with no enabled axes returns false.
     */
    public boolean start() {
        if (!AndroidPrivacyPolicy.allowsSensor()) {
            stop();
            return false;
        }
        if (mStarted || mSensorManager == null) {
            return mStarted;
        }
        boolean registered = false;
        if (mSpeedAnyEnabled && mAccelerometerSensor != null) {
            mAccelRegistered = mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            registered |= mAccelRegistered;
        }
        if (mDegreeAnyEnabled && mRotationVectorSensor != null) {
            mRotationRegistered = mSensorManager.registerListener(this, mRotationVectorSensor, SensorManager.SENSOR_DELAY_GAME);
            registered |= mRotationRegistered;
        }
        if (registered) {
            // Reset before marking the manager started, so the first event opens a fresh warmup.
            resetDetector();
            mStarted = true;
        }
        return mStarted;
    }

    /**
     * unregisterListener(this) removes every sensor registered for this listener. Detector state
     * is left as is, and the next successful start resets it.
     */
    public void stop() {
        if (!mStarted) {
            return;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mAccelRegistered = false;
        mRotationRegistered = false;
        mStarted = false;
    }

    public void reset() {
        resetDetector();
    }

    public void release() {
        stop();
    }

    public boolean hasAccelerometerSensor() {
        return mAccelerometerSensor != null;
    }

    public boolean hasRotationVectorSensor() {
        return mRotationVectorSensor != null;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!AndroidPrivacyPolicy.allowsSensor()) {
            stop();
            return;
        }
        if (!mStarted || event == null || event.sensor == null) {
            return;
        }
        // Uses wall-clock time, not event.timestamp, for every window, cooldown and warmup check.
        long nowMs = System.currentTimeMillis();
        // The first event after a reset starts the 500 ms warmup, and isGated drops events until
        // it ends.
        beginWarmup(nowMs);
        if (isGated(nowMs)) {
            return;
        }

        int matchedType = 0;
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if (event.values.length >= 3) {
                matchedType = onAccelSample(event.values[0], event.values[1], event.values[2], nowMs);
            }
        } else if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {
            // Orientation angles arrive in radians. Pitch feeds the x axis, roll the y axis and
            // azimuth (yaw) the z axis.
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
            SensorManager.getOrientation(mRotationMatrix, mOrientation);
            float x = (float) Math.toDegrees(mOrientation[1]); // pitch
            float y = (float) Math.toDegrees(mOrientation[2]); // roll
            float z = (float) Math.toDegrees(mOrientation[0]); // yaw
            matchedType = onOrientationSample(x, y, z, nowMs);
        } else {
            return;
        }

        // The trigger is recorded before the callback, so any event that arrives after it falls
        // into the cooldown.
        if (matchedType != 0 && mCallbackId >= 0) {
            recordTrigger(nowMs);
            DirichletRuntime.getInstance().triggerCallbackWithCoords(mCallbackId, matchedType, -1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor == null) {
            return;
        }
        int previous = -1;
        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                previous = mAccelAccuracy;
                mAccelAccuracy = accuracy;
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                previous = mRotationAccuracy;
                mRotationAccuracy = accuracy;
                break;
            default:
                return;
        }
        // Any accuracy change for a tracked sensor type clears history, cooldown and warmup.
        if (previous != accuracy) {
            sensor.getName();
            resetDetector();
        }
    }

    /**
     * Returns a speed trigger code or 0. Example with samples at 0, 30 and 60 ms: 0 sets the
     * baseline, 30 is under UPDATE_INTERVAL_MS and ignored, and 60 forms the first delta pair
     * against the baseline.
     */
    public int onAccelSample(float rawX, float rawY, float rawZ, long timeMs) {
        float sampleX = rawX;
        float sampleY = rawY;
        float sampleZ = rawZ;
        int detectedType = 0;

        // 首样或断连：仅记录该点，重置历史链。
        // 注意：这种情形不会推入历史，因此跨断点的差值永远不会被累积。
        if (mAccelFirst
                || timeMs < mLastAccelUpdateMs
                || timeMs - mLastAccelUpdateMs > ACCEL_WINDOW_MS) {
            mLastX = sampleX;
            mLastY = sampleY;
            mLastZ = sampleZ;
            mLastAccelUpdateMs = timeMs;
            mShakeHistoryLength = 0;
            mAccelFirst = false;
            return 0;
        }

        long delta = timeMs - mLastAccelUpdateMs;
        if (delta < UPDATE_INTERVAL_MS) {
            // 保留 mLastXYZ 作为基线，让下一个足够间隔的样本与之比较。
            return 0;
        }

        // 相邻样本的差值乘以 SPEED_AMPLIFY
        float deltaX = (sampleX - mLastX) * SPEED_AMPLIFY;
        float deltaY = (sampleY - mLastY) * SPEED_AMPLIFY;
        float deltaZ = (sampleZ - mLastZ) * SPEED_AMPLIFY;

        // The entry is stamped with the earlier sample's time, so age checks measure from the
        // start of each pair.
        long historyTimeMs = mLastAccelUpdateMs;
        pushHistory(deltaX, deltaY, deltaZ, historyTimeMs);
        mLastAccelUpdateMs = timeMs;
        mLastX = sampleX;
        mLastY = sampleY;
        mLastZ = sampleZ;

        // 按 Z、Y、X 轴的优先级判定
        if (mSpeedZ && hasAccelReversal(2, mSpeedThresholdZ, timeMs)) {
            detectedType = TRIGGER_Z_SPEED;
        } else if (mSpeedY && hasAccelReversal(1, mSpeedThresholdY, timeMs)) {
            detectedType = TRIGGER_Y_SPEED;
        } else if (mSpeedX && hasAccelReversal(0, mSpeedThresholdX, timeMs)) {
            detectedType = TRIGGER_X_SPEED;
        }
        return detectedType;
    }

    /**
     * Returns a degree trigger code or 0.
     */
    public int onOrientationSample(float pitchDegrees, float rollDegrees, float yawDegrees, long timeMs) {
        float x = pitchDegrees;
        float y = rollDegrees;
        float z = yawDegrees;

        // 首样或断连：重置计数时再用当前姿态作为基线，避免把跨断点的角度变化一并算入行程。
        if (mRotationFirst || timeMs < mRotationStartMs || timeMs - mRotationStartMs > ROTATION_WINDOW_MS) {
            initRotation(x, y, z, timeMs);
            return 0;
        }

        // All three axes are always updated, even when disabled, so their state stays consistent.
        // Disabled axes are simply not reported.
        boolean xShaken = updateRotation(0, x, mDegreeThresholdX);
        boolean yShaken = updateRotation(1, y, mDegreeThresholdY);
        boolean zShaken = updateRotation(2, z, mDegreeThresholdZ);

        // 按 Z、Y、X 轴的优先级返回触发类型
        if (mDegreeZ && zShaken) {
            return TRIGGER_Z_DEGREE;
        }
        if (mDegreeY && yShaken) {
            return TRIGGER_Y_DEGREE;
        }
        if (mDegreeX && xShaken) {
            return TRIGGER_X_DEGREE;
        }
        return 0;
    }

    private void beginWarmup(long nowMs) {
        if (mActivatedAtMs < 0) {
            mActivatedAtMs = nowMs;
        }
    }

    /**
     * Min and max start at 0, the baseline position, so the first excursion in either direction
     * counts from here.
     */
    private void initRotation(float x, float y, float z, long timeMs) {
        mLastOrientation[0] = x;
        mLastOrientation[1] = y;
        mLastOrientation[2] = z;
        for (int axis = 0; axis < 3; axis++) {
            mRotationPosition[axis] = 0f;
            mRotationMin[axis] = 0f;
            mRotationMax[axis] = 0f;
            mRotationDirection[axis] = 0;
        }
        mRotationStartMs = timeMs;
        mRotationFirst = false;
    }

    /**
     * Cooldown is checked first. Example: a trigger at 10000 gates an event at 12500, while an
     * event at 13000 passes because 3000 is not below 3000.
     */
    private boolean isGated(long nowMs) {
        if (mLastTriggerMs >= 0 && nowMs - mLastTriggerMs < TRIGGER_COOLDOWN_MS) {
            return true;
        }
        return mActivatedAtMs >= 0 && nowMs - mActivatedAtMs < WARMUP_MS;
    }

    /**
     * When all 8 slots are full, every row and the timestamps shift left by one to drop the oldest
     * entry, and the new delta is appended at the end.
     */
    private void pushHistory(float x, float y, float z, long timeMs) {
        if (mShakeHistoryLength == SHAKE_HISTORY_SIZE) {
            for (int axis = 0; axis < mShakeHistory.length; axis++) {
                System.arraycopy(mShakeHistory[axis], 1, mShakeHistory[axis], 0, SHAKE_HISTORY_SIZE - 1);
            }
            System.arraycopy(mShakeHistoryStartMs, 1, mShakeHistoryStartMs, 0, SHAKE_HISTORY_SIZE - 1);
            mShakeHistoryLength--;
        }
        mShakeHistory[0][mShakeHistoryLength] = x;
        mShakeHistory[1][mShakeHistoryLength] = y;
        mShakeHistory[2][mShakeHistoryLength] = z;
        mShakeHistoryStartMs[mShakeHistoryLength] = timeMs;
        mShakeHistoryLength++;
    }

    /**
     * 检测加速度是否出现反转：
     * 最新样本超过阈值，最近三个样本都在窗口内且幅度超过阈值的一半，
     * 并且窗口内更早的样本出现了超过阈值的反向值。
     */
    private boolean hasAccelReversal(int axis, float threshold, long nowMs) {
        // At least three deltas are needed, so the earliest possible detection comes on the fourth
        // accepted sample of a chain.
        if (mShakeHistoryLength < MIN_CONTINUOUS) {
            return false;
        }
        float[] values = mShakeHistory[axis];
        float latest = values[mShakeHistoryLength - 1];
        if (Math.abs(latest) <= threshold) {
            return false;
        }
        // 最近几帧都须在窗口内且幅度足够
        for (int i = mShakeHistoryLength - MIN_CONTINUOUS; i < mShakeHistoryLength; i++) {
            if (nowMs - mShakeHistoryStartMs[i] > ACCEL_WINDOW_MS) {
                return false;
            }
            if (Math.abs(values[i]) <= threshold * ROTATION_REVERSAL_FRACTION) {
                return false;
            }
        }
        // The history is reset on gaps and backward time, so timestamps within a chain only
        // increase, and the first entry found outside the window ends the scan. Example with
        // threshold 250 and z = [-300, 200, 180, 260]: the last three exceed 125, 260 exceeds 250,
        // and -300 is below -250, giving true.
        for (int i = mShakeHistoryLength - 2; i >= 0; i--) {
            if (nowMs - mShakeHistoryStartMs[i] > ACCEL_WINDOW_MS) {
                break;
            }
            if ((latest > 0 && values[i] < -threshold) || (latest < 0 && values[i] > threshold)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 累计行程超过阈值时确定方向，之后反向回转超过阈值的一半即判定摇晃。
     */
    private boolean updateRotation(int axis, float value, int threshold) {
        // Wraps the step so it crosses ±180 correctly. Example: yaw from 170 to -170 is a raw
        // -340, normalized to +20.
        float delta = normalizeDegrees(value - mLastOrientation[axis]);
        mRotationPosition[axis] += delta;
        mLastOrientation[axis] = value;

        float position = mRotationPosition[axis];
        mRotationMin[axis] = Math.min(mRotationMin[axis], position);
        mRotationMax[axis] = Math.max(mRotationMax[axis], position);

        // Example with threshold 45: the position rises to 50, so max 50 minus min 0 exceeds 45
        // and direction becomes 1 with no trigger. It then peaks at 60 and falls to 35, giving
        // travel 25 > 22.5 and a trigger.
        if (mRotationDirection[axis] == 0) {
            if (position - mRotationMin[axis] > threshold) {
                mRotationDirection[axis] = 1;
            } else if (mRotationMax[axis] - position > threshold) {
                mRotationDirection[axis] = -1;
            }
            return false;
        }

        float travel = mRotationDirection[axis] > 0
                ? mRotationMax[axis] - position
                : position - mRotationMin[axis];
        return travel > threshold * ROTATION_REVERSAL_FRACTION;
    }

    /**
     * Clears the accelerometer chain and the rotation run so that the next detection needs fresh
     * samples. Unlike resetDetector, it keeps mActivatedAtMs, so warmup does not run again.
     */
    private void recordTrigger(long nowMs) {
        mLastTriggerMs = nowMs;
        mAccelFirst = true;
        mShakeHistoryLength = 0;
        mRotationFirst = true;
        mRotationStartMs = 0;
    }

    /**
     * Also clears cooldown and warmup. Configuration and sensor registration are left untouched.
     */
    private void resetDetector() {
        mAccelFirst = true;
        mShakeHistoryLength = 0;
        mRotationFirst = true;
        mRotationStartMs = 0;
        mLastTriggerMs = -1;
        mActivatedAtMs = -1;
    }

    /**
     * Java's % keeps the sign of the dividend, so results fall in [-180, 180]. For example, 200
     * becomes -160 and -200 becomes 160.
     */
    private static float normalizeDegrees(float degrees) {
        float normalized = degrees % 360f;
        if (normalized > 180f) {
            return normalized - 360f;
        }
        if (normalized < -180f) {
            return normalized + 360f;
        }
        return normalized;
    }

    /**
     * Example: clamp(2000, 5, 1000) returns 1000.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
