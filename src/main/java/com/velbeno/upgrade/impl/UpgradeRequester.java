package com.velbeno.upgrade.impl;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.velbeno.upgrade.UpgradeCallback;
import com.velbeno.upgrade.download.UpgradeController;
import com.velbeno.upgrade.model.CommonParams;
import com.velbeno.upgrade.model.UpgradeInfo;

import java.io.Serializable;

public final class UpgradeRequester {

    public static void request(@NonNull CommonParams requestConfig, @NonNull final UpgradeCallback callback) {
        UpgradeController.RequestParams.Builder builder = new UpgradeController.RequestParams.Builder();
        builder.appChannel = requestConfig.mAppChannel;
        builder.appVersion = requestConfig.mAppVersion;
        builder.mUserId = requestConfig.mUserId;
        builder.deviceId = requestConfig.mDeviceId;
        builder.deviceModel = requestConfig.mDeviceModel;
        builder.systemVersion = requestConfig.mOsVersion;
        // The request controller sends the parameters and answers through the callback.
        UpgradeServiceLocator.reporter.getController().execute(new UpgradeController.RequestParams(builder, (byte) 0),
                new com.velbeno.upgrade.download.UpgradeCallback() {
            @UiThread
            @Override
            public final void onSuccess(String result) {
                try {
                    UpgradeResponse response = new Gson().fromJson(result, UpgradeResponse.class);
                    if (response != null) {
                        UpgradeInfo.Builder infoBuilder = new UpgradeInfo.Builder();
                        infoBuilder.setDownload(response.mDownloadUrl, response.mVer, response.mVerCode);
                        infoBuilder.setTitleAndContent(response.mVerTitle, response.mVerMsg);
                        infoBuilder.mForceUpgrade = response.mForceUpdate;
                        infoBuilder.mCanUpgrade = response.mCanUpgrade;
                        infoBuilder.mUseMarket = response.mUseMarket;
                        infoBuilder.setPatch(response.mMediaUrl, response.mMediaType);
                        infoBuilder.mUpgradeNeedStartupTime = response.mUpgradeNeedStartupTime;
                        callback.onUpgradeInfo(infoBuilder.build());
                    } else {
                        new Throwable("Content is null");
                        callback.onUpgradeInfo(null);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onUpgradeInfo(null);
                }
            }

            @UiThread
            @Override
            public final void onError(Throwable e) {
                Log.e("UpgradeRequester", new StringBuilder("UpgradeRequester-onError:").append(e.getMessage()).toString(), e);
                callback.onUpgradeInfo(null);
            }
        });
    }

    private static class UpgradeResponse implements Serializable {

        @SerializedName("ver")
        public String mVer;

        @SerializedName("verCode")
        public int mVerCode;

        @SerializedName("verTitle")
        public String mVerTitle;

        @SerializedName("verMsg")
        public String mVerMsg;

        @SerializedName("forceUpdate")
        public boolean mForceUpdate;

        @SerializedName("canUpgrade")
        public boolean mCanUpgrade;

        @SerializedName("useMarket")
        public boolean mUseMarket;

        @SerializedName("downloadUrl")
        public String mDownloadUrl;

        @SerializedName("mediaUrl")
        public String mMediaUrl;

        @SerializedName("mediaType")
        public int mMediaType;

        @SerializedName("upgradeNeedStartupTime")
        public long mUpgradeNeedStartupTime;
    }
}
