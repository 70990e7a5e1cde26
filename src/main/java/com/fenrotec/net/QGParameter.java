/*
 * Builds a parameter map for HttpRequest.addParameter, turning null into "" and any other value
 * into String.valueOf, e.g. 3 becomes "3".
 */
package com.fenrotec.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects a request's parameters, in the order they are added, as strings.
 */
public class QGParameter {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public QGParameter(Context context) {
    }

    public QGParameter addParameter(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * Returns the live map, not a copy, so a later addParameter changes what was returned.
     */
    public Map<String, String> create() {
        return params;
    }
}
