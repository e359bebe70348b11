/*
 * A plain serializable holder for the post-login announcement. Each private field has a matching
 * getter and setter and no other logic. The snake_case name can_close becomes getCan_close and
 * setCan_close, so a mapper that works by bean property names sees the key can_close.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The announcement shown after login (the "notification" object). type is "txt", "img" or
 * "html"; width and height are dp values kept as strings; can_close "1" lets the user close it.
 */
public class AnnouncementModel implements Serializable {

    private String type;
    private String title;
    private String content;
    private String url;
    private String image;
    private String width;
    private String height;
    /**
     * Kept as a string, so a closability check compares it against "1" rather than a number.
     */
    private String can_close;

    public String getType() {
        return type;
    }

    /**
     * The setters do no checking; any string is stored as given, including values other than the
     * three listed types.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }
}
