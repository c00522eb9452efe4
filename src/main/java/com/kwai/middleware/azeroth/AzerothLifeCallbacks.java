/*
 * Records process start and stop times with elapsedRealtime. When the app returns after a stay in
 * the background at least as long as the configured refresh interval, it refetches the SDK
 * configs.
 */
package com.kwai.middleware.azeroth;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.SystemClock;

import com.kwai.middleware.azeroth.configs.SdkConfigManager;

public class AzerothLifeCallbacks implements LifecycleObserver {
    private long foregroundTime = -1L;
    private long backgroundTime = -1L;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        foregroundTime = SystemClock.elapsedRealtime();
        long backgroundToForegroundTime = 0L;
        // On the first start backgroundTime is still -1, so the gap is 0; e.g. stop at 10000 and
        // start at 70000 gives 60000.
        if (backgroundTime >= 0) {
            backgroundToForegroundTime = foregroundTime - backgroundTime;
        }

        SdkConfigManager configManager = SdkConfigManager.SingletonHolder.getInstance();
        if(backgroundToForegroundTime >= Azeroth.get().getInitParams().getRefreshIntervalMillis()){
            configManager.fetchConfigs();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        backgroundTime = SystemClock.elapsedRealtime();
    }
}
