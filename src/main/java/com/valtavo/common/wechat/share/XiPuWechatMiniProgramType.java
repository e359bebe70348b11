/*
 * Mini program build types with fixed int values: release 0, test 1, preview 2.
 */
package com.valtavo.common.wechat.share;

public enum XiPuWechatMiniProgramType {
    RELEASE(0),
    TEST(1),
    PREVIEW(2);

    private final int value;

    XiPuWechatMiniProgramType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
