/*
 * Runnable that builds an "azeroth" network client from the init parameters' network config and
 * adds an EmptyNetworkConfig provider. It then requests the SDK config path and hands the response
 * to an SdkConfigCallback bound to the given manager. SdkConfigManager.fetchConfigs runs it on the
 * manager's single-thread executor.
 */
package com.kwai.middleware.azeroth.configs;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.network.NetworkClient;
import com.kwai.middleware.azeroth.network.NetworkParams;

final class ConfigFetchTask implements Runnable {
    private final SdkConfigManager manager;

    ConfigFetchTask(SdkConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {

        Azeroth.InstanceHolder.getInstance();
        NetworkClient.Builder builder = NetworkClient.newBuilder("azeroth");
        ConfigDependencies initParams = Azeroth.InstanceHolder.getInstance().getInitParams();
        NetworkParams networkParams = initParams.getNetworkConfig().createNetworkParams();

        EmptyNetworkConfig networkConfig = new EmptyNetworkConfig();
        networkParams.paramsProviders.add(networkConfig);
        builder.setParams(networkParams)
                .build()
                .request("/rest/zt/appsupport/configs", null, SdkConfigResponse.class, new SdkConfigCallback(manager));
    }
}
