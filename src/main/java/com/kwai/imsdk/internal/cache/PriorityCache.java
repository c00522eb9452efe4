/*
 * Holds float weights for messages in one process-wide map, keyed by MessageUtils keys, so an
 * entity and a message can address entries in the same map. Every member, getInstance included, is
 * private, so the cache is reachable only from inside this class.
 */
package com.kwai.imsdk.internal.cache;

import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.HashMap;
import java.util.Map;

public final class PriorityCache {
    private static final PriorityCache INSTANCE = new PriorityCache();

    private final Map<String, Float> weights = new HashMap<>();

    private static PriorityCache getInstance() {
        return INSTANCE;
    }

    private PriorityCache() {

    }

    private void putWeight(MessageEntity entity, float priority) {
        String key = MessageUtils.keyOfData(entity);
        // A later put for the same key overwrites the earlier weight.
        weights.put(key, priority);

    }

    private boolean hasWeight(MessageEntity messageEntity) {
        String key = MessageUtils.keyOfData(messageEntity);
        return weights.containsKey(key);
    }

    private boolean hasWeightForMessage(BaseMessage message) {
        String key = MessageUtils.keyOfMessage(message);
        return weights.containsKey(key);

    }

    private float getWeight(MessageEntity entity) {
        String key = MessageUtils.keyOfData(entity);

        // Returns -1 when no weight is stored, so a stored weight of -1 cannot be told apart from
        // a missing one.
        return weights.containsKey(key) ? weights.get(key) : -1;

    }

    private float getWeightForMessage(BaseMessage message) {
        String key = MessageUtils.keyOfMessage(message);

        return weights.containsKey(key) ? weights.get(key) : -1;
    }

    private void removeWeight(MessageEntity entity) {
        String key = MessageUtils.keyOfData(entity);
        if (weights.containsKey(key)) {
            weights.remove(key);
        }
    }
}
