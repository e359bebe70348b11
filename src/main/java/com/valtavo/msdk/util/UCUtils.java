package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * UC attribution. The UC SDK is not part of this build, so its events are only recorded in the
 * log; the purchase is also sent to the SDK's own UC trade log, as JRTTUtils does for JRTT. Every
 * event is skipped unless ParamUtil.isUseUC() is true (the settings come from ParamUtil, which
 * reads xp_uc_appid, xp_uc_appname and xp_uc_appchannel).
 */
public class UCUtils {

    private static final String TAG = UCUtils.class.getName();

    private static UCUtils instance;

    public static UCUtils getInstance() {
        if (instance == null) {
            synchronized (UCUtils.class) {
                if (instance == null) {
                    instance = new UCUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化UC
     */
    public void init(Application application) {
        record("init() appid: " + ParamUtil.getUCAppId() + " appname: " + ParamUtil.getUCAppName()
                + " channel: " + ParamUtil.getUCAppChannel());
    }

    /**
     * 获取OAID. The UC SDK would deliver it; without it the OAID stays as it is.
     */
    public void getOAID() {
        record("getOAID(): no UC SDK, OAID left as is");
    }

    /**
     * 激活
     */
    public void ucActivate() {
        record("ucActivate()");
    }

    /**
     * 注册
     */
    public void ucRegister() {
        record("ucRegister()");
    }

    /**
     * UC角色创建
     */
    public void ucCreateRole(RequestModel requestModel) {
        record("ucCreateRole() " + roleOf(requestModel));
    }

    /**
     * UC角色登录
     */
    public void ucLoginRole(RequestModel requestModel) {
        record("ucLoginRole() " + roleOf(requestModel));
    }

    /**
     * UC角色升级
     */
    public void ucUpgradeRole(RequestModel requestModel) {
        record("ucUpgradeRole() " + roleOf(requestModel));
    }

    /**
     * UC充值, amount in fen
     */
    public void ucPayReport(Activity activity, String tradeNo, long amount) {
        // Failures anywhere in this report are logged and swallowed, never thrown.
        try {
            SOLogUtil.d(TAG, "ucPayReport() isUseUC: " + ParamUtil.isUseUC());
            if (ParamUtil.isUseUC()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("app_id", ParamUtil.getAppID());
                params.put("channel", ParamUtil.getChannel());
                params.put("open_id", ParamUtil.getUserModel().getOpenid());
                params.put("imei", ParamUtil.getCommonParams(activity).get("imei"));
                params.put("uc_appid", ParamUtil.getUCAppId() + "");
                params.put("uc_appname", ParamUtil.getUCAppName());
                params.put("uc_appchannel", ParamUtil.getUCAppChannel());
                params.put("amount", amount + "");
                if (!TextUtils.isEmpty(tradeNo)) {
                    params.put("out_trade_no", tradeNo);
                }
                NetworkUtil.getInstance().reportUC(activity, params);
                SOLogUtil.d(TAG, "ucPayReport() 单位:分 " + amount);
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "ucPayReport() Exception: " + e.getMessage());
        }
    }

    /**
     * 退出
     */
    public void ucExitApp() {
        record("ucExitApp()");
    }

    private void record(String event) {
        if (ParamUtil.isUseUC()) {
            SOLogUtil.d(TAG, event);
        }
    }

    private String roleOf(RequestModel requestModel) {
        if ((requestModel == null) || (requestModel.getParams() == null)) {
            return "";
        }
        return "role_name: " + requestModel.getParams().get("role_name")
                + " role_level: " + requestModel.getParams().get("role_level");
    }
}
