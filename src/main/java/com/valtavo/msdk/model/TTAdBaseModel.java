/*
 * Mutable holder for one ad setup: a mediation mode, a gromoreId list, an app id, a screen
 * orientation, a rewarded list and a user id, each read and written only through its own getter
 * and setter. Nothing is defaulted or checked, so the ints start at 0 and the lists and strings
 * start at null until they are set.
 */
package com.valtavo.msdk.model;

import java.util.List;

/**
 * @Description: 穿山甲广告Base模型
 */
public class TTAdBaseModel {
    /** 穿山甲模式 */
    private int mediation;
    /** 聚合ID */
    private List<String> gromoreId;
    private String appId;
    /** 屏幕方向 */
    private int orientation;
    /** 激励视频 */
    private List<String> rewarded;
    private String userId;

    public int getMediation() {
        return mediation;
    }

    public void setMediation(int mediation) {
        this.mediation = mediation;
    }

    /**
     * Hands back the stored list itself rather than a copy, so edits a caller makes to it change
     * this model too.
     */
    public List<String> getGromoreId() {
        return gromoreId;
    }

    public void setGromoreId(List<String> gromoreId) {
        this.gromoreId = gromoreId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<String> getRewarded() {
        return rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Strings are quoted but lists and ints are not, and a null field prints as the word null.
        return "TTAdBaseModel{" +
                "appId='" + appId + '\'' +
                ", orientation=" + orientation +
                ", rewarded=" + rewarded +
                ", userId='" + userId + '\'' +
                ", gromoreId=" + gromoreId +
                ", mediation=" + mediation +
                '}';
    }
}
