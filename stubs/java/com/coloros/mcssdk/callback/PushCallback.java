// Stand-in for the OPPO push SDK (mcssdk, a ColorOS service that is not on this machine); called members only.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);
}
