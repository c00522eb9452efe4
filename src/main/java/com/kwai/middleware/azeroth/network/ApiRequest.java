package com.kwai.middleware.azeroth.network;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.device.Callback;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * One SDK's (and sub-business's) handle on the gateway, made by
 * {@code ApiRequest.newBuilder(sdkName)}.
 */
public final class ApiRequest {
  private final ApiRequester mRequester;

  ApiRequest(ApiRequester requester) {
    mRequester = requester;
  }

  public ApiRequester getApiRequester() {
    return mRequester;
  }

  /** POST of an empty form to {@code path}. */
  public <T> void request(String path, Class<T> typeOfT, Callback<T> callback) {
    mRequester.request(path, "POST", null, null, null, typeOfT, callback);
  }

  /** POST with {@code params} in the query and the given body. */
  public <T> void post(String path, @Nullable Map<String, String> params, @Nullable RequestBody body,
      Class<T> typeOfT, Callback<T> callback) {
    mRequester.send(path, "POST", null, null, params, body, typeOfT, callback);
  }

  public static Builder newBuilder(String sdkName) {
    return new Builder(sdkName);
  }

  public static final class Builder {
    private final ApiRequester.Builder mBuilder = new ApiRequester.Builder();

    Builder(String sdkName) {
      mBuilder.setSdkName(sdkName).setHost(null);
    }

    public Builder setSubBiz(@Nullable String subBiz) {
      mBuilder.setSubBiz(subBiz);
      return this;
    }

    /** A fixed host; null uses the rotating gateway hosts. */
    public Builder setHost(@Nullable String host) {
      mBuilder.setHost(host);
      return this;
    }

    public Builder setUseHttps(boolean useHttps) {
      mBuilder.setUseHttps(useHttps);
      return this;
    }

    public Builder setParams(@Nullable NetworkParams params) {
      mBuilder.setParams(params);
      return this;
    }

    /** Asks for a fresh answer from the server, never a cached one. */
    public Builder setForceRefresh(boolean forceRefresh) {
      mBuilder.mForceRefresh = forceRefresh;
      return this;
    }

    public ApiRequest build() {
      return new ApiRequest(mBuilder.build());
    }
  }
}
