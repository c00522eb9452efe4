/*
 * Implements the SharedPreferences contract over an in-memory map that subclasses fill through
 * loadValues and persist through commitChanges. The constructor loads the map on a shared
 * background executor, and readers and edit() wait on this object's monitor until that load sets
 * loaded. An EditorImpl buffers puts and removals; prepareCommit merges them into values under the
 * monitor and records the changed keys in a PendingChange. dispatch hands that batch to
 * commitChanges on the caller's thread or on a private executor, and notifyListeners reports each
 * changed key on the main looper. pendingEdits counts batches not yet written, and values is
 * copied before mutation while any are outstanding.
 */
package com.velbeno.preferences.multiprocess;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.kwai.async.Async;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public abstract class BaseSharedPreferences implements SharedPreferences {
    /**
     * Buffers changes in pending until commit or apply. A removal is stored with the editor itself
     * as the value, and prepareCommit treats that reference, like null, as a delete.
     */
    private final class EditorImpl implements Editor {
        Map<String, Object> pending;
        /**
         * Set by clear(). prepareCommit wipes values before applying pending, so
         * clear().putInt("a", 1) leaves only a.
         */
        boolean clear;

        private EditorImpl() {
            this.pending = new HashMap();
            this.clear = false;
        }

        @Override
        public final Editor putString(String key, @Nullable String value) {
            synchronized (this) {
                // A null value is kept and later treated by prepareCommit as a removal of key.
                this.pending.put(key, value);
            }
            return this;
        }

        @Override
        public final Editor putStringSet(String key, @Nullable Set<String> set) {
            // Editing sets is rejected, though getStringSet still reads any Set that loadValues
            // placed in values.
            throw new UnsupportedOperationException("string set not supported yet");
        }

        @Override
        public final Editor putInt(String key, int value) {
            synchronized (this) {
                this.pending.put(key, Integer.valueOf(value));
            }
            return this;
        }

        @Override
        public final Editor putLong(String key, long value) {
            synchronized (this) {
                this.pending.put(key, Long.valueOf(value));
            }
            return this;
        }

        @Override
        public final Editor putFloat(String key, float value) {
            synchronized (this) {
                this.pending.put(key, Float.valueOf(value));
            }
            return this;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            synchronized (this) {
                this.pending.put(key, Boolean.valueOf(value));
            }
            return this;
        }

        /**
         * Stores any object without type conversion; the reload paths and updateValue use it to
         * copy loaded values as they are.
         */
        public final Editor putObject(String key, Object value) {
            synchronized (this) {
                this.pending.put(key, value);
            }
            return this;
        }

        @Override
        public final Editor remove(String key) {
            synchronized (this) {
                // The editor reference marks a removal, distinct from any value the typed putters
                // can store.
                this.pending.put(key, this);
            }
            return this;
        }

        @Override
        public final Editor clear() {
            synchronized (this) {
                this.clear = true;
            }
            return this;
        }

        /**
         * dispatch either runs the write on this thread or queues it, and the latch blocks until
         * resolve calls finish with commitChanges' result. On interrupt it returns false without
         * notifying listeners, though the batch is already merged into values and stays queued for
         * writing.
         */
        @Override
        public final boolean commit() {
            PendingChange change = prepareCommit();
            BaseSharedPreferences.this.dispatch(change, true);
            try {
                change.latch.await();
            } catch (InterruptedException e) {
                return false;
            }
            BaseSharedPreferences.this.notifyListeners(change);
            return change.success;
        }

        @Override
        public final void apply() {
            // Merges into values at once and queues the write without waiting, so listeners are
            // notified before the write finishes.
            applyChanges(true);
        }

        /**
         * With applyAsync false the batch only updates the in-memory map: nothing reaches
         * commitChanges, and the count raised by prepareCommit is lowered at once. The reload
         * paths and updateValue use this to mirror data that already lives in the source.
         */
        protected final void applyChanges(boolean applyAsync) {
            PendingChange change = prepareCommit();
            if (applyAsync) {
                BaseSharedPreferences.this.dispatch(change, false);
            } else {
                synchronized (BaseSharedPreferences.this) {
                    BaseSharedPreferences.this.pendingEdits--;
                }
            }
            BaseSharedPreferences.this.notifyListeners(change);
        }

        /**
         * Locks the outer object, then this editor, in that order. Returns a PendingChange holding
         * the listener set copied at this moment, snapshot pointing at the merged map, and
         * changedValues in which a removed key maps to the editor.
         */
        private PendingChange prepareCommit() {
            PendingChange change = new PendingChange();
            synchronized (BaseSharedPreferences.this) {
                if (BaseSharedPreferences.this.pendingEdits > 0) {
                    // While an earlier batch still waits to be written, its snapshot is the
                    // current map, so a copy is made before mutating; dispatch later compares
                    // references to tell whether a batch was superseded.
                    BaseSharedPreferences.this.values = new HashMap(BaseSharedPreferences.this.values);
                }
                change.listeners = new HashSet(BaseSharedPreferences.this.listeners.keySet());
                synchronized (this) {
                    // snapshot aliases values, so it reflects the mutations below.
                    change.snapshot = BaseSharedPreferences.this.values;
                    BaseSharedPreferences.this.pendingEdits++;
                    if (this.clear) {
                        // Each existing key is recorded as removed; if pending re-adds a key, the
                        // loop below overwrites that entry with the new value.
                        for (String key : BaseSharedPreferences.this.values.keySet()) {
                            change.changedValues.put(key, this);
                            change.changed = true;
                        }
                        BaseSharedPreferences.this.values.clear();
                        this.clear = false;
                    }
                    for (Map.Entry<String, Object> entry : this.pending.entrySet()) {
                        try {
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            // Skips keys whose stored value already equals the new one. Example:
                            // values {a=1}, pending {a=1, b=null}: a is equal and skipped, b is
                            // absent so its removal does nothing, and changed stays false.
                            if (!BaseSharedPreferences.this.values.containsKey(key) || !BaseSharedPreferences.equals(value, BaseSharedPreferences.this.values.get(key))) {
                                if (value == this || value == null) {
                                    if (BaseSharedPreferences.this.values.containsKey(key)) {
                                        BaseSharedPreferences.this.values.remove(key);
                                        change.changedValues.put(key, this);
                                        change.changed = true;
                                    }
                                } else {
                                    BaseSharedPreferences.this.values.put(key, value);
                                    change.changedValues.put(key, value);
                                    change.changed = true;
                                }
                            }
                        } catch (ClassCastException e) {
                        }
                    }
                    // Empties the buffer so the same editor can carry a later batch.
                    this.pending.clear();
                }
            }
            return change;
        }
    }

    /**
     * One batch passed from an editor to the writer; finish records success and releases the latch
     * a waiting commit blocks on.
     */
    private final class PendingChange {
        Map<String, Object> changedValues;
        Set<OnSharedPreferenceChangeListener> listeners;
        Map<String, Object> snapshot;
        boolean changed;
        CountDownLatch latch;
        boolean success;

        PendingChange() {
            this.changed = false;
            this.changedValues = new HashMap();
            this.latch = new CountDownLatch(1);
        }

        final void finish(boolean result) {
            this.success = result;
            this.latch.countDown();
        }
    }

    /**
     * Batches prepared but not yet resolved, guarded by this object's monitor; raised in
     * prepareCommit and lowered by the dispatched task or directly in applyChanges(false).
     */
    int pendingEdits;
    /**
     * Current view of all preferences, guarded by this object's monitor; replaced by a copy rather
     * than mutated while writes are pending.
     */
    protected Map<String, Object> values;
    Object lock;
    private Executor mExecutor;
    private boolean loaded;
    /**
     * Weakly keyed, so a listener referenced only here can be collected and stop receiving
     * changes; the value slot carries nothing.
     */
    private WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners;

    /**
     * Fills the given map from the backing source: values during loading, a fresh map during
     * resync. If it throws during loading, values is cleared.
     */
    protected abstract void loadValues(Map<String, Object> map);

    /**
     * Receives the full snapshot and the changed keys, where removals map to an editor object
     * rather than a value, and returns whether the write succeeded; an exception counts as
     * failure.
     */
    protected abstract boolean commitChanges(Map<String, Object> map, Map<String, Object> map2);

    /**
     * Called from the constructor before the load task is queued, and before any subclass
     * constructor body or field initializer has run.
     */
    protected void init(Object... args) {
    }

    public BaseSharedPreferences(Object... args) {
        this.values = new HashMap<>();
        this.mExecutor = Async.newExecutor("base-sp");
        this.lock = new Object();
        this.listeners = new WeakHashMap<>();
        init(args);
        synchronized (this) {
            this.loaded = false;
        }
        // Readers block in awaitLoaded until this task sets loaded and calls notifyAll; a failing
        // load leaves the map empty rather than partial.
        Async.sharedExecutor().execute(() -> {
            synchronized (BaseSharedPreferences.this) {
                if (!BaseSharedPreferences.this.loaded) {
                    try {
                        BaseSharedPreferences.this.loadValues(BaseSharedPreferences.this.values);
                    } catch (Exception e) {
                        BaseSharedPreferences.this.values.clear();
                    }
                    BaseSharedPreferences.this.loaded = true;
                    BaseSharedPreferences.this.notifyAll();
                }
            }
        });
    }

    /**
     * Same asynchronous load as the constructor, resetting loaded first so readers block until it
     * completes.
     */
    private void load() {
        synchronized (this) {
            this.loaded = false;
        }
        Async.sharedExecutor().execute(() -> {
            synchronized (BaseSharedPreferences.this) {
                if (!BaseSharedPreferences.this.loaded) {
                    try {
                        BaseSharedPreferences.this.loadValues(BaseSharedPreferences.this.values);
                    } catch (Exception e) {
                        BaseSharedPreferences.this.values.clear();
                    }
                    BaseSharedPreferences.this.loaded = true;
                    BaseSharedPreferences.this.notifyAll();
                }
            }
        });
    }

    /**
     * Loads on the calling thread. Because it calls notifyAll, the caller must hold this object's
     * monitor or an IllegalMonitorStateException is thrown.
     */
    private void ensureLoaded() {
        if (!this.loaded) {
            try {
                loadValues(this.values);
            } catch (Exception e) {
                this.values.clear();
            }
            this.loaded = true;
            notifyAll();
        }
    }

    /**
     * Reads the source into a fresh map and turns the difference into one editor batch applied
     * only in memory, so listeners hear about keys changed elsewhere. Unlike syncFromSource it
     * does not hold the monitor across the load.
     */
    private void reloadFromSource() {
        Map<String, Object> newData = new HashMap<>();
        try {
            loadValues(newData);
            EditorImpl editor = (EditorImpl) edit();
            // Keys gone from the source are removed; every loaded key is then put, and
            // prepareCommit drops those whose value is unchanged.
            for (String key : this.values.keySet()) {
                if (!newData.containsKey(key)) {
                    editor.remove(key);
                }
            }
            for (String key : newData.keySet()) {
                editor.putObject(key, newData.get(key));
            }
            editor.applyChanges(false);
        } catch (Exception e) {
        }
    }

    private void onDataSetChanged() {
        Async.execute(this::syncFromSource);
    }

    /**
     * Same diff as reloadFromSource, but holds this object's monitor for the whole reload, so
     * readers wait until the refreshed values are in place. dispatch calls it once the
     * outstanding-write count reaches zero; a load failure leaves values untouched.
     */
    final void syncFromSource() {
        synchronized (this) {
            Map<String, Object> fresh = new HashMap();
            try {
                loadValues(fresh);
                EditorImpl editor = (EditorImpl) edit();
                for (String key : this.values.keySet()) {
                    if (!fresh.containsKey(key)) {
                        editor.remove(key);
                    }
                }
                for (String key : fresh.keySet()) {
                    editor.putObject(key, fresh.get(key));
                }
                editor.applyChanges(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies one key change to the in-memory map without writing it back, then notifies
     * listeners; when remove is set, value is ignored.
     */
    protected final void updateValue(String key, Object value, boolean remove) {
        EditorImpl editor = (EditorImpl) edit();
        if (remove) {
            editor.remove(key);
        } else {
            editor.putObject(key, value);
        }
        editor.applyChanges(false);
    }

    /**
     * Null-tolerant equality; Integer 1 and Long 1 are unequal, so changing a value's type counts
     * as a change.
     */
    static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private void notifyListeners(PendingChange change) {
        // Nothing is sent when the batch changed no key or had no listeners when it was prepared.
        // Each listener gets one callback per changed key, in hash order.
        if (change.changed && change.changedValues.size() != 0) {
            if (change.listeners != null && change.listeners.size() != 0) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    for (String key : change.changedValues.keySet()) {
                        for (OnSharedPreferenceChangeListener listener : change.listeners) {
                            if (listener != null) {
                                listener.onSharedPreferenceChanged(this, key);
                            }
                        }
                    }
                    return;
                }
                final PendingChange pendingChange = change;
                // Off the main thread, one task is posted to the main looper for the whole batch.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        for (String key : pendingChange.changedValues.keySet()) {
                            BaseSharedPreferences.this.notifyKeyListeners(key, pendingChange.listeners);
                        }
                    }
                });
            }
        }
    }

    private void notifyKeyListeners(String key, Set<OnSharedPreferenceChangeListener> listeners) {
        for (OnSharedPreferenceChangeListener listener : listeners) {
            if (listener != null) {
                listener.onSharedPreferenceChanged(this, key);
            }
        }
    }

    /**
     * Wraps the write in a task. With inplace set and pendingEdits reading zero it runs on the
     * calling thread; otherwise it goes to the private executor.
     */
    private void dispatch(PendingChange change, boolean inplace) {
        final PendingChange pendingChange = change;
        final boolean runInPlace = inplace;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                // A batch whose snapshot has since been replaced by a copy is still written. It
                // counts itself out of pendingEdits but starts no resync.
                boolean stale;
                synchronized (BaseSharedPreferences.this) {
                    stale = pendingChange.snapshot != BaseSharedPreferences.this.values;
                }
                if (stale) {
                    BaseSharedPreferences.this.resolve(pendingChange);
                    synchronized (BaseSharedPreferences.this) {
                        BaseSharedPreferences.this.pendingEdits--;
                    }
                    return;
                }
                boolean noPendingEdits;
                BaseSharedPreferences.this.resolve(pendingChange);
                synchronized (BaseSharedPreferences.this) {
                    BaseSharedPreferences.this.pendingEdits--;
                    noPendingEdits = BaseSharedPreferences.this.pendingEdits == 0;
                }
                // In this branch only the task that brings the count to zero resyncs, so a burst
                // of applies leads to one reload after the last write.
                if (noPendingEdits) {
                    BaseSharedPreferences.this.syncFromSource();
                }
            }
        };
        if (inplace) {
            boolean idle = false;
            synchronized (this) {
                if (this.pendingEdits == 0) {
                    idle = true;
                }
            }
            if (idle) {
                task.run();
                return;
            }
        }
        this.mExecutor.execute(task);
    }

    /**
     * A batch with no changes completes as success without touching the source; otherwise
     * commitChanges' result, or false on exception, goes through finish so commit can return it.
     */
    private void resolve(PendingChange change) {
        if (!change.changed) {
            change.finish(true);
            return;
        }
        try {
            change.finish(commitChanges(change.snapshot, change.changedValues));
        } catch (Exception e) {
            change.finish(false);
        }
    }

    /**
     * Must be called holding this object's monitor; wait releases it so the load task can enter.
     * Interrupts are swallowed and waiting continues until loaded is true.
     */
    private void awaitLoaded() {
        while (!this.loaded) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public Map<String, ?> getAll() {
        Map hashMap;
        synchronized (this) {
            awaitLoaded();
            // Returns a shallow copy, so callers cannot alter the live map.
            hashMap = new HashMap(this.values);
        }
        return hashMap;
    }

    @Override
    @Nullable
    public String getString(String key, @Nullable String defaultValue) {
        String result;
        synchronized (this) {
            awaitLoaded();
            // A stored value of another type makes this cast throw ClassCastException rather than
            // return the default; an absent key yields defaultValue.
            String v = (String) this.values.get(key);
            if (v == null) {
                v = defaultValue;
            }
            result = v;
        }
        return result;
    }

    @Override
    @Nullable
    public Set<String> getStringSet(String key, @Nullable Set<String> defaultValues) {
        Set<String> set;
        synchronized (this) {
            awaitLoaded();
            Set<String> v = (Set) this.values.get(key);
            if (v == null) {
                v = defaultValues;
            }
            set = v;
        }
        return set;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        int result;
        synchronized (this) {
            awaitLoaded();
            // Example: with key stored as Long 5 the cast throws; with key absent the result is
            // defaultValue.
            Integer v = (Integer) this.values.get(key);
            if (v != null) {
                defaultValue = v.intValue();
            }
            result = defaultValue;
        }
        return result;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        long result;
        synchronized (this) {
            awaitLoaded();
            Long v = (Long) this.values.get(key);
            if (v != null) {
                defaultValue = v.longValue();
            }
            result = defaultValue;
        }
        return result;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        float result;
        synchronized (this) {
            awaitLoaded();
            Float v = (Float) this.values.get(key);
            if (v != null) {
                defaultValue = v.floatValue();
            }
            result = defaultValue;
        }
        return result;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result;
        synchronized (this) {
            awaitLoaded();
            Boolean v = (Boolean) this.values.get(key);
            if (v != null) {
                defaultValue = v.booleanValue();
            }
            result = defaultValue;
        }
        return result;
    }

    @Override
    public boolean contains(String key) {
        boolean containsKey;
        synchronized (this) {
            awaitLoaded();
            containsKey = this.values.containsKey(key);
        }
        return containsKey;
    }

    @Override
    public final Editor edit() {
        synchronized (this) {
            // Waits for loading so a new editor does not merge into a map the load task is still
            // filling.
            awaitLoaded();
        }
        return new EditorImpl();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            // The value slot only fills the map; registering an equal listener again leaves one
            // entry.
            this.listeners.put(listener, this);
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }
}
