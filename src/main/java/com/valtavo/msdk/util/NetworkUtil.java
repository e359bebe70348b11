package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valtavo.common.numberauth.callback.NumberAuthLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;
import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuMediaConfigCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.tencentads.TencentAdsPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.TTAdBaseModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.ui.PayDialog;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SOCallBack;
import com.valtavo.startobj.util.http.SOHttpConnection;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.http.SOServertReturnErrorException;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求处理
 */
public class NetworkUtil {

    /**
     * Tag for the SOLogUtil output of this class; a few log lines use XiPuUtil.TAG instead, so
     * filtering by this tag alone misses them.
     */
    private static final String TAG = NetworkUtil.class.getName();

    /**
     * The one shared instance handed out by getInstance. The class keeps no other per-instance
     * state, so every caller works against the same static stores in ParamUtil and SPUtil.
     */
    private static NetworkUtil instance;

    /**
     * Creates the instance on the first call. The outer null test skips the lock once the instance
     * exists, and the second test inside the class lock stops two threads that both saw null from
     * each building their own.
     */
    public static NetworkUtil getInstance() {
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取隐私政策
     *
     * @param activity android.app.Activity
     * @param handler  android.os.Handler
     */
    public void obtainPolicy(Activity activity, Handler handler) {
        // The policy request sends app_id only and leaves out the common parameters that most
        // other requests here add.
        HashMap params = new HashMap();
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.PRIVACYPOLICY_CONFIG_URL, params);
        // The reply arrives in the callback after obtainPolicy has returned, so the parsed policy
        // can be read from ParamUtil only once onSuccess has run.
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // An empty array ends parsing without storing a policy. Nothing on this path
                    // tells the handler that no policy arrived.
                    if (msg.length == 0) {
                        return;
                    }
                    // Element 1 of the array is treated as the data JSON and mapped by fastjson
                    // onto PolicyModel. A parse failure drops into the catch below and leaves the
                    // policy stored earlier in ParamUtil unchanged.
                    PolicyModel policyModel = JSON.parseObject(msg[1], PolicyModel.class);
                    ParamUtil.setPolicyModel(policyModel);
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            // HTTP and code errors are only logged here, because the handler message is sent from
            // onFinished instead.
            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, ex.getMessage());
            }

            @Override
            public void onFinished() {
                // The handler is optional. PRIVATE_POLICY is posted from onFinished rather than
                // onSuccess, so the message carries no success flag and the receiver has to look
                // at ParamUtil to see whether a policy was stored.
                if (handler != null) {
                    handler.sendEmptyMessage(XiPuHandler.PRIVATE_POLICY);
                }
            }
        });
    }

    /**
     * 获取配置数据
     *
     * @param activity android.app.Activity
     * @param handler  android.os.Handler
     */
    public void obtainConfig(final Activity activity, Handler handler) {
        // Common parameters go in first and app_id after, so under HashMap.put semantics this
        // app_id replaces any app_id entry already present in the common map.
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.APPCONFIG_URL, params);
        // The success path runs in a fixed order: top-level ConfigModel flags and login package
        // setup, then the third_config block, then carrier login, and finally
        // ParamUtil.setConfigModel. Code that reads getConfigModel while this callback is running
        // still sees the previous model.
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The same array layout as the other requests: index 1 holds the data JSON
                    // string that both fastjson and XPJSONObject read below.
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    // The whole data JSON is mapped onto ConfigModel. The nested third_config part
                    // is read again by hand further down, because its ttad and tencent_ads entries
                    // are set onto this model explicitly.
                    ConfigModel configModel = JSON.parseObject(msg[1], ConfigModel.class);
                    // Copies only_phone_login onto the app config model held by ParamUtil. The
                    // copy is skipped when that model has not been created yet, and the rest of
                    // the config still applies.
                    if (configModel != null && ParamUtil.getXpAppConfigModel() != null) {
                        ParamUtil.getXpAppConfigModel().setOnlyShowPhoneLogin(configModel.isOnly_phone_login());
                    }

                    // QQPkgConfig and WechatPkgConfig are started only when the matching login_way
                    // flag is set in the reply, using the app ids already held by ParamUtil.
                    if (configModel != null && configModel.getLogin_way().isQq()) {
                        QQPkgConfig.getInstance().init(activity, ParamUtil.getQQAppId());
                    }
                    if (configModel != null && configModel.getLogin_way().isWechat()) {
                        WechatPkgConfig.getInstance().init(activity, ParamUtil.getWxAppID());
                    }
                    // 登录方式排序
                    if (configModel != null && configModel.getLogin_way_seq() != null) {
                        // The login way order is replaced only when the reply carries one.
                        // Otherwise the order already held by ParamUtil stays in effect.
                        ParamUtil.setLoginWaySeqList(configModel.getLogin_way_seq());
                    }
                    // This inner try walls off third_config. A bad or missing sub-object is
                    // logged, and the method still goes on to carrier login and to storing the
                    // ConfigModel.
                    try {
                        // The same data string is parsed again as a JSON tree so that optional
                        // sub-objects can be tested with has() before they are read.
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);
                        if (xpjsonObject.has("third_config")) {
                            // 第三方配置
                            JSONObject thirdConfigObject = xpjsonObject.getJSONObject("third_config");
                            // Each third-party key below is looked for on its own, so any mix of
                            // them may appear, and a key that is missing leaves that feature's
                            // earlier settings alone.
                            if (thirdConfigObject != null) {
                                // The ttad object is mapped straight into TTAdBaseModel and
                                // attached to the config model. No package is started for it at
                                // this point.
                                if (thirdConfigObject.has("ttad")) {
                                    TTAdBaseModel ttAdBaseModel = JSON.parseObject(thirdConfigObject.getString("ttad"), TTAdBaseModel.class);
                                    configModel.setTtad(ttAdBaseModel);
                                }
                                if (thirdConfigObject.has("tencent_ads")) {
                                    // tencent_ads is read with the same TTAdBaseModel shape. Only
                                    // its app id and rewarded value are copied into a
                                    // TencentAdsModel, whose third argument is left empty.
                                    TTAdBaseModel ttAdBaseModel = JSON.parseObject(thirdConfigObject.getString("tencent_ads"), TTAdBaseModel.class);
                                    // The same TencentAdsModel object both starts
                                    // TencentAdsPkgConfig and is kept on the config model, so
                                    // later readers see exactly the values the package was started
                                    // with.
                                    TencentAdsModel tencentAdsModel = new TencentAdsModel(ttAdBaseModel.getAppId(), ttAdBaseModel.getRewarded(), "");
                                    TencentAdsPkgConfig.getInstance().init(activity, tencentAdsModel);
                                    configModel.setTencent_ads(tencentAdsModel);
                                }
                                // The jpush key only has to be present; its contents are never
                                // read. Push is marked as in use on the app config model before
                                // the package is started.
                                if (thirdConfigObject.has("jpush")) {
                                    ParamUtil.getXpAppConfigModel().setUseJPush(true);
                                    // 使用极光
                                    JPUSHPkgConfig.getInstance().init(activity);
                                    // Right after start-up the badge number is set to 0 on the
                                    // application context held by ParamUtil.
                                    JPUSHPkgConfig.getInstance().setBadgeNumber(ParamUtil.getContext(), 0);
                                }
                                // The presence of taptap marks the feature as used. Client id,
                                // token and the verified flag are then copied one by one, each
                                // only when its key exists, so missing keys keep the values stored
                                // earlier.
                                if (thirdConfigObject.has("taptap")) {
                                    JSONObject tapJsonObject = thirdConfigObject.getJSONObject("taptap");
                                    // 使用taptap
                                    ParamUtil.getXpAppConfigModel().setUseTapTap(true);
                                    // The id and token stored here are read back a few lines below
                                    // for TapTapPkgConfig.init, so these copies have to run before
                                    // that call.
                                    if (tapJsonObject.has("tapClientId")) {
                                        ParamUtil.getXpAppConfigModel().setTapClientId(tapJsonObject.getString("tapClientId"));
                                    }
                                    if (tapJsonObject.has("tapClientToken")) {
                                        ParamUtil.getXpAppConfigModel().setTapClientToken(tapJsonObject.getString("tapClientToken"));
                                    }
                                    if (tapJsonObject.has("useTapVerified")) {
                                        ParamUtil.getXpAppConfigModel().setUseTapVerified(tapJsonObject.getBoolean("useTapVerified"));
                                    }
                                    // An upgrade prompt needs isShowTapUpdate equal to 1 and a
                                    // versionCode greater than the installed app's version code.
                                    // For example, installed 12 with server 13 prompts, server 12
                                    // does not, and a reply without versionCode never prompts.
                                    if (tapJsonObject.has("isShowTapUpdate")) {
                                        if (tapJsonObject.getInt("isShowTapUpdate") == 1) {
                                            if (tapJsonObject.has("versionCode")) {
                                                // 如果传了版本，进行版本匹配，旧版本则提示升级
                                                if (SODeviceUtils.getAPPVersionCode(activity) < tapJsonObject.getLong("versionCode")) {
                                                    TapTapPkgConfig.getInstance().update(activity);
                                                }
                                            }
                                        }
                                    }

                                    // This init has its own try, so a start-up failure is logged
                                    // and the sdk block that follows is still applied.
                                    try {
                                        TapTapPkgConfig.getInstance().init(activity,
                                                ParamUtil.getXpAppConfigModel().getTapClientId(),
                                                ParamUtil.getXpAppConfigModel().getTapClientToken(),
                                                ParamUtil.getScreenType(),
                                                new TAPTAPVerifiedCallback() {
                                                    // The verified callback is the only route by which
                                                    // the taptap package reports back into this SDK.
                                                    @Override
                                                    public void onVerifiedSuccess() {
                                                        SOLogUtil.d(XiPuUtil.TAG, "验证通过");
                                                        // The flag is cleared only when the app config model
                                                        // still exists at callback time, so the null test
                                                        // guards against it having gone away.
                                                        if (ParamUtil.getXpAppConfigModel() != null) {
                                                            // 验证过就不再走验证了
                                                            ParamUtil.getXpAppConfigModel().setUseTapVerified(false);
                                                        }
                                                        // SDK_LOGIN_SUCCESS goes to the handler held by
                                                        // XiPuSDK, not to the handler passed to
                                                        // obtainConfig, so the config handler never sees
                                                        // this login event.
                                                        XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                                                    }
                                                });
                                    } catch (Exception e) {
                                        SOLogUtil.e(TAG, "TapTapPkgConfig Exception: " + e.getMessage());
                                    }
                                }
                                // Integer switches in the sdk block share one rule: 1 turns a
                                // feature on and any other number turns it off. For example,
                                // closeHeartbeat 1 marks the heartbeat closed, while 0 or 2 leaves
                                // it open. A key that is absent keeps the current setting.
                                if (thirdConfigObject.has("sdk")) {
                                    JSONObject jsonObject = thirdConfigObject.getJSONObject("sdk");
                                    if (jsonObject.has("ui")) {
                                        // The ui value is stored as the raw int without any range
                                        // check.
                                        ParamUtil.getXpAppConfigModel().setSDK_UI(jsonObject.getInt("ui"));
                                    }

                                    // hide_auto_switch_acc follows the same rule: 1 hides the
                                    // option, any other number shows it.
                                    if (jsonObject.has("hide_auto_switch_acc")) {
                                        ParamUtil.getXpAppConfigModel().setHideAutoSwitchAcc(jsonObject.getInt("hide_auto_switch_acc") == 1);
                                    }

                                    // number_auth_secret is stored here and read again in the
                                    // carrier login setup just below. That setup only gets the
                                    // server's secret because this block runs first.
                                    if (jsonObject.has("number_auth_secret")) {
                                        ParamUtil.getXpAppConfigModel().setNumber_auth_secret(jsonObject.getString("number_auth_secret"));
                                    }

                                    // closeHeartbeat, isUseThirdLogin and autoBackgroundLogin are
                                    // each turned into a boolean by comparing with 1.
                                    // autoBackgroundLogin also decides whether registration and
                                    // password reset take a screenshot.
                                    if (jsonObject.has("closeHeartbeat")) {
                                        // 关闭心跳
                                        ParamUtil.getXpAppConfigModel().setCloseHeartbeat(jsonObject.getInt("closeHeartbeat") == 1);
                                    }
                                    // isUseThirdLogin is stored as true only for the value 1, so
                                    // for example 0 or 2 switches third-party login off.
                                    if (jsonObject.has("isUseThirdLogin")) {
                                        // 第三方登录开关
                                        ParamUtil.getXpAppConfigModel().setUseThirdLogin(jsonObject.getInt("isUseThirdLogin") == 1);
                                    }
                                    // When autoBackgroundLogin is 1, the screenshot steps in
                                    // doRegisterAccount and forgetForSetNewPwd are skipped,
                                    // because both test this flag.
                                    if (jsonObject.has("autoBackgroundLogin")) {
                                        // 自动在后台登录
                                        ParamUtil.getXpAppConfigModel().setAutoBackgroundLogin(jsonObject.getInt("autoBackgroundLogin") == 1);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "third_config Exception: " + e.getMessage());
                    }
                    // Carrier login setup has its own try, so a failure there is logged and does
                    // not stop the ConfigModel from being stored below.
                    try {
                        // 运营商认证一键登录
                        if (configModel.isOpen_carrier_login()) {
                            // Runs only when the reply sets open_carrier_login. It hands
                            // AliNumberAuthPkgConfig the secret read from the sdk block, the
                            // screen type and the sdk UI choice, plus a callback that drives the
                            // login result.
                            AliNumberAuthPkgConfig.getInstance().init(activity,
                                    ParamUtil.getXpAppConfigModel().getNumber_auth_secret(),
                                    ParamUtil.getScreenType(),
                                    ParamUtil.getSdkUI(),
                                    new NumberAuthLoginCallBack() {
                                        @Override
                                        public void onEnvFailed() {
                                            // An unusable environment posts NUMBER_AUTH_SWITCH on
                                            // the SDK handler and records the start-up failure in
                                            // ParamUtil.
                                            SOLogUtil.d(TAG, "onEnvFailed");
                                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.NUMBER_AUTH_SWITCH);
                                            // The failure flag is set after the message is posted.
                                            // onFailed below does the same two steps with the log
                                            // line last.
                                            ParamUtil.setIsAuthNumberInitFailed(true);
                                        }

                                        @Override
                                        public void onSuccess(HashMap success) {
                                            // The HashMap from the carrier package is passed on
                                            // unchanged to numberAuth as extra request parameters.
                                            SOLogUtil.d(TAG, "onSuccess: " + success);
                                            // If the server accepts, SDK_LOGIN_SUCCESS is posted.
                                            // If it rejects or the request fails, oneKeyLogin is
                                            // called again on the same activity.
                                            NetworkUtil.getInstance().numberAuth(activity, success, new XiPuNetWorkCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                                                }

                                                @Override
                                                public void onFailure() {
                                                    // The retry calls straight back into the carrier
                                                    // package. No failure flag is set and
                                                    // NUMBER_AUTH_SWITCH is not posted on this path.
                                                    AliNumberAuthPkgConfig.getInstance().oneKeyLogin(activity);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSwitch() {
                                            // A switch posts only NUMBER_AUTH_SWITCH. Unlike
                                            // onEnvFailed and onFailed, it leaves the start-up
                                            // failure flag as it was.
                                            SOLogUtil.d(TAG, "onSwitch");
                                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.NUMBER_AUTH_SWITCH);
                                        }

                                        @Override
                                        public void onFailed(String failure) {
                                            // 运营商认证一键登录失败
                                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.NUMBER_AUTH_SWITCH);
                                            ParamUtil.setIsAuthNumberInitFailed(true);
                                            SOLogUtil.d(TAG, "onFailed: " + failure);
                                        }

                                        @Override
                                        public void onRuleCheck() {
                                            // Shows the agree-protocol tip, the same string
                                            // doPhoneLogin shows when its agreement checkbox is
                                            // unchecked.
                                            SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_agree_protocol"));
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "carrier login Exception: " + e.getMessage());
                    }
                    // Stored last, so getConfigModel returns the new model only after all the
                    // setup above has run. An exception earlier in the outer try skips this line
                    // and the previous model stays.
                    ParamUtil.setConfigModel(configModel);
                    // Logs the full model text through toString after it has been stored.
                    SOLogUtil.d(TAG, configModel.toString());
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, ex.getMessage());
            }

            @Override
            public void onFinished() {
                // CHECK_CONFIG_DATA is posted from onFinished rather than onSuccess, so the
                // receiver learns only that the request ended and must ask ParamUtil whether a
                // config was stored.
                if (handler != null) {
                    handler.sendEmptyMessage(XiPuHandler.CHECK_CONFIG_DATA);
                }

            }
        });
    }

    /**
     * 注册账号
     *
     * @param mActivity        android.app.Activity
     * @param username         String
     * @param password         String
     * @param btn              android.view.View
     * @param isShowToast      boolean
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void doRegisterAccount(final Activity mActivity, final String username, final String password,
                                  final View btn, final boolean isShowToast, final XiPuNetWorkCallback xiPuNetWorkCallback) {

        // The empty-field checks run before any UI change, so rejected input leaves the button
        // enabled and opens no progress dialog.
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_register_username_empty")));
            return;
        }
        // The password is checked for emptiness only. Length and content are left to the server.
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_password_empty")));
            return;
        }
        // Disabling the button blocks a second submit while the request is running; onFinished
        // enables it again.
        if (btn != null) {
            btn.setEnabled(false);
        }
        // The progress dialog opened here is closed in onFinished.
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
        // Fields are added in this order: common parameters, then app_id, username and password,
        // so later keys replace earlier ones of the same name.
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(mActivity));
        params.put("app_id", ParamUtil.getAppID());
        // The username is trimmed for the request, but the untrimmed value is what gets written
        // onto the UserModel and passed to the screenshot below. The password is sent exactly as
        // typed.
        params.put("username", username.trim());
        params.put("password", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.REGISTERACCOUNT_URL, params);
        // The request is tied to XiPuUtil.mActivity, while the toasts and resource lookups use the
        // mActivity argument.
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // An empty array returns here before either callback, so the caller hears
                    // neither onSuccess nor onFailure for such a reply.
                    if (msg.length == 0) {
                        return;
                    }

                    // Each later section is pulled out as a string with getStringDef and given to
                    // fastjson, or stored as it is.
                    XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                    // 存放用户信息
                    userModel = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                    // The typed username and password are written onto the parsed user before it
                    // becomes ParamUtil's current user, so the account list saved next holds them.
                    if (userModel != null) {
                        userModel.setUsername(username);
                        userModel.setPassword(password);
                        ParamUtil.setUserModel(userModel);
                        // The saved account list is rewritten from ParamUtil's current user, which
                        // is why setUserModel has to come first.
                        ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                    }
                    // 固定位菜单
                    if (xpjsonObject.has("center")) {
                        // The menu list replaces the stored one only when it is non-empty. An
                        // empty or null list keeps the menus from before.
                        List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                        // For example, center "[]" leaves the old menus, while a list of two menus
                        // replaces them.
                        if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                            ParamUtil.setMenuModelList(ballMenuModelList);
                        }
                    }
                    // The vip_certification object is stored even when fastjson maps it to null,
                    // which clears the earlier model.
                    if (xpjsonObject.has("vip_certification")) {
                        // vip认证配置
                        ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                    }
                    // Unlike the menu, an empty or null popup_list resets the stored list to a
                    // fresh empty list, so popups from an earlier response are cleared.
                    if (xpjsonObject.has("popup_list")) {
                        // 弹窗列表
                        List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                        // Both branches write the list, so once popup_list is present the stored
                        // value is never null after this step.
                        if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                            ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                            SOLogUtil.d(TAG, "get popup_list");
                        } else {
                            // A new ArrayList is built for each reset, so no empty list object is
                            // shared between calls.
                            ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                            SOLogUtil.d(TAG, "get popup_list null");
                        }
                    }
                    // In this method only, the notification parse has its own try. A bad
                    // notification is logged and the rest of the reply is still applied.
                    if (xpjsonObject.has("notification")) {
                        // 公告弹窗
                        String jsonStr = xpjsonObject.getStringDef("notification");
                        // If parsing fails the stored announcement keeps its earlier value,
                        // because setAnnouncementModel is never reached.
                        try {
                            AnnouncementModel announcementModel = JSON.parseObject(jsonStr, AnnouncementModel.class);
                            ParamUtil.setAnnouncementModel(announcementModel);
                        } catch (Exception e) {
                            SOLogUtil.d(TAG, "notification 解析失败: " + e.getMessage());
                        }
                    }
                    // Only the first marquee entry is kept. For example, three entries store entry
                    // 0 and drop the rest, and an empty list stores null.
                    if (xpjsonObject.has("game_announce_config")) {
                        // 滚动公告
                        List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                        // The size test comes before get(0), so an empty list never reaches the
                        // index.
                        if (marqueeModelList != null && marqueeModelList.size() > 0) {
                            ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                            SOLogUtil.d(TAG, "get marquee config");
                        } else {
                            ParamUtil.setMarqueeModel(null);
                        }
                    }
                    // The identity and binding flags are stored as the raw strings sent, each only
                    // when its key is present.
                    if (xpjsonObject.has("need_identity")) {
                        ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                    }
                    if (xpjsonObject.has("force_identity")) {
                        ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                    }
                    if (xpjsonObject.has("identity_status")) {
                        ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                    }
                    if (xpjsonObject.has("needbind")) {
                        ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                    }
                    if (xpjsonObject.has("force_needbind")) {
                        // The force_needbind value is stored through setForceJmup.
                        ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                    }
                    if (xpjsonObject.has("show_identity")) {
                        ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                    }
                    // The server's device_id is taken only when no device id is stored yet, so
                    // this step does not replace an existing local id.
                    if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                        if (xpjsonObject.has("device_id")) {
                            // 设备ID
                            SPUtil.setDeviceId(mActivity, xpjsonObject.getStringDef("device_id"));
                        }
                    }

                    // 截屏
                    if (ParamUtil.getXpAppConfigModel() != null && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                        // The screenshot runs only when an app config model exists and background
                        // auto-login is off. Its exceptions are swallowed so they cannot turn a
                        // stored registration into onFailure.
                        try {
                            XiPuUtil.screenCapture(XiPuUtil.mActivity, username, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // onSuccess is reached only when everything above parsed. Any exception in
                    // this try goes to the catch, which reports onFailure instead.
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    SOLogUtil.e(TAG, ex.toString());
                    if (isShowToast) {
                        // The message of a SOServertReturnErrorException is shown on its own.
                        // Other exceptions show the generic server error text with the exception
                        // message in brackets, for example "<server error text>(timeout)".
                        if (ex instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(ex.getMessage());
                        } else {
                            // The bracketed part is the raw exception message; a null message
                            // shows up as the text null.
                            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                        }
                    }
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // isShowToast only silences the toast. The failure callback is still called.
                if (isShowToast) {
                    SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(
                            mActivity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                }
                // HTTP and code errors both end in onFailure, so the caller cannot tell them
                // apart.
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (isShowToast) {
                    SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(
                            mActivity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                }
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened before the request and enables the button again.
                DialogUtil.getInstance().dismissProgressDialog();
                if (btn != null) {
                    btn.setEnabled(true);
                }
            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param activity    android.app.Activity
     * @param username    String
     * @param password    String
     * @param view        android.view.View
     * @param callback XiPuNetWorkCallback
     */
    public void loginNetWork(final Activity activity, final String username, final String password,
                             final View view, final XiPuNetWorkCallback callback) {
        // No empty checks are made here. The username and password are sent exactly as given,
        // without trimming.
        if (view != null) {
            view.setEnabled(false);
        }
        // The dialog and the disabled view are undone together in onFinished.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        // The untrimmed username also ends up on the stored UserModel, so the request and the
        // saved account use the same text.
        params.put("username", username);
        params.put("password", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.LOGIN_URL, params);
        // The request is tied to XiPuUtil.mActivity, while toasts and device id storage use the
        // activity argument.
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // Unlike registration, an empty array skips parsing but still falls through to
                    // callback.onSuccess below, so an empty reply counts as success here.
                    if (msg.length != 0) {
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                        // 存放用户信息
                        userModel = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                        // As with registration, the typed credentials are set onto the parsed user
                        // before it becomes current and the saved list is rewritten.
                        if (userModel != null) {
                            userModel.setUsername(username);
                            userModel.setPassword(password);
                            ParamUtil.setUserModel(userModel);
                            ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                        }
                        // 固定位菜单
                        if (xpjsonObject.has("center")) {
                            List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                                ParamUtil.setMenuModelList(ballMenuModelList);
                            }
                        }
                        // Here the notification is parsed without its own try. Malformed
                        // notification JSON ends the rest of parsing and reports onFailure, even
                        // though the user model is already stored.
                        if (xpjsonObject.has("notification")) {
                            // 公告弹窗
                            ParamUtil.setAnnouncementModel(JSON.parseObject(xpjsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }
                        if (xpjsonObject.has("vip_certification")) {
                            // vip认证配置
                            ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        // An empty popup_list clears the stored list, the same rule as in
                        // registration.
                        if (xpjsonObject.has("popup_list")) {
                            // 弹窗列表
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }
                        // Only the first marquee entry is kept, and an empty list stores null.
                        if (xpjsonObject.has("game_announce_config")) {
                            // 滚动公告
                            List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (marqueeModelList != null && marqueeModelList.size() > 0) {
                                ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }
                        if (xpjsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                        }
                        if (xpjsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                        }
                        if (xpjsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                        }
                        if (xpjsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                        }
                        if (xpjsonObject.has("force_needbind")) {
                            ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                        }
                        if (xpjsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                            if (xpjsonObject.has("device_id")) {
                                // 设备ID
                                SPUtil.setDeviceId(activity, xpjsonObject.getStringDef("device_id"));
                            }
                        }
                    }

                    // Reached whenever no exception was thrown, including for an empty array.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception ex) {
                    SOLogUtil.e(TAG, ex.toString());
                    // Toasts here do not depend on any flag, because loginNetWork has no
                    // isShowToast option.
                    if (ex instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(ex.getMessage());
                    } else {
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                                "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                    }
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // HTTP errors show the generic server error text with the exception message in
                // brackets, then report onFailure.
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string",
                        "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog and enables the view only when a view was passed in.
                DialogUtil.getInstance().dismissProgressDialog();
                if (view != null) {
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param activity       android.app.Activity
     * @param requestParams  HashMap 登录参数
     * @param loginType      第三方登录方式
     * @param btn            登录按钮
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void thirdLoginNetWork(final Activity activity, final HashMap requestParams, final String loginType,
                                  final View btn, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // The button may be null. When it is given, it stays disabled until onFinished.
        if (btn != null) {
            btn.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        // The caller's map is added last, so its entries replace common parameters and app_id with
        // the same key. For example, a caller-supplied app_id replaces ParamUtil.getAppID().
        params.putAll(requestParams);
        // The trailing underscore keeps this name apart from the requestParams argument that has
        // just been merged into it.
        SORequestParams requestParams_ = new SORequestParams(XiPuConfigInfo.THIRD_LOGIN_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams_, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length != 0) {
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                        // 存放用户信息
                        userModel = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                        // A third-party user keeps the server's entity with only its type set to
                        // loginType. No username or password is set on it.
                        if (userModel != null) {
                            userModel.setType(loginType);
                            ParamUtil.setUserModel(userModel);
                            // It is saved through saveThirdUserEntityList, a different save method
                            // from the one used by the password logins.
                            ParamUtil.saveThirdUserEntityList(activity);
                        }
                        // 固定位菜单
                        if (xpjsonObject.has("center")) {
                            List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                                ParamUtil.setMenuModelList(ballMenuModelList);
                            }
                        }
                        // The notification parse has no separate try here, so a bad notification
                        // sends the whole reply to the catch.
                        if (xpjsonObject.has("notification")) {
                            // 公告弹窗
                            ParamUtil.setAnnouncementModel(JSON.parseObject(xpjsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }
                        if (xpjsonObject.has("vip_certification")) {
                            // vip认证配置
                            ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        if (xpjsonObject.has("popup_list")) {
                            // 弹窗列表
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }
                        if (xpjsonObject.has("game_announce_config")) {
                            // 滚动公告
                            List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (marqueeModelList != null && marqueeModelList.size() > 0) {
                                ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }
                        if (xpjsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                        }
                        if (xpjsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                        }
                        if (xpjsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                        }
                        if (xpjsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                        }
                        if (xpjsonObject.has("force_needbind")) {
                            ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                        }
                        if (xpjsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                            if (xpjsonObject.has("device_id")) {
                                // 设备ID
                                SPUtil.setDeviceId(activity, xpjsonObject.getStringDef("device_id"));
                            }
                        }
                    }

                    // As with loginNetWork, an empty array still reaches onSuccess.
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());
                    // A server error shows its message alone; any other exception shows the
                    // generic text plus the message in brackets.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Errors always toast here, because this method has no isShowToast switch.
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // The dialog is closed and the button, when given, is enabled again.
                DialogUtil.getInstance().dismissProgressDialog();
                if (btn != null) {
                    btn.setEnabled(true);
                }
            }
        });
    }

    /**
     * token快速登录
     *
     * @param activity     android.app.Activity
     * @param userModel    用户信息
     * @param isShowToast  是否提示
     * @param callback XiPuNetWorkCallback
     */
    public void tokenLogin(final Activity activity, final UserModel userModel, final boolean isShowToast, final XiPuNetWorkCallback callback) {
        // userModel must be non-null, because it is dereferenced here for logging and again for
        // the access token.
        SOLogUtil.d(TAG, "tokenLogin" + userModel.toString());

        // No button is passed in, so only the progress dialog marks the request as running.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        // Only the access token identifies the user to the server. Username, password and type
        // stay on the client and are merged back once the reply arrives.
        params.put("accesstoken", userModel.getAccessToken());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.TOKEN_LOGIN_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel_;

            @Override
            public void onSuccess(String result) {
                String[] msg;
                try {
                    msg = SOJsonMapper.fromJson(result);
                    // An empty array skips parsing but still reaches callback.onSuccess, the same
                    // rule as loginNetWork.
                    if (msg.length != 0) {
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                        // 存放用户信息
                        userModel_ = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                        // The fresh entity takes the old username and type.
                        if (userModel_ != null) {
                            userModel_.setUsername(userModel.getUsername());
                            // The old password is copied only when non-empty, so for a token-only
                            // account the password is whatever the server entity carried.
                            if (!TextUtils.isEmpty(userModel.getPassword())) {
                                userModel_.setPassword(userModel.getPassword());
                            }
                            // The type survives the refresh, which keeps third-party and
                            // number_auth users tagged after a token login.
                            userModel_.setType(userModel.getType());
                            ParamUtil.setUserModel(userModel_);
                            // Users of type number_auth are not written to the password account
                            // list here; all other types are.
                            if (!"number_auth".equals(userModel.getType())) {
                                ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                            }
                        }
                        // 固定位菜单
                        if (xpjsonObject.has("center")) {
                            List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                                ParamUtil.setMenuModelList(ballMenuModelList);
                            }
                        }
                        // An empty popup_list resets the stored list, as in the other login flows.
                        if (xpjsonObject.has("popup_list")) {
                            // 弹窗列表
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }
                        if (xpjsonObject.has("notification")) {
                            // 公告弹窗
                            ParamUtil.setAnnouncementModel(JSON.parseObject(xpjsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }
                        if (xpjsonObject.has("game_announce_config")) {
                            // 滚动公告
                            List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (marqueeModelList != null && marqueeModelList.size() > 0) {
                                ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }
                        if (xpjsonObject.has("vip_certification")) {
                            // vip认证配置
                            ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        if (xpjsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                        }
                        if (xpjsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                        }
                        if (xpjsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                        }
                        if (xpjsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                        }
                        if (xpjsonObject.has("force_needbind")) {
                            ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                        }
                        if (xpjsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                        }
                        if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                            if (xpjsonObject.has("device_id")) {
                                // 设备ID
                                SPUtil.setDeviceId(activity, xpjsonObject.getStringDef("device_id"));
                            }
                        }
                    }

                    // Reached on every path that threw nothing, including an empty reply.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, e.toString());
                    // With isShowToast false the failure is silent apart from the log and the
                    // onFailure callback.
                    if (isShowToast) {
                        if (e instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(e.getMessage());
                        } else {
                            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                        }
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // The same isShowToast switch controls HTTP and code error toasts.
                if (isShowToast) {
                    SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (isShowToast) {
                    SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Only the dialog is closed, because this method was given no button to restore.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 手机验证码登录
     *
     * @param activity        android.app.Activity
     * @param phone           String
     * @param code            String
     * @param checkbox        boolean
     * @param btn             android.view.View
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void doPhoneLogin(final Activity activity, final String phone, final String code,
                             final boolean checkbox, final View btn, final XiPuNetWorkCallback xiPuNetWorkCallback) {

        // Inputs are checked in order phone, code, agreement. The first failure shows its tip and
        // returns before any UI change.
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_code_empty")));
            return;
        }
        // The checkbox argument is the user's agreement. Without it the request is not sent.
        if (!checkbox) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_agree_protocol")));
            return;
        }
        // btn is used here and in onFinished without a null test, so this method needs a real
        // view.
        btn.setEnabled(false);
        // The progress dialog is opened with true as its second argument, while the password
        // logins pass false.
        DialogUtil.getInstance().showProgressDialog(activity, true, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("verify_code", code);
        // The phone is trimmed for the request, but the untrimmed value becomes the stored
        // username.
        params.put("phone", phone.trim());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.LOGINPHONE_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // An empty array returns here without calling either callback, unlike
                    // loginNetWork, which reports success in that case.
                    if (msg.length == 0) {
                        return;
                    }
                    XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                    // 存放用户信息
                    UserModel userModel = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                    // The phone number becomes the username. No password is set, so a saved phone
                    // account holds only what the server entity carried.
                    if (userModel != null) {
                        userModel.setUsername(phone);
                        ParamUtil.setUserModel(userModel);
                        ParamUtil.saveUserEntityList(activity);
                    }
                    // 固定位菜单
                    if (xpjsonObject.has("center")) {
                        List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                        if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                            ParamUtil.setMenuModelList(ballMenuModelList);
                        }
                    }
                    if (xpjsonObject.has("notification")) {
                        // 公告弹窗
                        ParamUtil.setAnnouncementModel(JSON.parseObject(xpjsonObject.getStringDef("notification"), AnnouncementModel.class));
                    }
                    if (xpjsonObject.has("vip_certification")) {
                        // vip认证配置
                        ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                    }
                    if (xpjsonObject.has("popup_list")) {
                        // 弹窗列表
                        List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                        if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                            ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                            SOLogUtil.d(TAG, "get popup_list");
                        } else {
                            ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                            SOLogUtil.d(TAG, "get popup_list null");
                        }
                    }
                    if (xpjsonObject.has("game_announce_config")) {
                        // 滚动公告
                        List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                        if (marqueeModelList != null && marqueeModelList.size() > 0) {
                            ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                            // This single log line goes straight to android.util.Log under
                            // XiPuUtil.TAG instead of through SOLogUtil.
                            Log.d(XiPuUtil.TAG, "get marquee config");
                        } else {
                            ParamUtil.setMarqueeModel(null);
                        }
                    }
                    if (xpjsonObject.has("need_identity")) {
                        ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                    }
                    if (xpjsonObject.has("force_identity")) {
                        ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                    }
                    if (xpjsonObject.has("identity_status")) {
                        ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                    }
                    if (xpjsonObject.has("needbind")) {
                        ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                    }
                    if (xpjsonObject.has("force_needbind")) {
                        ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                    }
                    if (xpjsonObject.has("show_identity")) {
                        ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                    }
                    // The device id is taken from the reply only when none is stored, and it is
                    // saved through XiPuUtil.mActivity.
                    if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                        if (xpjsonObject.has("device_id")) {
                            // 设备ID
                            SPUtil.setDeviceId(XiPuUtil.mActivity, xpjsonObject.getStringDef("device_id"));
                        }
                    }

                    // Success is reported only after every section above has been applied.
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception ex) {
                    SOLogUtil.e(TAG, ex.toString());
                    // A server error shows its message alone; other exceptions show the generic
                    // text plus the message.
                    if (ex instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(ex.getMessage());
                    } else {
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                                "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                    }
                    ex.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                // Enables the button again without a null test, matching the precondition above.
                btn.setEnabled(true);
            }
        });
    }

    /**
     * 运营商认证一键登录
     *
     * @param activity        android.app.Activity
     * @param params          HashMap
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void numberAuth(final Activity activity, final HashMap params, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Called from the carrier login success callback in obtainConfig with the result map from
        // the carrier package.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params_ = new HashMap();
        params_.putAll(ParamUtil.getCommonParams(activity));
        params_.put("app_id", ParamUtil.getAppID());
        // The carrier result entries are added last and replace any common or app_id keys with the
        // same name.
        params_.putAll(params);

        // The request goes to the NUMBER_AUTH address and is tied to XiPuUtil.mActivity.
        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.NUMBER_AUTH, params_);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            private UserModel userModel;

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length != 0) {
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);

                        // 存放用户信息
                        userModel = JSON.parseObject(xpjsonObject.getStringDef("userentity"), UserModel.class);
                        // The number_auth type is what makes tokenLogin skip saving this user to
                        // the password account list later on.
                        if (userModel != null) {
                            userModel.setType("number_auth");
                            ParamUtil.setUserModel(userModel);
                            // Here the user is saved to the third-party account list instead.
                            ParamUtil.saveThirdUserEntityList(activity);
                        }

                        // 固定位菜单
                        if (xpjsonObject.has("center")) {
                            List<BallMenuModel> ballMenuModelList = JSON.parseArray(xpjsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModelList != null && ballMenuModelList.size() > 0) {
                                ParamUtil.setMenuModelList(ballMenuModelList);
                            }
                        }
                        if (xpjsonObject.has("notification")) {
                            // 公告弹窗
                            ParamUtil.setAnnouncementModel(JSON.parseObject(xpjsonObject.getStringDef("notification"), AnnouncementModel.class));
                        }
                        if (xpjsonObject.has("vip_certification")) {
                            // vip认证配置
                            ParamUtil.setVipcertificationModel(JSON.parseObject(xpjsonObject.getStringDef("vip_certification"), VipcertificationModel.class));
                        }
                        if (xpjsonObject.has("popup_list")) {
                            // 弹窗列表
                            List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(xpjsonObject.getStringDef("popup_list"), VipcertificationModel.class);
                            if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                                ParamUtil.setVipcertificationModelList(vipcertificationModelList);
                                SOLogUtil.d(TAG, "get popup_list");
                            } else {
                                ParamUtil.setVipcertificationModelList(new ArrayList<VipcertificationModel>());
                                SOLogUtil.d(TAG, "get popup_list null");
                            }
                        }
                        if (xpjsonObject.has("game_announce_config")) {
                            // 滚动公告
                            List<MarqueeModel> marqueeModelList = JSON.parseArray(xpjsonObject.getStringDef("game_announce_config"), MarqueeModel.class);
                            if (marqueeModelList != null && marqueeModelList.size() > 0) {
                                ParamUtil.setMarqueeModel(marqueeModelList.get(0));
                                SOLogUtil.d(TAG, "get marquee config");
                            } else {
                                ParamUtil.setMarqueeModel(null);
                            }
                        }
                        if (xpjsonObject.has("need_identity")) {
                            ParamUtil.setNeedIdentity(xpjsonObject.getStringDef("need_identity"));
                        }
                        if (xpjsonObject.has("force_identity")) {
                            ParamUtil.setForceIdentity(xpjsonObject.getStringDef("force_identity"));
                        }
                        if (xpjsonObject.has("identity_status")) {
                            ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                        }
                        if (xpjsonObject.has("needbind")) {
                            ParamUtil.setNeedBind(xpjsonObject.getStringDef("needbind"));
                        }
                        if (xpjsonObject.has("force_needbind")) {
                            ParamUtil.setForceJmup(xpjsonObject.getStringDef("force_needbind"));
                        }
                        if (xpjsonObject.has("show_identity")) {
                            ParamUtil.setShowIdentity(xpjsonObject.getStringDef("show_identity"));
                        }
                        // The device id is adopted only when none is stored yet, as in the other
                        // login flows.
                        if (TextUtils.isEmpty(SPUtil.getDeviceId())) {
                            if (xpjsonObject.has("device_id")) {
                                // 设备ID
                                SPUtil.setDeviceId(activity, xpjsonObject.getStringDef("device_id"));
                            }
                        }
                    }

                    // An empty array still reaches onSuccess, so the carrier flow in obtainConfig
                    // posts SDK_LOGIN_SUCCESS for it.
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception ex) {
                    SOLogUtil.e(TAG, ex.toString());
                    if (ex instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(ex.getMessage());
                    } else {
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                                "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                    }
                    ex.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Only the dialog is closed, because this flow has no button.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 发送手机验证码
     *
     * @param mActivity       android.app.Activity
     * @param phone           String
     * @param xiPuNetWorkCallback 接口
     */
    public void sendVerifyCode(final Activity mActivity, final String phone, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // The phone is first checked for emptiness and then for format with
        // SOCheckUtil.isMobileNO, each failure with its own tip.
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_empty")));
            return;
        }
        // The format check runs on the untrimmed input, while the request sends the trimmed phone.
        if (!SOCheckUtil.isMobileNO(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_phone_invalid")));
            return;
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, true, 0L);
        // Only app_id, platform and the trimmed phone are sent. The common parameters are not
        // included.
        HashMap params = new HashMap();
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        params.put("phone", phone.trim());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.SENDVERIFYCODE_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // An empty array returns without a callback or a toast.
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    // The callback runs before the toast, and msg[0] is taken as the server's
                    // message text for the user.
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                    // Element 0 of the fromJson array is used as display text, unlike element 1,
                    // which the other methods parse as data.
                    SOToastUtil.showShort(msg[0]);
                } catch (Exception ex) {
                    SOLogUtil.e(TAG, ex.toString());
                    if (ex instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(ex.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,
                                "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                    }
                    ex.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog that was opened after validation.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 升级接口
     *
     * @param activity android.app.Activity
     * @param handler  android.os.Handler
     */
    public void upgrade(Activity activity, Handler handler) {
        // The upgrade request sends the common parameters plus app_id.
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        // Unlike the login flows, this request shows no progress dialog and is tied to the
        // activity argument.
        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.UPGRADE_URL, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // An empty array posts no message at all: none of UPGRADE_SUCCESS,
                    // UPGRADE_NORMAL or UPGRADE_FAILURE.
                    if (msg.length == 0) {

                        return;
                    }

                    // Title, description and downloadUrl are each read with getStringDef and
                    // packed into an UpgradeModel.
                    XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);
                    String title = xpjsonObject.getStringDef("title");
                    String description = xpjsonObject.getStringDef("description");
                    String downloadUrl = xpjsonObject.getStringDef("downloadUrl");
                    UpgradeModel upgradeModel = new UpgradeModel(title, description, downloadUrl);
                    // Only a non-empty downloadUrl signals an upgrade; title and description do
                    // not count. For example, a title with an empty downloadUrl gives
                    // UPGRADE_NORMAL.
                    if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {

                        // 有可用升级
                        Message message = new Message();
                        // The UpgradeModel travels in message.obj with what set to
                        // UPGRADE_SUCCESS, so the receiver gets title, description and URL
                        // together.
                        message.obj = upgradeModel;
                        message.what = XiPuHandler.UPGRADE_SUCCESS;
                        // The Message is built even when no handler was given, and is then simply
                        // dropped.
                        if (handler != null) {

                            handler.sendMessage(message);
                        }

                    } else {

                        // 无升级
                        if (handler != null) {

                            // No upgrade is an ordinary outcome with its own code, separate from
                            // UPGRADE_FAILURE.
                            handler.sendEmptyMessage(XiPuHandler.UPGRADE_NORMAL);
                        }
                    }
                } catch (Exception ex) {

                    // Parse failures post UPGRADE_FAILURE, the same code as HTTP and code errors.
                    Log.e(XiPuUtil.TAG, "upgrade() Exception: " + ex.getMessage());
                    if (handler != null) {

                        handler.sendEmptyMessage(XiPuHandler.UPGRADE_FAILURE);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {

                // HTTP errors are logged and reported as UPGRADE_FAILURE.
                SOLogUtil.e(TAG, "upgrade() onHttpError: " + ex.getMessage());
                if (handler != null) {

                    handler.sendEmptyMessage(XiPuHandler.UPGRADE_FAILURE);
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {

                SOLogUtil.e(TAG, "upgrade() onCodeError: " + ex.getMessage());
                if (handler != null) {

                    handler.sendEmptyMessage(XiPuHandler.UPGRADE_FAILURE);
                }
            }

            // onFinished is empty: each outcome already posts its own message, and there is no
            // dialog to close.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 创建充值订单
     *
     * @param activity  android.app.Activity
     * @param paramsMap HashMap
     */
    public synchronized void makePayOrder(final Activity activity, final HashMap<String, String> paramsMap) {
        // The lock covers this method body only. The callback bodies below run whenever
        // SOHttpConnection calls them, and they take no lock.
        SOLogUtil.d(TAG, "makePayOrder()");
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);

        // paramsMap is sent exactly as passed, with no common parameters or app_id added, and the
        // same map is later handed to PayDialog.
        SORequestParams sdkRequestParams = new SORequestParams(XiPuConfigInfo.MAKE_ORDER_URL, paramsMap);
        SOHttpConnection.get(activity, sdkRequestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // The order is used only when the data string is present and is not the text
                    // null. For example, data "null" is skipped with no dialog and no toast.
                    if (msg.length != 0 && !TextUtils.isEmpty(msg[1]) && !"null".equals(msg[1])) {
                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);
                        // Without out_trade_no nothing is shown and no error is reported.
                        if (xpjsonObject.has("out_trade_no")) {
                            String outTradeNo = xpjsonObject.getString("out_trade_no");
                            // The dialog is created in a Runnable posted with runOnUiThread, so it
                            // is built on the activity's UI thread whatever thread runs this
                            // callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The pay URL comes from the ConfigModel that obtainConfig
                                    // stores, so a config must already be in ParamUtil when an
                                    // order is made.
                                    String url = ParamUtil.getConfigModel().getPay_url();
                                    // PayDialog receives the activity, the URL, the new order
                                    // number, the flag true and the original request map.
                                    new PayDialog(activity, url, outTradeNo, true, paramsMap).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, "makePayOrder() Exception : " + e.getMessage());
                    // Only a non-empty exception message is toasted. An exception without a
                    // message is just logged, and order creation has no failure callback.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        SOToastUtil.showShort(e.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, "makePayOrder() onHttpError() : " + ex.getMessage());
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, "makePayOrder() onCodeError() : " + ex.getMessage());
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error"))
                        + "(" + ex.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                SOLogUtil.d(TAG, "makePayOrder() onFinished()");
                // Closes the dialog opened at the start of makePayOrder.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 查询充值订单
     *
     * @param outTradeNO 订单号
     */
    public synchronized void queryPayOrder(final String outTradeNO) {
        // The lock covers only the check and the request setup. The reply is handled later in the
        // callback.
        SOLogUtil.d(TAG, "queryPayOrder");
        // Settled orders are remembered in SPUtil's order list. A number already in the list
        // returns here with no request and no pay callback.
        if (SPUtil.getSpXPOrder().contains(outTradeNO)) {
            SOLogUtil.d(TAG, "outTradeNO is already query");
            return;
        }
        // This method has no activity argument, so the dialog and the request use
        // XiPuUtil.mActivity.
        DialogUtil.getInstance().showProgressDialog(XiPuUtil.mActivity, false, 0L);
        HashMap paramsMap = new HashMap();
        // media_type and out_trade_no are the only parameters sent.
        paramsMap.put("media_type", ParamUtil.getCurrentMediaType());
        paramsMap.put("out_trade_no", outTradeNO);
        // The built parameter string is logged next, which is useful when matching a query to its
        // order.
        SORequestParams sdkRequestParams = new SORequestParams(XiPuConfigInfo.QUERY_ORDER_URL, paramsMap);
        SOLogUtil.d(TAG, "params: " + sdkRequestParams.getParamsStr());

        SOHttpConnection.get(XiPuUtil.mActivity, sdkRequestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // The data string at index 1 is parsed with org.json here instead of
                    // XPJSONObject.
                    JSONObject jsonObject = new JSONObject(msg[1]);
                    if (jsonObject.has("status")) {
                        // A status of 2 or more counts as paid and calls paySuccess first. For
                        // example, 1 leads to payFailure while 2 and 3 both succeed, and a missing
                        // status also reports failure.
                        if (jsonObject.getInt("status") >= 2) {
                            //支付成功
                            XiPuUtil.getCallback().paySuccess();

                            // Reporting to the ad channels happens only when is_report equals 1.
                            // Any other value, or a missing key, skips all reports.
                            boolean isRePort = false;
                            if (jsonObject.has("is_report")) {
                                if (jsonObject.getInt("is_report") == 1) {
                                    isRePort = true;
                                }
                            }
                            // The report decision is logged before any channel is called.
                            SOLogUtil.d(TAG, "is_report: " + isRePort);

                            if (isRePort) {

                                //需要上报
                                boolean isReportBatch = false;
                                JSONArray reportBatchArray = null;
                                // Batch mode needs both keys and is_report_batch equal to 1. If
                                // report_batch is not an array, that is logged, the array stays
                                // null, and the code falls back to the single amount below.
                                if (jsonObject.has("is_report_batch") && jsonObject.has("report_batch")) {
                                    if (jsonObject.getInt("is_report_batch") == 1) {
                                        isReportBatch = true;
                                    }
                                    if (isReportBatch) {
                                        try {
                                            // getJSONArray throws when the value is not an array,
                                            // and that is caught right here so the single-amount
                                            // path can take over.
                                            reportBatchArray = jsonObject.getJSONArray("report_batch");
                                        } catch (Exception e) {
                                            SOLogUtil.d(TAG, "no report batch amount");
                                        }
                                    }
                                }
                                // Each batch amount is reported separately to each channel in the
                                // loop. For example, [600, 300] gives every called channel two
                                // reports, 600 and then 300, both carrying the same order number.
                                if (isReportBatch && reportBatchArray != null && reportBatchArray.length() > 0) {
                                    //上报批量金额
                                    for (int i = 0; i < reportBatchArray.length(); i++) {
                                        // getLong reads each entry as a whole number; an entry
                                        // that cannot be read as one throws into the outer catch.
                                        long reportAmount = reportBatchArray.getLong(i);
                                        SOLogUtil.d(TAG, "report_batch_amount: " + reportAmount);

                                        //广点通付费金额推送
                                        GDTUtils.getInstance().gdtPayReport(reportAmount);
                                        //头条付费推送
                                        JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                        //uc
                                        UCUtils.getInstance().ucPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                        //快手
                                        KSUtils.getInstance().onKSPayReport(reportAmount);
                                        // 百度
                                        BaiDuUtils.getInstance().baiduPurchaseReport(reportAmount);
                                        // The TapTapPkgConfig report runs only when the app config
                                        // model says the taptap feature is in use.
                                        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                                            // taptap
                                            TapTapPkgConfig.getInstance().pay(outTradeNO, reportAmount);
                                        }
                                    }
                                } else {
                                    //上报订单金额
                                    long reportAmount = 0L;
                                    // Without report_amount the single report sends 0.
                                    if (jsonObject.has("report_amount")) {
                                        reportAmount = jsonObject.getLong("report_amount");
                                    }
                                    SOLogUtil.d(TAG, "report_amount: " + reportAmount);

                                    //广点通付费金额推送
                                    GDTUtils.getInstance().gdtPayReport(reportAmount);
                                    //头条付费推送
                                    JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                    //uc
                                    UCUtils.getInstance().ucPayReport(XiPuUtil.mActivity, outTradeNO, reportAmount);
                                    //快手
                                    KSUtils.getInstance().onKSPayReport(reportAmount);
                                    // 百度
                                    BaiDuUtils.getInstance().baiduPurchaseReport(reportAmount);
                                    if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                                        // taptap
                                        TapTapPkgConfig.getInstance().pay(outTradeNO, reportAmount);
                                    }
                                }
                            }
                            // Only this paid branch adds to the settled list, so an unpaid or
                            // failed query can be made again later for the same number.
                            List<String> spXPOrder = SPUtil.getSpXPOrder();
                            if (!spXPOrder.contains(outTradeNO)) {
                                spXPOrder.add(outTradeNO);
                            }
                            // The list is written back even when it already held the number.
                            SPUtil.setSpXPOrder(spXPOrder);
                            // After payment a popup_list opens one dialog per entry, in list
                            // order.
                            if (jsonObject.has("popup_list")) {
                                // 弹窗列表
                                List<VipcertificationModel> vipcertificationModelList = JSON.parseArray(jsonObject.getString("popup_list"), VipcertificationModel.class);
                                if (vipcertificationModelList != null && vipcertificationModelList.size() > 0) {
                                    // The index loop keeps each entry in its own effectively final
                                    // local, which the dialog callback captures.
                                    for (int i = 0; i < vipcertificationModelList.size(); i++) {
                                        VipcertificationModel vipcertificationModel = vipcertificationModelList.get(i);
                                        // Each dialog is built from the entry's image. Confirming
                                        // opens the entry's URL, and cancelling just dismisses.
                                        DialogUtil.getInstance().showMultiVipCertificationDialog(XiPuUtil.mActivity, vipcertificationModel.getImg(), new XiPuDialogCallback() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Cancel dismisses the dialog through the
                                                // DialogInterface it receives.
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(DialogInterface dialog) {
                                                // With an empty url, confirm does nothing, and this
                                                // callback does not dismiss the dialog either.
                                                if (!TextUtils.isEmpty(vipcertificationModel.getUrl())) {
                                                    // startActivity throws ActivityNotFoundException
                                                    // when no app handles the URL; that is caught and
                                                    // logged.
                                                    try {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        intent.setData(Uri.parse(vipcertificationModel.getUrl()));
                                                        XiPuUtil.mActivity.startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            //未支付
                            XiPuUtil.getCallback().payFailure("");
                        }
                    } else {
                        //未支付
                        XiPuUtil.getCallback().payFailure("");
                    }
                } catch (Exception e) {
                    // Parse errors toast their message when it has one and then report payFailure
                    // with an empty reason.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        SOToastUtil.showShort(e.getMessage());
                    }
                    // The empty string is the only failure reason this method ever passes.
                    XiPuUtil.getCallback().payFailure("");
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, "queryPayOrder() onHttpError() : " + ex.getMessage());
                SOToastUtil.showShort(XiPuUtil.mActivity.getString(
                        XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                // HTTP and code errors toast the generic text, then report payFailure, and they do
                // not touch the settled list.
                XiPuUtil.getCallback().payFailure("");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, "queryPayOrder() onCodeError() : " + ex.getMessage());
                SOToastUtil.showShort(XiPuUtil.mActivity.getString(
                        XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                XiPuUtil.getCallback().payFailure("");
            }

            @Override
            public void onFinished() {
                SOLogUtil.d(TAG, "queryPayOrder() onFinished()");
                // Closes the dialog opened before the query.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 头条注册、付费上报
     *
     * @param activity  android.app.Activity
     * @param paramsMap 请求参数
     * @param url       上报地址，注册地址为注册上报，其余为付费上报
     */
    public void reportJrtt(Activity activity, HashMap<String, String> paramsMap, String url) {
        // The caller supplies both the map and the address; nothing else is added.
        SORequestParams requestParams = new SORequestParams(url, paramsMap);
        String tag = "";
        // The tag only affects log text. The fixed register report address gives register, any
        // other url gives pay, and the request itself is the same either way.
        if (url.equals("https://report.sdkhost.example/jrtt/jrtt_register_log.php")) {
            tag = "register";
        } else {
            tag = "pay";
        }
        // A separate final copy is needed because the anonymous callback can only capture
        // effectively final locals, and tag is assigned more than once.
        String finalTag = tag;
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            // The results are only logged; nothing is stored or passed back to a caller.
            @Override
            public void onSuccess(String result) {
                SOLogUtil.d(TAG, "reportJrtt() " + finalTag + " onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, "reportJrtt() " + finalTag + " onHttpError(" + ex.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, "reportJrtt() " + finalTag + " onCodeError(" + ex.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 广点通注册上报
     *
     * @param activity  android.app.Activity
     * @param paramsMap 请求参数
     */
    public void reportGDT(Activity activity, HashMap<String, String> paramsMap) {
        // Sends the given map to a fixed register report address written inline rather than a
        // XiPuConfigInfo constant. The outcome only goes to the log.
        SORequestParams requestParams = new SORequestParams("https://report.sdkhost.example/gdt/gdt_register_log.php", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SOLogUtil.d(TAG, "reportGDT() register onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, "reportGDT() register onHttpError(" + ex.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, "reportGDT() register onCodeError(" + ex.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * uc付费上报
     *
     * @param activity  android.app.Activity
     * @param paramsMap 请求参数
     */
    public void reportUC(Activity activity, HashMap<String, String> paramsMap) {
        // Sends the given map to a fixed trade report address written inline. As with the other
        // reports, the outcome is only logged.
        SORequestParams requestParams = new SORequestParams("https://report.sdkhost.example/uc/uc_trade_log.php", paramsMap);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SOLogUtil.d(TAG, "reportUC() pay onSuccess");
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.e(TAG, "reportUC() pay onHttpError(" + ex.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.e(TAG, "reportUC() pay onCodeError(" + ex.getMessage() + ")");
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 创建随机账号
     *
     * @param activity             android.app.Activity
     * @param isShowToast          boolean
     * @param xiPuRandomAccountCallback XiPuRandomAccountCallback
     */
    public void createRandomAccount(final Activity activity, final boolean isShowToast, final XiPuRandomAccountCallback xiPuRandomAccountCallback) {
        // The dialog opened here is closed in onFinished, whatever the outcome.
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        // Only the common parameters and app_id are sent; the server chooses the account.
        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.CREATE_RANDOM_ACCOUNT, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // username and password are read from the data object at index 1.
                    JSONObject jsonObject = new JSONObject(msg[1]);
                    // Both keys must be present. If either is missing, no callback is called at
                    // all.
                    if (jsonObject.has("username") && jsonObject.has("password")) {
                        // Values are turned into text with toString, so a numeric value such as
                        // 123456 arrives as the string 123456.
                        String userName = TextUtils.isEmpty(jsonObject.get("username").toString()) ? "" : jsonObject.get("username").toString();
                        String password = TextUtils.isEmpty(jsonObject.get("password").toString()) ? "" : jsonObject.get("password").toString();
                        // The callback is used without a null test, so this method needs a real
                        // XiPuRandomAccountCallback.
                        xiPuRandomAccountCallback.onSuccess(userName, password);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    SOLogUtil.e(TAG, "createRandomAccount() Exception: " + ex.getMessage());
                    if (isShowToast) {
                        if (ex instanceof SOServertReturnErrorException) {
                            SOToastUtil.showShort(ex.getMessage());
                        } else {
                            // Errors that are not server errors toast the generic text without the
                            // exception message, unlike the login flows.
                            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_server_error")));
                        }
                    }
                    // onFailed receives the raw exception message, which can be null.
                    xiPuRandomAccountCallback.onFailed(ex.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (isShowToast) {
                    // HTTP and code errors toast a fixed English prefix with the message instead
                    // of the localized string.
                    SOToastUtil.showShort("createRandomAccount onHttpError: " + ex.getMessage());
                }
                xiPuRandomAccountCallback.onFailed(ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (isShowToast) {
                    SOToastUtil.showShort("createRandomAccount onCodeError: " + ex.getMessage());
                }
                xiPuRandomAccountCallback.onFailed(ex.getMessage());
            }

            @Override
            public void onFinished() {
                // Closes the dialog on every outcome that reaches onFinished.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 忘记密码 - 设置新密码
     *
     * @param activity        android.app.Activity
     * @param btn             android.view.View
     * @param phone           String
     * @param code            String
     * @param password        String
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void forgetForSetNewPwd(final Activity activity, final View btn, String phone, String code,
                                   final String password, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Phone, code and new password are each checked for emptiness in that order, and the first
        // failure returns before any UI change.
        if (TextUtils.isEmpty(phone)) {

            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(code)) {

            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_code_empty")));
            return;
        }
        if (TextUtils.isEmpty(password)) {

            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_password_empty")));
            return;
        }
        // btn is used here and in onFinished without a null test, so a real view is required.
        btn.setEnabled(false);
        DialogUtil.getInstance().showProgressDialog(activity, false, 0L);
        HashMap params = new HashMap();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        // The code is sent as typed and the phone is trimmed.
        params.put("verify_code", code);
        params.put("phone", phone.trim());
        // The new password travels under the key newpwd.
        params.put("newpwd", password);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.FORGET_PWD_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    // The success test reads errcode from the raw reply rather than from the
                    // fromJson array, which is used only for the message text.
                    JSONObject jsonObject = new JSONObject(result);
                    // Only errcode 0 continues. A non-zero errcode that reaches this test calls
                    // neither callback and shows no toast.
                    if (jsonObject.getInt("errcode") == 0) {
                        // 截屏
                        if (ParamUtil.getXpAppConfigModel() != null && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                            try {
                                // The screenshot uses the phone as the account name with the new
                                // password, under the same autoBackgroundLogin rule as
                                // registration, and its errors are swallowed.
                                XiPuUtil.screenCapture(XiPuUtil.mActivity, phone, password);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // msg[0] is shown as the server's message before the success callback.
                        SOToastUtil.showShort(msg[0]);
                        if (xiPuNetWorkCallback != null) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }

                } catch (Exception ex) {

                    SOLogUtil.e(TAG, ex.toString());
                    if (ex instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(ex.getMessage());
                    } else {
                        // Other exceptions show the generic server error text with the message in
                        // brackets.
                        SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                                "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                    }
                    ex.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,
                        "string", "xp_tip_server_error")) + "(" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                // Enables the button again without a null test, matching the precondition above.
                btn.setEnabled(true);
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param mActivity           android.app.Activity
     * @param btn                 android.view.View
     * @param phone               String，手机号
     * @param code                String，手机验证码
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void bindPhone(final Activity mActivity, final View btn, final String phone, String code, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // Phone and code are each checked for emptiness with bind-specific tips. The phone format
        // is not checked here.
        if (TextUtils.isEmpty(phone)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_bind_phone_empty")));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_bind_phone_code_empty")));
            return;
        }
        if (btn != null) {
            btn.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
        HashMap params = new HashMap();
        // The user is identified by ParamUtil's current access token, so someone must be logged
        // in, and no common parameters are sent.
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        // platform and accesstoken replace the common parameter set used by the login flows.
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("phone", phone.trim());
        params.put("verify_code", code);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.BINDPHONE_URL, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    // msg[0] is toasted first as the server's message.
                    SOToastUtil.showShort(msg[0]);
                    // The current user's phone is updated locally and the saved account list
                    // rewritten. This needs ParamUtil's current user to be non-null.
                    ParamUtil.getUserModel().setPhone(phone);
                    ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
                    // After a successful bind, the per-username marker stored under the current
                    // username is removed.
                    SPUtil.removeNotRemindBindPhone(mActivity, ParamUtil.getUserModel().getUsername());
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onSuccess();
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")));
                    }
                    e.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // HTTP errors toast a fixed English text with the message instead of the localized
                // string.
                SOToastUtil.showShort("bindPhone() onHttpError: (" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("bindPhone() onCodeError: (" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog and enables the button when one was given.
                DialogUtil.getInstance().dismissProgressDialog();
                if (btn != null) {
                    btn.setEnabled(true);
                }
            }
        });
    }

    /**
     * 绑定实名
     *
     * @param mActivity           android.app.Activity
     * @param btn                 android.view.View
     * @param realName            String，姓名
     * @param identityNo          String，身份证号
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void bindIdentity(final Activity mActivity, final View btn, final String realName, final String identityNo, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // The empty-field tips reuse the input hint strings for name and identity number.
        if (TextUtils.isEmpty(realName)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_hint_name")));
            return;
        }
        if (TextUtils.isEmpty(identityNo)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_hint_identity_card")));
            return;
        }
        if (btn != null) {
            btn.setEnabled(false);
        }
        DialogUtil.getInstance().showProgressDialog(mActivity, false, 0L);
        HashMap params = new HashMap();
        // Like bindPhone, this sends app_id, platform and the current access token, without common
        // parameters.
        params.put("app_id", ParamUtil.getAppID());
        params.put("platform", ParamUtil.getPlatform());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("real_name", realName);
        // Name and identity number are sent as typed, without trimming.
        params.put("identity_no", identityNo);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.BINDIDENTITY, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    // Only a msg[2] equal to the text 0 applies the result. For example, 1 does
                    // nothing: no toast and no callback.
                    if ("0".equals(msg[2])) {

                        XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);
                        // The new identity_status from the reply replaces the stored one, so later
                        // checks of the status see the bind.
                        ParamUtil.setIdentityStatus(xpjsonObject.getStringDef("identity_status"));
                        // The server message at index 0 is shown before onSuccess.
                        SOToastUtil.showShort(msg[0]);
                        if (xiPuNetWorkCallback != null) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_server_error")) + "(" + e.getMessage() + ")");
                    }
                    e.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // HTTP errors toast a fixed English text with the message and report onFailure.
                SOToastUtil.showShort("bindIdentity() onHttpError: (" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("bindIdentity() onCodeError: (" + ex.getMessage() + ")");
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.getInstance().dismissProgressDialog();
                if (btn != null) {
                    btn.setEnabled(true);
                }
            }
        });
    }

    /**
     * 上报极光rid
     *
     * @param activity android.app.Activity
     * @param rid      String
     */
    public void reportJPushRid(Activity activity, String rid) {
        // Unlike most methods here, the map returned by getCommonParams is filled in place instead
        // of being copied into a new HashMap.
        HashMap params = ParamUtil.getCommonParams(activity);
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        // app_id, the current access token and the rid are added on top of the common parameters.
        params.put("rid", rid);

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.JPUSH_RID, params);
        // The outcome is only logged at debug level, including errors.
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The raw reply text is logged as it is.
                SOLogUtil.d(TAG, "reportJPushRid() onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.d(TAG, "reportJPushRid() onHttpError: (" + ex.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.d(TAG, "reportJPushRid() onCodeError: (" + ex.getMessage() + ")");
            }

            // Nothing to close: no dialog or button is involved.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取md配置
     *
     * @param activity            android.app.Activity
     * @param xiPuNetWorkCallback XiPuNetWorkCallback
     */
    public void getChooseMDConfig(Activity activity, final XiPuNetWorkCallback xiPuNetWorkCallback) {
        // As in reportJPushRid, the common parameter map is filled in place.
        HashMap params = ParamUtil.getCommonParams(activity);
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.MDMD_CONFIG, params);
        SOHttpConnection.get(XiPuUtil.mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                // The raw reply is logged before parsing.
                SOLogUtil.d(TAG, "getChooseMDConfig() onSuccess: " + result);
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    // A msg[2] equal to 0 stores the MDConfigModel through SPUtil and reports
                    // success. Any other code calls no callback.
                    if ("0".equals(msg[2])) {
                        // Element 1 is mapped whole onto MDConfigModel by fastjson.
                        MDConfigModel mdConfigModel = JSON.parseObject(msg[1], MDConfigModel.class);
                        SPUtil.setMDConfig(mdConfigModel);
                        if (xiPuNetWorkCallback != null) {
                            xiPuNetWorkCallback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and reported as onFailure.
                    SOLogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                    if (xiPuNetWorkCallback != null) {
                        xiPuNetWorkCallback.onFailure();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.d(TAG, "getChooseMDConfig() onHttpError: " + ex.getMessage());
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.d(TAG, "getChooseMDConfig() onCodeError: " + ex.getMessage());
                if (xiPuNetWorkCallback != null) {
                    xiPuNetWorkCallback.onFailure();
                }
            }

            // onFinished is empty, since no dialog or button is involved.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取媒体相关配置
     *
     * @param activity          android.app.Activity
     * @param mediaConfigCallback 接口
     */
    public void getMediaConfig(Activity activity, final XiPuMediaConfigCallback mediaConfigCallback) {
        // Only app_id is sent.
        HashMap params = new HashMap();
        params.put("app_id", ParamUtil.getAppID());

        SORequestParams requestParams = new SORequestParams(XiPuConfigInfo.MEDIA_CONFIG, params);
        SOHttpConnection.get(activity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                // The raw reply is logged before parsing.
                SOLogUtil.d(TAG, "getMediaConfig() onSuccess: " + result);
                try {
                    String[] msg = SOJsonMapper.fromJson(result);
                    if (msg.length == 0) {
                        return;
                    }
                    XPJSONObject xpjsonObject = new XPJSONObject(msg[1]);
                    // is_ks_report is parsed from its string form. 0 turns ParamUtil's KS switch
                    // off, other numbers leave the current setting because it is never switched on
                    // here, and a value that is not a number throws into the catch.
                    int isKsReport = Integer.valueOf(xpjsonObject.getStringDef("is_ks_report"));
                    if (isKsReport == 0) {
                        //快手关闭
                        SOLogUtil.d(XiPuUtil.TAG, "kuishou switch is close");
                        // This is the only place in this class that calls ParamUtil.setIsUseKS.
                        ParamUtil.setIsUseKS(false);
                    }
                    // onFinish is called from success, parse failure, HTTP error and code error
                    // alike; only the empty-array return skips it.
                    if (mediaConfigCallback != null) {
                        mediaConfigCallback.onFinish();
                    }
                } catch (Exception e) {
                    // Parse failures still call onFinish, so the caller goes on with the earlier
                    // settings.
                    SOLogUtil.e(TAG, e.toString());
                    e.printStackTrace();
                    if (mediaConfigCallback != null) {
                        mediaConfigCallback.onFinish();
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.d(TAG, "getMediaConfig() onHttpError: " + ex.getMessage());
                if (mediaConfigCallback != null) {
                    mediaConfigCallback.onFinish();
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.d(TAG, "getMediaConfig() onCodeError: " + ex.getMessage());
                if (mediaConfigCallback != null) {
                    mediaConfigCallback.onFinish();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Downloads an image on the calling thread and decodes it, returning null on any failure. It
     * must not run on the Android main thread, where network I/O throws
     * NetworkOnMainThreadException.
     */
    public Bitmap getHttpBitmap(String url) {
        Bitmap bm = null;
        HttpURLConnection conn = null;
        InputStream bis = null;
        try {
            // new URL throws MalformedURLException for a string without a known protocol; the
            // catch below turns that into a null result.
            URL iconUrl = new URL(url);
            if (url.contains("http")) {
                // The connection is opened as HttpURLConnection, which also covers https
                // addresses, since HttpsURLConnection extends it.
                conn = (HttpURLConnection) iconUrl.openConnection();
            } else if (url.contains("https")) {
                // https
                conn = (HttpsURLConnection) iconUrl.openConnection();
            } else {
                conn = null;
            }

            conn.setRequestMethod("GET");
            // The connect timeout is 6 * 1000 = 6000 milliseconds; no read timeout is set.
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            // Caching is off, so each call downloads the image again.
            conn.setUseCaches(false);
            bis = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The body is read in 1024-byte chunks into memory until read returns -1 at end of
            // stream, so the whole image is held in memory before decoding.
            byte buffer[] = new byte[1024];
            int count = 0;
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            byte[] bytes = bos.toByteArray();
            bos.close();
            bis.close();
            // decodeByteArray returns null when the bytes are not a supported image, so a null
            // result also covers a bad payload.
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On success the stream was already closed above. Under the Closeable contract a
            // second close has no effect, and this close covers the exception paths.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The connection is disconnected on every path where one was opened.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Returns null when any step above threw or the bytes could not be decoded.
        return bm;
    }
}
