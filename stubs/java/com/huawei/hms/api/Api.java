// Stand-in for the Huawei HMS push SDK (a device service that is not on this machine); called members only.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
