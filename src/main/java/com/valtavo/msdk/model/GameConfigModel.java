/*
 * Holds the outer game button settings as a plain bean: five fields with a getter and setter each
 * and no validation, so an unset width or height reads 0 and an unset string reads null.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The outer game button ("game_outer_config"): its image and size, and the page it opens with
 * the page's orientation.
 */
public class GameConfigModel implements Serializable {

    private String image;
    private int width;
    private int height;
    private String open_url;
    /**
     * Kept as a string, not an ActivityInfo number; the class neither checks nor converts its
     * value.
     */
    private String orientation;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
