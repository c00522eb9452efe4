package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.event.FollowStateChangeEvent;

import io.reactivex.Observable;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J \u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&J\u001a\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H&J\u0010\u0010\r\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u0005H&J\u000e\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fH&\u00a8\u0006\u0011", d2 = {"Lcom/kuaishou/solar/arouter/IProfileModule;", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "changeFollowState", "Lio/reactivex/disposables/Disposable;", "fragmentActivity", "Landroid/support/v4/app/FragmentActivity;", "userId", "", "isFollow", "", "openProfile", "", "activity", "openSelfProfile", "subscribeFollowStateChange", "Lio/reactivex/Observable;", "Lcom/velbeno/solar/event/FollowStateChangeEvent;", "arouter_release"}, k = 1)
public interface IProfileModule extends IProvider {
  @org.jetbrains.annotations.NotNull
  io.reactivex.disposables.Disposable changeFollowState(@org.jetbrains.annotations.NotNull FragmentActivity fragmentActivity, @org.jetbrains.annotations.NotNull String userId);

  @org.jetbrains.annotations.NotNull
  Observable<FollowStateChangeEvent> subscribeFollowStateChange();

  void openProfile(@org.jetbrains.annotations.NotNull FragmentActivity activity, @org.jetbrains.annotations.Nullable String userId);

  void openSelfProfile(@org.jetbrains.annotations.NotNull FragmentActivity activity);
}
