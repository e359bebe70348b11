/*
 * Read-only once built: all three values come from the constructor and only getters follow. Nulls
 * passed in come back unchanged.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * An available app update: title, description and download address.
 */
public class UpgradeModel implements Serializable {

    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
