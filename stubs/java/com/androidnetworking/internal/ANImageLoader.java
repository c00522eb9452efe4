// A stand-in for Fast Android Networking's ANImageLoader (nothing loads images through it here), called members only.
package com.androidnetworking.internal;

public final class ANImageLoader {
    private ANImageLoader() {
    }

    public static void initialize() {
    }
}
