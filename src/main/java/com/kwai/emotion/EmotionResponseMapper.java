/*
 * An Rx mapping step that passes the loaded package list to EmotionManager and returns its map of
 * resource holders keyed by integer type.
 */
package com.kwai.emotion;

import com.kwai.emotion.core.EmotionResourceHolder;
import com.kwai.emotion.data.EmotionPackage;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * Groups the loaded packages into EmotionManager's resource holders by type.
 */
final class EmotionResponseMapper implements Function<List<EmotionPackage>, Map<Integer, EmotionResourceHolder>> {
    private final EmotionManager manager;

    EmotionResponseMapper(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public Map<Integer, EmotionResourceHolder> apply(List<EmotionPackage> packages) {
        // The grouping happens in the manager; this class only adapts it to Rx's Function.
        return manager.buildResourceHolders(packages);
    }
}
