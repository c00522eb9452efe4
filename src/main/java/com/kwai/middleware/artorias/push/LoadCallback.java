/*
 * Callback interface with start and finish hooks, typed by the loaded item type T.
 */
package com.kwai.middleware.artorias.push;

public interface LoadCallback<T> {

    public void onStart();

    public void onFinish();

}
