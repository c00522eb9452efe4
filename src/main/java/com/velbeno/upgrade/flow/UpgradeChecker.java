/*
 * Runs an upgrade check off the main thread and turns the server's answer into an UpgradeConfig
 * for the caller. check starts an AsyncTask whose background step asks the network client from
 * UpgradeManager to check for an upgrade. The listener builds a config from the release info, or
 * failing that the beta info, and hands it to the callback. A missing response and an error both
 * reach the callback as null.
 */
package com.velbeno.upgrade.flow;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.velbeno.upgrade.UpgradeCallback;
import com.velbeno.upgrade.model.UpgradeConfig;
import com.velbeno.upgrade.network.CheckUpgradeRequestListener;

/**
 * 更新检测
 */
public final class UpgradeChecker {

  public static void check(@NonNull UpgradeCallback callback) {
    CheckTask checkTask = new CheckTask(callback);
    checkTask.execute();
  }

  static final class CheckTask extends AsyncTask<Void, Void, Void> {
    UpgradeCallback callback;

    CheckTask(UpgradeCallback callback) {
      this.callback = callback;
    }

    @Override protected Void doInBackground(Void... voids) {
      UpgradeManager.getNetworkProvider().createNetworkClient().checkUpgrade(new CheckUpgradeRequestListener() {
        @Override @UiThread public void onResponse(UpgradeResponse response) {
          if (response != null) {
            UpgradeConfig.Builder builder = new UpgradeConfig.Builder();
            builder.setCanUpgrade(response.mCanUpgrade);

            // Release info wins when both are present; beta-only fields such as group, id and URL
            // are copied only when release info is absent.
            if (response.mReleaseInfo != null) {
              builder.setDownloadInfo(response.mReleaseInfo.mDownloadUrl,
                  response.mReleaseInfo.mVersion, response.mReleaseInfo.mVersionCode);
              builder.setContent(response.mReleaseInfo.mTitle, response.mReleaseInfo.mMessage);
              builder.setUpgradeType(response.mReleaseInfo.mUpgradeType);
              builder.setUseMarket(response.mReleaseInfo.mUseMarket);
            } else if (response.mBetaInfo != null) {
              builder.setDownloadInfo(response.mBetaInfo.mDownloadUrl,
                  response.mBetaInfo.mVersion, response.mBetaInfo.mVersionCode);
              builder.setContent(response.mBetaInfo.mTitle, response.mBetaInfo.mMessage);
              builder.setBetaGroup(response.mBetaInfo.mBetaGroupId, response.mBetaInfo.mBetaGroupName);
              builder.mBetaId = response.mBetaInfo.mBetaId;
              builder.mBetaUrl = response.mBetaInfo.mBetaUrl;
              builder.setUpgradeType(response.mBetaInfo.mUpgradeType);
              builder.setUseMarket(response.mBetaInfo.mUseMarket);
            }
            // With neither info block present, the config carries the can-upgrade flag and builder
            // defaults.
            callback.onUpgradeInfo(builder.build());
          } else {
            callback.onUpgradeInfo(null);
          }
        }

        @Override @UiThread public void onError(Throwable err) {
          callback.onUpgradeInfo(null);
        }
      });
      return null;
    }
  }
}
