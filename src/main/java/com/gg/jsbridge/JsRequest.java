/*
 * Parses a JSON request string into module, function and data; unparsable input leaves all three
 * null, while missing keys give empty strings or null data.
 */
package com.gg.jsbridge;

import org.json.JSONObject;

public class JsRequest {
    public String module;
    public String function;
    public JSONObject data;

    public JsRequest(String request) {
        JSONObject json = null;
        try {
            json = new JSONObject(request);
        } catch (Exception ignored) {
        }
        if (json != null) {
            module = json.optString("module", "");
            function = json.optString("function", "");
            data = json.optJSONObject("data");
        }
    }
}
