package com.valtavo.msdk.custom.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject with a lenient string getter for the reply parsers: has, getString, getInt and
 * getJSONObject are the org.json ones.
 */
public class XPJSONObject extends JSONObject {

    public XPJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The value of key as a string (an object or array comes back as its JSON text), or "" when the
     * key is absent or null.
     */
    public String getStringDef(String key) {
        if (isNull(key)) {
            return "";
        }
        return optString(key, "");
    }
}
