// Stand-in for the Pangle ad SDK's init config: the builder keeps the values that are logged.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean useMediation;
    private boolean debug;
    private TTCustomController customController;

    @Override
    public String toString() {
        return "TTAdConfig{appId=" + appId + ", appName=" + appName + ", useMediation=" + useMediation + ", debug=" + debug + "}";
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder useMediation(boolean useMediation) { config.useMediation = useMediation; return this; }
        /**
         * themeStatus, titleBarTheme, allowShowNotify, directDownloadNetworkType and
         * supportMultiProcess drop their argument here, while the SDK's builder stores them in the
         * config.
         */
        public Builder themeStatus(int themeStatus) { return this; }
        public Builder titleBarTheme(int titleBarTheme) { return this; }
        public Builder allowShowNotify(boolean allowShowNotify) { return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean supportMultiProcess) { return this; }
        public Builder customController(TTCustomController customController) { config.customController = customController; return this; }

        public TTAdConfig build() {
            return config;
        }
    }
}
