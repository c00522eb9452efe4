package com.kwai.middleware.azeroth.configs;

/**
 * Callback that receives the new string value of one watched config key.
 */
public interface ConfigChangeListener {
    void onConfigChanged(String newConfig);
}
