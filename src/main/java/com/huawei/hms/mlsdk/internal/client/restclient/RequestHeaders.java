/*
 * Carries HTTP request headers built in two steps: the builder starts from the map ClientSettings
 * creates for the global MLApplication, addHeader() puts entries into it, and build() wraps that
 * same map without copying it.
 */
package com.huawei.hms.mlsdk.internal.client.restclient;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Request header of HTTP request
 *
 */
public class RequestHeaders {
    private Map<String, String> headers = null;

    public Map<String, String> getHeaders() {
        return headers;
    }

    private RequestHeaders(RequestHeadersBuilder requestHeadersBuilder) {
        this.headers = requestHeadersBuilder.headers;
    }

    /**
     * Builder for request headers.
     */
    public static class RequestHeadersBuilder {
        private Map<String, String> headers = new HashMap<>();
        private ClientSettings client = null;

        public RequestHeadersBuilder() {
            client = new ClientSettings(MLApplication.getInstance());
            // Replaces the empty HashMap above with the map from ClientSettings, so addHeader
            // writes into that map.
            headers = client.createHeaders(this);
        }

        public RequestHeadersBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestHeaders build() {
            return new RequestHeaders(this);
        }
    }
}
