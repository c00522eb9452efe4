package com.velbeno.mvvm;

import com.velbeno.utility.AppConfig;

/**
 * Settings of the control-view framework: debug mode (timing marks) follows the app's debug flag.
 */
public final class MvvmConfig {

    private MvvmConfig() {
    }

    public static boolean isDebugMode() {
        return AppConfig.DEBUG;
    }
}
