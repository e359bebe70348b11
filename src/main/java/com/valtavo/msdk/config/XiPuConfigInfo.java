/*
 * Holds the SDK's fixed settings as static constants: login UI codes, the product ID, backend
 * endpoint URLs built on one base address, fixed reporting URLs, storage names, preference keys,
 * in-page action names and user-center callback types. No behaviour runs here except class
 * initialisation, which reads the base address once and concatenates each derived URL from it.
 */
package com.valtavo.msdk.config;

/**
 * SDK硬编码配置
 */
public class XiPuConfigInfo {

    /**
     * UI is a non-static inner class, but its members are static compile-time int constants, so
     * they are read as XiPuConfigInfo.UI.SDK_UI_XP with no instance needed. The codes run from 1
     * to 15 with no gaps or repeats, so a new code needs a fresh number; since the values are
     * inlined into callers when those are compiled, a changed value reaches only callers that are
     * recompiled.
     */
    public class UI {
        /**
         * 本地
         */
        public static final int SDK_UI_XP = 1;
        /**
         * 超强联登
         */
        public static final int SDK_UI_CQ = 2;
        /**
         * 魔蓝
         */
        public static final int SDK_UI_MR = 3;
        /**
         * 巨轮
         */
        public static final int SDK_UI_QG = 4;
        /**
         * 聚合
         */
        public static final int SDK_UI_JH = 5;
        /**
         * TAP顺序QQ,WX
         */
        public static final int SDK_UI_TAP_QQ_WX = 6;
        /**
         * WX
         */
        public static final int SDK_UI_WX = 7;
        /**
         * ONLY WX
         */
        public static final int SDK_UI_ONLY_WX = 8;
        /**
         * TAP
         */
        public static final int SDK_UI_TAP = 9;
        /**
         * WX ACC PHONE
         */
        public static final int SDK_UI_WX_ACC_PHONE = 10;
        /**
         * TAP ONLY
         */
        public static final int SDK_UI_TAP_ONLY = 11;
        /**
         * ALL THIRD
         */
        public static final int SDK_UI_THIRD_ALL = 12;
        /**
         * ALL COMMON
         */
        public static final int SDK_UI_COMMON_ALL = 13;
        /**
         * 聚合登录
         */
        public static final int SDK_UI_COMMON_MH_ALL = 14;
        /**
         * 巨轮多账号登录
         */
        public static final int SDK_UI_COMMON_ANOTHER_ALL = 15;
    }

    /**
     * The ID is held as a String, so it must be compared with equals and not as a number.
     */
    public static final String SDK_CODE = "169";//产品ID

