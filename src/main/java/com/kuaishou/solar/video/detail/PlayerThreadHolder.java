package com.kuaishou.solar.video.detail;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.velbeno.utility.concurrent.NamedThreadFactory;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\"\u0019\u0010\0\u001a\n \u0002*\u0004\u0018\u00010\u00010\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"PLAYER_THREAD", "Ljava/util/concurrent/ExecutorService;", "kotlin.jvm.PlatformType", "getPLAYER_THREAD", "()Ljava/util/concurrent/ExecutorService;", "video_detail_release"}, k = 2)
public final class PlayerThreadHolder {
    public static final ExecutorService playerThread = Executors.newSingleThreadExecutor(new NamedThreadFactory("PlayerHolder"));

    public static final ExecutorService getExecutor() {
        return playerThread;
    }
}
