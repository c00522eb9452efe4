/*
 * Lifecycle hooks for ready, create and destroy, none taking arguments.
 */
package com.velbeno.gifshow.push.api;

public interface PushLifecycle {
    void onReady();

    void onCreate();

    void onDestroy();
}
