package com.valtavo.startobj.util.common;

import android.content.Context;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * Context checks and resource look-ups by name. The look-ups go through
 * {@link XiPuUtil#selectFindRes}.
 */
public class SOCommonUtil {

    public static boolean hasContext(Context context) {
        return context != null;
    }

    /** The string resource with this name. */
    public static String S(Context context, String name) {
        return context.getString(XiPuUtil.selectFindRes(context, "string", name));
    }

    /** The id of the mipmap with this name, 0 if there is none. */
    public static int getRes4Mip(Context context, String name) {
        return XiPuUtil.selectFindRes(context, "mipmap", name);
    }
}
