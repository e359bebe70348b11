/*
 * Callback that receives launch options as a JSON string, or null.
 */
package com.valtavo.common.wechat.share;

import androidx.annotation.Nullable;

public interface XiPuWechatLaunchCallback {
    void onLaunch(@Nullable String optionsJson);
}
