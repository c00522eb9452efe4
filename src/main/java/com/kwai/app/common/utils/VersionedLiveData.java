package com.kwai.app.common.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.LiveDataAccess;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LiveData whose observers only receive values set after construction.
 * Observers are wrapped, and the wrappers are tracked so they can be removed
 * by the original observer or owner.
 */
public class VersionedLiveData<T> extends MutableLiveData<T> {

    /**
     * Holds LiveDataAccess.getVersion(this) as taken right after the constructor's setValue. Wrappers forward only when
     * LiveDataAccess.getVersion(this) no longer equals it.
     */
    private int version;
    /**
     * A copy-on-write list lets the remove methods iterate while wrappers are added or removed,
     * including from inside onChanged.
     */
    private List<VersionedLiveData<T>.ObserverWrapper> observers = new CopyOnWriteArrayList<>();

    public T defaultValue;

    public VersionedLiveData(@Nullable T value) {
        super();
        // setValue runs before version is captured, so the constructor value never reaches wrapped
        // observers.
        setValue(value);
        defaultValue = value;
        version = LiveDataAccess.getVersion(this);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        VersionedLiveData<T>.ObserverWrapper wrapper =
                new VersionedLiveData<T>.ObserverWrapper(owner, observer);
        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(@NonNull Observer<T> observer) {
        VersionedLiveData<T>.ObserverWrapper wrapper = new VersionedLiveData<T>.ObserverWrapper(observer);
        observers.add(wrapper);
        super.observeForever(wrapper);
    }

    /**
     * Delivers the next value change to {@code observer} once, then removes it.
     * @param observer
     */
    public final void observeOnceForever(@NonNull final Observer<T> observer) {
        // Snapshot taken at registration. Only a value set after this call gets through, and it
        // must also pass the wrapper's construction-version check.
        final int thisVersion = LiveDataAccess.getVersion(this);
        VersionedLiveData<T>.ObserverWrapper wrapper = new VersionedLiveData<T>.ObserverWrapper(observer) {
            @Override
            public final void onChanged(@Nullable T t) {
                if(LiveDataAccess.getVersion(VersionedLiveData.this) != thisVersion) {
                    super.onChanged(t);
                    // Removes every wrapper holding this observer, including ones added through
                    // observe or observeForever, not just this one-shot wrapper.
                    VersionedLiveData.this.removeObserver(observer);
                }
            }
        };

        observers.add(wrapper);
        super.observeForever(wrapper);
    }

    /**
     * Delivers the next value change to {@code observer} once while {@code owner} is active, then removes it.
     * @param owner
     * @param observer
     */
    private void observeOnce(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
        final int thisVersion = LiveDataAccess.getVersion(this);
        VersionedLiveData<T>.ObserverWrapper wrapper = new VersionedLiveData<T>.ObserverWrapper(observer) {
            @Override
            public final void onChanged(@Nullable T t) {
                if(LiveDataAccess.getVersion(VersionedLiveData.this) != thisVersion) {
                    super.onChanged(t);
                    VersionedLiveData.this.removeObserver(observer);
                }
            }
        };

        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    /**
     * Remove all wrappers of {@code observer}, and the observer itself.
     * @param observer
     */
    @Override
    public void removeObserver(@NonNull Observer<T> observer) {
        Iterator<ObserverWrapper> iterator = observers.iterator();
        List<ObserverWrapper> observerWrapperList = new ArrayList<>();
        while (iterator.hasNext()) {
            VersionedLiveData<T>.ObserverWrapper wrapper = iterator.next();
            // Identity comparison. An equal but distinct observer is not matched.
            if (wrapper.observer == observer || wrapper == observer) {
                super.removeObserver(wrapper);
                observerWrapperList.add(wrapper);
            }
        }

        observers.removeAll(observerWrapperList);
        // Also removes the observer if it was registered on the superclass directly, bypassing the
        // wrappers.
        super.removeObserver(observer);
    }

    /**
     * Remove all {@link Observer}s bound to {@link LifecycleOwner} {@code owner}.
     * @param owner
     */
    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        Iterator<ObserverWrapper> iterator = observers.iterator();
        List<ObserverWrapper> observerWrapperList = new ArrayList<>();
        while (iterator.hasNext()) {
            VersionedLiveData<T>.ObserverWrapper wrapper = iterator.next();
            // observeForever wrappers have a null owner, so they are never removed here.
            if (wrapper.owner == owner) {
                super.removeObserver(wrapper);
                observerWrapperList.add(wrapper);
            }
        }

        observers.removeAll(observerWrapperList);
        // Also drops owner-bound observers that this list does not track.
        super.removeObservers(owner);
    }

    /**
     * Remove all tracked {@link Observer}s.
     */
    public final void clearObservers() {
        // Only tracked wrappers are removed. Observers registered directly on the superclass stay.
        for (VersionedLiveData<T>.ObserverWrapper wrapper : observers) {
            super.removeObserver(wrapper);
        }
        observers.clear();
    }

    @Nullable
    private T getDefaultValue() {
        return defaultValue;
    }

    /**
     * owner is null for wrappers created without a LifecycleOwner.
     */
    private class ObserverWrapper implements Observer<T> {

        LifecycleOwner owner;
        Observer<T> observer;
        ObserverWrapper(Observer<T> o) {
            observer = o;
        }

        ObserverWrapper(LifecycleOwner owner, Observer<T> o) {
            this.owner = owner;
            observer = o;
        }

        @Override
        public void onChanged(@Nullable T t) {
            if(LiveDataAccess.getVersion(VersionedLiveData.this) != version) {
                observer.onChanged(t);
            }
        }

    }
}
