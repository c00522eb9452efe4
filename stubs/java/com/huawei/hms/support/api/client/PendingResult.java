// Stand-in for the Huawei HMS push SDK (a device service that is not on this machine); called members only.
package com.huawei.hms.support.api.client;

/** Holds a result that is already known and hands it to the callback. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
