/*
 * Bundles the two third-party ad setups, a TTAdBaseModel under ttad and a TapAdModel under tapad,
 * into one Serializable object. Either part may be null, and toString nests each part's own
 * toString.
 */
package com.valtavo.msdk.model;

import com.valtavo.common.tapad.model.TapAdModel;

import java.io.Serializable;

/**
 * @Description: 第三方SDK配置模型
 */
public class ThirdConfigModel implements Serializable {
    /** 穿山甲广告 */
    private TTAdBaseModel ttad;
    /** TapADMob广告 */
    private TapAdModel tapad;

    public TTAdBaseModel getTtad() {
        return ttad;
    }

    public void setTtad(TTAdBaseModel ttad) {
        this.ttad = ttad;
    }

    public TapAdModel getTapad() {
        return tapad;
    }

    public void setTapad(TapAdModel tapad) {
        this.tapad = tapad;
    }

    @Override
    public String toString() {
        return "ThirdConfigModel{" +
                "ttad=" + ttad +
                ", tapad=" + tapad +
                '}';
    }
}
