package com.kwai.app.controlviews.base;

import android.view.View;

import com.velbeno.mvvm.BaseControlView;
import com.velbeno.mvvm.BaseViewModel;

import kotlin.Metadata;

@Metadata(mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\b\b\u0001\u0010\u0003*\u00020\u00042\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u0002H\u00030\u0005B\u0005\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007", d2 = { "Lcom/kwai/app/controlviews/base/SimpleControlView;", "VM", "Lcom/velbeno/mvvm/BaseViewModel;", "V", "Landroid/view/View;", "Lcom/velbeno/mvvm/BaseControlView;", "()V", "base-controlviews_release" }, k = 1)
public abstract class SimpleControlView<VM extends BaseViewModel, V extends View> extends BaseControlView<VM, V>
{
}
