package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Kuaishou (Kwai) attribution. The Kwai SDK is not part of this build, so the events are only
 * recorded in the log; every event is skipped unless ParamUtil.isUseKS() is true. The settings are
 * read from manifest meta-data xp_ks_appid, xp_ks_appname and xp_ks_channel.
 */
public class KSUtils {

    private static final String TAG = KSUtils.class.getName();

    private static KSUtils instance;

    public static KSUtils getInstance() {
        if (instance == null) {
            synchronized (KSUtils.class) {
                if (instance == null) {
                    instance = new KSUtils();
                }
            }
        }
        return instance;
    }

    public String getKSAppid(Context context) {
        return getMetaData(context, "xp_ks_appid");
    }

    public String getKSAppName(Context context) {
        return getMetaData(context, "xp_ks_appname");
    }

    public String getKSChannel(Context context) {
        return getMetaData(context, "xp_ks_channel");
    }

    /**
     * 初始化快手上报
     */
    public void initKSConfig(Activity activity) {
        if (ParamUtil.isUseKS()) {
            SOLogUtil.d(TAG, "initKSConfig() appid: " + getKSAppid(activity) + " appname: " + getKSAppName(activity)
                    + " channel: " + getKSChannel(activity));
        }
    }

    /**
     * 激活
     */
    public void onAppActive() {
        record("onAppActive()");
    }

    /**
     * 注册
     */
    public void onRegister() {
        record("onRegister()");
    }

    /**
     * 次留
     */
    public void onNextDayStay() {
        record("onNextDayStay()");
    }

    /**
     * 创建角色
     */
    public void onGameCreateRole(String roleName) {
        record("onGameCreateRole() roleName: " + roleName);
    }

    /**
     * 角色升级
     */
    public void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole() level: " + level);
    }

    /**
     * 付费, amount in fen
     */
    public void onKSPayReport(long amount) {
        record("onKSPayReport() 单位:分 " + amount);
    }

    public void onResume(Activity activity) {
        record("onResume() " + (activity != null ? activity.getClass().getName() : null));
    }

    public void onPause(Activity activity) {
        record("onPause() " + (activity != null ? activity.getClass().getName() : null));
    }

    private void record(String event) {
        if (ParamUtil.isUseKS()) {
            SOLogUtil.d(TAG, event);
        }
    }

    /**
     * Returns "" when the meta-data bundle or the key is missing.
     */
    private String getMetaData(Context context, String key) {
        String value = "";
        try {
            value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .get(key)
                    .toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 " + key + " Exception: " + e.getMessage());
        }
        return value;
    }
}
