/*
 * Supplies a signing context that adds no headers or parameters and leaves requests unsigned,
 * while token signatures are still computed as a SHA-256 digest.
 */
package com.kwai.retrofit;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.codec.digest.DigestUtils;

import com.kwai.net.retrofit.RetrofitConfig;

public final class EmptyRequestConfig implements RetrofitConfig.SignContext {

    @Override
    @NonNull
    public final Map<String, String> getHeaders() {
        // Each call returns a new map, so a caller that fills it does not change what later calls
        // return.
        return new HashMap<>();
    }

    @Override
    @NonNull
    public final Map<String, String> getBaseParams() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public final Map<String, String> getOsParams() {
        return new HashMap<>();
    }

    @Override
    public final String computeSignature(Request request,Map<String, String> queryParams,Map<String, String> bodyParams) {
        return "";
    }

    @Override
    public final String computeTokenSignature(String ssecurity, String salt) {
        // Hashes the two strings joined with no separator, so ("ab", "c") and ("a", "bc") give the
        // same 64-character hex digest; a null argument joins as the text null.
        return DigestUtils.sha256Hex(ssecurity + salt);
    }

    @Override
    public final Map<String, String> getExtraParams(Map<String, String> queryParams) {
        return queryParams;
    }
}
