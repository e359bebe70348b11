/*
 * Reports game events to the AppLog SDK and its GameReportHelper, and logs registrations and
 * purchases to the backend through NetworkUtil.reportJrtt. initRangersAppLog configures and starts
 * AppLog, and getOAID registers a callback that stores the device OAID in ParamUtil. The role,
 * register and purchase methods then send events. Every method except getOAID first checks
 * ParamUtil.isUseJrtt(). The role and register methods also require the current user's is_report
 * flag; jrttPayReport does not.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

public class JRTTUtils {

    private static final String TAG = JRTTUtils.class.getName();

    private static JRTTUtils instance;

    public static JRTTUtils getInstance() {
        if (instance == null) {
            synchronized (JRTTUtils.class) {
                if (instance == null) {
                    instance = new JRTTUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化APPLOG
     */
    public void initRangersAppLog(Activity activity) {
        // When JRTT is disabled nothing is set up, and the event methods guarded by the same flag
        // send nothing.
        if (ParamUtil.isUseJrtt()) {
            SOLogUtil.d(TAG, "initRangersAppLog()");

            try {
                InitConfig config = new InitConfig(ParamUtil.getJrttAid() + "",
                        ParamUtil.getJrttChannel());
                //参数配置
                config.setUriConfig(0);
                config.setImeiEnable(false);
                // Sends SDK log lines to Logcat under the tag JRTT; the throwable argument is
                // ignored.
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.d("JRTT", s);
                    }
                });
                config.setEnablePlay(true);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                //启用加密和压缩
                AppLog.setEncryptAndCompress(true);
                // Encryption is switched on, and the conversion helper receives the AppLog
                // instance, before AppLog.init applies the config. An exception anywhere in this
                // sequence is caught and logged, and it leaves the SDK only partly set up.
                BDConvert.getInstance().init(activity, AppLog.getInstance());
                AppLog.init(activity, config);
                SOLogUtil.d(TAG, "initRangersAppLog() success ");
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "initRangersAppLog() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * 获取OAID
     */
    public void getOAID() {
        // Only registers the observer. The OAID arrives later through the callback and is stored
        // with ParamUtil.setOaid, which is where GDTUtils.gdtRegister reads it.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                SOLogUtil.e(XiPuUtil.TAG, "JRTT OAID 回调 " + oaid.id);
                //在回调中将oaid.id存储以便后续使用
                ParamUtil.setOaid(oaid.id);
            }
        });
    }

    /**
     * 今日头条角色创建接口
     */
    public void jrttCreateRole(RequestModel requestModel) {
        // Skipped unless JRTT is enabled and the logged-in user's is_report flag is set.
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            GameReportHelper.onEventCreateGameRole(
                    requestModel.getParams().get("role_name"));
            SOLogUtil.d(TAG, "jrttCreateRole() success");
        }
    }

    /**
     * 今日头条角色登录接口
     */
    public void jrttLoginRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            //统计登录事件
            //name表示角色名称，is_success表示是否登录成功
            GameReportHelper.onEventLogin(requestModel.getParams().get("role_name"), true);
            SOLogUtil.d(TAG, "jrttLoginRole() success");
        }
    }

    /**
     * 今日头条角色升级接口
     */
    public void jrttUpgradeRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            //上报角色等级
            GameReportHelper.onEventUpdateLevel(
                    Integer.parseInt(requestModel.getParams().get("role_level")));
            SOLogUtil.d(TAG, "jrttUpgradeRole() success");
        }
    }

    /**
     * 今日头条注册接口
     */
    public void jrttRegister(Context context) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "jrttRegister()");
            GameReportHelper.onEventRegister("xipu", true);

            // The backend payload carries app, channel, user and imei plus the JRTT app name,
            // channel and aid. The context argument is used only for the imei lookup; the request
            // goes through XiPuUtil.mActivity.
            HashMap params = new HashMap<>();
            params.put("app_id", ParamUtil.getAppID());
            params.put("channel", ParamUtil.getChannel());
            params.put("open_id", ParamUtil.getUserModel().getOpenid());
            params.put("imei", ParamUtil.getCommonParams(context).get("imei"));
            params.put("jrtt_appname", ParamUtil.getJrttAppName());
            params.put("jrtt_channel", ParamUtil.getJrttChannel());
            params.put("jrtt_aid", ParamUtil.getJrttAid() + "");
            NetworkUtil.getInstance()
                    .reportJrtt(XiPuUtil.mActivity, params, "https://report.example/jrtt/jrtt_register_log.php");
        }
    }

    /**
     * 今日头条充值接口
     */
    public void jrttPayReport(final Activity activity, String tradeNo, final long cost) {
        try {
            SOLogUtil.d(TAG, "jrttPayReport()" + " isUseJrtt: " + ParamUtil.isUseJrtt());
            if (ParamUtil.isUseJrtt()) {
                // cost is in fen and is divided by 100 with integer division before the int cast.
                // So 650 fen reports 6 and anything under 100 fen reports 0. The other arguments
                // are fixed literals.
                GameReportHelper.onEventPurchase("type", "钻石", "1", 1,"xipu", "人民币", true, (int) (cost / 100));

                HashMap params = new HashMap<>();
                params.put("app_id", ParamUtil.getAppID());
                params.put("channel", ParamUtil.getChannel());
                params.put("open_id", ParamUtil.getUserModel().getOpenid());
                params.put("imei", ParamUtil.getCommonParams(activity).get("imei"));
                params.put("jrtt_appname", ParamUtil.getJrttAppName());
                params.put("jrtt_channel", ParamUtil.getJrttChannel());
                params.put("jrtt_aid", ParamUtil.getJrttAid() + "");
                // out_trade_no is sent only when a non-empty trade number was supplied.
                if (!TextUtils.isEmpty(tradeNo)) {
                    params.put("out_trade_no", tradeNo);
                }
                NetworkUtil.getInstance()
                        .reportJrtt(activity, params, "https://report.example/jrtt/jrtt_trade_log.php");
                SOLogUtil.d(TAG, "jrttPayReport() 单位:元 " + "" + cost / 100 + " success");
            }
        } catch (Exception e) {
            // Any exception in the SDK call or the backend report is caught and logged here, so
            // the caller never sees it.
            SOLogUtil.e(TAG, "jrttPayReport() Exception: " + e.getMessage());
        }
    }
}
