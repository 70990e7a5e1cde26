// Stand-in for the ByteDance AppLog SDK's game events, which no registry here serves: it only logs
// what it gets.
package com.bytedance.applog.game;

import android.util.Log;

/**
 * Unlike the real SDK, which reports each of these events to its analytics service, every method
 * here only writes its arguments to the debug log.
 */
public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
        Log.d("GameReportHelper", "onEventLogin(" + method + ", " + success + ")");
    }

    public static void onEventCheckOut(String type, String name, String id, int count, boolean virtualCurrency,
                                       String virtualCurrencyName, String currency, boolean success, int amount) {
        Log.d("GameReportHelper", "onEventCheckOut(" + type + ", " + name + ", " + id + ", " + count + ", "
                + virtualCurrency + ", " + virtualCurrencyName + ", " + currency + ", " + success + ", " + amount + ")");
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.d("GameReportHelper", "onEventPurchase(" + type + ", " + name + ", " + id + ", " + count + ", "
                + channel + ", " + currency + ", " + success + ", " + amount + ")");
    }
}
