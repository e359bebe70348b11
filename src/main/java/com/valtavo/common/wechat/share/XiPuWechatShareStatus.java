/*
 * Share outcomes: WeChat returned OK or cancel, failed, or unknown.
 */
package com.valtavo.common.wechat.share;

public enum XiPuWechatShareStatus {
    WECHAT_RETURNED_OK,
    WECHAT_RETURNED_CANCEL,
    FAILED,
    UNKNOWN
}
