/*
 * Mirrors the nested JSON of the bundled config so Gson can read it in one call. The top object
 * holds YodaConfigs, whose list holds ConfigItems, and each item wraps one PageConfig made of a
 * URL and a raw launch-options string.
 */
package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The app's bundled web configuration (assets/config.json):
 * {"yoda":{"configs":[{"config":{"url":"...","launchOptions":"hyId=..&title=.."}}]}}.
 */
public class InitConfigParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("yoda")
    public YodaConfigs mYodaConfig;

    public static class YodaConfigs implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("configs")
        public List<ConfigItem> configs;
    }

    public static class ConfigItem implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("config")
        public PageConfig config;
    }

    public static class PageConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("url")
        public String mUrl;
        /**
         * Stored unparsed, as the raw query-style string.
         */
        @SerializedName("launchOptions")
        public String mLaunchOptions;
    }
}
