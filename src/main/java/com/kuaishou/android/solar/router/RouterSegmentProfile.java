package com.kuaishou.android.solar.router;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = {"PROFILE_ROUTER_SEGMENT", "", "app_normalRelease"}, k = 2)
public final class RouterSegmentProfile {
    @org.jetbrains.annotations.NotNull
    public static final String PROFILE_ROUTER_SEGMENT = "profile";
}
