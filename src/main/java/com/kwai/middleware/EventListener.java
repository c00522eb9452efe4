/*
 * Callback interface of five no-argument notifications, which InvokerHolder stores and returns.
 */
package com.kwai.middleware;

public interface EventListener {

    void onFirstEvent();

    void onSecondEvent();

    void onThirdEvent();

    void onFourthEvent();

    void onFifthEvent();
}
