/*
 * Holds the login-screen and service switches for the app: which login forms to show, background
 * login, heartbeat, the isUseTapTap, useTapVerified, isUseJPush and third-party login flags, plus
 * the Tap client id and token and a number_auth_secret. It is a Serializable bean with one getter
 * and one setter per field and no other logic, so readers only see whatever value was last set.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * 应用登录界面配置
 */
public class XpAppConfigModel implements Serializable {

    /**
     * Both only-show flags may be set together; nothing in this class makes them exclusive.
     */
    private boolean onlyShowPhoneLogin;
    private boolean onlyShowAccountLogin;
    private boolean autoBackgroundLogin;
    /**
     * This is the only field with a non-zero start: SDK_UI is 1 until setSDK_UI changes it,
     * whereas every boolean starts false and every string starts null.
     */
    private int SDK_UI = 1;
    private boolean isUseTapTap;
    private boolean useTapVerified;// 是否启用tap防沉迷
    private String tapClientId;// tapId
    private String tapClientToken;
    private boolean closeHeartbeat;//关闭心跳
    private boolean isUseJPush;
    private boolean isUseThirdLogin;
    private boolean isHideAutoSwitchAcc;
    private String number_auth_secret;

    /**
     * The accessor names keep the field's underscore and capitals, which under JavaBeans naming
     * gives a property named SDK_UI.
     */
    public int getSDK_UI() {
        return SDK_UI;
    }

    public void setSDK_UI(int SDK_UI) {
        this.SDK_UI = SDK_UI;
    }

    public boolean isOnlyShowPhoneLogin() {
        return onlyShowPhoneLogin;
    }

    public void setOnlyShowPhoneLogin(boolean onlyShowPhoneLogin) {
        this.onlyShowPhoneLogin = onlyShowPhoneLogin;
    }

    public boolean isOnlyShowAccountLogin() {
        return onlyShowAccountLogin;
    }

    public void setOnlyShowAccountLogin(boolean onlyShowAccountLogin) {
        this.onlyShowAccountLogin = onlyShowAccountLogin;
    }

    public void setCloseHeartbeat(boolean closeHeartbeat) {
        this.closeHeartbeat = closeHeartbeat;
    }

    public boolean isCloseHeartbeat() {
        return closeHeartbeat;
    }

    public boolean isAutoBackgroundLogin() {
        return autoBackgroundLogin;
    }

    public void setAutoBackgroundLogin(boolean autoBackgroundLogin) {
        this.autoBackgroundLogin = autoBackgroundLogin;
    }

    /**
     * The getter and setter drop the field's is prefix, so under JavaBeans naming the boolean
     * property is useThirdLogin. The same holds for isUseTapTap, isUseJPush and
     * isHideAutoSwitchAcc.
     */
    public boolean isUseThirdLogin() {
        return isUseThirdLogin;
    }

    /**
     * No this. is needed here because the parameter useThirdLogin differs from the field
     * isUseThirdLogin.
     */
    public void setUseThirdLogin(boolean useThirdLogin) {
        isUseThirdLogin = useThirdLogin;
    }

    public boolean isUseTapTap() {
        return isUseTapTap;
    }

    public void setUseTapTap(boolean useTapTap) {
        isUseTapTap = useTapTap;
    }

    public boolean isUseJPush() {
        return isUseJPush;
    }

    public void setUseJPush(boolean useJPush) {
        isUseJPush = useJPush;
    }

    public boolean isUseTapVerified() {
        return useTapVerified;
    }

    public void setUseTapVerified(boolean useTapVerified) {
        this.useTapVerified = useTapVerified;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public void setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
    }

    public String getTapClientToken() {
        return tapClientToken;
    }

    public void setTapClientToken(String tapClientToken) {
        this.tapClientToken = tapClientToken;
    }

    public boolean isHideAutoSwitchAcc() {
        return isHideAutoSwitchAcc;
    }

    public void setHideAutoSwitchAcc(boolean hideAutoSwitchAcc) {
        isHideAutoSwitchAcc = hideAutoSwitchAcc;
    }

    /**
     * The name keeps its underscores, so the bean property is number_auth_secret.
     */
    public String getNumber_auth_secret() {
        return number_auth_secret;
    }

    public void setNumber_auth_secret(String number_auth_secret) {
        this.number_auth_secret = number_auth_secret;
    }

    @Override
    public String toString() {
        // Fields are printed in a fixed order that starts with SDK_UI and differs from the
        // declaration order. Strings are quoted, and null values print as null.
        return "XpAppConfigModel{" +
                "SDK_UI=" + SDK_UI +
                ", onlyShowPhoneLogin=" + onlyShowPhoneLogin +
                ", onlyShowAccountLogin=" + onlyShowAccountLogin +
                ", autoBackgroundLogin=" + autoBackgroundLogin +
                ", isUseTapTap=" + isUseTapTap + 
                ", useTapVerified=" + useTapVerified +
                ", tapClientId='" + tapClientId + '\'' +
                ", tapClientToken='" + tapClientToken + '\'' +
                ", closeHeartbeat=" + closeHeartbeat +
                ", isUseJPush=" + isUseJPush +
                ", isUseThirdLogin=" + isUseThirdLogin +
                ", isHideAutoSwitchAcc=" + isHideAutoSwitchAcc +
                ", number_auth_secret='" + number_auth_secret + '\'' +
                '}';
    }
}
