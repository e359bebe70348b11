/*
 * Reports ad-conversion events through the GDTAction SDK. init reads the user action set ID and
 * the secret key from the app's manifest meta-data and passes them to the SDK. start, onResume and
 * the register, login, create-role and purchase methods then forward events to it. gdtRegister
 * also sends the app, channel, user and device identifiers to the backend through
 * NetworkUtil.reportGDT. Only gdtPayReport checks ParamUtil.isUseGDT(); the other methods call the
 * SDK without that check.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GDTUtils {

    private static final String TAG = GDTUtils.class.getName();

    private static GDTUtils instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static GDTUtils getInstance() {
        if (instance == null) {
            synchronized (GDTUtils.class) {
                if (instance == null) {
                    instance = new GDTUtils();
                }
            }
        }
        return instance;
    }

    public String getUserActionSetID(Context context) {
        String useractionsetid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle or no xp_gdt_useractionsetid entry, the
            // exception is caught and logged, and the empty string is returned.
            useractionsetid = appInfo.metaData.get("xp_gdt_useractionsetid").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt useractionsetid Exception: " + e.getMessage());
        }
        return useractionsetid;
    }

    public String getAppSecretKey(Context context) {
        String appSecretKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Uses the same lookup as getUserActionSetID, for the xp_gdt_appsecretkey entry, and
            // also returns an empty string on any failure.
            appSecretKey = appInfo.metaData.get("xp_gdt_appsecretkey").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt appsecretkey Exception: " + e.getMessage());
        }
        return appSecretKey;
    }

    /**
     * SDK初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Both values are read again from meta-data on every call, so a failed lookup reaches the
        // SDK as an empty string.
        GDTAction.init(context, getInstance().getUserActionSetID(context),
                getInstance().getAppSecretKey(context));
    }

    /**
     * 激活
     */
    public void start() {
        GDTAction.start();
    }

    /**
     * 日活
     */
    public void onResume() {
        GDTAction.logAction("START_APP");
    }

    /**
     * 注册
     *
     * @param context
     */
    public void gdtRegister(Context context) {
        GDTAction.logAction("REGISTER");

        // The oaid entry is whatever ParamUtil holds at this moment, for example the value stored
        // by the callback in JRTTUtils.getOAID, or its earlier value if that callback has not yet
        // run.
        HashMap params = new HashMap<>();
        params.put("app_id", ParamUtil.getAppID());
        params.put("channel", ParamUtil.getChannel());
        params.put("open_id", ParamUtil.getUserModel().getOpenid());
        params.put("imei", ParamUtil.getCommonParams(context).get("imei"));
        params.put("androidid", ParamUtil.getCommonParams(context).get("android_id"));
        params.put("oaid", ParamUtil.getOaid());
        // The report goes through the static XiPuUtil.mActivity, not the context argument, so that
        // field must already be set.
        NetworkUtil.getInstance().reportGDT(XiPuUtil.mActivity, params);

        SOLogUtil.d(TAG, "GDT REGISTER & START_APP");
    }

    /**
     * 登录
     *
     * @param openID
     */
    public void gdtLogin(String openID) {
        ActionUtils.onLogin(openID, true);
        SOLogUtil.d(TAG, "GDT Login" + openID);
    }

    /**
     * 创建角色
     *
     * @param roleName
     */
    public void gdtCreateRole(String roleName) {
        ActionUtils.onCreateRole(roleName);
        SOLogUtil.d(TAG, "GDT CREATE_ROLE" + roleName);
    }

    /**
     * 内购上报
     *
     * @param cost 单位 分
     */
    public void gdtPayReport(long cost) {
        SOLogUtil.d(TAG, "gdtPayReport()" + "  isUseGDT: " + ParamUtil.isUseGDT());
        if (ParamUtil.isUseGDT()) {
            try {
                //构造进阶信息对象
                JSONObject advance = new JSONObject();
                // The value field carries the amount in fen unchanged: a 648 yuan purchase arrives
                // as 64800 and is sent as 64800.
                advance.put("value", cost);
                GDTAction.logAction("PURCHASE", advance);
                SOLogUtil.d(TAG,
                        "gdtPayReport() 单位:分 " + "" + cost + " success");
            } catch (Exception e) {
                // JSON and SDK failures are caught and logged, so a purchase report never throws
                // to the caller.
                e.printStackTrace();
                SOLogUtil.e(TAG, "gdtPayReport() Exception: " + e.getMessage());
            }
        }
    }
}
