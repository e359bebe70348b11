/*
 * Keeps one static context set by init, and sends each toast request either straight to Toast or
 * through a main-looper Handler, depending on the calling thread.
 */
package com.valtavo.startobj.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Toasts with the application context. They may be requested from any thread; the toast itself
 * is always shown on the main thread. Nothing is shown before init.
 */
public class SOToastUtil {

    private static Context mContext;
    private static Handler mMainHandler;

    public static void init(Context context) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an activity passed in.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Copied to a local so the null check and the runnable see the same value even if init
        // runs again meanwhile.
        final Context context = mContext;
        if (context == null) {
            SOLogUtil.e("SOToastUtil", "not initialised, toast dropped: " + msg);
            return;
        }
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg == null ? "" : msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            // The handler is built lazily under the class lock, so worker threads calling at once
            // create only one.
            synchronized (SOToastUtil.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mMainHandler.post(showToast);
        }
    }
}
