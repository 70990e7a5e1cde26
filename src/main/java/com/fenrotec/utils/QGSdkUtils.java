/*
 * Static helpers that read device facts from an Android Context: an MD5 hex digest, the debuggable
 * flag, the ANDROID_ID and the active network's type.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QGSdkUtils {
    /** 32 lowercase hex digits. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number, and %032x pads with leading zeros, so a
            // digest starting with a 0x00 byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDebug(Context context) {
        // The flag is set for builds whose manifest marks the app debuggable, typically debug
        // builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDeviceID(Context context) {
        // Settings.Secure.getString gives null when the setting is absent; ExampleGame.declare
        // sets it to "device-42".
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The active network's type name, "none" without one. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Type names are values such as "WIFI" or "MOBILE". Reading the network needs the
        // ACCESS_NETWORK_STATE permission.
        return info == null ? "none" : info.getTypeName();
    }
}
