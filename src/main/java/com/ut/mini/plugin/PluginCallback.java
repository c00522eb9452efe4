/*
 * Single-method callback that PluginManager.forEachContext applies to each registered plugin's
 * context.
 */
package com.ut.mini.plugin;

public interface PluginCallback {
    void accept(PluginContext pluginContext);
}
