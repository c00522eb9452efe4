package com.kwai.middleware.azeroth.configs;

import com.kwai.middleware.azeroth.AzerothPrefs;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.middleware.azeroth.utils.RequestCallback;

final class SdkConfigCallback implements RequestCallback {
    final SdkConfigManager manager;

    SdkConfigCallback(SdkConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object data) {
        SdkConfigResponse response = (SdkConfigResponse) data;
        new StringBuilder("requestSdkConfig onSuccess").append(JsonUtils.gson.toJson(response));
        // Replaces the whole map and notifies every registered listener on the thread that
        // delivers this callback.
        this.manager.updateConfigMap(response.mSdkConfigMap);
        AzerothPrefs.getInstance().getPrefs().edit().putString("KEY_SDK_CONFIG_MAP", JsonUtils.gson.toJson(response.mSdkConfigMap)).apply();
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }
}
