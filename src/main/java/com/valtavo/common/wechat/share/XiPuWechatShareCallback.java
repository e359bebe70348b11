/*
 * Callbacks for a share request: onDispatched gets the request ID and an optional extra string,
 * and onResult gets the outcome.
 */
package com.valtavo.common.wechat.share;

import androidx.annotation.Nullable;

public interface XiPuWechatShareCallback {
    void onDispatched(String requestId, @Nullable String cpExt);

    void onResult(XiPuWechatShareResult result);
}
