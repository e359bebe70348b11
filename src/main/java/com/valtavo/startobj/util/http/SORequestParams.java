package com.valtavo.startobj.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request URL and its parameters. The parameters are copied when the object is made, so later
 * changes to the caller's map (some callers pass a shared map) do not reach a request that is
 * already on its way.
 */
public class SORequestParams {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public SORequestParams(String url, Map<?, ?> params) {
        this.url = url;
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    this.params.put(String.valueOf(entry.getKey()),
                            entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
        }
    }

    /** The URL as given, without the parameters. */
    public String getUrl() {
        return url;
    }

    /**
     * "k1=v1&k2=v2", keys and values URL-encoded as UTF-8 (a null value is sent empty); "" when
     * there are no parameters.
     */
    public String getParamsStr() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
