/*
 * Optional extension hooks called on creation, on push start and on destruction.
 */
package com.velbeno.gifshow.push.callback;

/**
 * PushConfig扩展实现
 */
public interface PushComponent {

    void onCreate();

    void onStartPush();

    void onDestroy();
}
