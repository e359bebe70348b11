/*
 * Keeps one TTAdModel behind a lazily created singleton: the setter stores it, and the getter
 * returns whatever was last stored, or null before any set.
 */
package com.valtavo.ttad.utils;

import com.valtavo.ttad.model.TTAdModel;

/**
 * Holds the Pangle ad settings TTADSDK receives, for TTAdManagerHolder to read.
 */
public class TTAdUtils {

    private static TTAdUtils mInstance;
    /**
     * Static, so every instance shares this value, not only the singleton.
     */
    private static TTAdModel mTTAdModel;

    public static TTAdUtils getInstance() {
        if (mInstance == null) {
            synchronized (TTAdUtils.class) {
                if (mInstance == null) {
                    mInstance = new TTAdUtils();
                }
            }
        }
        return mInstance;
    }

    public TTAdModel getTTAdModel() {
        return mTTAdModel;
    }

    public void setTTAdModel(TTAdModel ttAdModel) {
        mTTAdModel = ttAdModel;
    }
}
