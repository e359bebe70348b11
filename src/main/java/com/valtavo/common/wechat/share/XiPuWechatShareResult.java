/*
 * Immutable outcome of one share request, of the kind XiPuWechatShareCallback.onResult receives.
 * It pairs the request ID and an optional extra string with the scene, a status and an error code
 * from this library. It also holds an optional WeChat error code and message. Both constructors
 * set every field, and the seven-argument one fixes shareType to "WEBPAGE".
 */
package com.valtavo.common.wechat.share;

import androidx.annotation.Nullable;

public final class XiPuWechatShareResult {
    private final String requestId;
    @Nullable
    private final String cpExt;
    private final XiPuWechatScene scene;
    private final XiPuWechatShareStatus status;
    private final XiPuWechatShareError errorCode;
    /**
     * Boxed Integer rather than int, so the result can carry no WeChat code at all.
     */
    @Nullable
    private final Integer wxErrCode;
    @Nullable
    private final String errorMessage;
    private final String shareType;

    public XiPuWechatShareResult(
        String requestId,
        @Nullable String cpExt,
        XiPuWechatScene scene,
        XiPuWechatShareStatus status,
        XiPuWechatShareError errorCode,
        @Nullable Integer wxErrCode,
        @Nullable String errorMessage
    ) {
        // Fills shareType with "WEBPAGE", so results for any other share type must use the
        // eight-argument constructor.
        this(requestId, cpExt, scene, status, errorCode, wxErrCode, errorMessage, "WEBPAGE");
    }

    /**
     * No argument is checked, so a null scene, status or error code passes straight through to the
     * getters.
     */
    public XiPuWechatShareResult(
        String requestId,
        @Nullable String cpExt,
        XiPuWechatScene scene,
        XiPuWechatShareStatus status,
        XiPuWechatShareError errorCode,
        @Nullable Integer wxErrCode,
        @Nullable String errorMessage,
        String shareType
    ) {
        this.requestId = requestId;
        this.cpExt = cpExt;
        this.scene = scene;
        this.status = status;
        this.errorCode = errorCode;
        this.wxErrCode = wxErrCode;
        this.errorMessage = errorMessage;
        this.shareType = shareType;
    }

    public String getRequestId() { return requestId; }
    @Nullable public String getCpExt() { return cpExt; }
    public String getShareType() { return shareType; }
    public XiPuWechatScene getScene() { return scene; }
    public XiPuWechatShareStatus getStatus() { return status; }
    public XiPuWechatShareError getErrorCode() { return errorCode; }
    @Nullable public Integer getWxErrCode() { return wxErrCode; }
    @Nullable public String getErrorMessage() { return errorMessage; }
}
