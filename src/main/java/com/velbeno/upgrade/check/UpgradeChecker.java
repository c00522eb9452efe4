/*
 * Asks the server whether an upgrade is available and hands the parsed UpgradeResponse, or the
 * failure, to the caller's listener. Each call builds its own request, and no state is kept
 * between calls.
 */
package com.velbeno.upgrade.check;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.ApiRequest;
import com.velbeno.upgrade.network.CheckUpgradeRequestListener;
import com.velbeno.upgrade.network.NetworkClient;

public final class UpgradeChecker implements NetworkClient {
    @Override
    public final void checkUpgrade(final CheckUpgradeRequestListener listener) {
        // Force refresh is set when the shared config reports no network or no live worker.
        // Otherwise it is false.
        boolean forceRefresh = !Azeroth.get().getConfig().isNetworkAvailable()
                || !Azeroth.get().getConfig().isWorkerAlive();

        ApiRequest.newBuilder("upgrade")
                .setForceRefresh(forceRefresh)
                .build()
                .request("/rest/zt/appsupport/checkupgrade", CheckUpgradeRequestListener.UpgradeResponse.class, new Callback<CheckUpgradeRequestListener.UpgradeResponse>() {
                    @Override
                    public final void onSuccess(CheckUpgradeRequestListener.UpgradeResponse response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        listener.onError(throwable);
                    }
                });
    }
}
