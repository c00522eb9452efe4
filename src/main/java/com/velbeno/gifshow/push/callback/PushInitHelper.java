/*
 * One private method that only obtains the PushManager singleton.
 */
package com.velbeno.gifshow.push.callback;

import com.velbeno.gifshow.push.PushManager;

public abstract class PushInitHelper {

    private static void initPushSdk() {
        PushManager.getInstance();
    }
}
