/*
 * Throws a KwaiException for an ActionResponse whose result is anything but 1; a result of 0, for
 * example, throws. Values of any other type pass through untouched.
 */
package com.kwai.emotion.network;

import com.kwai.emotion.network.model.ActionResponse;
import com.kwai.emotion.network.model.KwaiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public final class KwaiErrorConsumer implements Consumer<Object> {
    @Override
    public final void accept(@NonNull Object it) throws Exception {
        if (it instanceof ActionResponse) {
            ActionResponse response = (ActionResponse) it;
            if (response.getResult() != 1) {
                throw new KwaiException(response);
            }
        }
    }
}
