// Stand-in for the TapTap update module's callback.
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
