package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

/**
 * Success consumer whose accept ignores the emitted value. The stored provider and listener are
 * not read anywhere in this class.
 */
public final class SetMemberMuteSuccessConsumer implements Consumer {
    final ImManagerInternal provider;
    final CompletionListener listener;

    public SetMemberMuteSuccessConsumer(ImManagerInternal provider, CompletionListener completionListener) {
        this.provider = provider;
        this.listener = completionListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) throws Exception {
    }

    private static void ignoreResult() {
    }
}
