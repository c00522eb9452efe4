/*
 * Records how long each app module spends in each startup stage. The data is a map from stage name
 * to a map from module simple class name to milliseconds. Only calls of 10 ms or more are kept.
 * `reportTimings` walks the data, clears it and turns recording off for good, so later calls store
 * nothing.
 */
package com.kwai.app.lifecycle;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModuleTimingTracker {
    private static final String ATTACH_STAGE_NAME = "onApplicationAttachBaseContext";
    private static final String CREATE_STAGE_NAME = "onApplicationCreate";
    private static final long slowThresholdMs = 10L;

    /**
     * Keyed by simple class name, so two modules with the same simple name in different packages
     * share one entry, and the last write wins.
     */
    private final Map<String, Map<String, Long>> timings;
    private boolean timingDisabled;
    final List<AppModule> modules;

    public ModuleTimingTracker() {
        super();
        this.modules = new ArrayList<>();
        this.timings = new HashMap<>();
    }

    private void addModuleTimed(AppModule module) {
        this.modules.add(module);
    }

    private void removeModuleTimed(AppModule module) {
        this.modules.remove(module);
    }

    private void dispatchAttachBaseContext(Context context) {
        for (AppModule module : this.modules) {
            long startTime = SystemClock.elapsedRealtime();
            module.onAttachBaseContext(context);
            this.recordTiming(module, ATTACH_STAGE_NAME, SystemClock.elapsedRealtime() - startTime);
        }
    }

    private void dispatchCreate(Application app) {
        for (AppModule module : this.modules) {
            long startTime = SystemClock.elapsedRealtime();
            module.onApplicationCreate(app);
            this.recordTiming(module, CREATE_STAGE_NAME, SystemClock.elapsedRealtime() - startTime);
        }
    }

    final void recordTiming(AppModule module, String stageName, long elapsed) {
        // Example: a module taking 12 ms in `onApplicationCreate` yields {"onApplicationCreate":
        // {"Foo": 12}}. A 9 ms call leaves the map unchanged.
        if (!this.timingDisabled && elapsed >= 10L) {
            Map<String, Long> stageTimings = this.timings.get(stageName);
            // The inner map for a stage is created lazily on the first slow module in that stage.
            if (stageTimings == null) {
                stageTimings = new HashMap<>();
                this.timings.put(stageName, stageTimings);
            }

            stageTimings.put(module.getClass().getSimpleName(), elapsed);
        }
    }

    private void reportTimings() {
        if (!this.timingDisabled) {
            Set<Map.Entry<String, Map<String, Long>>> allStages = this.timings.entrySet();
            for (Map.Entry<String, Map<String, Long>> stageEntry : allStages) {
                String stageName = stageEntry.getKey();
                Map<String, Long> moduleEntry = stageEntry.getValue();
                Set<Map.Entry<String, Long>> moduleNames = moduleEntry.entrySet();
                for (Map.Entry<String, Long> entry : moduleNames) {
                    entry.getValue().longValue();
                }
            }
            this.timings.clear();
            // After this, `recordTiming` ignores every call, so a second report finds nothing.
            this.timingDisabled = true;
        }
    }

    private static void noopHook() {
    }
}
