/*
 * Holds SDK settings. Static fields keep an enabled flag, the application, and an online host and
 * path read from the ONLINE environment when the class loads. The key, channel and secret sit on
 * one lazily created singleton.
 */
package com.alibaba.sdk.android.feedback.xblink.b;

import android.app.Application;

public final class FeedbackConfig
{
    public static boolean enabled = true;

    private static FeedbackConfig instance;

    /** The app key. */
    private String appKey;

    /** The channel. */
    public String channel;

    /** The app secret. */
    public String appSecret;

    /** The online host. */
    public static String onlineHost = Environment.ONLINE.getHost();

    /** The online path. */
    public static String onlinePath = Environment.ONLINE.getPath();

    public static Application application;

    private FeedbackConfig() {
        
    }

    public final String getAppKey() {
        return appKey;
    }

    private String getChannel() { return channel;}

    private String getAppSecret() { return appSecret;}

    /**
     * Synchronized, so threads calling it for the first time at once still share one instance.
     */
    public static synchronized FeedbackConfig getInstance() {
        if (instance == null) {
            instance = new FeedbackConfig();
        }

        return instance;
    }

}
