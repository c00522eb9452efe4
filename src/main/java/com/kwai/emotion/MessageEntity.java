/*
 * A Runnable that calls a KwaiCallback's onSuccess when it runs.
 */
package com.kwai.emotion;

/**
 * The task that tells a KwaiCallback the fetch succeeded.
 */
final class MessageEntity implements Runnable {
    private final KwaiCallback callback;

    private MessageEntity(KwaiCallback callback) {
        this.callback = callback;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    static MessageEntity of(KwaiCallback callback) {
        return new MessageEntity(callback);
    }

    @Override
    public void run() {
        // A null callback makes the task do nothing.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
