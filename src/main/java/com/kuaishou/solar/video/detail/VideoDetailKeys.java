package com.kuaishou.solar.video.detail;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0014\u0010\u0004\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0003\u00a8\u0006\u0006", d2 = {"KEY_TAG_LIST", "", "getKEY_TAG_LIST", "()Ljava/lang/String;", "KEY_VIDEO_ID", "getKEY_VIDEO_ID", "video_detail_release"}, k = 2)
public final class VideoDetailKeys {
    @NotNull
    public static String videoIdKey = "video_id";
    @NotNull
    public static String tagListKey = "tag_list";

    @NotNull
    public static final String getVideoIdKey() {
        return videoIdKey;
    }

    @NotNull
    public static final String getTagListKey() {
        return tagListKey;
    }
}
