package com.velbeno.gifshow.push.callback;

public abstract class PushFlags {

    /**
     *  @return 默认false
     */
    private static boolean isFirstLaunch() {
        // Always returns false; no real launch state is read.
        return false;
    }
}
