/*
 * Process-wide singleton that holds SDK state in a synchronized map, read by QGManager and
 * PluginUtiles, and runs every HttpRequest through one shared OkHttpClient. requestHttp turns the
 * HttpRequest's url, method and params into an OkHttp request, executes it synchronously and
 * routes the outcome to exactly one of the request's onSuccess or onFailed.
 */
package com.fenrotec.manager;

import com.fenrotec.net.HttpRequest;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the SDK's data (init config, user info) by key, and sends its HTTP requests.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();
    /**
     * Keys in use are "initData" and "userInfo". HashMap accepts null values, so the tests'
     * setData(key, null) makes getData return null, just as for an absent key.
     */
    private final Map<String, Object> data = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * One client is shared so its connection pool is reused across requests.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    public static DataManager getInstance() {
        return instance;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    /** The value set under key, or null. */
    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Sends the request on the calling thread and returns when its callback has run. A POST sends
     * the parameters as a form body, a GET as the query.
     */
    public void requestHttp(HttpRequest<String> request) {
        Request.Builder builder = new Request.Builder();
        // POST parameters go into a url-encoded form body, e.g. uid u7 appears as "uid=u7" between
        // "&" separators, as QGCrashHandlerTest checks.
        if (request.isPost()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(request.getUrl()).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a url that isn't a well-formed http
            // or https URL; nothing here catches it.
            HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(url.build());
        }
        // try-with-resources closes the response and frees its connection even if a callback
        // throws.
        try (Response response = httpClient.newCall(builder.build()).execute()) {
            // Only codes 200 to 299 count as success; the 500 enqueued in QGCrashHandlerTest goes
            // to onFailed(500, message).
            if (response.isSuccessful()) {
                request.onSuccess(response.body().string());
            } else {
                request.onFailed(response.code(), response.message());
            }
        } catch (IOException e) {
            // Connection errors end here with code -1. So does a failure while reading a 2xx body,
            // so onFailed can follow a successful status.
            request.onFailed(-1, e.getMessage());
        }
    }
}
