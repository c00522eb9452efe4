/*
 * Keeps the "isTestEnv" flag in the "IMSDK_CONFIG" preferences in step with the manager's current
 * setting. On a mismatch it writes the new value and resets the SDK connection.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.PrefsUtils;
import com.kwai.imsdk.internal.client.MessageSDKClient;

public final class TestEnvSyncTask implements Runnable {
    private final ImManagerInternal service;

    public TestEnvSyncTask(ImManagerInternal service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ImManagerInternal service = this.service;
        Context application = KwaiSignalManager.getInstance().getApplication();
        boolean isTestEnv = service.isTestEnv();
        SharedPreferences hawkConfigPrefs = PrefsUtils.getPrefs(application, "IMSDK_CONFIG");
        // The default is the opposite of the current value, so a missing key always counts as a
        // mismatch. For example, if isTestEnv is true and no key exists, the default false differs
        // from true, so true is written and the connection is reset.
        if (hawkConfigPrefs.getBoolean("isTestEnv", !isTestEnv) != isTestEnv) {
            // apply writes to disk asynchronously, so the connection reset does not wait for the
            // write.
            hawkConfigPrefs.edit().putBoolean("isTestEnv", isTestEnv).apply();
            MessageSDKClient.resetConnection();
        }
    }
}
