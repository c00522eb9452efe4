package com.kwai.net.retrofit;

/**
 * The name some callers use for RetrofitConfig (RequestSigner.SignContext is
 * RetrofitConfig.SignContext).
 */
public interface RequestSigner extends RetrofitConfig {
}
