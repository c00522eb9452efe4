/*
 * Receives resource configuration JSON and parses it with the shared manager's Gson instance. A
 * newer version is applied and saved to preferences. After a non-empty payload, the manager's host
 * list is rebuilt from the manager's current state.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.kwai.imsdk.internal.config.ResourceConfig;
import com.kwai.imsdk.internal.util.ResourceApi;

public final class ResourceConfigListener implements ResourceApi.UrlCallback { final ImManagerInternal owner; public ResourceConfigListener(ImManagerInternal owner) {this.owner=owner;}
  public void onUrlReady(String configJson) {
    ResourceConfigManager manager = ImManagerInternal.appInfoProvider;
    // Null or empty JSON returns at once, leaving both the config and the host list untouched.
    if (!TextUtils.isEmpty(configJson)) {
      try {
        ResourceConfig config = manager.gson.fromJson(configJson, ResourceConfig.class);
        // Only a newer config replaces the current one and is persisted.
        if (config != null && config.version > manager.mVersion) {
          manager.applyConfig(config);
          manager.preferences.edit().putString("key_im_resource_config", configJson).apply();
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      } catch (ClassCastException e) {
        e.printStackTrace();
      }
      // Clearing and refilling happen under the manager's lock, so other code that synchronizes on
      // the manager never sees the list empty or half filled.
      synchronized (manager) {
        manager.mHostList.clear();
        manager.mHostList.addAll(manager.collectHosts());
      }
    }
  }
}
