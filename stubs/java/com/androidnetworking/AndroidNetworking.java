// A stand-in for Fast Android Networking's AndroidNetworking (not on Maven Central), called members only.
package com.androidnetworking;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.InternalNetworking;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        InternalNetworking.sLogLevel = level;
    }
}
