/*
 * Reads one of the game's manifest meta-data values as a String, and falls back to "0" when the
 * value is missing.
 */
package com.fenrotec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class QGConfig {
    /**
     * The game's manifest meta-data value as a String, or "0" when the key is absent or the lookup
     * fails, so that an unconfigured channel is skipped like one set to "0".
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any value type is turned to text, e.g. the int 1001 under tt_appid gives "1001".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // A failure such as an unknown package name is printed and then falls through to the
            // "0" default.
            e.printStackTrace();
        }
        return "0";
    }
}
