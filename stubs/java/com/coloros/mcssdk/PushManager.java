// Stand-in for the OPPO push SDK (mcssdk, a ColorOS service that is not on this machine); called members only.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    public static final int COMMAND_REGISTER = 12289;
    public static final int COMMAND_UNREGISTER = 12290;
    public static final int COMMAND_PAUSE_PUSH = 12299;
    public static final int COMMAND_RESUME_PUSH = 12300;
    private static final PushManager INSTANCE = new PushManager();

    public String mAppKey;
    public String mAppSecret;
    public Context mContext;
    public PushCallback mPushCallback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Only ColorOS phones carry the push service. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void checkAll() {
    }

    public void startMcsService(int command) {
    }
}
