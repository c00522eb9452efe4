package com.velbeno.utility.env;

import com.velbeno.utility.AppConfig;

/**
 * The app's build flags as the player code reads them; they follow AppConfig.DEBUG.
 */
public final class AppEnv {

    public static final boolean DEBUG = AppConfig.DEBUG;
    public static final boolean LOGGABLE = AppConfig.DEBUG;

    private AppEnv() {
    }
}
