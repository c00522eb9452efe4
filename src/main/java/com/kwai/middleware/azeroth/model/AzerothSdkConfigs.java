/*
 * Gson-mapped, serializable model of the SDK config JSON: the top-level "config" object's "hosts"
 * array becomes mHostList, and either field stays null when absent.
 */
package com.kwai.middleware.azeroth.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AzerothSdkConfigs implements Serializable {

    private static final long serialVersionUID = -5039261443980689344L;
    @SerializedName("config")
    public Config mConfig;

    public static class Config implements Serializable {

        private static final long serialVersionUID = -4951326854855563164L;
        @SerializedName("hosts")
        public List<String> mHostList;
    }
}
