// Stand-in for the AppLog attribution SDK's init settings: keeps the values for the log line.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private ILogger logger;
    private boolean enablePlay;
    private boolean autoTrackEnabled;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    public InitConfig setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public InitConfig setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        return this;
    }

    public InitConfig setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
        return this;
    }

    public InitConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    @Override
    public String toString() {
        return "InitConfig{aid=" + aid + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", imei=" + imeiEnable + ", logger=" + (logger != null) + ", play=" + enablePlay
                + ", autoTrack=" + autoTrackEnabled + ", log=" + logEnable + "}";
    }
}
