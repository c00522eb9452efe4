/*
 * A single launch() action with no inputs and no result, for a caller to trigger.
 */
package com.velbeno.gifshow.push.api;

public interface PushLauncher {
    void launch();
}
