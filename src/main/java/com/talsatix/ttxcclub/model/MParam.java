/*
 * Collects request params in the order they are added and builds the request URL from them;
 * toString joins the api, that URL and the params.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server: the API and the params that a screen's initParams adds. GET and POST
 * send the params in the query string; POST_JSON sends them as the JSON body.
 */
public class MParam {
    private final API api;
    private final boolean isLoadHint;
    /**
     * Insertion order is kept, so the query lists params in addParam order; adding a key again
     * replaces its value but keeps its first place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public MParam(API api, boolean isLoadHint) {
        this.api = api;
        this.isLoadHint = isLoadHint;
    }

    public API getApi() {
        return api;
    }

    public boolean isLoadHint() {
        return isLoadHint;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** F.domain + the API's path, and for GET/POST "?" + the url-encoded params. */
    public String getRequestUrl() {
        String url = F.domain + api.getUrl();
        // With POST_JSON or no params there is no query part, so an empty GET is just F.domain
        // plus the path, with no trailing '?'.
        if (api.getHttpMethod() == HttpMethod.POST_JSON || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append('?');
        boolean first = true;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Key and value are both encoded, so key 'name' with value 'a b' gives name=a+b.
            sb.append(encode(e.getKey())).append('=').append(encode(text(e.getValue())));
        }
        return sb.toString();
    }

    /**
     * Null gives an empty value, a String passes unchanged, collections, maps and arrays go
     * through F.toJson, and anything else uses String.valueOf, so 3 gives '3'.
     */
    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Collection || value instanceof Map || value.getClass().isArray()) {
            return F.toJson(value);
        }
        return String.valueOf(value);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return api + " " + getRequestUrl() + " " + F.toJson(params);
    }
}
