/*
 * Holds only an SDK name, so each newBuilder call starts a fresh ApiRequest builder for that SDK.
 */
package com.kwai.middleware.azeroth.network;

/**
 * Entry for an SDK's gateway requests: {@code AzerothApi.forSdk(name).newBuilder().build()}.
 */
public final class AzerothApi {
  private final String mSdkName;

  private AzerothApi(String sdkName) {
    mSdkName = sdkName;
  }

  public static AzerothApi forSdk(String sdkName) {
    return new AzerothApi(sdkName);
  }

  public ApiRequest.Builder newBuilder() {
    return ApiRequest.newBuilder(mSdkName);
  }
}
