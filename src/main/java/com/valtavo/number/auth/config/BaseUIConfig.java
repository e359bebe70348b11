package com.valtavo.number.auth.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;

/**
 * Base of the one-tap login page styles. AuthSDK picks a style by UI type and calls configAuthPage
 * before each login.
 */
public abstract class BaseUIConfig {
    /** Landscape dialog. */
    public static final int UI_TYPE_DIALOG_LAND = 3;
    /** Portrait dialog of the Mh skin. */
    public static final int UI_TYPE_DIALOG_PORT_MH = 20;

    /** Privacy links shown on the page; set by AuthSDK.oneKeyLogin before configAuthPage. */
    public static String mAgreement;
    public static String mPolicy;

    private final Activity mContext;
    protected PhoneNumberAuthHelper mAuthHelper;
    /** Screen width in dp for the orientation the page will use; filled by updateScreenSize. */
    protected int mScreenWidthDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mContext = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Landscape (3), Mh portrait (20), anything else portrait.
     */
    public static BaseUIConfig init(int uiType, Activity activity, PhoneNumberAuthHelper authHelper, NumberAuthLoginCallBack callBack) {
        switch (uiType) {
            case UI_TYPE_DIALOG_LAND:
                return new DialogLandConfig(activity, authHelper, callBack);
            case UI_TYPE_DIALOG_PORT_MH:
                return new DialogPortMhConfig(activity, authHelper, callBack);
            default:
                return new DialogPortConfig(activity, authHelper, callBack);
        }
    }

    public abstract void configAuthPage();

    /**
     * The width is the short screen side for a portrait orientation, the long side for a landscape
     * one, and the current width for any other (e.g. SCREEN_ORIENTATION_BEHIND).
     */
    protected void updateScreenSize(int screenOrientation) {
        int width = AppUtils.getPhoneWidthPixels(mContext);
        int height = AppUtils.getPhoneHeightPixels(mContext);
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                width = Math.min(width, height);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                width = Math.max(width, height);
                break;
            default:
                break;
        }
        mScreenWidthDp = AppUtils.px2dp(mContext, width);
    }
}
