package com.valtavo.ttad.model;

/**
 * Parameters of one rewarded ad request: the code id, the user id and the orientation.
 */
public class AdConfig {

    private String ad_id;
    private String user_id;
    private int orientation;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
