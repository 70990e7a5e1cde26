/*
 * Callers pass an Activity and a PluginStatus first, then values that depend on the point in the
 * flow.
 */
package com.fenrotec.plugin;

/**
 * A plugin the SDK calls at a point of the game's flow, with arguments that depend on that point.
 */
public interface IPlugin {
    void callPlugin(Object... args);
}
