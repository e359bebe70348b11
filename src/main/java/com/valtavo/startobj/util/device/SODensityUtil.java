package com.valtavo.startobj.util.device;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen metrics and scaling. Layout sizes of the SDK views are given against a design whose
 * shorter screen side is {@link #DESIGN_SHORT_SIDE} px, and are scaled to the shorter side of the
 * real screen so that portrait and landscape give the same sizes.
 */
public class SODensityUtil {

    /** Shorter side, in px, of the design the fixed px values of the views were taken from. */
    private static final float DESIGN_SHORT_SIDE = 750f;

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Scales a design px value to this screen, e.g. 60 becomes 86 on a 1080 px short side.
     */
    public static int fromPxWidth(Context context, int px) {
        return (int) (px * getShortSide(context) / DESIGN_SHORT_SIDE + 0.5f);
    }

    /**
     * {width, height} in px: each factor times the shorter screen side, truncated. For example
     * {0.714, 0.349} on a 1080x1920 screen gives {771, 376}. Factors above 1 are allowed.
     */
    public static int[] getDevicesWHPercent(Context context, double widthFactor, double heightFactor) {
        int shortSide = getShortSide(context);
        return new int[]{(int) (shortSide * widthFactor), (int) (shortSide * heightFactor)};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int getShortSide(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }
}
