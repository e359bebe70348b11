/*
 * Wraps the Baidu action-reporting SDK behind a lazily created singleton. init reads an action set
 * ID and a secret key from the app's manifest meta-data and passes them to BaiduAction.
 * privacyAgree, baiduRegister, baiduLogin and baiduPurchaseReport then send events. Every public
 * method other than the meta-data getters checks ParamUtil.isUseBaiDu() and makes no SDK call when
 * it is false.
 */
package com.valtavo.msdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import org.json.JSONObject;

public class BaiDuUtils {
    private final static String TAG = BaiDuUtils.class.getCanonicalName();
    private Context context;
    private static BaiDuUtils instance;

    /**
     * Creates the instance on first call. The second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static BaiDuUtils getInstance() {
        if (instance == null) {
            synchronized (BaiDuUtils.class) {
                if (instance == null) {
                    instance = new BaiDuUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the meta-data key is absent or not an int, and also when reading fails. Any
     * exception, including one from a null metaData bundle, is caught and logged, so callers
     * cannot tell a missing ID from a configured 0.
     */
    public long getUserActionSetID(Context context) {
        long baidu_user_actionset_id = 0;
        try {
            baidu_user_actionset_id = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getInt("xp_baidu_useractionsetid");
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_user action id " + e.getMessage());
        }
        return baidu_user_actionset_id;
    }

    /**
     * Because it uses get(...).toString(), any meta-data type is accepted. A missing key makes get
     * return null, and the resulting exception is caught, which leaves the empty-string default.
     */
    public String getAppSecretKey(Context context) {
        String baidu_appsecretkey = "";
        try {
            baidu_appsecretkey = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .get("xp_baidu_appsecretkey")
                    .toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_SecretKey " + e.getMessage());
        }
        return baidu_appsecretkey;
    }

    /**
     * Unlike the two getters above, a read failure yields null rather than a default value.
     */
    public String getAccountId(Context context) {
        String baidu_Accountid = null;
        try {
            baidu_Accountid = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("xp_baidu_accountid")
                    .toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_Accountid " + e.getMessage());
        }
        // 空字符串视为未配置，返回null
        if (TextUtils.isEmpty(baidu_Accountid)) {
            baidu_Accountid = null;
        }
        SOLogUtil.d(TAG, "baidu_Accountid " + baidu_Accountid);
        return baidu_Accountid;
    }

    public void grantPermissions() {
        if (!ParamUtil.isUseBaiDu())
            return;
        SOLogUtil.d(TAG, "baidu grantPermissions: ");
    }

    public void init(Application application) {
        if (!ParamUtil.isUseBaiDu()) {
            return;
        }
        try {
            SOLogUtil.d(TAG, "baiduInit: ");
            this.context = application.getApplicationContext();
            // Both credentials come from meta-data, so if either is missing the SDK is still
            // initialised with 0 or an empty key. Any exception thrown in this block is caught and
            // logged, so start-up continues.
            BaiduAction.init(context, getUserActionSetID(context), getAppSecretKey(context));
            BaiduAction.setActivateInterval(context, 7);
            BaiduAction.setPrintLog(true);
            BaiduAction.enableClip(false);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "baiduInitFailed: " + e.getMessage());
        }
    }

    public void privacyAgree() {
        if (ParamUtil.isUseBaiDu()) {
            BaiduAction.setPrivacyStatus(1);
        }
    }

    public void baiduRegister() {
        // Register and login events are sent only when the user model's is_report flag is also
        // set.
        if (ParamUtil.isUseBaiDu() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduRegister: ");
            BaiduAction.logAction("REGISTER");
        }
    }

    public void baiduLogin() {
        if (ParamUtil.isUseBaiDu() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduLogin: ");
            BaiduAction.logAction("LOGIN");
        }
    }

    /**
     * money is sent as purchase_money, and the log line labels it in fen, e.g. 600 for 6 yuan.
     * Unlike register and login, this report is gated only on isUseBaiDu and not on is_report.
     * Exceptions from put or logAction are printed but not rethrown.
     */
    public void baiduPurchaseReport(long money) {
        SOLogUtil.d(TAG, "baiduPurchaseReport() isUseBaiDu: " + ParamUtil.isUseBaiDu());
        if (ParamUtil.isUseBaiDu()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("purchase_money", money);
                BaiduAction.logAction("PURCHASE", obj);
                SOLogUtil.d(TAG, "baiduPurchaseReport() 单位:分 " + money + " success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