    public static final String PLATFORM = "android";
    /**
     * This field is not final, but every URL built from it below is computed once, when this class
     * is initialised. Reassigning it later changes only SERVER_URL itself; LOGIN_URL and the rest
     * keep the old value. The system property xipu.server_url, set before then, points it elsewhere.
     */
    public static String SERVER_URL = System.getProperty("xipu.server_url", "https://api.sdk-service.example/v1/");
    /**
     * These four report URLs are complete literals that do not use SERVER_URL, so setting
     * xipu.server_url does not redirect them; as compile-time constants they are also copied into
     * calling classes when those are compiled.
     */
    public static final String REPORT_JRTT_REGISTER_URL = "https://rd.sdk-service.example/jrtt/jrtt_register_log.php";
    public static final String REPORT_GDT_REGISTER_URL = "https://rd.sdk-service.example/gdt/gdt_register_log.php";
    public static final String REPORT_JRTT_PAY_URL = "https://rd.sdk-service.example/jrtt/jrtt_trade_log.php";
    public static final String REPORT_UC_PAY_URL = "https://rd.sdk-service.example/uc/uc_trade_log.php";
    /**
     * The derived URLs read SERVER_URL by its simple name, so its declaration must stay above
     * them, because a forward reference in a static initialiser does not compile. Each is a plain
     * join with no separator added: with the default base this one ends in
     * v1/privacy_policy/config, whereas a property value lacking a trailing slash and ending in v2
     * would give v2privacy_policy/config. SERVER_URL is not a constant, so these values are not
     * inlined into callers.
     */
    public static final String PRIVACYPOLICY_CONFIG_URL = SERVER_URL + "privacy_policy/config";
    /**
     * 任何隐私政策地址返回
     */
    public static final String PRIVACYPOLICY_URL = SERVER_URL + "privacy_policy/policy";
    /**
     * 协议界面
     */
    public static final String PRIVACYPOLICY_AGREEMENT_URL = SERVER_URL + "privacy_policy/agreement";
    /**
     * 登录
     */
    public static final String LOGIN_URL = SERVER_URL + "user/login";
    /**
     * 一键登录
     */
    public static final String TOKEN_LOGIN_URL = SERVER_URL + "user/login/token";
    /**
     * 联登
     */
    public static final String THIRD_LOGIN_URL = SERVER_URL + "third/login";
    /**
     * 注册
     */
    public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
    /**
     * 注册手机号
     */
    public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
    /**
     * 手机号登录
     */
    public static final String LOGINPHONE_URL = SERVER_URL + "user/login/phone";
    /**
     * 联系客服
     */
    public static final String CONTACTINFO_URL = SERVER_URL + "user/contact";
    /**
     * 获取验证码
     */
    public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
    /**
     * 忘记/找回密码
     */
    public static final String FORGOTPASSWD_URL = SERVER_URL + "user/forgot_password";
    /**
     * 忘记密码后重设密码
     */
    public static final String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
    /**
     * 修改密码
     */
    public static final String MODIFYPASSWD_URL = SERVER_URL + "user/modify_password";
    /**
     * 绑定手机号
     */
    public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
    /**
     * 绑定实名认证查询
     */
    public static final String QUERY_BINDIDENTITY_INFO = SERVER_URL + "user/identity_status";
    /**
     * 绑定实名认证
     */
    public static final String BINDIDENTITY = SERVER_URL + "user/identity";
    /**
     * 创建随机账号
     */
    public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
    /**
     * 创建角色
     */
    public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";
    /**
     * 登录角色
     */
    public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";
    /**
     * 角色升级
     */
    public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
    /**
     * 修改用户名
     */
    public static final String CHANGEUSERNAME_URL = SERVER_URL + "user/modify_username";
    /**
     * 激活
     */
    public static final String ACTIVATE_URL = SERVER_URL + "device/activate";
    /**
     * This path differs from PRIVACYPOLICY_AGREEMENT_URL, so the two values cannot be swapped for
     * each other.
     */
    public static final String AGREEMENT_URL = SERVER_URL + "agreement";

    /**
     * 获取余额列表
     */
    public static final String GET_BALANCE_URL = SERVER_URL + "user/get_balance";
    /**
     * 支付
     */
    public static final String TRADE_URL = SERVER_URL + "pay/trades";
    /**
     * H5充值标准
     */
    public static final String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
    /**
     * Shares the h5pay/ prefix with MAKE_ORDER_URL and QUERY_PAY_REPORT, so all three follow
     * SERVER_URL together.
     */
    public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";

    /**
     * 根据账号查询用户名
     */
    public static final String GET_UESRNAME_URL = SERVER_URL + "user/get_username";

    /**
     * 获取应用API配置
     */
    public static final String APPCONFIG_URL = SERVER_URL + "app/config";
    /**
     * 升级接口
     */
    public static final String UPGRADE_URL = SERVER_URL + "app/upgrade";

    /**
     * 个人中心接口
     */
    public static final String USERCENTER = SERVER_URL + "usercenter/start_page";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD = SERVER_URL + "red/usercenter/modify_password";
    /**
     * 查询JRTT配置是否上报到聚合
     */
    public static final String QUERY_JRTT_CONFIG = SERVER_URL + "device/check_activate";
    /**
     * 查询付费上报
     */
    public static final String QUERY_PAY_REPORT = SERVER_URL + "h5pay/query_pay_report";
    /**
     * 上报 JPUSH_RID
     */
    public static final String JPUSH_RID = SERVER_URL + "jpush/rid";
    /**
     * 上报飞鸽书舍
     */
    public static final String REPORT_FGSW_URL = SERVER_URL + "api/fgd/transmit";
    /**
     * 木蛇
     */
    public static final String MDMD_CONFIG = SERVER_URL + "api/muda";

    /**
     * 媒体配置
     */
    public static final String MEDIA_CONFIG = SERVER_URL + "app/media_config";
    /**
     * 返回一个联登类型，来判断一键登录的界面和手机登录是否需要单独成一个页面
     */
    public static final String NUMBER_AUTH = SERVER_URL + "user/login/carrier";


