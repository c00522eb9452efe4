/*
 * Handles the result of an activity started with request code 579, reconnecting the shared Huawei
 * client when the returned result extra is zero.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.velbeno.gifshow.push.KwaiPushManager;

public final class HuaweiResolutionFragment extends Fragment {
  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (requestCode == 579) {
      if (resultCode == Activity.RESULT_OK) {
        // A missing extra defaults to 0, so it takes the reconnect path.
        int result = intent.getIntExtra("intent.extra.RESULT", 0);
        if (result == 0) {
          HuaweiApiClient client = HuaweiPushManager.sClient;
          // A client that is already connecting or connected is not connected again.
          if (client != null && (!client.isConnecting() && !client.isConnected())) {
            client.connect();
          }
        } else {
          // Only obtains the instance; its return value is discarded.
          KwaiPushManager.Holder.getInstance();
        }
      }
    }
  }
}
