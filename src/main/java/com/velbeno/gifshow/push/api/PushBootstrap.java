/*
 * Holds one private static hook that only touches the PushManager singleton so that it gets
 * created.
 */
package com.velbeno.gifshow.push.api;

import com.velbeno.gifshow.push.PushManager;

public abstract class PushBootstrap {
    private static void ensureInitialized() {
        PushManager.getInstance();
    }
}
