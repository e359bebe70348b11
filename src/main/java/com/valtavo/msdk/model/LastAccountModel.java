package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The account of the last login, stored as JSON: its open id and login type.
 */
public class LastAccountModel implements Serializable {

    private String openID;
    private String type;

    public LastAccountModel() {
    }

    public LastAccountModel(String openID, String type) {
        this.openID = openID;
        this.type = type;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LastAccountModel{openID='" + openID + "', type='" + type + "'}";
    }
}
