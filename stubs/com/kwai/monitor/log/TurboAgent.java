// Stand-in for the Kuaishou TurboAgent SDK, which no registry here serves: it only logs what it gets.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    public static void onPay(int amount) {
        Log.d("TurboAgent", "onPay(" + amount + ")");
    }
}
