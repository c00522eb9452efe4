// Stand-in for the Xiaomi MiPush SDK (a vendor service that is not on this machine); called members only. The tree's own copy (src/main/java, same name) needs the
// rest of the SDK and stays left out.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
