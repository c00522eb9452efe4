/*
 * Keeps emotion packages by id in a synchronized LinkedHashMap, so they stay in insertion order.
 * The first package added serves as the default that EmojiManager loads, and re-adding an id
 * replaces its package but keeps its original position.
 */
package com.kwai.emotion.core;

import com.kwai.emotion.data.EmotionPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmotionResourceHolder {

    private Map<String,EmotionPackage> packagesByName;

    public EmotionResourceHolder() {
        packagesByName = Collections.synchronizedMap(new LinkedHashMap<String, EmotionPackage>());
    }

    public void addEmotionPackage(String id, EmotionPackage emotionPackage) {
        packagesByName.put(id, emotionPackage);
    }

    /**
     *
     * @return first package in all packages
     */
    public EmotionPackage getEmotionPackage() {
        // Returns null when no package has been added.
        EmotionPackage emotionPackage = null;
        Iterator<String> iterator = packagesByName.keySet().iterator();
        if (iterator.hasNext()) {
            String id = iterator.next();
            emotionPackage = packagesByName.get(id);
        }
        return emotionPackage;
    }

    public void clear() {
        packagesByName.clear();
    }

    public EmotionPackage getEmotionPackage(String id) {
        return packagesByName.get(id);
    }

    public List<EmotionPackage> getEmotionPackages() {
        // Returns a snapshot copy, so callers can iterate it while the map changes.
        return new ArrayList<>(packagesByName.values());
    }
}
