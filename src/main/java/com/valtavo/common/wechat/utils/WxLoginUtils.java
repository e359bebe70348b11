/*
 * Process-wide singleton that holds the WeChat app ID and the current login callback, so separate
 * parts of the app can hand them to each other. Each setter replaces the stored value, and each
 * getter returns null until its setter has run.
 */
package com.valtavo.common.wechat.utils;

import com.valtavo.common.wechat.WechatLoginCallBack;

public class WxLoginUtils {
    private final String TAG = getClass().getName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static WxLoginUtils mInstance;
    private volatile WechatLoginCallBack mWechatLoginCallBack;
    private volatile String mAppid;
    public static WxLoginUtils getInstance() {
        if (mInstance == null) {
            synchronized (WxLoginUtils.class) {
                if (mInstance == null) {
                    mInstance = new WxLoginUtils();
                }
            }
        }
        return mInstance;
    }

    public void setAppid(String appid) {
        mAppid = appid;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setWechatLoginCallBack(WechatLoginCallBack callBack) {
        mWechatLoginCallBack = callBack;
    }

    public WechatLoginCallBack getWechatLoginCallBack() {
        return mWechatLoginCallBack;
    }
}
