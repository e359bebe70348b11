package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * An image pop-up ("vip_certification" and the "popup_list" items): the image and the page it
 * opens.
 */
public class VipcertificationModel implements Serializable {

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
