package com.fenrotec.plugin;

/**
 * The status the SDK hands a plugin as its second argument.
 */
public class PluginStatus {
}
