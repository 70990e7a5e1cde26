/*
 * Holds the SDK's global settings as mutable statics, which ExampleGame and the tests reassign
 * before calling SDK code.
 */
package com.fenrotec.constant;

public class Constant {
    /** The SDK server's base URL; a game or a run sets it. */
    public static String HOST = "https://sdk.example";
    // The game's codes, filled at SDK init.
    public static String PRODUCT_ID = "";
    public static String CHANNEL_ID = "";
    public static String VERSION_CODE = "";
}
