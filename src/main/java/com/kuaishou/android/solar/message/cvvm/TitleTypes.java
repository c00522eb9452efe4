package com.kuaishou.android.solar.message.cvvm;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003", d2 = {"TYPE_TITLE_READ", "", "TYPE_TITLE_UNREAD", "app_normalRelease"}, k = 2)
public final class TitleTypes {
    public static final int TYPE_TITLE_READ = 1;
    public static final int TYPE_TITLE_UNREAD = 2;
}
