/*
 * RxJava consumer for Boolean results. Its accept only unboxes the value, so a successful emission
 * does nothing, and a null Boolean throws NullPointerException out of accept.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

final public class BooleanResultConsumer implements Consumer<Boolean> {

    private final CompletionListener listener;

    public BooleanResultConsumer(CompletionListener listener) {
        this.listener = listener;
    }


    private static void unbox(Boolean value) {
        value.booleanValue();
    }


    @Override
    public final void accept(Boolean aBoolean) throws Exception {
        unbox(aBoolean);
    }
}
