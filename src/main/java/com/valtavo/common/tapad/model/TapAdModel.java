/*
 * Mutable serializable holder for one set of ad media settings: a numeric media ID, name and key
 * strings, a client ID, a list of space IDs, a reward name and amount, a user ID, and debug and
 * shake flags. Callers fill it through the setters and read it back through the getters. No method
 * checks, converts or links the values. Each field holds a primitive, a string or a list of
 * strings, which keeps the object serializable as long as the list set in is serializable too.
 */
package com.valtavo.common.tapad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TapAdModel implements Serializable {

    /**
     * 媒体ID
     */
    private long mediaId;

    /**
     * 媒体包名、或者如公众号id值等
     */
    private String mediaName;

    /**
     * 媒体key值
     */
    private String mediaKey;

    /**
     * 渠道tap独有渠道Id
     */
    private String tapClientId;

    /**
     * 广告位ID集合
     */
    private List<String> spaceId = new ArrayList<>();

    /**
     * 激励广告positionId
     */
    private String rewardName;

    /**
     * 激励广告额外参数
     */
    private int rewardAmount;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 是否开启广告的调试能力
     */
    private boolean debug;

    /**
     * 是否支持摇一摇：
     * true-摇一摇
     */
    private boolean shakeEnabled = true;

    /**
     * Returns 0 until setMediaId is called, since the field is a primitive long with no
     * initializer.
     */
    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public void setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
    }

    /**
     * Returns the stored list itself, so items a caller adds or removes change this model's space
     * IDs directly.
     */
    public List<String> getSpaceId() {
        return spaceId;
    }

    /**
     * Replaces the default empty list with the given reference, null included, so getSpaceId can
     * return null afterwards.
     */
    public void setSpaceId(List<String> spaceId) {
        this.spaceId = spaceId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Starts as true from the field initializer, so shake stays on unless setShakeEnabled(false)
     * is called.
     */
    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    @Override
    public String toString() {
        // Every field except mediaKey appears in the output.
        return "TapAdModel{" +
                "mediaId=" + mediaId +
                ", mediaName='" + mediaName + '\'' +
                ", tapClientId='" + tapClientId + '\'' +
                ", spaceId=" + spaceId +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", userId='" + userId + '\'' +
                ", debug=" + debug +
                ", shakeEnabled=" + shakeEnabled +
                '}';
    }
}
