/*
 * Single-method listener contract that delivers a parameterless event notification.
 */
package com.kwai.yoda.tool;

public interface Callback {
    void onEvent();
}
