/*
 * Holds process-wide static settings for the upgrade flow: the Application, the source of the
 * current Activity, and the factories for network objects. The setters only store references.
 * getProvider and getApplication return null until set, and UpgradeDialog dereferences
 * getProvider() directly, so setProvider must run before a dialog is shown or dismissed. The
 * network getters fall back to built-in defaults whenever nothing, or null, has been set.
 */
package com.velbeno.upgrade.flow;

import android.app.Application;

import com.velbeno.upgrade.check.UpgradeChecker;
import com.velbeno.upgrade.download.UpgradeDownloader;
import com.velbeno.upgrade.network.DownloadNetwork;
import com.velbeno.upgrade.network.NetworkClient;
import com.velbeno.upgrade.network.NetworkFactory;
import com.velbeno.upgrade.network.NetworkProvider;

public final class UpgradeManager {
    private static Application sApplication;
    private static CurrentActivityProvider provider;

    private static NetworkFactory networkFactory;
    /**
     * Fallback factory whose createDownloadNetwork returns a new UpgradeDownloader on each call.
     */
    private static NetworkFactory defaultNetworkFactory = new NetworkFactory() {
        @Override
        public DownloadNetwork createDownloadNetwork() {
            return new UpgradeDownloader();
        }
    };

    private static NetworkProvider networkProvider;
    /**
     * Fallback provider whose createNetworkClient returns a new UpgradeChecker on each call.
     */
    private static NetworkProvider defaultNetworkProvider = new NetworkProvider() {
        @Override
        public NetworkClient createNetworkClient() {
            return new UpgradeChecker();
        }
    };

    public static void setApplication(Application application) {
        UpgradeManager.sApplication = application;
    }

    public static void setProvider(CurrentActivityProvider provider) {
        UpgradeManager.provider = provider;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static CurrentActivityProvider getProvider() {
        return provider;
    }

    public static void setNetworkFactory(NetworkFactory networkFactory) {
        UpgradeManager.networkFactory = networkFactory;
    }

    public static NetworkFactory getNetworkFactory() {
        return networkFactory == null? defaultNetworkFactory : networkFactory;
    }

    public static void setNetworkProvider(NetworkProvider networkProvider) {
        UpgradeManager.networkProvider = networkProvider;
    }

    public static NetworkProvider getNetworkProvider() {
        return networkProvider == null? defaultNetworkProvider : networkProvider;
    }
}
