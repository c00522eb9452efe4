// Stand-in for the Huawei HMS push SDK (a device service that is not on this machine); called members only.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
