// Stand-in for the vivo push SDK (a device service that is not on this machine); called members only.
package com.vivo.push;

import android.content.Context;

/** Without the vivo push service, turning push on fails (state 101, "not supported") and there is no reg id. */
public class PushClient {
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient sInstance;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public String getRegId() {
        return null;
    }
}
