/*
 * Immutable description of an available upgrade: whether it can and must happen, whether it goes
 * through an app market, its display text, patch and full-package download details, and a
 * startup-time value. The private constructor copies all twelve fields from a Builder. Only the
 * title-and-content, patch and download setters and build are public. The flag, market-URL and
 * startup-time setters are private, but their matching builder fields are public and can be
 * assigned directly.
 */
package com.velbeno.upgrade.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UpgradeInfo {

    /**
     * Media type codes: 0 for none, 1 for image and 2 for video. They are grouped with the
     * source-retention MediaType marker at the end of the class.
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 是否可以升级
     */
    public final boolean mCanUpgrade;

    /**
     * 是否强制升级
     */
    public final boolean mForceUpgrade;

    /**
     * 是否使用android market进行升级
     */
    public final boolean mUseMarket;

    public final String mTitle;

    /**
     * 升级文字解释
     */
    public final String mContent;

    /**
     * 差分升级包下载地址
     */
    public final String mPatchUrl;

    /**
     * 差分包版本号
     */
    public final int mPatchVersion;

    /**
     * android market升级包地址
     */
    public final String mMarketUrl;

    /**
     * 全量升级包下载地址
     */
    public final String mDownloadUrl;

    /**
     * 全量升级包MD5
     */
    public final String mDownloadMd5;

    /**
     * 全量包大小
     */
    public final int mDownloadSize;

    /**
     * Copied from the builder as given. Unlike UpgradeConfig's default, nothing presets it here,
     * so it is 0 unless set.
     */
    public final long mUpgradeNeedStartupTime;

    private UpgradeInfo(Builder builder) {
        mCanUpgrade = builder.mCanUpgrade;
        mForceUpgrade = builder.mForceUpgrade;
        mUseMarket = builder.mUseMarket;
        mTitle = builder.mTitle;
        mContent = builder.mContent;
        mPatchUrl = builder.mPatchUrl;
        mPatchVersion = builder.mPatchVersion;
        mMarketUrl = builder.mMarketUrl;
        mDownloadUrl = builder.mDownloadUrl;
        mDownloadMd5 = builder.mDownloadMd5;
        mDownloadSize = builder.mDownloadSize;
        mUpgradeNeedStartupTime = builder.mUpgradeNeedStartupTime;
    }

    /**
     * Each setter returns the builder for chaining. In the built object, unset ints and flags stay
     * 0 or false, and unset strings stay null.
     */
    public static final class Builder {

        public boolean mCanUpgrade;

        public boolean mForceUpgrade;

        public boolean mUseMarket;

        String mTitle;

        String mContent;

        String mPatchUrl;

        int mPatchVersion;

        public String mMarketUrl;

        String mDownloadUrl;

        String mDownloadMd5;

        int mDownloadSize;

        public long mUpgradeNeedStartupTime;

        private Builder setCanUpgrade(boolean canUpgrade) {
            mCanUpgrade = canUpgrade;
            return this;
        }

        private Builder setForceUpgrade(boolean forceUpgrade) {
            mForceUpgrade = forceUpgrade;
            return this;
        }

        /**
         * @param useMarket 是否使用应用商店进行升级
         */
        private Builder setUseMarket(boolean useMarket) {
            mUseMarket = useMarket;
            return this;
        }

        /**
         * Nothing checks the arguments, so passing null stores null in the built instance.
         */
        public final Builder setTitleAndContent(String title, String content) {
            mTitle = title;
            mContent = content;
            return this;
        }

        /**
         * 差分升级包相关信息
         */
        public final Builder setPatch(String patchUrl, int patchVersion) {
            mPatchUrl = patchUrl;
            mPatchVersion = patchVersion;
            return this;
        }

        /**
         * 全量升级包相关信息
         */
        public final Builder setDownload(String downloadUrl, String downloadMd5, int downloadSize) {
            mDownloadUrl = downloadUrl;
            mDownloadMd5 = downloadMd5;
            mDownloadSize = downloadSize;
            return this;
        }

        /**
         * 应用商店相关信息
         */
        private Builder setMarketUrl(String marketUrl) {
            mMarketUrl = marketUrl;
            return this;
        }

        private Builder setStartupTime(long startupTime) {
            mUpgradeNeedStartupTime = startupTime;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new instance from the builder's current
         * values.
         */
        public final UpgradeInfo build() {
            return new UpgradeInfo(this);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {}
}
