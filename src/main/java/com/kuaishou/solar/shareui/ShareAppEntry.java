package com.kuaishou.solar.shareui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kuaishou.solar.arouter.IShareModule;
import com.kuaishou.solar.shareui.executor.ShareExecutor;
import com.velbeno.solar.entity.SolarTag;
import com.velbeno.solar.entity.VideoInfo;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u001c\u0010\u0007\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0016J\u001c\u0010\f\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\t2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016\u00a8\u0006\u000f", d2 = {"Lcom/kuaishou/solar/shareui/ShareAppEntry;", "Lcom/kuaishou/solar/arouter/IShareModule;", "()V", "init", "", "context", "Landroid/content/Context;", "shareTagLabel", "activity", "Landroid/support/v4/app/FragmentActivity;", "solarTag", "Lcom/velbeno/solar/entity/SolarTag;", "shareVideo", "videoInfo", "Lcom/velbeno/solar/entity/VideoInfo;", "share_release"}, k = 1)
@Route(path = "/share/ui/inject")
public final class ShareAppEntry implements IShareModule {
    @Override
    public final void shareTagLabel(@Nullable FragmentActivity activity, @Nullable SolarTag solarTag) {
        if (activity != null) {
            ShareExecutor.INSTANCE.shareTag(activity, solarTag);
        }
    }

    @Override
    public final void init(@Nullable Context context) {
    }

    @Override
    public final void shareVideo(@Nullable FragmentActivity activity, @Nullable VideoInfo videoInfo) {
        if (activity != null) {
            ShareExecutor.INSTANCE.shareVideo(activity, videoInfo);
        }
    }
}
