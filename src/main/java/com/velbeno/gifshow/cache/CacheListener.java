/*
 * Listener interface with two no-argument callbacks, kept in CacheManager's listener list.
 */
package com.velbeno.gifshow.cache;

public interface CacheListener {
    void onCacheInit();

    void onCacheRelease();
}
