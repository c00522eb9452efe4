package com.kwai.app.controlviews.v2;

import kotlin.Metadata;

@Metadata(mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = { "TAG", "", "base-controlviews_release" }, k = 2)
public final class ListControlView2Tag
{
    public static String TAG;
    
    public static final String getTag() {
        return ListControlView2Tag.TAG;
    }
    
    static {
        ListControlView2Tag.TAG = "ListControlView2";
    }
}
