package com.kwai.middleware.azeroth.configs;

import android.support.annotation.NonNull;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.network.CommonParamsProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Common-params provider that contributes nothing. It returns an empty signature and fresh empty
 * maps for common params, signed params and headers, and putParams ignores its input.
 * ConfigFetchTask and SdkConfigManager add it to the config request's providers.
 */
public final class EmptyNetworkConfig implements CommonParamsProvider {
    @Override
    public final String sign(Request request, Map requestParams, Map commonParams) {
        return "";
    }

    @Override
    @NonNull
    public final Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        Azeroth.InstanceHolder.getInstance().getInitParams();
        return params;
    }

    @Override
    public final Map getSignedParams() {
        return new HashMap();
    }

    @Override
    public final Map getHeaders() {
        return new HashMap();
    }

    @Override
    public final void putParams(Map params) {
    }
}
