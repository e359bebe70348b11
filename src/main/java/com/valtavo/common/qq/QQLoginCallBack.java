package com.valtavo.common.qq;

/**
 * Result of a QQ login.
 */
public interface QQLoginCallBack {
    void loginSuccess(String openId, String accessToken, String expires);

    void loginFailure(int code, String msg, String detail);
}
