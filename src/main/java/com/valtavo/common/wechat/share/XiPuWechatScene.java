/*
 * Share targets with fixed int values: session 0, timeline 1, favorite 2.
 */
package com.valtavo.common.wechat.share;

public enum XiPuWechatScene {
    SESSION(0),
    TIMELINE(1),
    FAVORITE(2);

    private final int value;

    XiPuWechatScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
