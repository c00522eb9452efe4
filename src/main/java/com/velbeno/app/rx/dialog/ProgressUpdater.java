/*
 * Forwards progress and max from RxLoadingTransformer.Progress items to the fragment and leaves
 * other items untouched; new Progress<>(v).setProgress(30) gives update(30, 100) because the
 * one-argument constructor uses DEFAULT_MAX.
 */
package com.velbeno.app.rx.dialog;

import android.support.v4.app.ProgressFragment;

import io.reactivex.functions.Consumer;

// update progress
final class ProgressUpdater implements Consumer<Object> {

  private final ProgressFragment fragment;

  ProgressUpdater(ProgressFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object object) {
    if (object instanceof RxLoadingTransformer.Progress) {
      RxLoadingTransformer.Progress progress = (RxLoadingTransformer.Progress) object;
      fragment.update(progress.progress, progress.mMax);
    }
  }
}
