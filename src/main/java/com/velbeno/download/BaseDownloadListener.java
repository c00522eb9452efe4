/*
 * Base type for download callbacks: a subclass receives a task's events (pending, started,
 * connected, progress, block completion, warnings, errors, pause, resume, cancel, clear,
 * completion) for the task whose id is stored through setId. Two private helpers tie the listener
 * to an activity or fragment lifecycle. On DESTROY they remove it from the DownloadManager under
 * that same id, so setId has to run before the destroy event arrives.
 */
package com.velbeno.download;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

public abstract class BaseDownloadListener {
    /**
     * Passed to removeListener when the bound lifecycle is destroyed; stays 0 until setId is
     * called.
     */
    protected int taskId;

    public final void setId(int taskId) {
        this.taskId = taskId;
    }

    // Unregisters this listener from the download manager once the activity is destroyed.
    private BaseDownloadListener bindToActivity(com.trello.rxlifecycle2.LifecycleProvider<ActivityEvent> provider) {
        // Subscribed with an empty consumer because only the side effect matters. takeUntil ends
        // the subscription once DESTROY has been handled, so the lifecycle stream is not held
        // afterwards.
        provider.lifecycle().doOnNext(new Consumer<ActivityEvent>() {
            @Override
            public final void accept(ActivityEvent event) throws Exception {
                if (event == ActivityEvent.DESTROY) {
                    DownloadManager.getInstance().removeListener(BaseDownloadListener.this.taskId, BaseDownloadListener.this);
                }
            }
        }).takeUntil(new Predicate<ActivityEvent>() {
            @Override
            public final boolean test(ActivityEvent event) throws Exception {
                return event == ActivityEvent.DESTROY;
            }
        }).subscribe(Functions.emptyConsumer());
        return this;
    }

    // Unregisters this listener from the download manager once the fragment is destroyed.
    private BaseDownloadListener bindToFragment(com.trello.rxlifecycle2.LifecycleProvider<FragmentEvent> provider) {
        // Mirrors the activity binding: the side effect removes the listener on
        // FragmentEvent.DESTROY, and takeUntil completes the stream right after that event, so the
        // removal runs once per binding.
        provider.lifecycle().doOnNext(new Consumer<FragmentEvent>() {
            @Override
            public final void accept(FragmentEvent event) throws Exception {
                if (event == FragmentEvent.DESTROY) {
                    DownloadManager.getInstance().removeListener(BaseDownloadListener.this.taskId, BaseDownloadListener.this);
                }
            }
        }).takeUntil(new Predicate<FragmentEvent>() {
            @Override
            public final boolean test(FragmentEvent event) throws Exception {
                return event == FragmentEvent.DESTROY;
            }
        }).subscribe(Functions.emptyConsumer());
        return this;
    }

    public abstract void onCleared();

    /**
     * Declared to throw Throwable, so whoever calls it must catch or propagate any failure raised
     * by the subclass.
     */
    public abstract void onCompleted() throws Throwable;

    public abstract void onConnected();

    public abstract void onError(Throwable e);

    public abstract void onPending();

    /**
     * Both counts are ints, so reported values are limited to Integer.MAX_VALUE bytes.
     */
    public abstract void onProgress(int soFarBytes, int totalBytes);

    public abstract void onWarn();

    public abstract void onBlockCompleted();

    public abstract void onCanceled();

    public abstract void onPaused();

    public abstract void onResumed();

    public abstract void onStarted();
}
