package com.kwai.chat.kwailink.service;

import android.os.Process;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

/**
 * Counts fatal link errors; when too many happen in the link's own process (not the app's main
 * process), that process ends so the client starts a fresh service.
 */
public class KwaiLinkSuicide {
    private static final String TAG = "KLSuicide";
    private static final int MAX_ERROR_COUNT = 5;
    private static int sErrorCount;

    public static synchronized void addErrorCount() {
        sErrorCount++;
        KwaiLinkLog.w(TAG, "error count=" + sErrorCount);
        if (sErrorCount >= MAX_ERROR_COUNT) {
            sErrorCount = 0;
            if (!KwaiLinkGlobal.isMainProcess()) {
                KwaiLinkLog.e(TAG, "too many errors, kill link process");
                Process.killProcess(Process.myPid());
            }
        }
    }

    public static synchronized int getErrorCount() {
        return sErrorCount;
    }
}
