// Stand-in for the Huawei HMS push SDK (a device service that is not on this machine); called members only.
package com.huawei.hms.api;

import android.content.Context;

/** Without HMS on the device a connect attempt fails at once with SERVICE_MISSING. */
public class HuaweiApiClient {
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;

    HuaweiApiClient(Builder builder) {
        this.callbacks = builder.callbacks;
        this.failedListener = builder.failedListener;
    }

    /**
     * The failure reaches the listener before connect returns, and ConnectionCallbacks are never
     * called; the real client reports its connection result asynchronously.
     */
    public void connect() {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(HuaweiApiAvailability.SERVICE_MISSING));
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        ConnectionCallbacks callbacks;
        OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
