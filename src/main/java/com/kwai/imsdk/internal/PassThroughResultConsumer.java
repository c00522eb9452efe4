package com.kwai.imsdk.internal;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.data.Result2;

import io.reactivex.functions.Consumer;

/**
 * Success step of a pass-through request to target: a reply with a non-zero code is logged with
 * the target it was meant for and reaches the listener's onError; code 0 reaches its onSuccess.
 */
public final class PassThroughResultConsumer implements Consumer {
    final ImManagerInternal owner;
    final int targetType;
    final String target;
    final CompletionListener listener;

    public PassThroughResultConsumer(ImManagerInternal owner, int targetType, String target, CompletionListener listener) {
        this.owner = owner;
        this.targetType = targetType;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void accept(Object object) throws Exception {
        Result2 result = (Result2) object;
        if (result.getResultCode() != 0) {
            MyLog.w("pass through to " + target + "/" + targetType + " failed: " + result.getResultCode() + " " + result.getErrorMsg());
            if (listener != null) {
                listener.onError(result.getResultCode(), result.getErrorMsg());
            }
        } else if (listener != null) {
            listener.onSuccess();
        }
    }
}
