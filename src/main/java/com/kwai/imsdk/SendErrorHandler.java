/*
 * Reports a failed history query to an ActionListener after the base ThrowableConsumer handling.
 * It keeps a MessageSDKException's error code, uses -1 for any other throwable, and skips a null
 * callback.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

final class SendErrorHandler extends ThrowableConsumer {
    final IMManager manager;
    final ActionListener callback;

    SendErrorHandler(IMManager manager, ActionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (callback != null) {
            callback.onError(throwable instanceof MessageSDKException
                    ? ((MessageSDKException) throwable).getErrorCode() : -1, throwable.getMessage());
        }
    }
}
