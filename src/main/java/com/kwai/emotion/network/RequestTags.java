/*
 * Keeps several named tags on one OkHttp Request by storing a Map as its single tag.
 */
package com.kwai.emotion.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public final class RequestTags {
    /**
     * Returns null when the tag is not a Map or lacks the name. With the unchecked cast, a wrong T
     * fails only at the caller.
     */
    private static <T> T getTag(Request request, String tag) {
        Object rawTag = request.tag();
        if (rawTag instanceof Map) {
            return (T) ((Map) rawTag).get(tag);
        }
        return null;
    }

    /**
     * An existing map is changed in place, so the original Request sees the entry too. A tag that
     * is not a Map is replaced.
     */
    private static Request withTag(Request request, String name, Object value) {
        Object tagObj = request.tag();
        Map<String, Object> tags;
        if (tagObj instanceof Map) {
            tags = (Map) tagObj;
        } else {
            tags = new HashMap();
        }
        tags.put(name, value);
        return request.newBuilder().tag(tags).build();
    }
}
