package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The exit dialog config ("quit_config"): its image and the page the image opens.
 */
public class QuitModel implements Serializable {

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
