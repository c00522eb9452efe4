package com.kwai.imsdk;

/** Answer of an asynchronous SDK call: the result, or an error code with its message. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
