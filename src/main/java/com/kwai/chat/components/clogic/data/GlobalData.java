package com.kwai.chat.components.clogic.data;

import android.content.Context;

/**
 * The application context the chat components use, set once at start.
 */
public class GlobalData {
    private static volatile Context sApp;

    public static void initialize(Context context) {
        if (context != null) {
            sApp = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context app() {
        return sApp;
    }
}
