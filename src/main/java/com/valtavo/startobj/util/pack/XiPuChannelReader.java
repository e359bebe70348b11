package com.valtavo.startobj.util.pack;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.reader.ChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel that the packaging tool wrote into the installed APK (VasDolly: the V2
 * signing block first, then the V1 ZIP comment).
 * <p>
 * The written value is either a plain channel name, or a JSON object whose "channel" key is the
 * name and whose other keys (e.g. "sdk_type", "use_splash", "use_jrtt") are the extra info, all
 * read as strings.
 */
public class XiPuChannelReader {

    /**
     * The channel info, or null when the APK carries no channel.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        File apk = new File(sourceDir);
        String raw = ChannelReader.getChannelByV2(apk);
        if (raw == null) {
            raw = ChannelReader.getChannelByV1(apk);
        }
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        Map<String, String> extraInfo = new HashMap<>();
        String trimmed = raw.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!"channel".equals(key)) {
                        extraInfo.put(key, json.optString(key));
                    }
                }
                return new ChannelInfo(json.optString("channel", ""), extraInfo);
            } catch (JSONException e) {
                // not JSON after all: the whole value is the channel name
            }
        }
        return new ChannelInfo(raw, extraInfo);
    }
}
