// Stand-in for the TapTap SDK's init options: keeps the client id and token.
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    private final String clientId;
    private final String clientToken;
    private final int region;
    private boolean enableLog;
    private int screenOrientation = -1;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public String getClientId() {
        return clientId;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    @Override
    public String toString() {
        return "TapTapSdkOptions{clientId=" + clientId + ", region=" + region + ", enableLog=" + enableLog
                + ", screenOrientation=" + screenOrientation + "}";
    }
}
