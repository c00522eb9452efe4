// A stand-in for Fast Android Networking's HttpLoggingInterceptor, called members only.
package com.androidnetworking.interceptors;

public final class HttpLoggingInterceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }
}
