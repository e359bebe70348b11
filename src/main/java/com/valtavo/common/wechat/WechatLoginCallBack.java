package com.valtavo.common.wechat;

import java.util.HashMap;

/**
 * Result of a WeChat login; success gives the login data map.
 */
public interface WechatLoginCallBack {
    void onSuccess(HashMap data);

    void onFailed(String error);
}
