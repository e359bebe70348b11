/*
 * Wraps a JSONObject in a fluent builder whose put methods catch any Throwable from
 * JSONObject.put, pass it to Log2.logError and return the same builder, so a chain continues after
 * a failed put.
 */
package com.gg.jsbridge.util;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class JsonObjects {
    public static JsonObjectBuilder create() {
        return new JsonObjectBuilder();
    }

    public static class JsonObjectBuilder {
        private final JSONObject json = new JSONObject();

        private JsonObjectBuilder() {
        }

        /**
         * Returns the wrapped object itself, so later puts on this builder still change it.
         */
        public JSONObject build() {
            return json;
        }

        public JsonObjectBuilder put(String name, @NonNull Object value) {
            try {
                json.put(name, value);
            } catch (Throwable e) {
                Log2.logError(e);
            }
            return this;
        }

        public JsonObjectBuilder putString(String name, @NonNull String value) {
            try {
                json.put(name, value);
            } catch (Throwable e) {
                Log2.logError(e);
            }
            return this;
        }
    }
}
