/*
 * Adapts a stream of string maps into calls on a ResourceApi.ResultCallback. For each map, onNext
 * has the owner's prepareMessages build a list from the map plus the entry, messages and option
 * fixed at construction, then hands that list to onSuccess. A stream error becomes onFailure with
 * a result code. Subscription and completion produce no callback.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.LifecycleListener;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.util.ResourceApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Builds the outgoing messages from each emitted map, using the entry, messages and option
 * captured when this observer was created.
 */
public final class PrepareMessagesObserver
        implements Observer<Map<String, String>>
{
    final ImManagerInternal owner;
    final TargetEntry entry;
    final List messages;
    final int option;
    final ResourceApi.ResultCallback callback;
    final LifecycleListener lifecycleListener;

    public PrepareMessagesObserver(ImManagerInternal owner, TargetEntry entry, List messages, int option, ResourceApi.ResultCallback callback, LifecycleListener lifecycleListener) {
        this.owner = owner;
        this.entry = entry;
        this.messages = messages;
        this.option = option;
        this.callback = callback;
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {}

    @Override
    public final void onNext(Map<String, String> map)
    {
        // An exception from preparing the messages, or from onSuccess itself, is reported as
        // onFailure(-1). With a null callback, neither is called.
        try
        {
            // Only the map changes between emissions, so a stream that emits twice prepares the
            // same captured messages twice, each time with a different map.
            List list = owner.prepareMessages(entry, messages, map, option);
            if (callback != null) {
                callback.onSuccess(list);
            }
        }
        catch (Exception exception)
        {
            if (callback != null) {
                callback.onFailure(-1);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable)
    {
        if (callback == null) {
            return;
        }
        // A FailureException keeps its own code, so one built with 1004 reaches onFailure(1004).
        // Any other throwable becomes -1.
        if ((throwable instanceof FailureException)) {
            callback.onFailure(((FailureException)throwable).getResultCode());
            throwable.getMessage();
        } else {
            throwable.getMessage();
            callback.onFailure(-1);
        }
    }

    /**
     * A stream that completes without emitting leaves the callback uncalled.
     */
    @Override
    public final void onComplete() {}
}
