package com.velbeno.download;

import android.content.Context;

import java.io.File;

/**
 * The application context and default download folder that DownloadManager.init hands over.
 */
public final class AppContext {
    static Context sContext;
    static File downloadDir;

    private AppContext() {
    }

    public static Context getContext() {
        return sContext;
    }
}
