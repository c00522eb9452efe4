/*
 * Extends YodaConfig with four navigation-bar drawable ids and an OkHttpClient for downloads, and
 * instances are built only through its Builder. The Builder starts with default drawables and
 * offers setters that return itself for chaining. buildConfig copies the Builder's values into a
 * new config. The config exposes getters only, so its values are fixed once it is built.
 */
package com.kwai.yoda;

import android.app.Application;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

import com.chenzhongapp.android.solar.R;

import okhttp3.OkHttpClient;

/**
 * Yoda Config
 *
 */
@Keep
public class YodaInitConfig extends YodaConfig {

    /**
     * Drawable resource ids for the share, back, close and custom buttons, copied from the
     * Builder.
     */
    @DrawableRes
    private int mShareButtonDrawable;
    @DrawableRes
    private int mBackButtonDrawable;
    @DrawableRes
    private int mCloseButtonDrawable;
    @DrawableRes
    private int mCustomButtonDrawable;

    /**
     * Null unless setDownloadHttpClient was called with a client.
     */
    private OkHttpClient mDownloadHttpClient;

    /**
     * Private, so instances come only from Builder.
     */
    private YodaInitConfig() {
    }

    private YodaInitConfig(Builder builder) {
        // Passes the builder to the YodaConfig constructor first, then copies the five fields this
        // class adds.
        super(builder);
        mShareButtonDrawable = builder.mShareButtonDrawable;
        mBackButtonDrawable = builder.mBackButtonDrawable;
        mCloseButtonDrawable = builder.mCloseButtonDrawable;
        mCustomButtonDrawable = builder.mCustomButtonDrawable;
        mDownloadHttpClient = builder.mDownloadHttpClient;

    }

    @DrawableRes
    public int getShareButtonDrawable() {
        return mShareButtonDrawable;
    }

    @DrawableRes
    public int getBackButtonDrawable() {
        return mBackButtonDrawable;
    }

    @DrawableRes
    public int getCloseButtonDrawable() {
        return mCloseButtonDrawable;
    }

    @DrawableRes
    public int getCustomButtonDrawable() {
        return mCustomButtonDrawable;
    }

    public OkHttpClient getDownloadHttpClient() {
        return mDownloadHttpClient;
    }

    public static final class Builder extends YodaConfig.Builder {

        /**
         * Package-private so the outer constructor can read them directly.
         */
        @DrawableRes
        int mShareButtonDrawable;
        @DrawableRes
        int mBackButtonDrawable;
        @DrawableRes
        int mCloseButtonDrawable;
        @DrawableRes
        int mCustomButtonDrawable;

        OkHttpClient mDownloadHttpClient;

        public Builder(Application application) {
            super(application);
            // Defaults: the custom button reuses the back button image, and close uses the black
            // close image.
            mShareButtonDrawable = R.drawable.nav_btn_share_button;
            mBackButtonDrawable = R.drawable.nav_btn_back_button;
            mCloseButtonDrawable = R.drawable.nav_btn_close_black;
            mCustomButtonDrawable = R.drawable.nav_btn_back_button;
        }

        @Override
        public final YodaConfig build() {
            // The declared type is YodaConfig although the object is a YodaInitConfig; call
            // buildConfig() to reach the drawable and client getters without a cast.
            return buildConfig();
        }

        @Override
        public final YodaConfig.Builder offlinePackageEnable(boolean enable) {
            // Writes the inherited field directly and returns this for chaining.
            mOfflinePackageEnable = enable;
            return this;
        }

        @Override
        public final YodaConfig.Builder preloadWebViewEnable(boolean enable) {
            mPreloadWebViewEnable = enable;
            return this;
        }

        @Override
        public final YodaConfig.Builder hybridRequestEnable(boolean enable) {
            // Delegates to the setter, whose return type keeps the Builder type for
            // chaining.
            return setHybridRequestEnable(enable);
        }

        @Override
        public final YodaConfig.Builder level(int level) {
            // level and deviceName delegate the same way as hybridRequestEnable; to use
            // useWebBackButton or setDownloadHttpClient later in a chain, call setLevel or
            // setDeviceName directly.
            return setLevel(level);
        }

        @Override
        public final YodaConfig.Builder deviceName(String name) {
            return setDeviceName(name);
        }

        private Builder setShareButtonDrawable(@DrawableRes int drawable) {
            mShareButtonDrawable = drawable;
            return this;
        }

        public final Builder useWebBackButton() {
            // Changes only the back button image; the custom button keeps the default chosen in
            // the constructor.
            mBackButtonDrawable = R.drawable.icon_nav_back_web;
            return this;
        }

        private Builder setCloseButtonDrawable(@DrawableRes int drawable) {
            mCloseButtonDrawable = drawable;
            return this;
        }

        private Builder setCustomButtonDrawable(@DrawableRes int drawable) {
            mCustomButtonDrawable = drawable;
            return this;
        }

        public final Builder setLevel(int level) {
            mLevel = level;
            return this;
        }

        private Builder updateOfflinePackageEnable(boolean enable) {
            mOfflinePackageEnable = enable;
            return this;
        }

        private Builder updatePreloadWebViewEnable(boolean enable) {
            mPreloadWebViewEnable = enable;
            return this;
        }

        public final Builder setHybridRequestEnable(boolean enable) {
            mHybridRequestEnable = enable;
            return this;
        }

        public final Builder setDeviceName(String name) {
            mDeviceName = name;
            return this;
        }

        public final Builder setDownloadHttpClient(OkHttpClient client) {
            // Null is accepted and leaves the built config without a download client.
            mDownloadHttpClient = client;
            return this;
        }

        public final YodaInitConfig buildConfig() {
            // Each call builds a new config from the builder's current values, so one builder can
            // produce several configs.
            return new YodaInitConfig(this);
        }

    }
}
