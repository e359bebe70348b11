package com.valtavo.startobj.util.pack.tool;

import java.util.Map;

/**
 * The channel written into the APK: the channel name plus extra key/value pairs (never null).
 */
public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ChannelInfo{channel='" + channel + "', extraInfo=" + extraInfo + "}";
    }
}
