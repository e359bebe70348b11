/*
 * Runs the game SDK's main flow: privacy consent, startup, the upgrade check, login, role and
 * payment reporting, the dialogs shown after login, and forwarding of activity lifecycle events.
 * Most steps do not call each other directly. They post a message to the shared XiPuHandler, whose
 * callback object mXiPuHandlerCallback carries the flow on. The startup order is fixed: init
 * stores the game callback, welcome settles the privacy question and posts SDK_INIT_CODE,
 * initAfterPrivacy waits 3 s, then the upgrade check ends in finishInitAfterUpgradeCheck. Login
 * ends in userCallBack, then runDialog, then loginCallBack, which starts the post-login background
 * threads. Static fields hold the game callback, the handler and the device-id gate.
 */
package com.valtavo.msdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.applog.AppLog;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.common.qq.QQLoginCallBack;
import com.valtavo.common.taptap.callback.TAPTAPLoginCallback;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.common.wechat.WechatLoginCallBack;
import com.valtavo.msdk.callback.XiPuDeviceIdCallback;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuAnnouncementDialog;
import com.valtavo.msdk.custom.dialog.XiPuBindPhoneDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuIdentityDialog;
import com.valtavo.msdk.custom.dialog.XiPuImageNotifyDialog;
import com.valtavo.msdk.custom.dialog.XiPuWebNotifyDialog;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.manager.invoke.qq.QQPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.tencentads.TencentAdsPkgConfig;
import com.valtavo.msdk.manager.invoke.ttad.TTADPkgConfig;
import com.valtavo.msdk.manager.invoke.wechat.WechatPkgConfig;
import com.valtavo.msdk.manager.marquee.XiPuMarqueeManager;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.LastAccountModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.ui.PermissionsSaveUserModelActivity;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.DependencyCheckUtil;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.MDTimerUtils;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.RoleAuthUtils;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.ShareUtils;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.string.SOStringUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Base of the SDK facade. Its public methods are the game-facing API, and the private helpers plus
 * the handler callback carry each flow through its steps.
 */
@SuppressLint("NewApi")
abstract class BXiPuSDK implements IXiPuSDK {
    private static final String TAG = BXiPuSDK.class.getName();
    /**
     * Floating-menu positions, passed as the position argument of showBallMenu. loginCallBack uses
     * RIGHT_TOP_CENTER (106) to place the game view.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;
    public static final int RIGHT_TOP_CENTER = 106;
    /**
     * 将要申请的权限集合
     */
    private static List<String> mUnPermissionsList = new ArrayList<>();
    /**
     * Gate for device-id delivery. It stays false until 3000 ms after initAfterPrivacy first runs,
     * and until then onGetDeviceId keeps re-posting RUN_GET_DEVICE_ID instead of answering.
     * onDestroy does not reset it.
     */
    private static boolean mIsGetDeviceId;
    /**
     * Only one device-id listener is held. addDeviceIdCallback overwrites any earlier one, and
     * onGetDeviceId does nothing while this is null.
     */
    private static XiPuDeviceIdCallback mXiPuDeviceIdCallback;
    /**
     * 权限校验
     */
    private PermissionsChecker mPermissionsChecker;
    /**
     * Static game callback, written by init. onExitAntiAddiction and onSDKExit call exit() on it
     * with no null check, so init must run before those paths can be reached.
     */
    private static XiPuSDKCallback mCallback;
    /**
     * sdk是否已经初始化，{@code true} 是的 {@code false} 没有
     */
    private boolean mIsSDKInit;
    /**
     * Activity that dialogs and screens are launched from. init, welcome and chooseMDSDK replace
     * it, and onDestroy sets it to null. Many handler callbacks dereference it, so a message
     * delivered after onDestroy can fail.
     */
    private Activity mActivity;
    /**
     * Created lazily by getXiPuHandler and shared as a static. onDestroy only removes pending
     * messages, so the same instance and its callback object are reused afterwards.
     */
    private static XiPuHandler mXiPuHandler;

    /**
     * The hint dialog and the account passed to saveMDUserModel are held here. inSideSaveUserModel
     * can then finish the save later, either from the dialog's confirm or from onActivityResult
     * after the permission screen returns.
     */
    private XiPuDialog mSaveUserModelHintDialog;
    private UserModel mSaveUserModel;
    /**
     * FIFO queue of dialogs to show after login. userCallBack rebuilds it, and runDialog takes one
     * entry from the head each time it is called.
     */
    private ArrayList<XiPuConfigInfo.USERCALLBACK_TYPE> mDialogList = new ArrayList<>();

