/*
 * Maps keys, held weakly through a WeakHashMap, to insertion-ordered sets of values, so a key's
 * entry may be dropped once the key is no longer strongly reachable. Values are stored as given or
 * wrapped in a WeakReference; remove and the readers unwrap references when matching or
 * collecting. Every method synchronizes on the instance.
 */
package com.kwai.weakmultimap;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class WeakSetMultimap<T> {


    protected WeakHashMap<Object, Set<Object>> map = new WeakHashMap();

    public final synchronized WeakSetMultimap<T> put(Object key, T value) {
        // The set is created on the first put for a key; a LinkedHashSet keeps insertion order and
        // drops a value equal to one already present.
        if (this.map.get(key) == null) {
            this.map.put(key, new LinkedHashSet());
        }

        this.map.get(key).add(value);
        return this;
    }

    public final synchronized WeakSetMultimap<T> remove(Object key, T value) {

        Set<Object> params = (Set) this.map.get(key);
        if (params != null) {
            // Iterating a copy lets params be changed inside the loop without a
            // ConcurrentModificationException. Matching uses identity, not equals, and a set that
            // becomes empty stays in the map.
            Iterator iterator = (new ArrayList(params)).iterator();
            while (iterator.hasNext()) {
                Object e = iterator.next();
                if (e instanceof WeakReference) {
                    if (((WeakReference) e).get() == value) {
                        params.remove(e);
                    }
                    continue;
                }
                if (e == value) {
                    params.remove(e);
                }
            }
        }
        return this;
    }

    // Entries are stored either directly or wrapped in a WeakReference; cleared references are skipped.
    @NonNull
    private synchronized Set<T> collectValues(@NonNull Object key) {
        LinkedHashSet rst = new LinkedHashSet();
        Set<Object> params = (Set) this.map.get(key);

        if (params != null) {
            Iterator<Object> iterator = params.iterator();
            while (iterator.hasNext()) {
                T e = (T) iterator.next();
                if (e instanceof WeakReference) {
                    T v = ((WeakReference<T>) e).get();
                    if (v != null) {
                        rst.add(v);
                    }

                } else {
                    rst.add(e);
                }
            }
        }
        return rst;
    }

    @NonNull
    public final synchronized Set<T> values() {
        Set<T> rst = new LinkedHashSet();
        Iterator iterator = this.map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // Values under several keys are merged into one set, so a value stored under two keys
            // appears once.
            rst.addAll(this.collectValues(key));
        }

        return rst;
    }

    public final synchronized WeakSetMultimap<T> removeAll(Object key) {
        // Drops the key together with its whole value set.
        this.map.remove(key);
        return this;
    }

    private synchronized WeakSetMultimap<T> clear() {
        this.map.clear();
        return this;
    }

}
