package com.kwai.yoda.manager;

/**
 * The page's status bar; the argument is the JSON of a StatusBarParams.
 */
public interface StatusBarManager {
    void applyStatusBarParams(String statusBarParams);
}