    @Override
    public synchronized XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * sdk handler
     */
    private XiPuHandlerCallback mXiPuHandlerCallback = new XiPuHandlerCallback() {
        @Override
        public void onSDKInit() {
            // Exceptions are caught and printed here, so a failure during startup does not
            // propagate back through the handler.
            try {
                initAfterPrivacy(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCheckPolicy(boolean is_success) {
            // is_success reports whether the policy configuration was fetched. When it was, the
            // server's is_show flag decides between the policy screen and agreeing to the media
            // privacy policy at once. When it was not, a retry dialog is shown.
            SOLogUtil.d(TAG, "onCheckPolicy " + is_success);
            if (is_success) {
                // The flag is saved with SPUtil.setIsShowPolicy so onNewIntent can bring the
                // policy screen back later.
                boolean isShowPolicy = ParamUtil.getPolicyModel().getIs_show() == 1;
                SOLogUtil.d(XiPuUtil.TAG, "show policy = " + isShowPolicy);
                SPUtil.setIsShowPolicy(mActivity, isShowPolicy);
                if (isShowPolicy) {
                    //显示隐私政策页面
                    SPUtil.getInstance().put("xp_policy_title", ParamUtil.getPolicyModel().getTitle());
                    SPUtil.getInstance().put("xp_policy_url", ParamUtil.getPolicyModel().getUrl());
                    Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    //不显示隐私政策，同意媒体自身的隐私政策
                    ParamUtil.agreeMediaPrivacy();
                    ParamUtil.activateMediaSDK(mActivity);
                    ParamUtil.initThirdSDK(mActivity);
                    if (ParamUtil.getXiPuPrivacyCallback() != null) {
                        ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
                    }
                    getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_INIT_CODE);
                    //闪屏
                    if (ParamUtil.isUseSplash()) {
                        Intent intent = new Intent(mActivity, WelcomeActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            } else {
                //显示隐私政策检查弹窗
                DialogUtil.getInstance().showCheckPolicyDialog(mActivity, getXiPuHandler());
            }
        }

        @Override
        public void onCheckUpdate(String checkUpdateResult, Object data) {
            // Only CHECK_UPDATE_NORMAL goes on to finishInitAfterUpgradeCheck. An available
            // upgrade or a failed check shows a dialog and stops the startup here, and the failure
            // dialog gets the handler so it can retry. Any other string is ignored. A null string
            // would throw, because a switch on a String dereferences it.
            switch (checkUpdateResult) {
                case XiPuHandler.CHECK_UPDATE_SUCCESS:
                    if ((mActivity != null) && !mActivity.isFinishing()) {
                        DialogUtil.getInstance().showUpgradeDialog(mActivity, (UpgradeModel) data);
                    }
                    break;
                case XiPuHandler.CHECK_UPDATE_FAILURE:
                    if ((mActivity != null) && !mActivity.isFinishing()) {
                        DialogUtil.getInstance().showCheckUpgradeDialog(mActivity, getXiPuHandler());
                    }
                    break;
                case XiPuHandler.CHECK_UPDATE_NORMAL:
                    finishInitAfterUpgradeCheck();
                    break;
            }
        }

        @Override
        public void onCheckConfig(boolean is_success) {
            // On failure the progress dialog is shown and config is requested again with the
            // handler. The request feeds back into this method until it succeeds, and success
            // dismisses the dialog.
            if (is_success) {
                DialogUtil.getInstance().dismissProgressDialog();
            } else {
                DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
                ParamUtil.obtainConfig(XiPuUtil.mActivity, getXiPuHandler());
            }
        }

        @Override
        public void onRunLogin() {
            // Login needs the server config. Without it RUN_LOGIN is posted again, so the call
            // keeps being deferred until ParamUtil holds a ConfigModel.
            if (ParamUtil.getConfigModel() != null) {
                sdkLogin(mActivity);
            } else {
                getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_LOGIN);
            }
        }

        @Override
        public void onSDKActivate(boolean is_activate) {
            ParamUtil.setIsActivate(is_activate);
        }

        @Override
        public void onShowAntiAddiction() {
            // The alert only shows when the heartbeat has stored an AntiAddictionModel with
            // non-empty text and the activity is still alive. is_quit is passed on so the dialog
            // can force an exit.
            AntiAddictionModel antiAddictionModel = ParamUtil.getAntiAddictionModel();
            if ((antiAddictionModel != null) && !TextUtils.isEmpty(antiAddictionModel.getAlert_text()) && (mActivity != null) && !mActivity.isFinishing()) {
                DialogUtil.getInstance().showHeartbeatDialog(mActivity, antiAddictionModel.getAlert_text(), antiAddictionModel.getIs_quit(), getXiPuHandler());
            }
        }

        @Override
        public void onExitAntiAddiction() {
            // setIsStart(false) comes first so the heartbeat handler stops posting
            // ANTIADDICTION_SHOW before the game is told to exit.
            ParamUtil.setIsStart(false);
            mCallback.exit();
        }

        @Override
        public void onSDKExit() {
            // Same as the anti-addiction exit, plus UCUtils.ucExitApp before the game's exit
            // callback.
            ParamUtil.setIsStart(false);
            UCUtils.getInstance().ucExitApp();
            mCallback.exit();
        }

        @Override
        public void onLoginSuccess() {
            // The login mark is stored and the login dialogs are released before any verification
            // or post-login dialog is shown.
            SPUtil.setLoginMark(true);
            //释放登录界面dialog
            DialogUtil.getInstance().releaseDialog();

            // Real-name verification applies only when the app config enables both the TapTap
            // helper and its verification, and the current user's type is "taptap". In that case
            // userCallBack is not called here. getUserModel() must be non-null, since its type is
            // read directly.
            if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseTapTap() && ParamUtil.getXpAppConfigModel().isUseTapVerified() && ParamUtil.getUserModel().getType().equals("taptap")) {
                //调起TapTap实名认证
                TapTapPkgConfig.getInstance().verified(mActivity, ParamUtil.getUserModel().getOpenid());
            } else {
                userCallBack();
            }
        }

        @Override
        public void onHideAutoLogin() {
            // One dialog is opened per entry in the VIP certification list, so three entries give
            // three dialogs at once. Each confirm opens that entry's URL in a viewer. An empty URL
            // makes confirm do nothing, and the dialog stays open.
            XiPuMenuManager.getInstance().hideAutoLogin();
            //多功能认证
            if ((ParamUtil.getVipcertificationModelList() != null) && (ParamUtil.getVipcertificationModelList().size() > 0)) {
                for (int i = 0; i < ParamUtil.getVipcertificationModelList().size(); i++) {
                    final VipcertificationModel vipcertificationModel = ParamUtil.getVipcertificationModelList().get(i);
                    DialogUtil.getInstance().showMultiVipCertificationDialog(XiPuUtil.mActivity, vipcertificationModel.getImg(), new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Starting ACTION_VIEW throws when no app handles the URL. The
                            // exception is logged so the dialog callback does not crash.
                            if (!TextUtils.isEmpty(vipcertificationModel.getUrl())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(vipcertificationModel.getUrl()));
                                    XiPuUtil.mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }

        @Override
        public void onAutoBackgroundLogin() {
            // Re-enters the background login, so each failed attempt there that posts
            // AUTO_BACKGROUND_LOGIN starts a new one.
            sdkAutoBackgroundLogin(mActivity);
        }

        @Override
        public void onGameRecommendShow(final GameRecommendModel gameRecommendModel) {
            //显示游戏推荐
            if ((gameRecommendModel.getPop_type() == 1) && !TextUtils.isEmpty(gameRecommendModel.getLink())) {
                //大图弹窗
                DialogUtil.getInstance().showGameRecommendBigDialog(mActivity, gameRecommendModel.getImg(), new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(gameRecommendModel.getLink()));
                            XiPuUtil.mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else if (gameRecommendModel.getPop_type() == 2
                    && !TextUtils.isEmpty(gameRecommendModel.getLink())
                    && !TextUtils.isEmpty(gameRecommendModel.getImg())
                    && !TextUtils.isEmpty(gameRecommendModel.getName())) {
                //小图弹窗
                DialogUtil.getInstance().showGameRecommendSmallDialog(mActivity, gameRecommendModel.getImg(), gameRecommendModel.getName(), gameRecommendModel.getPop_txt(), new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(gameRecommendModel.getLink()));
                            XiPuUtil.mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public void onChooseSdk() {
            chooseMDSDK(mActivity, ParamUtil.getXiPuChooseSDKCallback());
        }

        @Override
        public void onThirdLogin(Object object) {
            // The message object has to be a HashMap<String, String> holding "login_type". The wx,
            // qq and taptap branches of sdkLogin build exactly such maps before posting
            // THIRD_LOGIN.
            final HashMap<String, String> loginMap = (HashMap<String, String>) object;
            String loginType = loginMap.get("login_type");
            // On success the selection and third-party dialogs are released and SDK_LOGIN_SUCCESS
            // carries the flow into onLoginSuccess. On failure logoutSDK(false) clears the session
            // without telling the game to change account.
            NetworkUtil.getInstance().thirdLoginNetWork(mActivity, loginMap, loginType, null, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    DialogUtil.getInstance().releaseSelectLoginDialog();
                    DialogUtil.getInstance().releaseThirdLoginDialog();
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {
                    logoutSDK(false);
                }
            });
        }

        @Override
        public void onGetDeviceId() {
            // Polls until the 3 s startup timer has opened the gate, re-posting every 100 ms. For
            // example, a callback added 1 s after initAfterPrivacy is answered about 2 s later,
            // after roughly 20 re-posts. Nothing is posted when no callback is registered.
            if (mXiPuDeviceIdCallback != null) {
                if (mIsGetDeviceId) {
                    String kid = ParamUtil.getKid(mActivity);
                    mXiPuDeviceIdCallback.onDeviceId(kid);
                } else {
                    getXiPuHandler().sendEmptyMessageDelayed(XiPuHandler.RUN_GET_DEVICE_ID, 100);
                }
            }
        }

        @Override
        public void onNumberAuthSwitch() {
            //切换为手机号登录
            SOLogUtil.d(XiPuUtil.TAG, "onNumberAuthSwitch");
            // The number-auth screen asked to switch, so the phone-number login dialog takes its
            // place.
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    };

    /**
     * Not synchronized. Two threads calling this at the same moment while the field is null could
     * each build a handler.
     */
    public Handler getXiPuHandler() {
        if (mXiPuHandler == null) {
            mXiPuHandler = new XiPuHandler(mXiPuHandlerCallback);
        }
        return mXiPuHandler;
    }

    /**
     * Same as the four-argument init, with an empty media info array.
     */
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screenType) {
        init(activity, callback, screenType, new String[]{});
    }

    @Override
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screenType, String[] mediaInfo) {
        SOLogUtil.d(TAG, "init()");
        //保存屏幕方向
        ParamUtil.setScreenType(screenType);
        if (XiPuConfigInfo.SERVER_URL.contains("test")) {
            SOToastUtil.showLong("测试环境");//Test environment
            SOLogUtil.d(TAG, "测试环境");//Test environment
        }
        mActivity = activity;
        mCallback = callback;
        //初始赋值
        XiPuUtil.mActivity = activity;
        XiPuUtil.setCallback(callback);
        XiPuUtil.setRequestedOrientation(activity);
    }

    /**
     * 检查app权限，没有的权限加入到mUnPermissionsList集合中，用于敏感权限申请使用
     *
     * @param permissions 检查的权限集合
     * @return true表示有未通过权限，false表示通过
     */
    private synchronized boolean isUnCheckPermissions(Activity activity, List<String> permissions) {
        // Refills the shared static list with the permissions the checker reports as missing. It
        // returns true when at least one is missing. For example, asking for three permissions
        // with one denied leaves one entry and returns true.
        mPermissionsChecker = ParamUtil.getPermissionsChecker(activity);
        mUnPermissionsList.clear();
        mUnPermissionsList.addAll(mPermissionsChecker.lacksPermissionsList(permissions));
        return mUnPermissionsList.size() > 0;
    }

    /**
     * Runs the body only once per mIsSDKInit cycle, and later calls only log. onDestroy clears the
     * flag so a later welcome can start again.
     */
    private synchronized void initAfterPrivacy(Activity activity) {
        SOLogUtil.d(TAG, "initAfterPrivacy()");
        if (!mIsSDKInit) {
            mIsSDKInit = true;
            //初始赋值
            XiPuUtil.init(mActivity);
            //加载本地账号列表
            ParamUtil.loadUserList(mActivity);
            //延时3秒后允许获取设备ID并检测更新
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mIsGetDeviceId = true;
                    //热更检测
                    upgrade();
                }
            }, 3000);
        } else {
            SOLogUtil.e(TAG, "is already init");
        }
    }

    /**
     * Reached only when the upgrade check reports CHECK_UPDATE_NORMAL. It fetches config, starts
     * the request thread, queues activation, then optionally logs in in the background.
     */
    private synchronized void finishInitAfterUpgradeCheck() {
        SOLogUtil.d(TAG, "finishInitAfterUpgradeCheck()");
        //强制获取config配置
        ParamUtil.obtainConfig(mActivity, null);
        // The request thread is started before activate queues its request, so the queued request
        // and its onSDKActivate response have a consumer.
        runRequestThread();
        activate(mActivity);
        SOLogUtil.d(TAG, "sdk init Finish");
        // Background login runs only when the app config exists and enables it. Otherwise the game
        // has to call login itself.
        if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
            //自动登录
            sdkAutoBackgroundLogin(mActivity);
        }
    }

    @Override
    public synchronized void welcome(Activity activity, int screenType) {
        SOLogUtil.d(TAG, "welcome()");
        ParamUtil.setScreenType(screenType);
        welcome(activity);
    }

    @Override
    public synchronized void welcome(Activity activity, int screenType, XiPuPrivacyCallback privacyCallback) {
        SOLogUtil.d(TAG, "welcome()");
        ParamUtil.setScreenType(screenType);
        ParamUtil.setXiPuPrivacyCallback(privacyCallback);
        welcome(activity);
    }

    /**
     * Entry point of the privacy and startup chain. Each call records the activity with
     * ActivityUtils and then either opens the policy screen or agrees at once.
     */
    public synchronized void welcome(Activity activity) {
        mActivity = activity;
        //初始赋值
        XiPuUtil.mActivity = mActivity;
        ActivityUtils.getInstance().addActivity(activity);
        SOLogUtil.d(XiPuUtil.TAG, "get policy config = " + SPUtil.isGetPolicyConfig(mActivity));
        // When the stored flag asks for the policy config, the dependency check runs first. A
        // failed check returns before anything else starts, so neither the policy screen nor
        // SDK_INIT_CODE follows.
        if (SPUtil.isGetPolicyConfig(mActivity)) {
            //检测需要的依赖库是否导入
            if (!DependencyCheckUtil.checkDependencies(mActivity)) {
                return;
            }
            //默认隐私政策界面的标题
            SPUtil.getInstance().put("xp_policy_title", SOCommonUtil.S(mActivity, "xp_privacy_policy_title"));
            Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
            mActivity.startActivity(intent);
        } else {
            //不显示隐私政策，同意媒体隐私政策并激活媒体SDK
            ParamUtil.agreeMediaPrivacy();
            ParamUtil.activateMediaSDK(mActivity);
            ParamUtil.initThirdSDK(mActivity);
            getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_INIT_CODE);
            //闪屏
            if (ParamUtil.isUseSplash()) {
                Intent intent = new Intent(mActivity, WelcomeActivity.class);
                mActivity.startActivity(intent);
            }
            if (ParamUtil.getXiPuPrivacyCallback() != null) {
                ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
            }
        }
    }

    /**
     * 多媒体切换
     *
     * @param xiPuChooseSDKCallback 切换回调
     */
    public void chooseMDSDK(final Activity activity, final XiPuChooseSDKCallback xiPuChooseSDKCallback) {
        SOLogUtil.d(TAG, "chooseMDSDK()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        mActivity = activity;
        ParamUtil.setUseMDMDSDK(true);
        ParamUtil.setXiPuChooseSDKCallback(xiPuChooseSDKCallback);
        if (ParamUtil.getConfigModel() != null) {
            //获取Choose多媒体数据
            NetworkUtil.getInstance().getChooseMDConfig(activity, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    if (ParamUtil.isUseMDMDSDK()) {
                        //不切换
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                    } else {
                        //本地已有账号时不切换
                        if (ParamUtil.getUserModelList().size() > 0) {
                            xiPuChooseSDKCallback.onMDMDSdk(false);
                        } else {
                            xiPuChooseSDKCallback.onMDMDSdk(true);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (ParamUtil.isUseMDMDSDK()) {
                        //不切换
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                    } else {
                        //本地已有账号时不切换
                        if (ParamUtil.getUserModelList().size() > 0) {
                            xiPuChooseSDKCallback.onMDMDSdk(false);
                        } else {
                            xiPuChooseSDKCallback.onMDMDSdk(true);
                        }
                    }
                }
            });
        } else {
            getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_CHOOSE_SDK);
        }
    }

    /**
     * 登录保存
     *
     * @param activity     activity
     * @param userModel    用户实体类
     */
    public void saveMDUserModel(final Activity activity, UserModel userModel) {
        SOLogUtil.d(TAG, "saveMDUserModel()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        if ((userModel == null) || TextUtils.isEmpty(userModel.getOpenid()) || TextUtils.isEmpty(userModel.getUsername()) || TextUtils.isEmpty(userModel.getPassword())) {
            SOToastUtil.showShort("userModel || parameter is null");
            return;
        }
        mSaveUserModel = userModel;
        //显示提示弹窗
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSaveUserModelHintDialog = new XiPuDialog.Builder(activity)
                        .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                        .setContent(SPUtil.getMDConfig().getTxt1())
                        .setContentGravity(Gravity.CENTER_VERTICAL)
                        .setCancelable(false)
                        .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                        .setXiPuDialogCallback(new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                //判断存储权限
                                boolean lackStoragePermission = ParamUtil.getPermissionsChecker(activity).lackStoragePermission();
                                if (lackStoragePermission) {
                                    Intent intent = new Intent(activity, PermissionsSaveUserModelActivity.class);
                                    activity.startActivityForResult(intent, PermissionsSaveUserModelActivity.REQUEST_CODE);
                                } else {
                                    inSideSaveUserModel(mSaveUserModel);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .build();
                mSaveUserModelHintDialog.show();
                //非手机号自动消失
                if (!SOCheckUtil.isMobileNO(mSaveUserModel.getUsername())) {
                    MDTimerUtils.getInstance().initTimer(mSaveUserModelHintDialog, 9000, 1);
                    MDTimerUtils.getInstance().start();
                }
            }
        });
    }

    /**
     * 保存账号并截图到相册
     *
     * @param userModel     用户实体类
     */
    private void inSideSaveUserModel(UserModel userModel) {
        if (mSaveUserModelHintDialog != null) {
            mSaveUserModelHintDialog.dismiss();
        }
        //save user
        userModel.setTimestamp(String.valueOf(System.currentTimeMillis()));
        ParamUtil.setUserModel(userModel);
        ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
        //save last account
        SPUtil.setLastAccount(new LastAccountModel(userModel.getOpenid(), userModel.getType()));
        SPUtil.setSaveMDMDAccountOrShowHint(true);
        String content = "账号密码保存相册失败";
        //判断存储权限
        boolean lackStoragePermission = ParamUtil.getPermissionsChecker(XiPuUtil.mActivity).lackStoragePermission();
        // Success needs both storage permission and a capture that does not throw. With permission
        // denied, the message stays the failure text even if the capture returns normally.
        if (!lackStoragePermission) {
            content = "账号密码保存相册成功";
        }
        //capture
        try {
            XiPuUtil.screenCapture(XiPuUtil.mActivity, userModel.getUsername(), userModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            content = "账号密码保存相册失败";
        }
        //显示提示
        XiPuDialog xiPuDialog = new XiPuDialog.Builder(XiPuUtil.mActivity)
                .setTitleContent(XiPuUtil.mActivity.getString(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "string", "xp_dialog_tip")))
                .setContent(content)
                .setContentGravity(Gravity.CENTER)
                .setCancelable(false)
                .setConfirm("重启")
                .setXiPuDialogCallback(new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        //重启App
                        if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                            ParamUtil.getXiPuChooseSDKCallback().onRestartApp();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .build();
        xiPuDialog.show();
        //3秒后关闭
        MDTimerUtils.getInstance().initTimer(xiPuDialog, 3000, 2);
        MDTimerUtils.getInstance().start();
    }

    @Override
    public synchronized void login(Activity activity) {
        SOLogUtil.d(TAG, "login()");
        if (ParamUtil.getUserModel() != null) {
            logoutSDK(false);
        }
        if (ParamUtil.getConfigModel() != null) {
            sdkLogin(activity);
        } else {
            getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_LOGIN);
        }
    }

    /**
     * All decisions run on the UI thread. A pending save-account hint takes priority. Otherwise
     * the last account's type picks the login route, and with no last account the login view is
     * shown.
     */
    private void sdkLogin(final Activity activity) {
        SOLogUtil.d(XiPuUtil.TAG, "sdkLogin: " + SPUtil.getSaveMDMDAccountOrShowHint() + ";activity: " + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserModel lastAccount = SPUtil.getLastAccount();
                boolean loginMark = SPUtil.getSaveMDMDAccountOrShowHint();
                // This path returns after showing the hint. Only confirming it clears the flag and
                // opens the login view, so a dialog closed another way leaves the flag set for the
                // next sdkLogin.
                if (loginMark) {
                    //弹框提示
                    XiPuDialog xiPuDialog = new XiPuDialog.Builder(activity)
                            .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip")))
                            .setContent(SPUtil.getMDConfig().getTxt2())
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    SPUtil.setSaveMDMDAccountOrShowHint(false);
                                    showLoginView(activity);
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .build();
                    xiPuDialog.show();
                    //非手机号自动消失
                    if (lastAccount != null && !SOCheckUtil.isMobileNO(lastAccount.getUsername())) {
                        MDTimerUtils.getInstance().initTimer(xiPuDialog, 9000, 1);
                        MDTimerUtils.getInstance().start();
                    }
                    return;
                }
                if (lastAccount == null) {
                    showLoginView(activity);
                } else {
                    // Routes by the saved type: "wx", "qq" and "taptap" go through their SDK
                    // helpers and then post THIRD_LOGIN to onThirdLogin. Every other type uses the
                    // stored token. A null type would throw, since a String switch dereferences
                    // it.
                    switch (lastAccount.getType()) {
                        case "wx":
                            WechatPkgConfig.getInstance().login(new WechatLoginCallBack() {
                                // Per-callback guard. A second onSuccess on this callback object
                                // is ignored, so THIRD_LOGIN is posted at most once for this login
                                // attempt.
                                boolean handled;

                                @Override
                                public void onSuccess(HashMap obj) {
                                    if (handled) return;
                                    handled = true;
                                    obj.put("login_type", "wx");
                                    Message msg = new Message();
                                    msg.obj = obj;
                                    msg.what = XiPuHandler.THIRD_LOGIN;
                                    XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                                }

                                @Override
                                public void onFailed(String err) {
                                    SOToastUtil.showShort("登录失败：" + err);
                                    SOLogUtil.e(TAG, "登录失败：" + err);
                                    showLoginView(activity);
                                }
                            });
                            break;
                        case "qq":
                            QQPkgConfig.getInstance().login(new QQLoginCallBack() {
                                @Override
                                public void loginSuccess(String openid, String access_token, String expires) {
                                    DialogUtil.getInstance().dismissProgressDialog();
                                    // The request map starts from the common parameters. third_ext
                                    // is a JSON object string built by concatenation, holding the
                                    // access token, the QQ app id and the expiry.
                                    HashMap<String, String> loginMap = ParamUtil.getCommonParams(mActivity);
                                    loginMap.put("third_openid", openid);
                                    loginMap.put("third_type", "qqmini");
                                    loginMap.put("third_ext", "{\"token\":\"" + access_token + "\",\"qq_appid\":\"" + ParamUtil.getQQAppId() + "\",\"expires\":\"" + expires + "\"}");
                                    SOLogUtil.d("onQQLogin", loginMap.keySet().toString());
                                    loginMap.put("login_type", "qq");
                                    Message msg = new Message();
                                    msg.obj = loginMap;
                                    msg.what = XiPuHandler.THIRD_LOGIN;
                                    XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                                }

                                @Override
                                public void loginFailure(int code, String msg, String errorMessage) {
                                    DialogUtil.getInstance().dismissProgressDialog();
                                    SOToastUtil.showShort("登录失败：" + msg);
                                    SOLogUtil.e(TAG, "登录失败：" + msg);
                                    showLoginView(activity);
                                }
                            });
                            break;
                        case "taptap":
                            TapTapPkgConfig.getInstance().checkLogin(new TAPTAPLoginCallback() {
                                @Override
                                public void onSuccess(HashMap<String, String> obj) {
                                    obj.put("login_type", "taptap");//TapTap登录
                                    Message msg = new Message();
                                    msg.obj = obj;
                                    msg.what = XiPuHandler.THIRD_LOGIN;
                                    XiPuSDK.getInstance().getXiPuHandler().sendMessage(msg);
                                }

                                @Override
                                public void onLoginError(String error) {
                                    SOToastUtil.showShort("登录失败：" + error);
                                    SOLogUtil.e(TAG, "登录失败：" + error);
                                    showLoginView(activity);
                                }

                                @Override
                                public void onSwitchAccount() {
                                    // Account switching from the TapTap helper goes straight to
                                    // the game's changeAccount. It does not go through logoutSDK.
                                    getCallback().changeAccount();
                                }
                            });
                            break;
                        default:
                            // true is passed as the third argument here, while the background
                            // login passes false. Success joins the common SDK_LOGIN_SUCCESS path,
                            // and failure falls back to the login view.
                            NetworkUtil.getInstance().tokenLogin(activity, lastAccount, true, new XiPuNetWorkCallback() {
                                @Override
                                public void onSuccess() {
                                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                                }

                                @Override
                                public void onFailure() {
                                    showLoginView(activity);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    /**
     * With no saved account, or one with an empty access token, a random account is created and
     * then registered. Otherwise the saved token is used. Every failure posts
     * AUTO_BACKGROUND_LOGIN, which onAutoBackgroundLogin sends back here, and no retry count or
     * delay is applied in this method.
     */
    private void sdkAutoBackgroundLogin(final Activity activity) {
        //自动登录上一个登录方式
        UserModel lastAccount = SPUtil.getLastAccount();
        SOLogUtil.d(TAG, "lastAccount: " + lastAccount);
        if ((lastAccount == null) || TextUtils.isEmpty(lastAccount.getAccessToken())) {
            //no account,random account
            NetworkUtil.getInstance().createRandomAccount(activity, false, new XiPuRandomAccountCallback() {
                @Override
                public void onSuccess(String username, String password) {
                    //login
                    NetworkUtil.getInstance().doRegisterAccount(activity, username, password, null, false, new XiPuNetWorkCallback() {
                        @Override
                        public void onSuccess() {
                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                        }

                        @Override
                        public void onFailure() {
                            XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                }
            });
        } else {
            //账号后台登录
            NetworkUtil.getInstance().tokenLogin(activity, lastAccount, false, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.SDK_LOGIN_SUCCESS);
                }

                @Override
                public void onFailure() {
                    XiPuSDK.getInstance().getXiPuHandler().sendEmptyMessage(XiPuHandler.AUTO_BACKGROUND_LOGIN);
                }
            });
        }
    }

    /**
     * Picks the first matching view: carrier one-key login, then the phone dialog for
     * SDK_UI_THIRD_ALL, then the third-party selector, then quick login when accounts are saved,
     * then phone or selector. ConfigModel must be non-null, and XpAppConfigModel must be non-null
     * once the third test is reached. Example: every flag off, zero saved accounts and useMDMDSDK
     * true gives the phone dialog.
     */
    private void showLoginView(Activity activity) {
        if (ParamUtil.getConfigModel().isOpen_carrier_login()) {
            AliNumberAuthPkgConfig.getInstance().oneKeyLogin(activity);
        } else if (ParamUtil.getSdkUI() == XiPuConfigInfo.UI.SDK_UI_THIRD_ALL) {
            //手机号登录弹窗
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
        } else if (ParamUtil.getXpAppConfigModel().isUseThirdLogin()) {
            DialogUtil.getInstance().showSelectSDKLoginView(activity);
        } else {
            if (ParamUtil.getUserModelList().size() > 0) {
                DialogUtil.getInstance().showQuickAccountLoginView(activity);
            } else {
                if (ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin() || ParamUtil.isUseMDMDSDK()) {
                    DialogUtil.getInstance().showPhoneLoginDialog(activity);
                } else {
                    DialogUtil.getInstance().showSelectSDKLoginView(activity);
                }
            }
        }
    }

    @Override
    public synchronized void logout() {
        SOLogUtil.d(TAG, "logout()");
        logoutSDK(true);
    }

    @Override
    public void openTapReview() {
        TapTapPkgConfig.getInstance().openReview();
    }

    /**
     * Both variants hide menus, clear the session fields and stop the heartbeat, game-view,
     * pay-report and recommendation threads. Only is_logout true forgets the last account, logs
     * out of the third-party helpers and calls changeAccount. login and a failed third-party login
     * use false.
     */
    private synchronized void logoutSDK(boolean is_logout) {
        SOLogUtil.d(TAG, "logoutSDK()");
        XiPuMenuManager.getInstance().hideAutoLogin();
        XiPuMenuManager.getInstance().hideSDKMenu();
        XiPuMenuManager.getInstance().hideGameView();
        ParamUtil.setIsStart(false);
        ParamUtil.setIsActivate(false);
        ParamUtil.setUserModel(null);
        ParamUtil.setLoginRoleEntity(null);
        ParamUtil.setIsRunIdentityJob(false);
        XiPuMarqueeManager.getInstance().setMarqueeStatus(false);
        //清除线程
        XiPuThreadManager.getInstance().stopSDKHeartbeat();
        XiPuThreadManager.getInstance().stopShowGameViewThread();
        XiPuThreadManager.getInstance().stopPayReportThread();
        XiPuThreadManager.getInstance().stopGameRecommendThread();
        if (is_logout) {
            // The last account is kept when background login is enabled, or when no app config is
            // loaded, so a later login can reuse it.
            if ((ParamUtil.getXpAppConfigModel() != null) && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                SPUtil.setLastAccount(null);
            }
            if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                TapTapPkgConfig.getInstance().clearUser();
                //taptap登出
                TapTapPkgConfig.getInstance().logout();
                //切换账号后重新进行实名验证
                ParamUtil.getXpAppConfigModel().setUseTapVerified(true);
            }
            if ((ParamUtil.getConfigModel() != null) && ParamUtil.getConfigModel().getLogin_way().isQq()) {
                QQPkgConfig.getInstance().logout();
            }
            // Goes through the XiPuSDK singleton's callback, which is the static one set by init.
            XiPuSDK.getInstance().getCallback().changeAccount();
        }
    }

    @Override
    public synchronized void activate(Activity activity) {
        SOLogUtil.d(TAG, "activate()");
        if (SPUtil.isActivate(activity)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());

        RequestModel requestModel = new RequestModel.Builder().
                setMethod("GET").
                setUrl(XiPuConfigInfo.ACTIVATE_URL).
                setParams(params).
                setTag("activate").
                setTimes(System.currentTimeMillis()).
                setCount(0).
                build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    @Override
    public synchronized void createRole(Activity activity, RoleModel roleEntity) {
        SOLogUtil.d(TAG, "createRole() " + roleEntity.toString());
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (roleEntity.isVerifyRole()) {
            //检测参数
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "createRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
            //验证创角或设置是否上报过
            if (RoleAuthUtils.getInstance().verificationOrSet(activity, "createRole", roleEntity)) {
                SOLogUtil.d(TAG, "createRole() RoleEntity is already create");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }
        SOLogUtil.d(TAG, "createRole() RoleEntity final  parameter  " + roleEntity.toString());
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder().
                setMethod("GET").
                setUrl(XiPuConfigInfo.CREATEROLE_URL).
                setParams(params).
                setTag("createRole").
                setTimes(System.currentTimeMillis()).
                setCount(0).
                build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);

    }

    @Override
    public synchronized void loginRole(Activity activity, RoleModel roleEntity) {
        SOLogUtil.d(TAG, "loginRole() " + roleEntity.toString());
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (roleEntity.isVerifyRole()) {
            //检测参数
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "loginRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }
        SOLogUtil.d(TAG, "loginRole() RoleEntity final parameter  " + roleEntity.toString());
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder().
                setMethod("GET").
                setUrl(XiPuConfigInfo.LOGINROLE_URL).
                setParams(params).
                setTag("loginRole").
                setTimes(System.currentTimeMillis()).
                setCount(0).
                build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
        ParamUtil.setLoginRoleEntity(roleEntity);
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_START);
    }

    @Override
    public synchronized void upgradeRole(Activity activity, RoleModel roleEntity) {
        SOLogUtil.d(TAG, "upgradeRole() " + roleEntity.toString());
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (roleEntity.isVerifyRole()) {
            //检测参数
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.d(TAG, "upgradeRole() RoleEntity parameter not null: " + roleEntity.toString());
                return;
            }
            if (RoleAuthUtils.getInstance().verificationOrSet(activity, "upgradeRole", roleEntity)) {
                SOLogUtil.d(TAG, "upgradeRole() RoleEntity is already upgrade");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }
        SOLogUtil.d(TAG, "upgradeRole() RoleEntity final parameter " + roleEntity.toString());
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel.Builder().
                setMethod("GET").
                setUrl(XiPuConfigInfo.ROLEUPGRADE_URL).
                setParams(params).
                setTag("upgradeRole").
                setTimes(System.currentTimeMillis()).
                setCount(0).
                build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    @Override
    public synchronized void pay(Activity activity, RoleModel roleEntity, int amount, String callback) {
        SOLogUtil.d(TAG, "pay()");
        if ((ParamUtil.getUserModel() == null) || (roleEntity == null) || (amount <= 0)) {
            SOLogUtil.d(TAG, "pay() parameter is not complete");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "role data:" + roleEntity.toString());
            SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        // Seconds since the epoch, truncated to int. For example, 1600000000123 ms becomes
        // 1600000000, which fits in an int.
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
        params.put("amount", "" + amount);
        params.put("callback", callback);
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        params.put("timestamp", timestamp);
        // The signature is an MD5 over accesstoken, amount, app_id and timestamp in this fixed
        // order, then the app secret after "|||". Role, server and callback values are sent but
        // are not part of the signed string.
        params.put("sign", SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        NetworkUtil.getInstance().makePayOrder(activity, params);

    }


    @Override
    public void pay(Activity activity, RoleModel roleEntity, HashMap<String, String> payMap) {
        SOLogUtil.d(TAG, "pay()");
        HashMap<String, String> payParam = payMap;
        String amount = payParam.get("amount");
        if ((ParamUtil.getUserModel() == null) || (roleEntity == null) || TextUtils.isEmpty(amount)) {
            SOLogUtil.e(TAG, "pay() parameter is not complete");
            return;
        }
        if (roleEntity.isVerifyRole()) {
            if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
                SOLogUtil.e(TAG, "role data:" + roleEntity.toString());
                SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
                return;
            }
        } else {
            RoleAuthUtils.getInstance().validateEntity(roleEntity);
        }
        SOLogUtil.d(TAG, "pay final role data:" + roleEntity.toString());
        // Common parameters are merged into the caller's map, so a key the caller set that is also
        // a common parameter is overwritten by the SDK value.
        payParam.putAll(ParamUtil.getCommonParams(activity));
        String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
        payParam.put("app_id", ParamUtil.getAppID());
        payParam.put("accesstoken", ParamUtil.getAccessToken());
        payParam.put("server_id", roleEntity.getServerid());
        payParam.put("server_name", roleEntity.getServername());
        payParam.put("role_id", roleEntity.getRoleid());
        payParam.put("role_name", roleEntity.getRolename());
        payParam.put("role_level", roleEntity.getRolelevel());
        payParam.put("vip_level", roleEntity.getViplevel());
        payParam.put("remainder", roleEntity.getRemainder());
        payParam.put("timestamp", timestamp);
        // Same signing as the int overload, using the map's amount string exactly as the game
        // supplied it.
        payParam.put("sign", SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        NetworkUtil.getInstance().makePayOrder(activity, payParam);
    }

    public synchronized void bindPhone(Activity activity) {
    }

    /**
     * Opens the identity URL from the loaded config. Without config it only logs and shows a
     * toast.
     */
    private synchronized void identity(Activity activity) {
        SOLogUtil.d(TAG, "identity()");
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null) {
            //访问身份证验证方法
            XiPuUtil.openUrl(activity, configModel.getIdentity_url(), true);
        } else {
            SOLogUtil.d(TAG, "identity() ConfigModel null no openUrl");
            SOToastUtil.showShort("config为null");
        }
    }

    //绑定id状态接口
    private synchronized void bindIdEntityInfo(Activity activity) {
        SOLogUtil.d(TAG, "bindIdEntityInfo()");
        if (ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tip_bind_id_not_login")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());

        RequestModel requestModel = new RequestModel.Builder().
                setMethod("GET").
                setUrl(XiPuConfigInfo.QUERY_BINDIDENTITY_INFO).
                setParams(params).
                setTag("bindIdStatus").
                setTimes(System.currentTimeMillis()).
                setCount(0).
                build();

        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * position is one of the position constants above. It is also stored so the game view can be
     * placed relative to the menu later.
     */
    public synchronized void showBallMenu(Activity activity, int position) {
        SOLogUtil.d(TAG, "showBallMenu()" + activity);
        XiPuMenuManager.getInstance().showSDKMenu(activity, position);
        ParamUtil.setGameDialogShowPosition(position);
    }

    public synchronized void hideBallMenu() {
        SOLogUtil.d(TAG, "hideBallMenu()");
        XiPuMenuManager.getInstance().hideSDKMenu();
    }

    private synchronized void showUserCenter(Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", XiPuConfigInfo.USERCENTER);
        activity.startActivity(intent);
    }

    /**
     * Needs a user with a non-empty access token. A bundle with a "url" is passed through as
     * extras. Otherwise the config's community URL must be non-empty, and the activity then starts
     * with no extras.
     */
    public synchronized void openForumView(Activity activity, Bundle bundle) {
        if ((ParamUtil.getUserModel() == null) || (TextUtils.isEmpty(ParamUtil.getUserModel().getAccessToken()))) {
            SOToastUtil.showShort("Please log in first");
            return;
        }
        Intent intent = new Intent(activity, ForumWebActivity.class);
        if ((bundle != null) && !TextUtils.isEmpty(bundle.getString("url"))) {
            intent.putExtras(bundle);
        } else if ((ParamUtil.getConfigModel() == null) || TextUtils.isEmpty(ParamUtil.getConfigModel().getCommunity_url())) {
            //圈子地址为空
            SOToastUtil.showShort("community_url is null");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 分享工具
     *
     * @return ShareUtils
     */
    public ShareUtils getShare() {
        return ShareUtils.getInstance();
    }


    @Deprecated
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback callback) {
        SOLogUtil.d(TAG, "showRewardedAd() bsdk1");
        TTADPkgConfig.getInstance().loadRewardAd(activity,true, callback);
    }

    /**
     * Uses TTADPkgConfig when its SDK is present, otherwise TencentAdsPkgConfig. When neither is
     * present nothing runs and neither callback is called.
     */
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback callback, TTAdErrorCallback errorCallback) {
        SOLogUtil.d(TAG, "showRewardedAd() bsdk2");
        if (TTADPkgConfig.getInstance().isExistSDK()) {
            TTADPkgConfig.getInstance().loadRewardAd(activity,true, callback, errorCallback);
        } else if (TencentAdsPkgConfig.getInstance().isExistSDK()){
            TencentAdsPkgConfig.getInstance().loadRewardAd(activity,true,callback,errorCallback);
        }
    }

    /**
     * 设置极光Intent
     *
     * @param intentClass 极光Intent
     */
    public void setJGIntentClass(Class<?> intentClass) {
        if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseJPush()) {
            JPUSHPkgConfig.getInstance().setJGIntentClass(intentClass);
        }
    }

    /**
     * 获取微信的AppId
     *
     * @return 返回微信的AppId
     */
    public String getWxAppId() {
        return ParamUtil.getWxAppID();
    }


    /**
     * login callBack
     */
    private void userCallBack() {
        //登录回调
        if (XiPuSDK.getInstance().getCallback() == null) {
            SOToastUtil.showLong(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_no_callback")));
            SOLogUtil.d(TAG, "userCallBack() is null");
            return;
        }
        if (ParamUtil.getUserModel() != null) {
            // The queue is cleared so entries left from an earlier login do not show again.
            if (mDialogList != null && mDialogList.size() > 0) {
                mDialogList.clear();
            }
            if ("1".equals(ParamUtil.getNeedIdentity())) {
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }
            if ("1".equals(ParamUtil.getNeedBind())) {
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
            }
            if (ParamUtil.getAnnouncementModel() != null) {
                mDialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }
            runDialog();
        }
    }

    /**
     * 依次显示列表中的dialog
     */
    public void runDialog() {
        if (mDialogList.size() > 0) {
            XiPuConfigInfo.USERCALLBACK_TYPE usercallbackType = mDialogList.remove(0);
            switch (usercallbackType) {
                case USERCALLBACK_BIND_IDENTITY:
                    new XiPuIdentityDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            runDialog();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    new XiPuBindPhoneDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            runDialog();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();

                    break;
                // The announcement always comes last in the queue, so it calls loginCallBack
                // itself instead of going back through runDialog.
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginCallBack();
                    break;
            }
        } else {
            loginCallBack();
        }
    }

    /**
     * 显示公告dialog
     */
    private void showAnnouncement() {
        try {
            AnnouncementModel announcementModel = ParamUtil.getAnnouncementModel();
            if (announcementModel != null) {
                String type = announcementModel.getType();
                String title = announcementModel.getTitle();
                String txt = announcementModel.getContent();
                final String can_close = announcementModel.getCan_close();
                final String url = announcementModel.getUrl();

                if ("txt".equals(type)) {
                    new XiPuAnnouncementDialog.Builder(mActivity)
                            .setShowCancel(can_close)
                            .setTitleContent(title)
                            .setContent(txt)
                            .setConfirm(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_confirm")))
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setCancelable(false)
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    loginCallBack();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        XiPuUtil.mActivity.startActivity(intent);
                                    }
                                    // can_close "1" lets confirm dismiss and finish login. Any
                                    // other value makes confirm open the URL, if one is set, and
                                    // then finish the activity and end the process.
                                    if ("1".equals(can_close)) {
                                        dialog.dismiss();
                                        loginCallBack();
                                    } else {
                                        XiPuUtil.mActivity.finish();
                                        System.exit(0);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }
                            }).build().show();
                } else if ("img".equals(type)) {
                    new XiPuImageNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            loginCallBack();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
                } else if ("html".equals(type)) {
                    new XiPuWebNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            loginCallBack();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).show();
                } else {
                    loginCallBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginCallBack();
        }
    }

    /**
     * 登录成功回调
     */
    private void loginCallBack() {
        UserModel userModel = ParamUtil.getUserModel();
        HashMap<String, Object> hashMap = new HashMap<>();
        if (userModel != null) {
            SPUtil.setLastAccount(new LastAccountModel(userModel.getOpenid(), userModel.getType()));
            hashMap.put("login_type", userModel.getType());
            hashMap.put("sign", userModel.getSign());
            hashMap.put("openid", userModel.getOpenid());
            // Uses the server time string when present, otherwise the current time in
            // milliseconds, so the game always receives a timestamp.
            hashMap.put("timestamp", TextUtils.isEmpty(userModel.getTimes()) ? ("" + System.currentTimeMillis()) : userModel.getTimes());
            if (!TextUtils.isEmpty(userModel.getLbf_acc())) {
                hashMap.put("lbf_acc", userModel.getLbf_acc());
            }

            // Each media report checks its own flag. is_report covers registration events, and the
            // next-day and login flags cover their own events. A failure is logged and does not
            // stop the login callback.
            try {
                if (ParamUtil.isUseJrtt() && userModel.is_report()) {
                    JRTTUtils.getInstance().jrttRegister(mActivity);
                    if (ParamUtil.isSetJrttUID()) {
                        if (!TextUtils.isEmpty(userModel.getOpenid())) {
                            try {
                                AppLog.setUserUniqueID(userModel.getOpenid());
                            } catch (Exception e) {
                                SOLogUtil.e(TAG, "AppLog setUserUniqueID Exception: " + e.getMessage());
                            }
                        }
                    }
                }
                if (ParamUtil.isUseGDT()) {
                    if (userModel.is_report()) {
                        GDTUtils.getInstance().gdtRegister(mActivity);
                    }
                    GDTUtils.getInstance().gdtLogin(userModel.getType());
                }
                if (ParamUtil.isUseUC()) {
                    if (userModel.is_report()) {
                        UCUtils.getInstance().ucRegister();
                    }
                }
                if (ParamUtil.isUseKS()) {
                    KSUtils.getInstance().onAppActive();
                    if (userModel.is_report()) {
                        KSUtils.getInstance().onRegister();
                    }
                    if (userModel.isIs_next_retain()) {
                        //上报次留
                        KSUtils.getInstance().onNextDayStay();
                    }
                }
                if (ParamUtil.isUseBaiDu()) {
                    if (userModel.is_report()) {
                        BaiDuUtils.getInstance().baiduRegister();
                    }
                    if (userModel.isIs_login_report()) {
                        BaiDuUtils.getInstance().baiduLogin();
                    }
                }
                if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                    TapTapPkgConfig.getInstance().login(userModel.getOpenid());
                }
            } catch (Exception e) {
                SOLogUtil.d(TAG, "media login report Exception: " + e.getMessage());
            }
        }
        // Set before the heartbeat starts, because its handler posts ANTIADDICTION_SHOW only while
        // isIsStart is true.
        ParamUtil.setIsStart(true);
        //给游戏APP一个回调
        try {
            // Everything after the game's callback shares one try block. If loginSuccess or a
            // later step throws, the steps after it are skipped and only a log line remains.
            XiPuSDK.getInstance().getCallback().loginSuccess(hashMap);
            //开启轮播
            XiPuMarqueeManager.getInstance().startMarqueeTimedJob();
            SOLogUtil.d(TAG, "---" + ParamUtil.getIdentityStatus() + "---" + ParamUtil.getShowIdentity());
            //run sdk heartbeat
            XiPuThreadManager.getInstance().runSDKHeartbeat(new XiPuSDKHBP() {
                @Override
                public void onSDKHeartBeat(String[] msg) {
                    try {
                        // msg[1] holds the heartbeat JSON body. Each beat replaces the stored
                        // model, and the alert is shown only while the session is started and the
                        // text is non-empty.
                        XPJSONObject jsonObject = new XPJSONObject(msg[1]);
                        ParamUtil.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"), jsonObject.getInt("is_quit"), jsonObject.getStringDef("hour")));
                        if (ParamUtil.isIsStart() && (ParamUtil.getAntiAddictionModel() != null) && !TextUtils.isEmpty(ParamUtil.getAntiAddictionModel().getAlert_text())) {
                            getXiPuHandler().sendEmptyMessage(XiPuHandler.ANTIADDICTION_SHOW);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "sendHeartbeat() Exception " + e.getMessage());
                    }
                }
            });
            // Hiding the game view also stops its thread, so after a hide it does not come back
            // until the next login starts the thread again.
            XiPuThreadManager.getInstance().runShowGameViewThread(new GameP() {
                @Override
                public void onShowGameView() {
                    //显示游戏菜单
                    XiPuMenuManager.getInstance().showGameView(RIGHT_TOP_CENTER);
                }

                @Override
                public void onHideGameView() {
                    //隐藏游戏菜单
                    XiPuMenuManager.getInstance().hideGameView();
                    XiPuThreadManager.getInstance().stopShowGameViewThread();
                }
            });
            XiPuThreadManager.getInstance().runGameRecommendThread(new GameRecommendP() {
                @Override
                public void onShowGameRecommend(GameRecommendModel gameRecommendModel) {
                    if ((gameRecommendModel != null) && (gameRecommendModel.getIs_pop() == 1)) {
                        //GameRecommend
                        getXiPuHandler().sendEmptyMessage(XiPuHandler.GAME_RECOMMEND_SHOW);
                    }
                }
            });
            // ConfigModel is dereferenced here. The ad helper is set up only when config has a
            // ttad block, using its app id when non-empty and ParamUtil.getTTADID() otherwise.
            if (ParamUtil.getConfigModel().getTtad() != null) {
                TTADPkgConfig.getInstance().init(mActivity,
                        !TextUtils.isEmpty(ParamUtil.getConfigModel().getTtad().getAppId()) ? ParamUtil.getConfigModel().getTtad().getAppId() : ParamUtil.getTTADID(),
                        ParamUtil.getConfigModel().getTtad().getOrientation(),
                        ParamUtil.getConfigModel().getTtad().getRewarded(),
                        ParamUtil.getConfigModel().getTtad().getGromoreId(),
                        ParamUtil.getConfigModel().getTtad().getMediation()
                );
            }
            XiPuThreadManager.getInstance().runPayReportThread();
            //显示自动登录
            XiPuMenuManager.getInstance().showAutoLogin(mActivity);
            //TT单独设置用户ID
            TTADPkgConfig.getInstance().setUserId(userModel.getOpenid());
            TencentAdsPkgConfig.getInstance().setUserId(userModel.getOpenid());

            if ((ParamUtil.getXpAppConfigModel() != null) && ParamUtil.getXpAppConfigModel().isUseJPush()) {
                //获取极光推送的RegistrationID,如果为空不需要上报
                String jpushRID = JPUSHPkgConfig.getInstance().getRegistrationID(mActivity);
                // The push registration ID is reported only when it is non-empty.
                if (!TextUtils.isEmpty(jpushRID)) {
                    NetworkUtil.getInstance().reportJPushRid(mActivity, jpushRID);
                }
            }
            FGSWPkgConfig.getInstance().setUserInfo(userModel.getOpenid());
            XiPuThreadManager.getInstance().runFGSWGameInfoThread();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "loginCallBack Exception: " + e.getMessage());
        }
    }

    /***
     *获取深度链接数据
     ***/
    public Uri getLinkData() {
        return ParamUtil.getDeepLinkData();
    }

    /**
     * 加载深度链接数据
     *
     * @param intent intent
     */
    private void loadDeepLink(Intent intent) {
        SOLogUtil.d(XiPuUtil.TAG, "intent: " + intent);
        if (intent != null) {
            ParamUtil.setDeepLinkData(intent.getData());
        }
    }

    /**
     * add deviceId callback
     *
     * @param xiPuDeviceIdCallback deviceId callback
     */
    public void addDeviceIdCallback(XiPuDeviceIdCallback xiPuDeviceIdCallback) {
        mXiPuDeviceIdCallback = xiPuDeviceIdCallback;
        getXiPuHandler().sendEmptyMessage(XiPuHandler.RUN_GET_DEVICE_ID);
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        SOLogUtil.d(TAG, "onCreate()");
        loadDeepLink(intent);
    }

    @Override
    public void onStart() {
        SOLogUtil.d(TAG, "onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d(TAG, "onRestart()");
    }

    @Override
    public void onResume(Activity activity) {
        SOLogUtil.d(TAG, "onResume()");
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_START);
        if (ParamUtil.isUseJrtt()) {
            AppLog.onResume(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onResume(activity);
        }
        if (ParamUtil.isUseGDT()) {
            GDTUtils.getInstance().onResume();
        }
        XiPuMenuManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SOLogUtil.d(TAG, "onPause()");
        if (ParamUtil.isUseJrtt()) {
            AppLog.onPause(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onPause(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d(TAG, "onNewIntent()");
        loadDeepLink(intent);
        if ((mActivity != null) && SPUtil.isShowPolicy(mActivity)) {
            Intent policy = new Intent(mActivity, PrivacyPolicyActivity.class);
            mActivity.startActivity(policy);
        }
    }

    @Override
    public void thirdInit() {
    }

    /**
     * Called from the startup Timer thread. The result comes back through the handler as
     * onCheckUpdate.
     */
    private void upgrade() {
        NetworkUtil.getInstance().upgrade(mActivity, getXiPuHandler());
    }

    /**
     * mActivity has to be non-null. After onDestroy it is null, and this call throws.
     */
    public void exitShow() {
        if (!mActivity.isFinishing()) {
            DialogUtil.getInstance().showExitDialog(mActivity, getXiPuHandler());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d(TAG, "onActivityResult()");
        XiPuMenuManager.getInstance().onActivityResult(requestCode, resultCode, data);
        //分享回调
        ShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);

        if ((ParamUtil.getConfigModel() != null) && ParamUtil.getConfigModel().getLogin_way().isQq()) {
            //qq回调
            QQPkgConfig.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == PermissionsSaveUserModelActivity.REQUEST_CODE) {
            inSideSaveUserModel(mSaveUserModel);
        }
    }

    @Override
    public void onStop(Activity activity) {
        SOLogUtil.d(TAG, "onStop()");
        getXiPuHandler().sendEmptyMessage(XiPuHandler.HEARTBEAT_SEND_STOP);
    }


    @Override
    public void onDestroy(Activity activity) {
        SOLogUtil.d(TAG, "onDestroy()");
        try {
            getXiPuHandler().removeCallbacksAndMessages(null);
            mIsSDKInit = false;
            mActivity = null;
            mPermissionsChecker = null;
            DialogUtil.getInstance().releaseDialog();
            XPSensorEventListener.getInstance(activity).stop();
            XiPuMenuManager.getInstance().onDestroy();
            XiPuMarqueeManager.getInstance().onDestroy();
            XiPuThreadManager.getInstance().onDestroy();
            TTADPkgConfig.getInstance().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Starts the request-queue thread with its response callbacks. In each response array, index 1
     * is parsed as the JSON body. Role reports are routed by reportTag and by the tag set in
     * createRole, loginRole and upgradeRole.
     */
    private synchronized void runRequestThread() {
        SOLogUtil.d(TAG, "runRequestThread()");
        XiPuThreadManager.getInstance().runSDKRequestThread(new XiPuSDKP() {
            @Override
            public void onSDKActivate(String[] response) {
                try {
                    // Channel and device id come from the activation response, and
                    // SPUtil.setActivate marks the install so later activate calls return early.
                    JSONObject jsonObject = new JSONObject(response[1]);
                    ParamUtil.setChannel(jsonObject.getString("channel"));
                    SPUtil.getInstance();
                    SPUtil.setDeviceId(XiPuUtil.mActivity, jsonObject.getString("device_id"));
                    SPUtil.setActivate(XiPuUtil.mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKActivate() Exception: " + e.getMessage());
                }
            }

            @Override
            public void onSDKUserBindID(String[] response) {
                try {
                    JSONObject jsonObject = new JSONObject(response[1]);
                    // identity_status and birth are both required. A missing key throws, is
                    // caught, and leaves the earlier AuthenticationModel in place.
                    AuthenticationModel authenticationModel = new AuthenticationModel(jsonObject.getInt("identity_status"), jsonObject.getString("birth"));
                    ParamUtil.setAuthenticationModel(authenticationModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKUserBindID() Exception: " + e.getMessage());
                }
            }

            @Override
            public void onSDKReportThird(String reportTag, RequestModel requestModel) {
                // Unknown report tags and request tags are ignored. Some helpers take the whole
                // RequestModel, while others read only role_name or role_level from its params.
                switch (reportTag) {
                    case "report_ks":
                        switch (requestModel.getTag()) {
                            case "createRole":
                                KSUtils.getInstance().onGameCreateRole(requestModel.getParams().get("role_name"));
                                break;
                            case "upgradeRole":
                                // role_level is parsed as an int. A non-numeric level throws
                                // NumberFormatException, and it is not caught here.
                                KSUtils.getInstance().onGameUpgradeRole(Integer.parseInt(requestModel.getParams().get("role_level")));
                                break;
                        }
                        break;
                    case "report_jrtt":
                        switch (requestModel.getTag()) {
                            case "createRole":
                                JRTTUtils.getInstance().jrttCreateRole(requestModel);
                                break;
                            case "upgradeRole":
                                JRTTUtils.getInstance().jrttUpgradeRole(requestModel);
                                break;
                            case "loginRole":
                                JRTTUtils.getInstance().jrttLoginRole(requestModel);
                                break;
                        }
                        break;
                    case "report_uc":
                        switch (requestModel.getTag()) {
                            case "createRole":
                                UCUtils.getInstance().ucCreateRole(requestModel);
                                break;
                            case "upgradeRole":
                                UCUtils.getInstance().ucUpgradeRole(requestModel);
                                break;
                            case "loginRole":
                                UCUtils.getInstance().ucLoginRole(requestModel);
                                break;
                        }
                        break;
                    case "report_gdt":
                        switch (requestModel.getTag()) {
                            case "createRole":
                                GDTUtils.getInstance().gdtCreateRole(requestModel.getParams().get("role_name"));
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
