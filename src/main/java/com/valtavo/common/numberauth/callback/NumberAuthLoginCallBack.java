package com.valtavo.common.numberauth.callback;

import java.util.HashMap;

/**
 * Receiver of number-auth login outcomes; success, failure, environment failure, switch and rule
 * check each have their own method.
 */
public interface NumberAuthLoginCallBack {

    /**
     * 验证成功回调
     * @param data
     */
    void onSuccess(HashMap data);

    /**
     * 验证失败回调
     * @param error
     */
    void onFailed(String error);

    /**
     * 环境异常回调
     */
    void onEnvFailed();

    /**
     * 用户切换登录方式
     */
    void onSwitch();

    /**
     * 统一环境检测方法
     */
    void onRuleCheck();

}
