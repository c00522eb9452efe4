package com.kwai.imsdk;

/** Optional switch handed to MessageFactory2.setFilter (default: never ready). */
public interface ReadyCheck {
    boolean isReady();
}
