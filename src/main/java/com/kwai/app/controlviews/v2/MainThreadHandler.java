package com.kwai.app.controlviews.v2;

import android.os.Handler;

import kotlin.Metadata;

@Metadata(mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = { "uiHandler", "Landroid/os/Handler;", "base-controlviews_release" }, k = 2)
public final class MainThreadHandler
{
    private static final Handler uiHandler;
    
    public static final Handler getUiHandler() {
        return MainThreadHandler.uiHandler;
    }
    
    static {
        uiHandler = new Handler();
    }
}
