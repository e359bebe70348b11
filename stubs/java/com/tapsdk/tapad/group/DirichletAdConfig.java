// Stand-in for the TapAd (Dirichlet) SDK's init config: the builder keeps the values.
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    private long mediaId;
    private String mediaName;
    private String mediaKey;
    private boolean debug;
    private boolean shakeEnabled;
    private String tapClientId;

    @Override
    public String toString() {
        return "DirichletAdConfig{mediaId=" + mediaId + ", mediaName=" + mediaName + ", debug=" + debug
                + ", shakeEnabled=" + shakeEnabled + ", tapClientId=" + tapClientId + "}";
    }

    public static class Builder {
        private final DirichletAdConfig config = new DirichletAdConfig();

        public Builder withMediaId(long mediaId) { config.mediaId = mediaId; return this; }
        public Builder withMediaName(String mediaName) { config.mediaName = mediaName; return this; }
        public Builder withMediaKey(String mediaKey) { config.mediaKey = mediaKey; return this; }
        public Builder enableDebug(boolean debug) { config.debug = debug; return this; }
        public Builder shakeEnabled(boolean shakeEnabled) { config.shakeEnabled = shakeEnabled; return this; }
        public Builder withTapClientId(String tapClientId) { config.tapClientId = tapClientId; return this; }

        public DirichletAdConfig build() {
            return config;
        }
    }
}
