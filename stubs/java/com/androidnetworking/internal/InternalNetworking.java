// A stand-in for Fast Android Networking's InternalNetworking, called members only.
package com.androidnetworking.internal;

import android.content.Context;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.utils.Utils;

import okhttp3.OkHttpClient;

public final class InternalNetworking {
    static volatile OkHttpClient sHttpClient = new OkHttpClient();
    public static volatile HttpLoggingInterceptor.Level sLogLevel = HttpLoggingInterceptor.Level.NONE;

    private InternalNetworking() {
    }

    public static void setClient(OkHttpClient client) {
        sHttpClient = client;
    }

    public static void setClientWithCache(Context context) {
        // Sets only the cache; the library's version also gives the client 60-second connect, read
        // and write timeouts.
        sHttpClient = new OkHttpClient.Builder().cache(Utils.getCache(context, "cache_an")).build();
    }
}
