/*
 * Catches up on deferred downloads when Wi-Fi connects. When a Wi-Fi network-state broadcast
 * reports a connected network, it walks the shared package map and requests a download for each
 * load type 2 package whose directory under the files dir does not exist. These are the packages
 * checkPackageUpdate skips off Wi-Fi. Downloads are requested with wifiRequired true, so
 * downloadPackage rechecks the network type and silently drops the request if it is not "WIFI".
 */
package com.kwai.yoda.hybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.util.YodaLog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other broadcast actions and a missing NetworkInfo extra are ignored.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null){
                if (info.isConnected()) {
                    YodaLog.info("MainActivity", "WIFI is connected");
                    // getHybridPackages is static, so this reads the YodaBridge map; calling it
                    // through getInstance also makes sure the singleton, and with it the persisted
                    // map, is loaded.
                    Map<String, HybridPackageInfo> map = HybridManager.getInstance().getHybridPackages();
                    if (map == null || map.values().size() == 0) {
                        return;
                    }
                    Iterator<HybridPackageInfo> iterator = map.values().iterator();
                    while (iterator.hasNext()) {
                        HybridPackageInfo packageInfo = iterator.next();
                        if (packageInfo != null && packageInfo.mLoadType == 2) {
                            File filesDir = Azeroth.get().getContext().getFilesDir();
                            File file = new File(filesDir, packageInfo.mHyId);
                            // Same canonical containment check as HybridManagerImpl, so an unsafe
                            // hyId is skipped instead of downloaded.
                            if (!isWithinDir(filesDir, file)) {
                                continue;
                            }
                            // An existing directory counts as installed; versions are not compared
                            // here.
                            if (!file.exists()) {
                                // No callback is passed, so the outcome is only logged by
                                // downloadPackage's wrapper.
                                HybridManager.getInstance().downloadPackage(packageInfo.mHyId, packageInfo.mPackageUrl, true, packageInfo.mChecksum, file.getAbsolutePath(), null);
                            }
                        }
                    }
                } else {
                    YodaLog.info("MainActivity", "WIFI is disconnected");
                }
            }
        }
    }

    /**
     * Copy of HybridManagerImpl.isWithinDir, which is private there; the two must agree for the
     * receiver and the update check to accept the same hyIds.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
