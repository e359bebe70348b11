/*
 * Stores three edge coordinates of the ball, set either through plain setters or through the
 * nested Builder; neither path checks the values, and any edge left unset reads 0.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * Saved position of the floating ball, stored as JSON. Built with Builder after a drag.
 */
public class MenuLocationModel implements Serializable {

    private int left;
    private int top;
    private int right;

    public MenuLocationModel() {
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    /**
     * Each Builder owns one model, and build hands back that same object, so calling build twice,
     * or setting after build, changes the model already returned.
     */
    public static class Builder {
        private final MenuLocationModel model = new MenuLocationModel();

        public Builder setLeft(int left) {
            model.left = left;
            return this;
        }

        public Builder setTop(int top) {
            model.top = top;
            return this;
        }

        public Builder setRight(int right) {
            model.right = right;
            return this;
        }

        public MenuLocationModel build() {
            return model;
        }
    }
}
