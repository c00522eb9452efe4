package com.dalraria.android.profile.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010 \n\u0002\b\u0007\b&\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0002J\u0015\u0010\u0015\u001a\u00020\u000f2\u0006\u0010\u0016\u001a\u00028\0H&\u00a2\u0006\u0002\u0010\u0017J\u001d\u0010\u0018\u001a\u00020\u00122\u0006\u0010\u0016\u001a\u00028\u00002\u0006\u0010\u0019\u001a\u00020\u000bH\u0016\u00a2\u0006\u0002\u0010\u001aJ\u001d\u0010\u001b\u001a\u00020\u00122\b\u0010\u0016\u001a\u0004\u0018\u00018\u00002\u0006\u0010\u0019\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\u001aJ\u001d\u0010\u001c\u001a\u00020\u00122\b\u0010\u0016\u001a\u0004\u0018\u00018\u00002\u0006\u0010\u0019\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\u001aJ\"\u0010\u001d\u001a\u00020\u00122\u0018\u0010\u001e\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00028\u00000\n0\u001fH&J\b\u0010 \u001a\u00020\u0012H\u0016J\b\u0010!\u001a\u00020\u0012H\u0016J\b\u0010\"\u001a\u00020\u0012H\u0016J\b\u0010#\u001a\u00020\u0012H\u0016J\b\u0010$\u001a\u00020\u0012H\u0016J\f\u0010%\u001a\u00020\u0012*\u0004\u0018\u00010\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R6\u0010\b\u001a*\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00028\u00000\n0\tj\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00028\u00000\n`\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u0012\u0012\u0004\u0012\u00020\u000f0\u000ej\b\u0012\u0004\u0012\u00020\u000f`\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006&", d2 = {"Lcom/dalraria/android/profile/utils/ElementShowLogger;", "T", "", "()V", "autoDisposables", "Lio/reactivex/disposables/CompositeDisposable;", "isValid", "", "pendingPairs", "Ljava/util/ArrayList;", "Lkotlin/Pair;", "", "Lkotlin/collections/ArrayList;", "shownItems", "Ljava/util/HashSet;", "", "Lkotlin/collections/HashSet;", "addToAutoDisposes", "", "disposable", "Lio/reactivex/disposables/Disposable;", "getKeyFrom", "item", "(Ljava/lang/Object;)Ljava/lang/String;", "logClickToServer", "index", "(Ljava/lang/Object;I)V", "logItemClick", "logItemShow", "logToServer", "pairList", "", "pause", "refresh", "release", "resume", "start", "autoDispose", "profile_release"}, k = 1)
public abstract class ElementShowLogger<T extends java.lang.Object> {
    public boolean isValid;
    public final HashSet<java.lang.String> shownItems = new HashSet<>();
    public final ArrayList<Pair<java.lang.Integer, T>> pendingPairs = new ArrayList<>();
    private CompositeDisposable autoDisposables = new CompositeDisposable();

    @NotNull
    public abstract java.lang.String getKeyFrom(T item);

    public abstract void logToServer(@NotNull
    List<? extends Pair<java.lang.Integer, ? extends T>> pairList);

    public final void logItemShow(@Nullable
    T item, int index) {
        if (item != null && shownItems.add(getKeyFrom(item))) {
            Pair pair = new Pair<>(index, item);
            // Items shown before start() are cached and sent once logging is valid
            if (!isValid) {
                pendingPairs.add(pair);
            } else {
                logToServer((List) CollectionsKt.listOf(new Pair[]{pair}));
            }
        }
    }

    public final void logItemClick(@Nullable
    T item, int index) {
        if (item != null && isValid) {
            logClickToServer(item, index);
        }
    }

    public void logClickToServer(T item, int index) {
    }

    public final void start() {
        if (!isValid) {
            isValid = true;
            logToServer((List) pendingPairs);
            pendingPairs.clear();
        }
    }

    public void release() {
        shownItems.clear();
        pendingPairs.clear();
        autoDisposables.dispose();
        autoDisposables = new CompositeDisposable();
    }

    public void refresh() {
        shownItems.clear();
        pendingPairs.clear();
    }

    public void pause() {
        if (isValid) {
            isValid = false;
        }
    }

    public void resume() {
        if (!isValid) {
            isValid = true;
        }
        logToServer((List) pendingPairs);
        pendingPairs.clear();
    }

    protected final void addToAutoDisposes(Disposable disposable) {
        if (disposable != null) {
            autoDisposables.add(disposable);
        }
    }

    private void autoDispose(@Nullable
    Disposable $this$autoDispose) {
        if ($this$autoDispose != null && $this$autoDispose != null) {
            autoDisposables.add($this$autoDispose);
        }
    }

    public ElementShowLogger() {
        super();
    }
}
