/*
 * Turns a resource name into an id for an Activity by passing the resource type ("id", "layout" or
 * "drawable") to selectFindRes. Each method returns whatever selectFindRes returns, unchanged.
 */
package com.valtavo.number.auth.utils;

import android.app.Activity;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * Resource ids by name for the number-auth pages, through {@link XiPuUtil#selectFindRes}.
 */
public class SOCommonUtil {

    public static int getRes4Id(Activity activity, String name) {
        return XiPuUtil.selectFindRes(activity, "id", name);
    }

    public static int getRes4Lay(Activity activity, String name) {
        return XiPuUtil.selectFindRes(activity, "layout", name);
    }

    public static int getRes4Dra(Activity activity, String name) {
        return XiPuUtil.selectFindRes(activity, "drawable", name);
    }
}
