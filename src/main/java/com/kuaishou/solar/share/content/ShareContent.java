package com.kuaishou.solar.share.content;

import com.velbeno.solar.response.ShareUrlResponse;

import io.reactivex.Observable;

import java.io.File;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H&J\u000e\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00070\u0004H&J\u000e\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0004H&J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H&J\u000e\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H&J\u000e\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H&\u00a8\u0006\r", d2 = {"Lcom/kuaishou/solar/share/content/IShareContent;", "", "()V", "mainTitle", "Lio/reactivex/Observable;", "", "shareFile", "Ljava/io/File;", "shareInfoGetter", "Lcom/velbeno/solar/response/ShareUrlResponse;", "shareUrl", "shareVideoUrl", "subTitle", "base-share-login_release"}, k = 1)
public abstract class ShareContent {
    @NotNull
    public abstract Observable<String> getMainTitle();

    @NotNull
    public abstract Observable<String> getSubTitle();

    @NotNull
    public abstract Observable<File> getShareFile();

    @NotNull
    public abstract Observable<String> getShareUrl();

    @NotNull
    public abstract Observable<String> getShareVideoUrl();

    @NotNull
    public abstract Observable<ShareUrlResponse> getShareInfoGetter();
}
