/*
 * Describes one request for DataManager.requestHttp. setUrl, post and addParameter each return the
 * same object so calls chain, and the subclass supplies onSuccess and onFailed, one of which
 * requestHttp calls per request.
 */
package com.fenrotec.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for DataManager.requestHttp, with its own callbacks for the answer.
 */
public abstract class HttpRequest<T> {
    private String url;
    /**
     * False until post() is called, so a request is a GET by default.
     */
    private boolean post;
    /**
     * A LinkedHashMap keeps parameters in insertion order; adding a key again overwrites its
     * value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public abstract void onSuccess(T res);

    public abstract void onFailed(int errorCode, String errorMsg);

    public HttpRequest<T> addParameter(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public HttpRequest<T> post() {
        post = true;
        return this;
    }

    public HttpRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
