package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

/**
 * Error consumer that makes exactly one onError call per throwable after the base handling, or
 * none when callback is null.
 */
public final class GroupInfoListErrorConsumer extends ThrowableConsumer {
    final ImManagerInternal provider;
    final ResultCallback callback;

    public GroupInfoListErrorConsumer(ImManagerInternal provider, ResultCallback resultCallback) {
        this.provider = provider;
        this.callback = resultCallback;
    }

    @Override // com.kwai.imsdk.internal.util.ThrowableConsumer
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (this.callback != null) {
            ResultCallback target;
            int resultCode;
            String errorMsg;
            // A FailureException keeps its own code and message. Any other throwable becomes code
            // -1, and a null throwable gets an empty message.
            if (throwable instanceof FailureException) {
                target = this.callback;
                resultCode = ((FailureException) throwable).getResultCode();
                errorMsg = ((FailureException) throwable).getErrorMsg();
            } else {
                target = this.callback;
                resultCode = -1;
                errorMsg = throwable != null ? throwable.getMessage() : "";
            }
            target.onError(resultCode, errorMsg);
        }
    }
}
