/*
 * Holds the immutable result of an upgrade check, filled through Builder. Each setter stores
 * values in the builder and returns the builder for chaining, and build copies every builder field
 * into the final fields. setUpgradeType also overwrites the forced flag, so the order of the
 * setForceUpgrade and setUpgradeType calls decides which value wins.
 */
package com.velbeno.upgrade.model;

/**
 * What the upgrade check answered: whether and how to upgrade, the texts of the dialog, the
 * package to download and the optional media (image or video) shown above the texts.
 */
public final class UpgradeConfig {
    /**
     * These are the values of mMediaType; the builder starts at MEDIA_TYPE_NONE, so a config built
     * without setMedia has no media.
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /** The server's upgrade type that forbids skipping the upgrade. */
    public static final int UPGRADE_TYPE_FORCE = 2;

    public final boolean mCanUpgrade;
    /**
     * Set either directly or derived from mUpgradeType, whichever setter ran last.
     */
    public final boolean mForceUpgrade;
    public final boolean mUseMarket;
    public final int mUpgradeType;
    public final String mTitle;
    public final String mMessage;
    public final String mDownloadUrl;
    public final String mVersionName;
    public final int mVersionCode;
    public final String mMediaUrl;
    public final int mMediaType;
    /** Where the media was saved; null until it is downloaded. */
    public final String mMediaFilePath;
    /** Minimum time since install before the dialog shows; 0 takes the settings' value, negative none. */
    public final long mInstallInterval;
    /**
     * The beta fields stay null unless setBetaGroup is called or the public beta fields are
     * assigned.
     */
    public final String mBetaGroupId;
    public final String mBetaGroupName;
    public final String mBetaId;
    public final String mBetaUrl;

    /**
     * Values are copied at build time, so later changes to the builder do not reach a config that
     * is already built.
     */
    private UpgradeConfig(Builder builder) {
        mCanUpgrade = builder.mCanUpgrade;
        mForceUpgrade = builder.mForceUpgrade;
        mUseMarket = builder.mUseMarket;
        mUpgradeType = builder.mUpgradeType;
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mDownloadUrl = builder.mDownloadUrl;
        mVersionName = builder.mVersionName;
        mVersionCode = builder.mVersionCode;
        mMediaUrl = builder.mMediaUrl;
        mMediaType = builder.mMediaType;
        mMediaFilePath = builder.mMediaFilePath;
        mInstallInterval = builder.mInstallInterval;
        mBetaGroupId = builder.mBetaGroupId;
        mBetaGroupName = builder.mBetaGroupName;
        mBetaId = builder.mBetaId;
        mBetaUrl = builder.mBetaUrl;
    }

    /**
     * Every field starts at its Java default (false, 0 or null) except mMediaType.
     */
    public static final class Builder {
        boolean mCanUpgrade;
        boolean mForceUpgrade;
        boolean mUseMarket;
        int mUpgradeType;
        String mTitle;
        String mMessage;
        String mDownloadUrl;
        String mVersionName;
        int mVersionCode;
        String mMediaUrl;
        int mMediaType = MEDIA_TYPE_NONE;
        /**
         * Unlike the other fields, mMediaFilePath, mBetaId and mBetaUrl have no setter and are
         * public, so callers assign them directly before build.
         */
        public String mMediaFilePath;
        long mInstallInterval;
        String mBetaGroupId;
        String mBetaGroupName;
        public String mBetaId;
        public String mBetaUrl;

        public Builder setCanUpgrade(boolean canUpgrade) {
            mCanUpgrade = canUpgrade;
            return this;
        }

        public Builder setForceUpgrade(boolean forceUpgrade) {
            mForceUpgrade = forceUpgrade;
            return this;
        }

        /** Also sets the forced flag: UPGRADE_TYPE_FORCE forbids skipping. */
        public Builder setUpgradeType(int upgradeType) {
            mUpgradeType = upgradeType;
            // For example, setUpgradeType(2) makes mForceUpgrade true, while setUpgradeType(1)
            // makes it false and undoes an earlier setForceUpgrade(true).
            mForceUpgrade = upgradeType == UPGRADE_TYPE_FORCE;
            return this;
        }

        public Builder setUseMarket(boolean useMarket) {
            mUseMarket = useMarket;
            return this;
        }

        public Builder setContent(String title, String message) {
            mTitle = title;
            mMessage = message;
            return this;
        }

        public Builder setDownloadInfo(String downloadUrl, String versionName, int versionCode) {
            mDownloadUrl = downloadUrl;
            mVersionName = versionName;
            mVersionCode = versionCode;
            return this;
        }

        public Builder setMedia(String mediaUrl, int mediaType) {
            mMediaUrl = mediaUrl;
            mMediaType = mediaType;
            return this;
        }

        public Builder setInstallInterval(long installInterval) {
            mInstallInterval = installInterval;
            return this;
        }

        /**
         * Sets only the group id and name; mBetaId and mBetaUrl are assigned as fields.
         */
        public Builder setBetaGroup(String betaGroupId, String betaGroupName) {
            mBetaGroupId = betaGroupId;
            mBetaGroupName = betaGroupName;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new config with the builder's current
         * values.
         */
        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
