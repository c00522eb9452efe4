/*
 * Reports whether the app is active and receives app start and stop.
 */
package com.velbeno.gifshow.push.callback;

public interface PushStateListener {

    boolean isAppActive();

    void onAppStart();

    void onAppStop();
}
