package com.kuaishou.solar.video.detail.viewmodel;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = {"TAG", "", "video_detail_release"}, k = 2)
public final class VideoPageListControlConstants {
    public static String TAG = "VideoPageListControlViewModel";

    public static final String getTAG() {
        return TAG;
    }
}
