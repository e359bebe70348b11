/*
 * Keeps the SDK's process-wide state in static fields and fills them from the manifest, the APK
 * and local storage. loadConfig reads the channel, the SDK type, the splash flag, the IDs and at
 * most one media-reporting flag; initMediaSDK, activateMediaSDK, initThirdSDK and
 * getCurrentMediaType then branch on those flags. getCommonParams builds device and app data into
 * one shared map that each call updates and returns. Account lists come from an encrypted file and
 * SharedPreferences through loadUserList, and saving the current user writes them back. No field
 * here is synchronized.
 */
package com.valtavo.msdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.IOaidObserver.Oaid;
import com.bytedance.bdtracker.q5;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.msdk.callback.XiPuMediaConfigCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.invoke.scopekit.ScopeKitPkgConfig;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.startobj.util.check.SOEmulatorUtil;
import com.valtavo.startobj.util.check.SOPackageUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODeviceEntity;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.XiPuChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ParamUtil {

    private final static String TAG = ParamUtil.class.getName();
    private static String mAppID;
    private static String mAppSecret;
    private static String mChannel;
    private static String mTTADID;
    private static String mQQAppId;
    /**
     * Set to true only by loadConfig, when every channel source is empty and the channel falls
     * back to "demo"; nothing in this class sets it back to false.
     */
    public static boolean isDebug;

    private static String mWxAppID;
    private static String mBuglyAppID;
    private static Uri mDeepLinkData;

    private static boolean mIsSetJrttUID;

    /**
     * loadConfig sets this to XI_PU_SDK first, then replaces it with a non-empty "sdk_type" from
     * the channel extras or from a "META-INF/sdk_type_" APK entry.
     */
    private static String mSdkType;//投放跳转类型 xp xipu rw 人玩

    public static final String XI_PU_SDK = "xp";//使用自己的ui
    public static final String REN_WAN_SDK = "rw";//使用人玩的ui
    public static final String YIN_WAN_SDK = "yw";//使用银玩的ui

    public static final String REGISTER_ACCOUNT = "Register_account"; //帐号注册
    public static final String REGISTER_PHONE = "Register_phone"; //手机号注册

    /**
     * Only setContext assigns this, so getContext returns null until a caller has set it.
     */
    private static Context mContext;

    /**
     * One map is reused by every getCommonParams call, so keys stay between calls: a "device_id"
     * added once stays even after SPUtil later has no device id.
     */
    private static HashMap<String,String> mCommonParams = new HashMap<>();

    /**
     * loadUserList replaces this reference with the parsed list, so a list taken from
     * getUserModelList before that call no longer reflects later changes.
     */
    private static List<UserModel> mUserModelList = new ArrayList<>();//所有账号列表
    private static List<UserModel> mThirdUserModelList = new ArrayList<>();//所有账号列表
    /**
     * The account that saveUserEntityList and saveThirdUserEntityList add to their lists;
     * getAccessToken returns an empty string while it is null.
     */
    private static UserModel mUserModel;//当前账号
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();//悬浮球按钮
    private static ConfigModel mConfigModel;//配置信息
    private static PolicyModel policyModel;
    private static AnnouncementModel mAnnouncementModel;//公告
    private static MarqueeModel mMarqueeModel;//跑马灯
    private static VipcertificationModel vipcertificationModel; //用于判断是否实名认证通过接口调用
    private static List<VipcertificationModel> vipcertificationModelList; //多用户
    private static AntiAddictionModel mAntiAddictionModel; //用于判断是用防沉迷接口和sdk防沉迷
    private static AuthenticationModel authenticationModel;

    /**
     * getNeedPermissionList and getPermissionList hand out these live lists, so callers fill them
     * in place.
     */
    private static List<String> mNeedPermissionList = new ArrayList<>();//这里存的是在shiplay中的申请的需要的权限列表
    private static List<String> mPermissionList = new ArrayList<>();//这里存的是在adapterman中的申请的需要的权限列表

    private static int mScreenType;//竖屏为0,横屏为1
    public static final int IDENTITY_TIME = 60 * 60;
    private static boolean isStart = false;
    /**
     * Starts true; only read and written through isIsRunIdentityJob and setIsRunIdentityJob.
     */
    private static boolean isRunIdentityJob = true;
    private static boolean mIsActivate;
    private static String randomAccount;//随机用户名
    private static String randomPassword;//随机密码
    public static boolean isResGuard = false;//是否开启资源加固
    private static boolean mUseMDMDSDK;//是否使用mdmd sdk

    /**
     * shiplay中用于控制是否实名认证的
     */
    private static String mNeedIdentity;
    private static String mShowIdentity;//年龄范围控制
    private static String mForceIdentity;//是否强制用户实名认证
    private static String mIdentityStatus;//是否通过实名认证
    private static String mNeedBind;//是否强制用户绑定手机
    private static RoleModel mLoginRoleEntity;

    private static String mForceJmup;

    /**
     * 投放所需信息
     */
    private static boolean mIsUseJrtt;
    /**
     * loadConfig sets at most one of the media flags to true, because its scan stops at the first
     * media key it finds.
     */
    private static boolean mIsUseGDT;//是否使用广点通上报
    private static boolean mIsUseKS;//是否使用快手上报
    private static boolean mIsUseBaiDu;//是否使用百度上报
    private static boolean mIsUseTuia;
    private static boolean mIsShowPolicy;
    private static boolean mIsUseBugly;

    /**
     * The jrtt and UC fields are filled only by loadConfig, and only when that media key is the
     * one matched.
     */
    private static String mJrttAppName;//订阅号名称
    private static String mJrttChannel;//分包channel
    private static int mJrttAid;//分包appid
    private static String mTuiaAdvertKey;//推啊的广告key

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        ParamUtil.mContext = context;
    }

    private static int mGameDialogShowPosition;
    private static GameRecommendModel mGameRecommendModel;//游戏推荐活动的动画按钮及弹窗的显示信息

    public static void setGameDialogShowPosition(int position) {
        mGameDialogShowPosition = position;
    }
    public static GameRecommendModel getGameRecommendModel() {
        return mGameRecommendModel;
    }
    public static void setGameRecommendModel(GameRecommendModel gameRecommendModel) {
        mGameRecommendModel = gameRecommendModel;
    }
    public static String getQQAppId() {
        return mQQAppId;
    }

    public static int getGameDialogShowPosition() {
        return mGameDialogShowPosition;
    }

    /**
     * Created lazily from the first caller's context and kept; later calls get the same checker
     * and their context argument is ignored.
     */
    private static PermissionsChecker mPermissionsChecker;

    /**
     * The first call fixes the checker's context; later contexts are ignored.
     */
    public static PermissionsChecker getPermissionsChecker(Context context) {
        if(mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(context);
        }
        return mPermissionsChecker;
    }

    public static List<String> getNeedPermissionList() {
        return mNeedPermissionList;
    }

    public static List<String> getPermissionList() {
        return mPermissionList;
    }

    public static String getAppID() {
        return mAppID;
    }

    public static void setAppID(String appID) {
        ParamUtil.mAppID = appID;
    }

    public static String getAppsecret() {
        return mAppSecret;
    }

    public static void setAppsecret(String appsecret) {
        ParamUtil.mAppSecret = appsecret;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean isStart) {
        ParamUtil.isStart = isStart;
    }

    public static String getWxAppID() {
        return mWxAppID;
    }

    public static void setWxAppID(String wxAppID) {
        ParamUtil.mWxAppID = wxAppID;
    }

    public static String getChannel() {
        return mChannel;
    }

    /**
     * Writes to SPUtil before the field; loadConfig starts from SPUtil.getChannel, so a channel
     * set here wins over APK and manifest sources on the next load unless it is a filtered value.
     */
    public static void setChannel(String channel) {
        SPUtil.setChannel(channel);
        ParamUtil.mChannel = channel;
    }

    private static String oaid;

    /**
     * Null and empty both come back as "", so callers such as getKid and getCommonParams need only
     * an emptiness check.
     */
    public static String getOaid() {
        if(TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    public static void setOaid(String oaid) {
        ParamUtil.oaid = oaid;
    }

    private static String mOldName;

    public static String getOldName() {
        return mOldName;
    }

    public static void setOldName(String oldName) {
        ParamUtil.mOldName = oldName;
    }

    private static String mOldOpenid;

    public static String getOldOpenid() {
        return mOldOpenid;
    }

    public static void setOldOpenid(String oldOpenid) {
        ParamUtil.mOldOpenid = oldOpenid;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel mUserModel) {
        ParamUtil.mUserModel = mUserModel;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel configModel) {
        ParamUtil.mConfigModel = configModel;
    }

    /**
     * Normalizes a null or empty random account to "".
     */
    public static String getRandomAccount() {
        if(TextUtils.isEmpty(randomAccount)) {
            return "";
        }
        return randomAccount;
    }

    public static void setRandomAccount(String randomAccount) {
        ParamUtil.randomAccount = randomAccount;
    }

    public static void setRandomPassword(String randomPassword) {
        ParamUtil.randomPassword = randomPassword;
    }

    public static boolean isIsRunIdentityJob() {
        return isRunIdentityJob;
    }

    public static void setIsRunIdentityJob(boolean isRunIdentityJob) {
        ParamUtil.isRunIdentityJob = isRunIdentityJob;
    }

    /**
     * Normalizes a null or empty random password to "".
     */
    public static String getRandomPassword() {
        if(TextUtils.isEmpty(randomPassword)) {
            return "";
        }
        return randomPassword;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel announcementModel) {
        ParamUtil.mAnnouncementModel = announcementModel;
    }

    public static VipcertificationModel getVipcertificationModel() {
        return vipcertificationModel;
    }

    public static void setVipcertificationModel(VipcertificationModel vipcertificationModel) {
        ParamUtil.vipcertificationModel = vipcertificationModel;
    }

    public static void setVipcertificationModelList(List<VipcertificationModel> vipcertificationModelList) {
        ParamUtil.vipcertificationModelList = vipcertificationModelList;
    }

    public static List<VipcertificationModel> getVipcertificationModelList() {
        return vipcertificationModelList;
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAuthenticationModel(AuthenticationModel authenticationModel) {
        ParamUtil.authenticationModel = authenticationModel;
    }

    public static AuthenticationModel getAuthenticationModel() {
        return authenticationModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel antiAddictionModel) {
        ParamUtil.mAntiAddictionModel = antiAddictionModel;
    }

    /**
     * The identity and bind getters below turn null or empty into "0"; getShowIdentity defaults to
     * "1" instead.
     */
    public static String getNeedIdentity() {
        if(TextUtils.isEmpty(mNeedIdentity)) {
            return "0";
        }
        return mNeedIdentity;
    }

    public static void setNeedIdentity(String needIdentity) {
        ParamUtil.mNeedIdentity = needIdentity;
    }

    public static String getForceIdentity() {
        if(TextUtils.isEmpty(mForceIdentity)) {
            return "0";
        }
        return mForceIdentity;
    }

    public static void setForceIdentity(String forceIdentity) {
        ParamUtil.mForceIdentity = forceIdentity;
    }

    public static String getIdentityStatus() {
        if(TextUtils.isEmpty(mIdentityStatus)) {
            return "0";
        }
        return mIdentityStatus;
    }

    public static void setIdentityStatus(String forceIdentity) {
        ParamUtil.mIdentityStatus = forceIdentity;
    }

    public static String getNeedBind() {
        if(TextUtils.isEmpty(mNeedBind)) {
            return "0";
        }
        return mNeedBind;
    }

    /**
     * Unlike the other identity flags, an unset value here reads as "1".
     */
    public static String getShowIdentity() {
        if (TextUtils.isEmpty(mShowIdentity)) {
            return "1";
        }
        return mShowIdentity;
    }

    public static void setShowIdentity(String showIdentity) {
        mShowIdentity = showIdentity;
    }

    public static void setForceJmup(String mForceJmup) {
        ParamUtil.mForceJmup = mForceJmup;
    }

    public static String getForceJmup() {
        return mForceJmup;
    }

    public static void setNeedBind(String needBind) {
        ParamUtil.mNeedBind = needBind;
    }

    public static MarqueeModel getMarqueeModel() {
        return mMarqueeModel;
    }

    public static void setMarqueeModel(MarqueeModel mMarqueeModel) {
        ParamUtil.mMarqueeModel = mMarqueeModel;
    }

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    /**
     * 绑定手机登录创建的账号列表
     *
     * @return
     */
    public static List<UserModel> getThirdUserModelList() {
        return mThirdUserModelList;
    }

    /**
     * Copies the given elements into the existing list instead of swapping the reference, then
     * writes the list to SharedPreferences and the encrypted file; a null argument throws from
     * addAll.
     */
    public static void setUserModelList(final Activity activity,List<UserModel> userModelList) {
        mUserModelList.clear();
        mUserModelList.addAll(userModelList);
        persistUserList(activity);
    }

    private static List<String> mLoginWaySeqList = new ArrayList<>();



    public static List<String> getLoginWaySeqList() {
        return mLoginWaySeqList;
    }

    /**
     * Replaces the reference, so a null argument makes getLoginWaySeqList return null.
     */
    public static void setLoginWaySeqList(List<String> loginWaySeqList) {
        ParamUtil.mLoginWaySeqList = loginWaySeqList;
    }

    public static void setPolicyModel(PolicyModel policyModel) {
        ParamUtil.policyModel = policyModel;
    }

    public static PolicyModel getPolicyModel() {
        return policyModel;
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    /**
     * Replaces the reference; the previous list object is no longer held here.
     */
    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        ParamUtil.mMenuModelList = menuModelList;
    }

    public static int getScreenType() {
        return mScreenType;
    }

    public static void setScreenType(int screenType) {
        ParamUtil.mScreenType = screenType;
    }

    public static boolean isActivate() {
        return mIsActivate;
    }

    public static void setIsActivate(boolean isActivate) {
        ParamUtil.mIsActivate = isActivate;
    }

    /**
     * 以下为角色信息
     */


    public static RoleModel getLoginRoleEntity() {
        return mLoginRoleEntity;
    }

    public static void setLoginRoleEntity(RoleModel loginRoleEntity) {
        ParamUtil.mLoginRoleEntity = loginRoleEntity;
    }

    public static boolean isUseJrtt() {
        return mIsUseJrtt;
    }

    public static boolean isSetJrttUID() {
        return mIsSetJrttUID;
    }

    public static boolean isUseGDT() {
        return mIsUseGDT;
    }

    public static boolean isUseKS() {
        return mIsUseKS;
    }

    public static void setIsUseKS(boolean useKS) {
        mIsUseKS = useKS;
    }

    public static boolean isUseBaiDu() {
        return mIsUseBaiDu;
    }

    public static String getJrttAppName() {
        return mJrttAppName;
    }

    public static String getJrttChannel() {
        return mJrttChannel;
    }

    public static int getJrttAid() {
        return mJrttAid;
    }

    public static boolean isUseTuia() {
        return mIsUseTuia;
    }

    public static String getTuiaAdvertKey() {
        return mTuiaAdvertKey;
    }

    public static String getSdkType() {
        return TextUtils.isEmpty(mSdkType) ? "" : mSdkType;
    }

    private static boolean mIsUseSplash;

    public static boolean isUseSplash() {
        return mIsUseSplash;
    }

    //uc
    private static boolean mIsUseUC;
    private static int mUCAppId;
    private static String mUCAppName;
    private static String mUCAppChannel;
    //end uc

    public static boolean isUseUC() {
        return mIsUseUC;
    }

    public static int getUCAppId() {
        return mUCAppId;
    }

    public static String getUCAppName() {
        return mUCAppName;
    }

    public static String getUCAppChannel() {
        return mUCAppChannel;
    }

    public static boolean isIsUseBugly() {
        return mIsUseBugly;
    }

    public static String getBuglyAppID() {
        return mBuglyAppID;
    }

    private static XiPuPrivacyCallback mXiPuPrivacyCallback;

    public static XiPuPrivacyCallback getXiPuPrivacyCallback() {
        return mXiPuPrivacyCallback;
    }

    public static void setXiPuPrivacyCallback(XiPuPrivacyCallback callback) {
        mXiPuPrivacyCallback = callback;
    }

    //SDK UI类型
    private static int mSdkUI = 1;

    /**
     * A non-zero SDK_UI from the app config is copied into mSdkUI and kept; if the config is later
     * cleared or reports 0, the last copied value, or the initial 1, is returned.
     */
    public static int getSdkUI() {
        if (getXpAppConfigModel() != null && getXpAppConfigModel().getSDK_UI() != 0) {
            mSdkUI = getXpAppConfigModel().getSDK_UI();
        }
        return mSdkUI;
    }

    private static XpAppConfigModel mXpAppConfigModel;

    public static XpAppConfigModel getXpAppConfigModel() {
        return mXpAppConfigModel;
    }

    public static void setXpAppConfigModel(XpAppConfigModel appConfigModel) {
        mXpAppConfigModel = appConfigModel;
    }

    public static String getTTADID() {
        return mTTADID;
    }

    public static boolean isUseMDMDSDK() {
        return mUseMDMDSDK;
    }

    public static void setUseMDMDSDK(boolean use) {
        mUseMDMDSDK = use;
    }

    private static XiPuChooseSDKCallback mXiPuChooseSDKCallback;

    public static XiPuChooseSDKCallback getXiPuChooseSDKCallback() {
        return mXiPuChooseSDKCallback;
    }

    public static void setXiPuChooseSDKCallback(XiPuChooseSDKCallback chooseSDKCallback) {
        mXiPuChooseSDKCallback = chooseSDKCallback;
    }

    public static Uri getDeepLinkData() {
        return mDeepLinkData;
    }

    public static void setDeepLinkData(Uri deepLinkData) {
        mDeepLinkData = deepLinkData;
    }

    private static boolean isAuthNumberInitFailed = false;

    public static boolean isIsAuthNumberInitFailed() {
        return isAuthNumberInitFailed;
    }

    public static void setIsAuthNumberInitFailed(boolean isAuthNumberInitFailed) {
        ParamUtil.isAuthNumberInitFailed = isAuthNumberInitFailed;
    }

    //过滤的媒体渠道
    private static final String[] mMediaChannelFilter = {"bytedance_hume"};
    //meta_date 读取头条，广点通标签
    private static final String[] mMetaInfConfig = {"use_jrtt", "use_gdt", "use_kuaishou", "use_baidu", "use_uc"};
    /**
     * 当前投放类型的渠道key,广点通,快手,百度
     *
     * @return
     */
    public static String getCurrentMediaType() {
        // Flags are tested in the order jrtt, UC, KS, baidu, GDT, which differs from the array
        // order; the first true flag picks the key, and "" means no media reporting is enabled.
        String mediaType = "";
        if(isUseJrtt()) {
            mediaType = mMetaInfConfig[0];
        } else if(isUseUC()) {
            mediaType = mMetaInfConfig[4];
        } else if(isUseKS()) {
            mediaType = mMetaInfConfig[2];
        } else if(isUseBaiDu()) {
            mediaType = mMetaInfConfig[3];
        } else if(isUseGDT()) {
            mediaType = mMetaInfConfig[1];
        }
        return mediaType;
    }

    /**
     * 初始化第三方sdk
     * @param activity
     */
    public static void initThirdSDK(Activity activity) {
        // The oaid is fetched by exactly one path: the UC helper, the jrtt helper, or the observer
        // below when neither flag is set.
        SOLogUtil.d(TAG, "initThirdSDK()");
        // 获取oaid
        if(isUseUC()) {
            UCUtils.getInstance().getOAID();
        } else if(isUseJrtt()) {
            JRTTUtils.getInstance().getOAID();
        } else {
            // Any exception here is only logged, and the FGSW and ScopeKit starts after this block
            // still run.
            try {
                q5 helper = new q5(activity);
                helper.a();
                q5.a(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(Oaid oaid) {
                        SOLogUtil.d(TAG, "onOaidLoaded: " + oaid.id);
                        ParamUtil.setOaid(oaid.id);
                        if(ParamUtil.isUseBaiDu()) {
                            BaiduAction.setOaid(oaid.id);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "onOaidLoaded() Exception: " + e.getMessage());
            }
        }
        // Runs whatever media flag is set and whether or not the oaid lookup failed.
        FGSWPkgConfig.getInstance().init();
        //初始化ScopeKit
        ScopeKitPkgConfig.getInstance().start(activity);
    }

    /**
     * 初始化投放媒体sdk
     * @param application
     */
    public static void initMediaSDK(Application application) {
        SOLogUtil.d(TAG, "initMediaSDK()");
        // Both inits share one try, so an exception from the UC init also skips the baidu init;
        // the exception is only logged.
        try {
            if(isUseUC()) { //开启uc
                UCUtils.getInstance().init(application);
            }
            if(isUseBaiDu()) {
                BaiDuUtils.getInstance().init(application);
            }
        } catch (Exception e) {
            SOLogUtil.d(TAG, "initMediaSDK Exception: " + e.getMessage());
        }
    }

    /**
     * 激活投放媒体sdk
     * @param activity
     */
    public static void activateMediaSDK(final Activity activity) {
        SOLogUtil.d(TAG, "activateMediaSDK()");
        if(isUseKS()) {
            // KS setup waits until the media config request finishes; the flag is checked again
            // inside the callback because setIsUseKS can change it in the meantime.
            NetworkUtil.getInstance().getMediaConfig(activity, new XiPuMediaConfigCallback() {
                @Override
                public void onFinish() {
                    try {
                        if(isUseKS()) {
                            KSUtils.getInstance().initKSConfig(activity);
                        }
                    } catch (Exception e) {
                        SOLogUtil.d(TAG, "activateMediaSDK Exception: " + e.getMessage());
                    }
                }
            });
        }
        // init must come before start on the GDT helper.
        if(isUseGDT()) {
            GDTUtils.getInstance().init(activity);
            GDTUtils.getInstance().start();
        }
        if(isUseJrtt()) {
            JRTTUtils.getInstance().initRangersAppLog(activity);
        }
        if(isUseUC()) {
            UCUtils.getInstance().ucActivate();
        }
        if(isUseBaiDu()) {
            BaiDuUtils.getInstance().grantPermissions();
        }
    }

    /**
     * Only the baidu helper needs a separate privacy agreement here; the other media flags are
     * ignored.
     */
    public static void agreeMediaPrivacy() {
        if (isUseBaiDu()) {  // 同意隐私权限
            BaiDuUtils.getInstance().privacyAgree();
        }
    }

    /**
     * 加载配置文件
     */
    public static void loadConfig(Context context) {
        // Everything runs in one try, so an exception at any step is logged and the fields
        // assigned after that step keep their previous values.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Starts from the channel saved by setChannel; the media branches below only fill the
            // channel when this is empty.
            mChannel = SPUtil.getChannel();
            mIsUseSplash = applicationInfo.metaData.getBoolean("xp_use_splash");
            mSdkType = XI_PU_SDK;
            // When channel info is present, its extras decide sdk_type and use_splash; otherwise
            // the same settings are read from META-INF entry names in the APK.
            ChannelInfo channelInfo = XiPuChannelReader.getChannelInfo(context);
            SOLogUtil.d(XiPuUtil.TAG, "channelInfo: " + (channelInfo != null ? channelInfo.toString() : null));
            if (channelInfo != null) {
                Map<String, String> extraInfo = channelInfo.getExtraInfo();
                if (extraInfo.containsKey("sdk_type")) {
                    String sdkType = extraInfo.get("sdk_type");
                    if (!TextUtils.isEmpty(sdkType)) {
                        mSdkType = sdkType;
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG, "no sdk_type config,please check");
                }
                // Only the exact strings "true" and "false" change the flag; any other value, such
                // as "TRUE", keeps the manifest setting.
                if (extraInfo.containsKey("use_splash")) {
                    String use_splash = extraInfo.get("use_splash");
                    if (!TextUtils.isEmpty(use_splash)) {
                        if (use_splash.equals("true")) {
                            mIsUseSplash = true;
                        } else if (use_splash.equals("false")) {
                            mIsUseSplash = false;
                        }
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG, "no use_splash config,please check");
                }
            } else {
                // An APK entry "META-INF/sdk_type_rw" yields "rw" here; with no such entry the
                // result is "" and the default "xp" stays.
                String sdkTypeFromApk = getChannelFromApk(context, "sdk_type_");
                if (!TextUtils.isEmpty(sdkTypeFromApk)) {
                    mSdkType = sdkTypeFromApk;
                }
                String use_splash = getChannelFromApk(context, "use_splash_");
                if (!TextUtils.isEmpty(use_splash)) {
                    if (use_splash.equals("true")) {
                        mIsUseSplash = true;
                    } else if (use_splash.equals("false")) {
                        mIsUseSplash = false;
                    }
                }
            }
            SOLogUtil.d(TAG, "SdkType=" + mSdkType);
            SOLogUtil.d(TAG, "splash=" + (mIsUseSplash ? "true" : "false"));

            // Looks for the first media key present in the channel extras or the APK, applies its
            // settings and leaves the loop.
            for (int i = 0; i < mMetaInfConfig.length; i++) {
                String mediaChannel = null;
                String metaInfConfig = mMetaInfConfig[i];
                //获取广点通、快手、百度、头条渠道上取，配置上取优先上取，兼容老版本meta-data配置获取
                if(channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().containsKey(metaInfConfig)) {
                    mediaChannel = metaInfConfig;
                }
                if(TextUtils.isEmpty(mediaChannel)) {
                    // Returns either the key itself or "", so the equality test below passes
                    // exactly when a META-INF entry with that name exists.
                    mediaChannel = getMediaChannelFromApk(context, metaInfConfig);
                }

                /**********************************************************************************/
                //使用广告
                if (!TextUtils.isEmpty(mediaChannel) && mediaChannel.equals(metaInfConfig)) {
                    int type = -1;// SDK类型  头条:0 广点通:1 快手:2 百度:3 UC:4
                    switch (mediaChannel) {
                        case "use_jrtt":
                            type = 0;
                            break;
                        case "use_gdt":
                            type = 1;
                            break;
                        case "use_kuaishou":
                            type = 2;
                            break;
                        case "use_baidu":
                            type = 3;
                            break;
                        case "use_uc":
                            type = 4;
                            break;
                        default:
                            break;
                    }
                    // The jrtt flag is cleared again unless both the app name and the channel are
                    // in the manifest; the aid is read with getInt and is not part of that check.
                    if (type == 0) {//头条批量上报
                        mIsUseJrtt = true;
                        mJrttAppName = applicationInfo.metaData.getString("xp_jrtt_appname");
                        mJrttChannel = applicationInfo.metaData.getString("xp_jrtt_channel");
                        try {
                            mJrttAid = applicationInfo.metaData.getInt("xp_jrtt_aid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(mJrttAppName) || TextUtils.isEmpty(mJrttChannel)) {
                            mIsUseJrtt = false;
                        }
                        // Defaults to false when the manifest has no "xp_jrtt_setuid".
                        mIsSetJrttUID = applicationInfo.metaData.getBoolean("xp_jrtt_setuid", false);
                        SOLogUtil.d(TAG, "jrtt上报=" + (mIsUseJrtt ? "true" : "false"));
                        // HumeSDK supplies the channel only when none was stored; its value can
                        // still be removed by the filter after the loop.
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = HumeSDK.getChannel(context);
                            SOLogUtil.d(TAG, "头条分包channel: " + mChannel);
                        }
                        // This break leaves the for loop, not the switch that ended above, so a
                        // later key is never tried even when this flag was just cleared. For
                        // example, an APK with both use_jrtt and use_gdt entries but no jrtt app
                        // name ends with both flags false.
                        break;
                    } else if (type == 1) {//广点通批量上报
                        mIsUseGDT = true;
                        // GDT stays enabled only when both the secret key and the user action set
                        // id are configured.
                        if (TextUtils.isEmpty(GDTUtils.getInstance().getAppSecretKey(context)) || TextUtils.isEmpty(GDTUtils.getInstance().getUserActionSetID(context))) {
                            mIsUseGDT = false;
                        }
                        SOLogUtil.d(TAG, "gdt上报=" + (mIsUseGDT ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            // Reads the channel from the installed APK's signing data, trying the
                            // v2 scheme first and then v1.
                            mChannel = getGDTChannel(getApkPath(context));
                            SOLogUtil.d(TAG, "GDT分包channel: " + mChannel);
                        }
                        break;
                    } else if (type == 2) {//快手sdk上报
                        mIsUseKS = true;
                        // KS needs all three values, app id, app name and channel, to stay
                        // enabled.
                        if(TextUtils.isEmpty(KSUtils.getInstance().getKSAppid(context))
                                || TextUtils.isEmpty(KSUtils.getInstance().getKSAppName(context))
                                || TextUtils.isEmpty(KSUtils.getInstance().getKSChannel(context))) {
                            mIsUseKS = false;
                        }
                        SOLogUtil.d(TAG, "ks上报=" + (mIsUseKS ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = TurboHelper.getChannel(context);
                            SOLogUtil.d(TAG, "快手分包channel: " + mChannel);
                        }
                        break;
                    } else if (type == 3) {//百度sdk上报
                        mIsUseBaiDu = true;
                        // Baidu stays enabled only with a non-zero action set id and a non-empty
                        // secret key; this branch never sets the channel.
                        if (0 == BaiDuUtils.getInstance().getUserActionSetID(context) || TextUtils.isEmpty(BaiDuUtils.getInstance().getAppSecretKey(context))) {
                            mIsUseBaiDu = false;
                        }
                        SOLogUtil.d(TAG, "bd上报=" + (mIsUseBaiDu ? "true" : "false"));
                        break;
                    } else if (type == 4) { //UC
                        // UC stays enabled only when both the app name and the app channel are
                        // set; the app id is read but not checked.
                        mIsUseUC = true;
                        try {//uc
                            mUCAppId = applicationInfo.metaData.getInt("xp_uc_appid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        mUCAppName = applicationInfo.metaData.getString("xp_uc_appname");
                        mUCAppChannel = applicationInfo.metaData.getString("xp_uc_appchannel");
                        if (TextUtils.isEmpty(mUCAppName) || TextUtils.isEmpty(mUCAppChannel)) {
                            mIsUseUC = false;
                        }
                        SOLogUtil.d(TAG, "uc上报=" + (mIsUseUC ? "true" : "false"));
                        break;
                    }
                }
                /**********************************************************************************/
            }
            //过滤媒体渠道
            if(Arrays.asList(mMediaChannelFilter).contains(mChannel)) {
                SOLogUtil.d(TAG, "过滤媒体渠道channel: " + mChannel);
                mChannel = null;
            }
            // Fallback order for an empty channel: the channel info's own channel, then a
            // "META-INF/channel_" APK entry, then the manifest "xp_sdk_channel", and finally
            // "demo".
            if(TextUtils.isEmpty(mChannel)) {
                if(channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
                    mChannel = channelInfo.getChannel();
                } else {
                    mChannel = getChannelFromApk(context, "channel_");
                    SOLogUtil.d(TAG, "签名路径下读取写入channel: " + mChannel);
                }
            }

            if (TextUtils.isEmpty(mChannel)) {
                mChannel = applicationInfo.metaData.getString("xp_sdk_channel");
                SOLogUtil.d(TAG, "--manifest--mChannel------------" + mChannel);
            }
            // Only the last fallback, reached when every source is empty, also sets isDebug.
            if (TextUtils.isEmpty(mChannel)) {
                //测试环境
                mChannel = "demo";
                isDebug = true;
            }
            // A missing app id only shows a toast; loading continues with mAppID null or empty.
            mAppID = applicationInfo.metaData.getString("xp_appid");
            if(TextUtils.isEmpty(mAppID)) {
                SOToastUtil.showLong("此信息未配置[游戏ID:xp_appid]时提示");
            }
            mWxAppID = applicationInfo.metaData.getString("xp_wx_appid");
            mIsShowPolicy = SPUtil.isGetPolicyConfig(context);
            SOLogUtil.d(TAG, "showPolicy=" + mIsShowPolicy);
            mIsUseBugly = applicationInfo.metaData.getBoolean("xp_use_bugly");
            mBuglyAppID = applicationInfo.metaData.getString("xp_bugly_appid");
            SOLogUtil.d(TAG, "bugly=" + mIsUseBugly + ";appid=" + mBuglyAppID);
            // Concatenating with "" turns a missing key into the text "null" and a numeric
            // manifest value into its decimal text, so mTTADID and mQQAppId are never null after
            // this point.
            mTTADID = applicationInfo.metaData.get("xp_ttad_appid") + "";
            SOLogUtil.d(TAG, "ttad=" + mTTADID);
            mQQAppId = applicationInfo.metaData.get("xp_qq_appid") + "";
            SOLogUtil.d(TAG, "mQQAppId=" + mQQAppId);
        }catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "配置清单读取 failed"+e.getMessage());
        }
    }

    /**
     * 获取正式包全路径
     *
     * @return
     */
    private static String getApkPath(Context context) {
        // Returns the installed APK path, or null when no ApplicationInfo is available or reading
        // it throws.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取广点通渠道唯一标识
     *
     * @return
     */
    private static String getGDTChannel(String channel) {
        // Wraps the APK path in a File and reads the channel from it.
        return getChannel(new File(channel));
    }

    //获取渠道
    public static String getChannel(File apkPath) {
        // get channel from v2
        String channel = ChannelReader.getChannelByV2(apkPath);
        // The v1 result is used only when the v2 lookup returns null.
        if (channel != null) {
            return channel;
        } else {
            return ChannelReader.getChannelByV1(apkPath);
        }
    }

    /**
     * 根据传入的key从apk获得渠道号
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static String getChannelFromApk(Context context, String channelKey) {
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // Opens the installed APK itself as a zip archive to look for marker entries under
        // META-INF.
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/"+channelKey;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // A prefix match: with key "channel_", the entry "META-INF/channel_abc" yields
                // "abc". The first matching entry in archive order wins, and the finally block
                // still closes the file after this return.
                if (entryName.startsWith(key)) {
                    return entryName.replace(key, "");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no entry matches or the archive can't be opened; callers treat "" as not
        // configured.
        return "";
    }

    /**
     * 根据传入的key从apk获得渠道号
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static String getMediaChannelFromApk(Context context, String metaInfKey) {
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + metaInfKey;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Requires an exact name match, so the value returned is the metaInfKey itself;
                // with no match, or on an IOException, the result is "".
                if (entryName.equals(key)) {
                    return entryName.replace("META-INF/", "");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 公共参数
     * @param context
     * @return
     */
    public static HashMap<String,String> getCommonParams(Context context) {
        try {
            // The device entity is gathered once and cached; getOsVersionInfo, getKid and
            // getUniqueKid share the same instance.
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(context);
            }
            // If any getter in this try throws, the remaining device keys are skipped for this
            // call, but the keys after the try are still written and entries from earlier calls
            // stay.
            mCommonParams.put("manufacturer",mDeviceEntity.getManufacturer());
            mCommonParams.put("model",mDeviceEntity.getModel());
            mCommonParams.put("serial",mDeviceEntity.getSerial());
            mCommonParams.put("mac_address",mDeviceEntity.getMacAddress());
            mCommonParams.put("imei",mDeviceEntity.getImei1());
            mCommonParams.put("imei2",mDeviceEntity.getImei2());
            mCommonParams.put("meid1",mDeviceEntity.getMeid1());
            mCommonParams.put("meid2",mDeviceEntity.getMeid2());
            mCommonParams.put("network",mDeviceEntity.getNetwork());
            // getOsVersionInfo builds a new array on each call; index 0 is the version name and
            // index 1 the code.
            mCommonParams.put("os_version_name",getOsVersionInfo()[0]);
            mCommonParams.put("os_version",getOsVersionInfo()[1]);
            mCommonParams.put("screen",mDeviceEntity.getScreen());
            mCommonParams.put("android_id",mDeviceEntity.getAndroidID());
            mCommonParams.put("phone",mDeviceEntity.getPhone());
            mCommonParams.put("app_version_code",mDeviceEntity.getVersionCode() + "");
            mCommonParams.put("app_version_name",mDeviceEntity.getVersionName());
            mCommonParams.put("package_name",mDeviceEntity.getPackageName());
            mCommonParams.put("location",mDeviceEntity.getLocation());
            mCommonParams.put("platform",getPlatform());
            // Sent as "1" for an emulator and "0" otherwise.
            mCommonParams.put("is_suit", SOEmulatorUtil.isEmulator(context) ? "1" : "0");// 是否模拟器
            // getKid may write the id to SharedPreferences and a file while the parameters are
            // built.
            mCommonParams.put("kid",getKid(context));
        } catch (Exception e) {
            SOLogUtil.e(TAG, "getCommonParams() Exception: " + e.getMessage());
        }
        // Added only when a device id is stored; once added it stays in the shared map.
        if(!TextUtils.isEmpty(SPUtil.getDeviceId())) {
            mCommonParams.put("device_id", SPUtil.getDeviceId());
        }
        mCommonParams.put("market", SOPackageUtil.getInstance().MarketP(context));
        mCommonParams.put("sdk_version", "v1");
        mCommonParams.put("sdk_code", "166");
        // getSdkUI may first copy a non-zero value from the app config, then the number is mapped
        // to a name.
        mCommonParams.put("sdk_ui", getCurrentSdkUI(getSdkUI()));//所使用的SDK
        mCommonParams.put("ip",getIP());//ip地址
        mCommonParams.put("oaid",getOaid());//oaid
        mCommonParams.put("channel",getChannel());//渠道
        return mCommonParams;
    }

    private static String mIp;

    public static String getIP() {
        return TextUtils.isEmpty(mIp) ? "0.0.0.0" : mIp;
    }

    /**
     * 获取操作系统版本
     * @return
     */
    public static String[] getOsVersionInfo() {
        // Before the device entity is loaded, both entries are empty strings, so callers can index
        // [0] and [1] without a null check.
        if(mDeviceEntity == null) {
            return new String[]{"",""};
        }
        String osVersionName = mDeviceEntity.getOSVersionName();
        String osVersionCode = mDeviceEntity.getOSVersionCode();
        osVersionName = TextUtils.isEmpty(osVersionName) ? "" : osVersionName;
        osVersionCode = TextUtils.isEmpty(osVersionCode) ? "" : osVersionCode;
        return new String[]{osVersionName, osVersionCode};
    }

    /**
     * Loads mDeviceEntity, as getCommonParams does, if the last fallback finds it unset.
     * Sources in order: the "sysgem/android_id" file, the SharedPreferences "xp_kid",
     * the oaid, and the device entity's kid. Only the last two are written back, to both stores.
     */
    public static String getKid(Context context) {
        String kid = "";
        String androidIdPath = SOFileUtil.obtainFilePath(context, "sysgem", "android_id");

        if (SOFileUtil.isFileExist(androidIdPath)) {
            try {
                // The file is read twice, once for the emptiness test and once for the value; an
                // IOException leaves kid empty so the next source is tried.
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(androidIdPath))) {
                    kid = SOFileUtil.readFileSdcardFile(androidIdPath);
                }
            } catch (IOException e) {
                kid = "";
            }
            SOLogUtil.d(TAG, "sd kid: " + kid);
        }

        if (TextUtils.isEmpty(kid)) {
            String spKid = (String) SPUtil.getInstance().get("xp_kid", "");
            kid = spKid;
            SOLogUtil.d(TAG, "sp kid: " + kid);
        }

        if (TextUtils.isEmpty(kid)) {
            String oaid = getOaid();
            // replaceAll removes every '0' and '-', so an oaid made only of those characters is
            // not used as the id.
            if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(oaid.replaceAll("0|-", ""))) {
                kid = oaid;
                SPUtil.getInstance().put("xp_kid", kid);
                try {
                    // The oaid is written to SharedPreferences and the file, so later calls return
                    // it from the first two sources.
                    SOFileUtil.writeFileSdcardFile(androidIdPath, kid, false);
                } catch (IOException e) {
                    SOLogUtil.e(TAG, "使用oaid 写入错误");
                }
                SOLogUtil.d(TAG, "oaid 保存: " + kid);
            }
        }

        if (TextUtils.isEmpty(kid)) {
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(context);
            }
            // The last source, used when the file, SharedPreferences and the oaid give nothing;
            // its value is also saved to both stores.
            kid = mDeviceEntity.getKid();
            SPUtil.getInstance().put("xp_kid", kid);
            try {
                SOFileUtil.writeFileSdcardFile(androidIdPath, kid, false);
            } catch (IOException e) {
                SOLogUtil.e(TAG, "使用kid算法 写入错误");
            }
            SOLogUtil.d(TAG, "kid算法 保存: " + kid);
        }

        // Saved values are not trimmed; only the returned id is cut to its first 50 characters, so
        // a 64-character value comes back as 50 characters.
        if (!TextUtils.isEmpty(kid) && kid.length() > 50) {
            kid = kid.substring(0, 50);
        }
        SOLogUtil.d(TAG, "截取后kid: " + kid);
        return kid;
    }

    /**
     * Reads the id from the android_id file, then from the "monkey" file; when both are missing or
     * empty, it takes the cached device entity's kid and writes it only to the monkey file.
     * mDeviceEntity must already be loaded by getCommonParams or getKid, and an IOException
     * returns whatever kid held at that moment.
     */
    public static String getUniqueKid(Activity activity) {
        String androidIdPath = SOFileUtil.obtainFilePath(activity, "sysgem", "android_id");
        String monkeyPath = SOFileUtil.obtainFilePath(activity, "android/data/com.valtavo.msdk", "monkey");
        String kid = "";
        try {
            if (SOFileUtil.isFileExist(androidIdPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(androidIdPath))) {
                kid = SOFileUtil.readFileSdcardFile(androidIdPath);
            } else if (SOFileUtil.isFileExist(monkeyPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(monkeyPath))) {
                kid = SOFileUtil.readFileSdcardFile(monkeyPath);
            }
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(monkeyPath, kid, false);
            }
        } catch (IOException e) {
            SOLogUtil.e(TAG, "kid读写错误");
        }
        return kid;
    }

    private static SODeviceEntity mDeviceEntity;



    /**
     * @param activity
     */
    public static void saveUserEntityList(Activity activity) {
        // Removes the first entry with the current user's openid and then appends the current
        // user, so the account saved last is last in the list: saving B in [A, B, C] gives [A, C,
        // B].
        for (int i = 0; i < mUserModelList.size(); i++) {
            UserModel entity = mUserModelList.get(i);
            if (entity.getOpenid().equals(mUserModel.getOpenid())) {
                mUserModelList.remove(i);
                break;
            }
        }
        SOLogUtil.d(TAG, "saveUserEntityList: " + mUserModel.getOpenid());
        mUserModelList.add(mUserModel);
        // Writes both SharedPreferences and the encrypted file.
        persistUserList(activity);
    }

    /**
     * 保存绑定手机登录创建的帐号列表
     *
     * @param activity
     */
    public static void saveThirdUserEntityList(Activity activity) {
        // Same replace-then-append step as saveUserEntityList, but for the third-party list, which
        // is persisted to SharedPreferences only.
        for (int i = 0; i < mThirdUserModelList.size(); i++) {
            UserModel entity = mThirdUserModelList.get(i);
            if (entity.getOpenid().equals(mUserModel.getOpenid())) {
                mThirdUserModelList.remove(i);
                break;
            }
        }
        SOLogUtil.d(TAG, "saveThirdUserEntityList: " + mUserModel.getOpenid());
        mThirdUserModelList.add(mUserModel);
        persistThirdUserList(activity);
    }

    public static void persistUserList(Activity activity) {
        SOLogUtil.d(TAG, "persistUserList()");
        for (UserModel userModel : mUserModelList) {
            SOLogUtil.d(TAG, "persistUserList(): " + userModel.getOpenid());
        }
        String userEntityListStr = JSON.toJSONString(mUserModelList);
        // The SharedPreferences copy is written first, so it is stored even when the file write
        // below fails; file errors are only printed.
        SPUtil.getInstance().put("xp_account", userEntityListStr);
        try {
            String filePath = SOFileUtil.obtainFilePath(activity, "sysgem", activity.getPackageName() + ".info");
            String encryptResultStr = SOFileUtil.encrypt(userEntityListStr);
            // The stored text is "log_msg:[v1]" followed by the ciphertext; loadUserList reads the
            // version from between the first '[' and the first ']'.
            String encryptResult = "log_msg:[" + "v1" + "]" + encryptResultStr;
            SOFileUtil.writeFileSdcardFile(filePath, encryptResult, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存绑定手机创建的帐号列表
     *
     * @param activity
     */
    public static void persistThirdUserList(Activity activity) {
        SOLogUtil.d(TAG, "persistThirdUserList()");
        for (UserModel userModel : mThirdUserModelList) {
            SOLogUtil.d(TAG, "persistThirdUserList(): " + userModel.getOpenid());
        }
        String userEntityListStr = JSON.toJSONString(mThirdUserModelList);
        // Unlike persistUserList, this list has no file copy.
        SPUtil.getInstance().put("xp_third_account", userEntityListStr);
    }

    public static void loadUserList(Activity activity) {
        SOLogUtil.d(TAG, "loadUserList()");
        // Without a usable context, neither the file nor the SharedPreferences lists are read.
        if(!SOCommonUtil.hasContext(activity)) {
            SOLogUtil.d(TAG, "loadUserList() activity is null");
            return;
        }
        try {
            String filePath = SOFileUtil.obtainFilePath(activity, "sysgem", activity.getPackageName() + ".info");
            if (SOFileUtil.isFileExist(filePath)) {
                String storedText = SOFileUtil.readFileSdcardFile(filePath);
                if (TextUtils.isEmpty(storedText)) {
                    // An empty file returns here, so the SharedPreferences lists are not merged in
                    // on this call either.
                    return;
                }
                String curVersion = "";
                // For "log_msg:[v1]XYZ" the '[' is at 8, so firstIndex is 9 and lastIndex is 11,
                // giving version "v1" and ciphertext "XYZ" from index 12.
                int firstIndex = storedText.indexOf("[") + 1;
                int lastIndex = storedText.indexOf("]");
                if (lastIndex != -1) {
                    curVersion = storedText.substring(firstIndex, lastIndex);
                }
                // Text without a ']' counts as version "" and is decrypted from a fixed offset of
                // 8 characters; any other version deletes the file and keeps the current list.
                if ("v1".equals(curVersion) || "".equals(curVersion)) {
                    String decryptResult = "";
                    if ("".equals(curVersion)) {
                        decryptResult = SOFileUtil.decrypt(storedText.substring(8));
                    } else {
                        decryptResult = SOFileUtil.decrypt(storedText.substring(lastIndex + 1));
                    }
                    // Replaces the list reference; a null parse result becomes an empty list so
                    // the merge below can add to it.
                    mUserModelList = JSON.parseArray(decryptResult, UserModel.class);
                    if (mUserModelList == null) {
                        mUserModelList = new ArrayList<>();
                    }
                } else {
                    SOFileUtil.deleteFile(filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Merges SharedPreferences entries after the file entries, so the file's copy of an
        // account wins over the SharedPreferences copy.
        getSpUserEntityList();
        getSpAllThirdUserEntityList();
        SOLogUtil.d(TAG, "loadUserList() UserModelList size: " + mUserModelList.size());
        SOLogUtil.d(TAG, "loadUserList() ThirdUserModelList size: " + mThirdUserModelList.size());
    }

    /**
     * Parses the "xp_account" JSON and drops entries whose openid is already in mUserModelList;
     * the rest are appended. An exception is only logged, and because the append is the last step,
     * the list is then left unchanged.
     */
    public static void getSpUserEntityList() {
        try {
            String userEntityListStr = (String) SPUtil.getInstance().get("xp_account", "");
            if (!TextUtils.isEmpty(userEntityListStr)) {
                List<UserModel> userEntityList2 = new ArrayList<>();
                userEntityList2.addAll(JSON.parseObject(userEntityListStr, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> iterator = userEntityList2.iterator();
                while (iterator.hasNext()) {
                    UserModel newEntity = iterator.next();
                    for (UserModel oldEntity : mUserModelList) {
                        if (newEntity.getOpenid().equals(oldEntity.getOpenid())) {
                            SOLogUtil.d(TAG, "remove userModel " + newEntity.getOpenid());
                            iterator.remove();
                        }
                    }
                }
                if (userEntityList2.size() > 0) {
                    mUserModelList.addAll(userEntityList2);
                }
            }
        } catch (Exception e) {
            SOLogUtil.d(TAG, "getSpUserEntityList() Exception: " + e.getMessage());
        }
    }

    /**
     * 获取绑定手机号创建的帐号列表
     */
    public static void getSpAllThirdUserEntityList() {
        try {
            String userEntityListStr = (String) SPUtil.getInstance().get("xp_third_account", "");
            if (!TextUtils.isEmpty(userEntityListStr)) {
                List<UserModel> userEntityList2 = new ArrayList<UserModel>();
                userEntityList2.addAll(JSON.parseObject(userEntityListStr, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> iterator = userEntityList2.iterator();
                while (iterator.hasNext()) {
                    UserModel newEntity = iterator.next();
                    for (UserModel oldEntity : mThirdUserModelList) {
                        if (newEntity.getOpenid().equals(oldEntity.getOpenid())) {
                            SOLogUtil.d(TAG, "remove userModel " + newEntity.getOpenid());
                            iterator.remove();
                        }
                    }
                }
                if (userEntityList2.size() > 0) {
                    mThirdUserModelList.addAll(userEntityList2);
                }
            }
        } catch (Exception e) {
            SOLogUtil.d(TAG, "getSpThirdUserEntityList() Exception: " + e.getMessage());
        }
    }

    public static void obtainPolicyConfig(final Activity activity, final Handler handler) {
        // The request is sent only while no policy model is held; once setPolicyModel stores one,
        // further calls do nothing.
        if (policyModel == null) {
            NetworkUtil.getInstance().obtainPolicy(activity, handler);
        }
    }

    public static void obtainConfig(final Activity activity, final Handler handler) {
        // The request is sent only while no config model is held; after setConfigModel stores one,
        // this becomes a no-op.
        if (mConfigModel == null) {
            NetworkUtil.getInstance().obtainConfig(activity, handler);
        }
    }

    /**
     * 返回access_token
     *
     * @return
     */
    public static String getAccessToken() {
        // Returns "" instead of null when no user is logged in.
        return mUserModel != null ? mUserModel.getAccessToken() : "";
    }

    /**
     * Maps the three known UI constants to names; any other index, including the initial mSdkUI
     * value unless it equals one of them, is reported as "xipu".
     */
    private static String getCurrentSdkUI(int index) {
        String currentUI = "xipu";
        switch (index) {
            case XiPuConfigInfo.UI.SDK_UI_CQ:
                currentUI = "chuanqi";
                break;
            case XiPuConfigInfo.UI.SDK_UI_MR:
                currentUI = "mori";
                break;
            case XiPuConfigInfo.UI.SDK_UI_QG:
                currentUI = "qinggong";
                break;
        }
        return currentUI;
    }

    /**
     * Always "android"; sent as the "platform" common parameter.
     */
    public static String getPlatform() {
        return "android";
    }

}
