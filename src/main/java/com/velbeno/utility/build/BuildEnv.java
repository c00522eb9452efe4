package com.velbeno.utility.build;

import com.velbeno.utility.AppConfig;

/**
 * The app's build flags as the player code reads them; they follow AppConfig.DEBUG.
 */
public final class BuildEnv {

    public static final boolean DEBUG = AppConfig.DEBUG;
    public static final boolean LOG_ENABLED = AppConfig.DEBUG;

    private BuildEnv() {
    }
}
