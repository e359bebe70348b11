/*
 * Static helpers that convert between dp and pixels using the screen density, and read the default
 * display's width or height in pixels.
 */
package com.valtavo.number.auth.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {

        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives
            // 27.5+0.5=28.
            return (int) (dpVal * scale + 0.5f);
        } catch (Exception e) {
        }
        // If density can't be read, the value comes back unscaled, as at density 1.
        return (int) dpVal;

    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxVal) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Rounds the same way: 28px at density 2.75 is about 10.18, plus 0.5 truncates to 10.
            return (int) (pxVal / scale + 0.5f);
        } catch (Exception e) {
        }
        return (int) pxVal;
    }

    /**
     * 获取宽
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // With no window manager the metrics are never filled, so the new object's default size is
        // returned.
        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * 获取高
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}
