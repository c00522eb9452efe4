package com.dalraria.android.profile.log;

import android.os.Bundle;

import com.velbeno.solar.entity.UserInfo;
import com.velbeno.solar.entity.VideoInfo;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\n\u00a8\u0006\u000b", d2 = {"Lcom/dalraria/android/profile/log/ProfileLogger;", "", "()V", "createPhotoBundle", "Landroid/os/Bundle;", "videoInfo", "Lcom/velbeno/solar/entity/VideoInfo;", "index", "", "tabName", "", "profile_release"}, k = 1)
public final class ProfileLogger {
    public static final com.dalraria.android.profile.log.ProfileLogger INSTANCE = new ProfileLogger();

    private ProfileLogger() {
        super();
    }

    @Nullable
    public static Bundle createPhotoBundle(@Nullable VideoInfo videoInfo, int index, @Nullable java.lang.String tabName) {
        Bundle bundle;
        if (videoInfo == null) {
            bundle = null;
        } else {
            bundle = new Bundle();
            bundle.putString("photo_id", videoInfo.getVideoId());
            UserInfo author = videoInfo.getAuthor();
            java.lang.String userId;
            if (author == null || (userId = author.getUserId()) == null) {
                userId = "";
            }
            bundle.putString("author_id", userId);
            bundle.putString("tab_name", tabName);
            bundle.putInt("index", index);
        }
        return bundle;
    }

    @Nullable
    public static Bundle createPhotoBundle(VideoInfo videoInfo, int index) {
        return createPhotoBundle(videoInfo, index, null);
    }
}
