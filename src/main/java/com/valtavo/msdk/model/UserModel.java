package com.valtavo.msdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The logged-in account, filled by fastjson from the server's "userentity" object and kept in
 * the saved account lists. accesstoken is matched case-insensitively, so "accesstoken" fills it.
 */
public class UserModel implements Serializable {

    private String openid;
    private String accesstoken;
    private String username;
    private String password;
    /** Login type: "xipu" for own accounts, or "wx", "qq", "taptap", "number_auth". */
    private String type;
    private String phone;
    private String sign;
    /** Login time. Written by setTimestamp and read by getTimes; the JSON key is "times". */
    private String times;
    private String lbf_acc;
    /** New user: the media register reports are due. */
    private boolean is_report;
    private boolean is_login_report;
    private boolean is_next_retain;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccessToken() {
        return accesstoken;
    }

    public void setAccessToken(String accessToken) {
        this.accesstoken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return times;
    }

    @JSONField(name = "times")
    public void setTimestamp(String timestamp) {
        this.times = timestamp;
    }

    public String getLbf_acc() {
        return lbf_acc;
    }

    public void setLbf_acc(String lbf_acc) {
        this.lbf_acc = lbf_acc;
    }

    /**
     * Named after the JSON key; the annotation keeps that key when the account list is saved.
     */
    @JSONField(name = "is_report")
    public boolean is_report() {
        return is_report;
    }

    public void setIs_report(boolean is_report) {
        this.is_report = is_report;
    }

    public boolean isIs_login_report() {
        return is_login_report;
    }

    public void setIs_login_report(boolean is_login_report) {
        this.is_login_report = is_login_report;
    }

    public boolean isIs_next_retain() {
        return is_next_retain;
    }

    public void setIs_next_retain(boolean is_next_retain) {
        this.is_next_retain = is_next_retain;
    }
}
