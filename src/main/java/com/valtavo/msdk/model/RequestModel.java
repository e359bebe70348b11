/*
 * Carries one queued request, built only through the nested Builder because the constructor is
 * private. On each build the Builder's method, url, params, tag, times and count go into a new
 * model; afterwards only count can change, through setCount. params is stored as the same map
 * reference, so later changes to the map given to the Builder show in the model.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request waiting in the SDK request queue. times is when it was created and count how many
 * times it has been sent; the queue uses both for its retry backoff.
 */
public class RequestModel implements Serializable {

    private String method;
    private String url;
    private HashMap<String, String> params;
    private String tag;
    /**
     * Taken from the Builder as given; a Builder that never called setTimes leaves it 0.
     */
    private long times;
    private int count;

    private RequestModel(Builder builder) {
        method = builder.method;
        url = builder.url;
        params = builder.params;
        tag = builder.tag;
        times = builder.times;
        count = builder.count;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimes() {
        return times;
    }

    public int getCount() {
        return count;
    }

    /**
     * The only setter, so the send count can change on the same queued object while every other
     * field stays fixed.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public static class Builder {
        private String method;
        private String url;
        private HashMap<String, String> params;
        private String tag;
        private long times;
        private int count;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimes(long times) {
            this.times = times;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Each call makes a new model, so one Builder can produce several models with the same
         * fields.
         */
        public RequestModel build() {
            return new RequestModel(this);
        }
    }
}
