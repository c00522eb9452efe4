package com.kwai.app.controlviews;

import android.arch.lifecycle.MutableLiveData;

import com.velbeno.mvvm.BaseViewModel;

import io.reactivex.Observable;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b&\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u000e\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00000\tH&R\u0017\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\n", d2 = { "Lcom/kwai/app/controlviews/SingleDataControlViewModel;", "T", "Lcom/velbeno/mvvm/BaseViewModel;", "()V", "data", "Landroid/arch/lifecycle/MutableLiveData;", "getData", "()Landroid/arch/lifecycle/MutableLiveData;", "load", "Lio/reactivex/Observable;", "base-controlviews_release" }, k = 1)
public abstract class SingleDataControlViewModel<T> extends BaseViewModel
{
    @NotNull
    private final MutableLiveData<T> data;

    @NotNull
    public final MutableLiveData<T> getData() {
        return this.data;
    }

    @NotNull
    public abstract Observable<T> load();

    public SingleDataControlViewModel() {
        this.data = new MutableLiveData<T>();
    }
}
