package com.kuaishou.solar.video.detail.viewmodel;

import android.os.Handler;
import android.os.Looper;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0012\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0014\u0010\0\u001a\u00020\u0001X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\"\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b", d2 = {"START_NEXT_CACHE_LIMIT", "", "getSTART_NEXT_CACHE_LIMIT", "()I", "UI_HANDLER", "Landroid/os/Handler;", "getUI_HANDLER", "()Landroid/os/Handler;", "video_detail_release"}, k = 2)
public final class VideoDetailConstants {
    private static int startNextCacheLimit = 819200;
    @NotNull
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static final int getStartNextCacheLimit() {
        return startNextCacheLimit;
    }

    @NotNull
    public static final Handler getUiHandler() {
        return uiHandler;
    }
}
