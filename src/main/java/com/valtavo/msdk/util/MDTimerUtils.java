package com.valtavo.msdk.util;

import android.os.Handler;
import android.os.Looper;

import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Closes the MD account-save hint dialogs on their own: after the given time the dialog is
 * dismissed if it is still showing. One timer at a time; a new initTimer drops the pending one.
 */
public class MDTimerUtils {

    private static final String TAG = MDTimerUtils.class.getName();

    private static MDTimerUtils instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private XiPuDialog mDialog;
    private long mMillis;
    private int mType;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            XiPuDialog dialog = mDialog;
            mDialog = null;
            if ((dialog != null) && dialog.isShowing()) {
                SOLogUtil.d(TAG, "auto dismiss, type " + mType);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    SOLogUtil.e(TAG, "dismiss Exception: " + e.getMessage());
                }
            }
        }
    };

    public static MDTimerUtils getInstance() {
        if (instance == null) {
            synchronized (MDTimerUtils.class) {
                if (instance == null) {
                    instance = new MDTimerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * @param dialog the hint dialog, already shown
     * @param millis how long it stays
     * @param type   the caller's hint kind (1: save hint, 2: saved/restart notice); only logged
     */
    public void initTimer(XiPuDialog dialog, long millis, int type) {
        mHandler.removeCallbacks(mDismissRunnable);
        mDialog = dialog;
        mMillis = millis;
        mType = type;
    }

    public void start() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (mDialog != null) {
            mHandler.postDelayed(mDismissRunnable, mMillis);
        }
    }
}
