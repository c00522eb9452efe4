package com.kuaishou.android.solar.push;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"TAG", "", "getTAG", "()Ljava/lang/String;", "app_normalRelease"}, k = 2)
public final class PushTag {
    @NotNull
    private static String TAG;

    static {
        TAG = "PushApiServiceImpl";
        TAG = "PushApiServiceImpl";
    }

    @NotNull
    private static String getTAG() {
        return TAG;
    }
}
