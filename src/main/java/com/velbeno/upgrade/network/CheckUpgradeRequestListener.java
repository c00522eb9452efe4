/*
 * Receives the outcome of the upgrade check: onResponse gets the reply mapped through the
 * @SerializedName keys, and onError gets the failure. BetaInfo extends ReleaseInfo, so a beta
 * reply carries the same release fields plus its group and id.
 */
package com.velbeno.upgrade.network;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the upgrade check request.
 */
public interface CheckUpgradeRequestListener {
    void onResponse(UpgradeResponse response);

    void onError(Throwable error);

    /** The reply of {@code /rest/zt/appsupport/checkupgrade}. */
    class UpgradeResponse {
        /**
         * When a JSON key is missing, Gson leaves the field at its default: false, 0 or null.
         */
        @SerializedName("canUpgrade")
        public boolean mCanUpgrade;
        @SerializedName("releaseInfo")
        public ReleaseInfo mReleaseInfo;
        @SerializedName("betaInfo")
        public BetaInfo mBetaInfo;
    }

    class ReleaseInfo {
        @SerializedName("downloadUrl")
        public String mDownloadUrl;
        @SerializedName("version")
        public String mVersion;
        @SerializedName("versionCode")
        public int mVersionCode;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("message")
        public String mMessage;
        @SerializedName("upgradeType")
        public int mUpgradeType;
        @SerializedName("useMarket")
        public boolean mUseMarket;
    }

    /**
     * Inherits every ReleaseInfo key, so one JSON object fills both the release fields and the
     * beta fields.
     */
    class BetaInfo extends ReleaseInfo {
        @SerializedName("betaGroupId")
        public String mBetaGroupId;
        @SerializedName("betaGroupName")
        public String mBetaGroupName;
        @SerializedName("betaId")
        public String mBetaId;
        @SerializedName("betaUrl")
        public String mBetaUrl;
    }
}
