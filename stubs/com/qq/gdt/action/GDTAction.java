// Stand-in for the GDT user-action SDK, which no registry here serves: it only logs what it gets.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void logAction(String action, JSONObject params) {
        Log.d("GDTAction", "logAction(" + action + ", " + params + ")");
    }

    public static void setUserUniqueId(String id) {
        Log.d("GDTAction", "setUserUniqueId(" + id + ")");
    }
}
