/*
 * Holds the dynamic ball settings as a tree. The top object carries the switch, the page and the
 * web view share, plus an Images pair whose fold and unfold entries are each an Image with a URL,
 * width and height. Every class is a plain bean with a getter and setter per field and no checks,
 * so unset members stay false, 0 or null.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * The dynamic floating ball ("ball_config"): whether it is on, the page it opens, the share of
 * the navigate dialog given to the web view, and the folded and unfolded ball images.
 */
public class DynamicBallModel implements Serializable {

    private boolean open;
    private String open_Url;
    /**
     * Used as a share; an unset value reads 0.0f, and the class does not clamp it to any range.
     */
    private float webview_scale;
    private Images images;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOpen_Url() {
        return open_Url;
    }

    public void setOpen_Url(String open_Url) {
        this.open_Url = open_Url;
    }

    public float getWebview_scale() {
        return webview_scale;
    }

    public void setWebview_scale(float webview_scale) {
        this.webview_scale = webview_scale;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * Nested, static and Serializable like its parent, and Image is Serializable too, so the whole
     * tree can be serialized together with it.
     */
    public static class Images implements Serializable {
        private Image fold;
        private Image unfold;

        public Image getFold() {
            return fold;
        }

        public void setFold(Image fold) {
            this.fold = fold;
        }

        public Image getUnfold() {
            return unfold;
        }

        public void setUnfold(Image unfold) {
            this.unfold = unfold;
        }
    }

    public static class Image implements Serializable {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
    }
}
