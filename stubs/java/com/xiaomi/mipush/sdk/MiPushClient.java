// Stand-in for the Xiaomi MiPush SDK (a vendor service that is not on this machine); called members only.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** No MiPush service here: registration never yields a reg id. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
