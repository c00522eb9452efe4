/*
 * Wraps an ApiRequester that the builder configures only with an SDK name and optional params. It
 * adapts the typed Callback to the untyped RequestCallback, so the parsed data arrives as an
 * Object.
 */
package com.kwai.middleware.azeroth.network;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.utils.RequestCallback;

import java.util.Map;

/**
 * The Azeroth SDK's own gateway client (config fetch): a POST whose data comes back through a
 * {@link RequestCallback}.
 */
public final class NetworkClient {
  private final ApiRequester mRequester;

  NetworkClient(ApiRequester requester) {
    mRequester = requester;
  }

  public static Builder newBuilder(String sdkName) {
    return new Builder(sdkName);
  }

  public <T> void request(String path, @Nullable Map<String, String> params, Class<T> typeOfT,
      final RequestCallback callback) {
    // The params go into the POST form body. No extra headers or query are added beyond those the
    // requester adds itself.
    mRequester.request(path, "POST", params, null, null, typeOfT, new Callback<T>() {
      @Override
      public void onSuccess(T result) {
        // The result arrives on the thread that ApiRequester uses for callbacks. The caller must
        // cast it back to typeOfT.
        callback.onSuccess(result);
      }

      @Override
      public void onError(Throwable error) {
        callback.onFailure(error);
      }
    });
  }

  public static final class Builder {
    private final ApiRequester.Builder mBuilder = new ApiRequester.Builder();

    Builder(String sdkName) {
      // No host is set, so requests use the rotating gateway hosts with the HTTPS default.
      mBuilder.setSdkName(sdkName);
    }

    public Builder setParams(NetworkParams params) {
      mBuilder.setParams(params);
      return this;
    }

    public NetworkClient build() {
      return new NetworkClient(mBuilder.build());
    }
  }
}
