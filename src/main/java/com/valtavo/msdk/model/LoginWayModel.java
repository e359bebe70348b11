/*
 * Three independent boolean switches, one per login way, each with a getter and setter; a switch
 * never set reads false, so a way absent from the data stays off.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * Which third-party login ways the config turns on ("login_way").
 */
public class LoginWayModel implements Serializable {

    private boolean qq;
    private boolean wechat;
    private boolean taptap;

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isTaptap() {
        return taptap;
    }

    public void setTaptap(boolean taptap) {
        this.taptap = taptap;
    }
}
