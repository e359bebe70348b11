/*
 * Holds a response's integer code and optional JSON data, built through ResponseBuilder and turned
 * by toJson into an object with a code key and, only when data is non-null, a data key.
 */
package com.gg.jsbridge;

import com.gg.jsbridge.util.JsonObjects;

import org.json.JSONObject;

public class JsResponse {
    private final int code;
    private final JSONObject data;

    /**
     * Starts a builder with code 104, which ZipModule returns when a required field is empty.
     */
    public static ResponseBuilder newBuilder() {
        return new ResponseBuilder(104);
    }

    public JSONObject toJson() {
        JsonObjects.JsonObjectBuilder builder = JsonObjects.create();
        builder.put("code", code);
        if (data != null) {
            builder.put("data", data);
        }
        return builder.build();
    }

    private JsResponse(ResponseBuilder builder) {
        this.code = builder.code;
        this.data = builder.data;
    }

    public static class ResponseBuilder {
        private final int code;
        private JSONObject data;

        public ResponseBuilder(int code) {
            this.code = code;
        }

        public JsResponse build() {
            return new JsResponse(this);
        }
    }
}
