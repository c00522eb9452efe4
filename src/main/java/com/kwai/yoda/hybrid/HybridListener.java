/*
 * Receives notice that the biz config or the package config was updated; instances are registered
 * through HybridManager.addListener.
 */
package com.kwai.yoda.hybrid;

public interface HybridListener {
    void onBizUpdated();

    void onPackageUpdated();
}
