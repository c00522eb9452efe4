// A stand-in for Fast Android Networking's Utils, called members only.
package com.androidnetworking.utils;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public final class Utils {
    private Utils() {
    }

    public static Cache getCache(Context context, String cacheDir) {
        return new Cache(new File(context.getCacheDir(), cacheDir), 10L * 1024 * 1024);
    }
}
