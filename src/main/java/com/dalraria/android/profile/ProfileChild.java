package com.dalraria.android.profile;

import android.support.v7.widget.RecyclerView;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0007\n\0\bf\u0018\u00002\u00020\u0001J\n\u0010\u0002\u001a\u0004\u0018\u00010\u0003H&J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n", d2 = {"Lcom/dalraria/android/profile/ProfileChild;", "", "getRecyclerView", "Landroid/support/v7/widget/RecyclerView;", "onPageOffset", "", "offset", "", "total", "", "profile_release"}, k = 1)
public abstract interface ProfileChild {

    @Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 3)
    public final class ProfileChildHelper {
        private static void reserved(){}
    }

    @org.jetbrains.annotations.Nullable
    public abstract RecyclerView getRecyclerView();

    public abstract void onPageOffset(int offset, float total);
}
