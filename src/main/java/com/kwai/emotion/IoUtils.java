package com.kwai.emotion;

import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.data.EmotionResponse;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns the network reply into its package list (and has it persisted).
 */
final class IoUtils implements Function<EmotionResponse, List<EmotionPackage>> {
    private final EmotionManager manager;

    IoUtils(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public List<EmotionPackage> apply(EmotionResponse response) {
        return EmotionManager.handleNetworkResponse(response);
    }
}
