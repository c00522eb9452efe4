/*
 * Callback with success, error and cancel methods and default code and message constants.
 */
package com.velbeno.utility.listener;

public interface ResultCallback {

    public static final int DEFAULT_CODE = 0;

    public static final String DEFAULT_MESSAGE = "";

    void onSuccess();

    void onError();

    void onCancel();
}
