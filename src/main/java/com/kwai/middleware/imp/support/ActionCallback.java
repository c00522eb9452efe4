/*
 * Two-step callback. ErrorConsumer calls onFailure and then onFinish, while NoOpConsumer calls
 * only onFinish.
 */
package com.kwai.middleware.imp.support;

public interface ActionCallback<T> {

    void onFailure();

    void onFinish();
}
