// Stand-in for the ByteDance AppLog SDK, which no registry here serves: it only logs what it gets.
package com.bytedance.applog;

import android.util.Log;

public class AppLog {
    public static void setUserUniqueID(String id) {
        Log.d("AppLog", "setUserUniqueID(" + id + ")");
    }
}
