/*
 * Turns Android Message codes into calls on one callback held in a static field, so whoever posts
 * a message chooses which callback method runs on this handler's thread. Each int constant is a
 * msg.what value. handleMessage switches on that value and, for some codes, passes msg.obj along
 * or checks a ParamUtil model for null. The three string constants tell onCheckUpdate which
 * update-check outcome it received. Because the callback field is static, building another handler
 * changes the callback that every existing instance dispatches to.
 */
package com.valtavo.msdk.handler;

import android.os.Handler;
import android.os.Message;

import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.util.ParamUtil;

/**
 * Handler实现类
 */
public class XiPuHandler extends Handler {
    /**
     * Shared by all instances and set by the constructor; while it is null, handleMessage makes no
     * callback at all.
     */
    public static XiPuHandlerCallback mXiPuHandlerCallback;
    /**
     * Base for most codes, so each one below is 4000 plus an offset: UPGRADE_SUCCESS is 4001,
     * RUN_LOGIN is 4088 and THIRD_LOGIN is 4100. SDK_INIT_CODE sits outside this range at 2000.
     */
    private final static int HANDLER_CODE = 4000;
    //sdk 初始化
    public final static int SDK_INIT_CODE = 2000;
    //版本检查- 成功
    public final static int UPGRADE_SUCCESS = HANDLER_CODE + 1;
    //版本检查- 失败
    public final static int UPGRADE_FAILURE = HANDLER_CODE + 2;
    /**
     * Third update-check outcome; handleMessage reports it to onCheckUpdate with
     * CHECK_UPDATE_NORMAL.
     */
    public final static int UPGRADE_NORMAL = HANDLER_CODE + 3;
    //退出
    public final static int EXIT_SUCCESS = HANDLER_CODE + 4;
    //检查配置数据
    public final static int CHECK_CONFIG_DATA = HANDLER_CODE + 5;
    //心跳检测 开始
    public final static int HEARTBEAT_SEND_START = HANDLER_CODE + 6;
    //心跳检测 结束
    public final static int HEARTBEAT_SEND_STOP = HANDLER_CODE + 7;
    //防沉迷 退出
    public final static int ANTIADDICTION_EXIT = HANDLER_CODE + 8;
    //防沉迷 弹出界面
    public final static int ANTIADDICTION_SHOW = HANDLER_CODE + 9;
    //身份明认证回调
    public final static int BIND_IDENTIFY_STATUES = HANDLER_CODE + 10;
    //隐私政策
    public final static int PRIVATE_POLICY = HANDLER_CODE + 11;
    //登录成功
    public final static int SDK_LOGIN_SUCCESS = HANDLER_CODE + 66;
    //隐藏自动登录界面
    public final static int HIDE_AUTO_SDK_LOGIN_HINT = HANDLER_CODE + 77;
    //选择SDK配置
    public final static int RUN_CHOOSE_SDK = HANDLER_CODE + 200;
    /**
     * Offsets in this list do not rise in order (88 comes after 200), so compare numeric values,
     * not positions, when picking a new code.
     */
    public final static int RUN_LOGIN = HANDLER_CODE + 88;
    //后台登录
    public final static int AUTO_BACKGROUND_LOGIN = HANDLER_CODE + 90;
    //游戏推荐
    public final static int GAME_RECOMMEND_SHOW = HANDLER_CODE + 91;
    //获取设备id
    public final static int RUN_GET_DEVICE_ID = HANDLER_CODE + 92;
    //号码认证切换
    public final static int NUMBER_AUTH_SWITCH = HANDLER_CODE + 93;
    //第三方登录
    public final static int THIRD_LOGIN = HANDLER_CODE + 100;

    /**
     * Passed as the first argument of onCheckUpdate so one callback method can tell the three
     * update-check outcomes apart.
     */
    public final static String CHECK_UPDATE_SUCCESS = "check_update_success";
    public final static String CHECK_UPDATE_FAILURE = "check_update_failure";
    public final static String CHECK_UPDATE_NORMAL = "check_update_normal";

    /**
     * Replaces the static callback, so the most recently constructed handler decides what all
     * instances call.
     */
    public XiPuHandler(XiPuHandlerCallback xiPuHandlerCallback) {
        mXiPuHandlerCallback = xiPuHandlerCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no callback, each message is dropped rather than kept for a later callback.
        if (mXiPuHandlerCallback != null) {
            // A what value with no matching case falls through the switch and causes no call.
            switch (msg.what) {
                case SDK_INIT_CODE:
                    mXiPuHandlerCallback.onSDKInit();
                    break;
                case UPGRADE_SUCCESS:
                    // msg.obj is passed unchanged, so the sender decides the payload and it may be
                    // null.
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_SUCCESS, msg.obj);
                    break;
                case UPGRADE_FAILURE:
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_FAILURE, msg.obj);
                    break;
                case UPGRADE_NORMAL:
                    mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_NORMAL, msg.obj);
                    break;
                case EXIT_SUCCESS:
                    mXiPuHandlerCallback.onSDKExit();
                    break;
                case CHECK_CONFIG_DATA:
                    // Reports only whether a config model is currently present, not the model
                    // itself.
                    mXiPuHandlerCallback.onCheckConfig(ParamUtil.getConfigModel() != null);
                    break;
                case HEARTBEAT_SEND_START:
                    // Heartbeat start and stop share one callback and are told apart by this
                    // boolean.
                    mXiPuHandlerCallback.onSDKActivate(true);
                    break;
                case HEARTBEAT_SEND_STOP:
                    mXiPuHandlerCallback.onSDKActivate(false);
                    break;
                case ANTIADDICTION_EXIT:
                    mXiPuHandlerCallback.onExitAntiAddiction();
                    break;
                case ANTIADDICTION_SHOW:
                    mXiPuHandlerCallback.onShowAntiAddiction();
                    break;
                case PRIVATE_POLICY:
                    // Like CHECK_CONFIG_DATA, this passes only whether the policy model exists.
                    mXiPuHandlerCallback.onCheckPolicy(ParamUtil.getPolicyModel() != null);
                    break;
                case SDK_LOGIN_SUCCESS:
                    mXiPuHandlerCallback.onLoginSuccess();
                    break;
                case HIDE_AUTO_SDK_LOGIN_HINT:
                    mXiPuHandlerCallback.onHideAutoLogin();
                    break;
                case RUN_CHOOSE_SDK:
                    mXiPuHandlerCallback.onChooseSdk();
                    break;
                case THIRD_LOGIN:
                    mXiPuHandlerCallback.onThirdLogin(msg.obj);
                    break;
                case RUN_LOGIN:
                    mXiPuHandlerCallback.onRunLogin();
                    break;
                case AUTO_BACKGROUND_LOGIN:
                    mXiPuHandlerCallback.onAutoBackgroundLogin();
                    break;
                case RUN_GET_DEVICE_ID:
                    mXiPuHandlerCallback.onGetDeviceId();
                    break;
                case NUMBER_AUTH_SWITCH:
                    mXiPuHandlerCallback.onNumberAuthSwitch();
                    break;
                case GAME_RECOMMEND_SHOW:
                    // Unlike the config and policy cases, this passes the model object itself,
                    // null or not.
                    mXiPuHandlerCallback.onGameRecommendShow(ParamUtil.getGameRecommendModel());
                    break;
            }
        }
    }

}
