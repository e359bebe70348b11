/*
 * Error codes for a share. NONE marks no error. XiPuWechatShareResult carries one of these codes
 * in its errorCode field.
 */
package com.valtavo.common.wechat.share;

public enum XiPuWechatShareError {
    NONE,
    SDK_NOT_INCLUDED,
    APP_ID_MISSING,
    INITIALIZATION_FAILED,
    ACTIVITY_UNAVAILABLE,
    INVALID_ARGUMENT,
    WECHAT_NOT_INSTALLED,
    WECHAT_VERSION_UNSUPPORTED,
    THUMBNAIL_PREPARE_FAILED,
    REQUEST_BUSY,
    SEND_REJECTED,
    WECHAT_ERROR,
    RESPONSE_TIMEOUT,
    UNSUPPORTED_SCENE,
    UNSUPPORTED_FEATURE,
    MEDIA_READ_FAILED,
    MEDIA_TOO_LARGE
}