    /**
     * A fixed base that ends in a slash, so paths can be appended directly; like the report URLs
     * above, it ignores xipu.server_url.
     */
    public static final String SERVER_REPORT_URL = "https://rd.sdk-service.example/";
    /**
     * 存储相关
     */
    public static final String SDK_SP_NAME = "kwd_info";
    /**
     * These folder and path names have no leading or trailing slash, so code joining them to a
     * base directory or to SDK_FILENAME has to supply the separators.
     */
    public static final String SDK_FOLDER_LOCATION = "sysgem";
    public static final String SDK_NEW_PATH = "android/data/com.valtavo.msdk";
    /**
     * The leading dot hides the file from ordinary directory listings on Unix-like systems,
     * Android included.
     */
    public static final String SDK_FILENAME = ".info";
    /**
     * 存储Android_id
     */
    public static final String SDK_ID_FILENAME = "android_id";
    /**
     * 上报是否成功
     */
    public static final String SDK_ID_JRTT_REPORT = "report_jrtt";
    public static final String SDK_LOG_FILENAME = "log.info";
    /**
     * The two version strings hold the same value but are separate constants, so either one can
     * change without the other.
     */
    public static final String SDK_VERSION = "v1";
    public static final String SDK_ENCRYPT_VERSION = "v1";
    public static final String SDK_DEVICE_ID = "monkey";
    /**
     * All the SP_ key strings are distinct, and two keys sharing a string would address the same
     * entry, so a new key needs an unused value.
     */
    public static final String SP_ISFIRST = "xp_isfirst";
    public static final String SP_ISACTIVATE = "xp_activate";
    public static final String SP_SHOW_IDENTITY = "xp_show_identity";
    public static final String SP_LAST_PHONE = "xp_last_phone";
    public static final String SP_LAST_LOGIN_TYPE = "xp_last_login_type";
    public static final String SP_LAST_LOGIN_OPENID = "xp_last_login_openid";
    public static final String SP_CHANNEL = "xp_channel";
    public static final String SP_DERVICE_ID = "xp_device_id";
    public static final String SP_KID = "xp_kid";
    public static final String SP_TUIAID = "xp_tuiaid";
    /**
     * This is the only SP_ key without the xp_ prefix, so a search for xp_ keys misses it.
     */
    public static final String SP_ENVIRONMENT = "api_environment";
    public static final String SP_IS_SHOW_POLICY = "xp_is_show_policy";
    public static final String SP_POLICY_TITLE = "xp_policy_title";
    public static final String SP_POLICY_URL = "xp_policy_url";
    public static final String SP_IS_GET_POLICY_CONFIG = "xp_is_get_policy_config";
    public static final String SP_ACCOUNT = "xp_account";
    public static final String SP_THIRD_ACCOUNT = "xp_third_account";
    public static final String SP_NOTREMIND_BINDPHONE = "xp_notremind_bindphone";
    public static final String SP_JUMP_PERMISSIONS = "xp_jump_permissions";
    public static final String SP_LOGIN_MARK = "xp_login_mark";
    public static final String SP_SAVE_ORDER = "xp_save_order";
    public static final String SP_MD_CONFIG = "xp_md_config";
    public static final String SP_SAVE_MENU_LOCATION = "xp_save_menu_location";

    /**
     * 静默账号和切换账号标记（默认为静默账号）
     */
    public static final String SP_SAVE_MDMD_ACCOUNT = "xp_save_mdmd_account";

    /**
     * The scheme is kept apart from the action names below it.
     */
    public static final String AGREEMENT_SCHEME = "kwsdk";
    /**
     * Each pay action begins with the text of this value, so a prefix test such as
     * startsWith("close_window") also accepts close_window_pay_success; matching has to be exact,
     * or the longer pay names must be tested first.
     */
    public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
    public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
    /**
     * The four pay actions differ only in the word after close_window_pay_, and that word is all a
     * handler has to tell apart.
     */
    public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
    public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
    public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
    public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
    public static final String AGREEMENT_OPEN_FORUM = "open_forum";
    public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
    public static final String AGREEMENT_JUMP_URL = "jump_url";
    public static final String AGREEMENT_CLOSE_BALL = "close_ball";
    public static final String AGREEMENT_SHOW_BALL = "show_ball";

    /**
     * 用户中心回调的 Type
     */
    public enum USERCALLBACK_TYPE {
        /**
         * 实名认证
         */
        USERCALLBACK_BIND_IDENTITY,

        /**
         * 绑定手机
         */
        USERCALLBACK_BIND_PHONE,
        /**
         * 升级当前用户
         */
        USERCALLBACK_UPGRADEUSER,

        /**
         * 打开公告
         */
        USERCALLBACK_ANNOUNCEMENT
    }
}
