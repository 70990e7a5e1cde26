// Stand-in for the TapTap core SDK's events, which no registry here serves: it only logs what it gets.
package com.taptap.sdk.core;

import android.util.Log;

import org.json.JSONObject;

public class TapTapEvent {
    public static void setUserId(String userId, JSONObject properties) {
        Log.d("TapTapEvent", "setUserId(" + userId + ", " + properties + ")");
    }

    public static void logPurchasedEvent(TapTapPurchasedEvent event) {
        Log.d("TapTapEvent", "logPurchasedEvent(" + event + ")");
    }
}
