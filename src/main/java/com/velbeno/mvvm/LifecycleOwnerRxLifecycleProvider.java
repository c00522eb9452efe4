/*
 * Bridges an Android Lifecycle to RxLifecycle: each LifecycleOwner gets one cached instance that
 * observes its lifecycle and pushes every event into a BehaviorSubject. Streams composed with
 * bindToLifecycle end at the event that undoes the latest one, while bindUntilEvent ends them at
 * an event the caller picks. The cache is a weak-keyed map reached through the synchronized
 * getInstance, and an ON_DESTROY event evicts the owner, so a later call builds a fresh provider.
 */
package com.velbeno.mvvm;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.WeakHashMap;

public final class LifecycleOwnerRxLifecycleProvider implements LifecycleProvider<Lifecycle.Event>, GenericLifecycleObserver {


	/**
	 * A BehaviorSubject replays the latest event, so bindToLifecycle can pick the matching end
	 * event even for a stream subscribed long after that event fired.
	 */
	final io.reactivex.subjects.BehaviorSubject<Lifecycle.Event> lifecycleSubject =
		io.reactivex.subjects.BehaviorSubject.create();
	/**
	 * Maps the last seen event to the one that ends a binding made at that point; for example,
	 * subscribing after ON_RESUME ends at ON_PAUSE, and after ON_PAUSE at ON_STOP. Binding after
	 * ON_DESTROY throws OutsideLifecycleException.
	 */
	private static final Function<Lifecycle.Event, Lifecycle.Event> unbindEventMapper = new Function<Lifecycle.Event, Lifecycle.Event>() {
		public Lifecycle.Event apply(Lifecycle.Event lastEvent) throws Exception {
			switch (lastEvent) {
				case ON_CREATE:
					return Lifecycle.Event.ON_DESTROY;
				case ON_START:
					return Lifecycle.Event.ON_STOP;
				case ON_RESUME:
					return Lifecycle.Event.ON_PAUSE;
				case ON_PAUSE:
					return Lifecycle.Event.ON_STOP;
				case ON_STOP:
					return Lifecycle.Event.ON_DESTROY;
				case ON_DESTROY:
					throw new OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
				default:
					throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
			}
		}
	};

	LifecycleOwner lifecycleOwner;
	/**
	 * Weak keys let an owner be collected without an explicit removal; ON_DESTROY also removes the
	 * entry.
	 */
	private static WeakHashMap<LifecycleOwner, LifecycleOwnerRxLifecycleProvider> instances
		= new WeakHashMap<>();

	private LifecycleOwnerRxLifecycleProvider(@NonNull LifecycleOwner lifecycleOwner) {
		this.lifecycleOwner = lifecycleOwner;
		// A Lifecycle dispatches the events up to its current state to a newly added observer, so
		// the subject catches up with an owner that is already started.
		lifecycleOwner.getLifecycle().addObserver(this);
	}

	/**
	 * Synchronized so that two callers for the same owner cannot each create a provider and
	 * register two observers.
	 */
	public synchronized static LifecycleOwnerRxLifecycleProvider getInstance(@NonNull LifecycleOwner lifecycleOwner) {
		if(!instances.containsKey(lifecycleOwner)) {
			instances.put(lifecycleOwner, new LifecycleOwnerRxLifecycleProvider(lifecycleOwner));
		}
		return instances.get(lifecycleOwner);
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		lifecycleSubject.onNext(event);
		if (event == Lifecycle.Event.ON_DESTROY) {
			// Removes the cache entry after the subject has already received ON_DESTROY, so a
			// later getInstance for this owner builds a new provider.
			instances.remove(source);
		}
	}

	@Override
	@NonNull
	public final Observable<Lifecycle.Event> lifecycle() {
		// hide() keeps callers from casting back to the subject and emitting events themselves.
		return lifecycleSubject.hide();
	}



	@Override
	@NonNull
	public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
		return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}

	@Override
	@NonNull
	public final <T> LifecycleTransformer<T> bindToLifecycle() {
		return RxLifecycle.bind(lifecycleSubject, unbindEventMapper);
	}
}
