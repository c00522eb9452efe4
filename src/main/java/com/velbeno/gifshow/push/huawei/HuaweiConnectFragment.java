/*
 * Handles the result of an activity started with request code 579. When the result is
 * Activity.RESULT_OK (-1) and the result extra is zero, it reconnects the Huawei API client that
 * HuaweiPushManager holds statically.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.Fragment;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.velbeno.gifshow.push.PushManager;

public final class HuaweiConnectFragment extends Fragment {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 579 && resultCode == -1) {
            if (intent.getIntExtra("intent.extra.RESULT", 0) == 0) {
                HuaweiApiClient huaweiApiClient = HuaweiPushManager.sClient;
                // connect() runs only on an idle client. A client that is already connecting or
                // connected is left as it is.
                if (huaweiApiClient != null && !huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                    huaweiApiClient.connect();
                    return;
                }
                return;
            }
            PushManager.getInstance();
        }
    }
}
