package com.kwai.emotion;

import com.kwai.emotion.data.EmotionPackage;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fetches the package list from the network (blocking) for EmotionManager's load stream.
 */
final class NetworkPackageCallable implements Callable<List<EmotionPackage>> {
    private final EmotionManager manager;

    NetworkPackageCallable(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public List<EmotionPackage> call() {
        return manager.fetchPackagesFromNetwork();
    }
}
