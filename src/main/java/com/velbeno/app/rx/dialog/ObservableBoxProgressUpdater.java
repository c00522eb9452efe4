/*
 * Passes each ObservableBox.Progress item's progress and max to the fragment; other items are
 * ignored here and flow on unchanged. For example, progress 40 with max 100 gives update(40, 100).
 */
package com.velbeno.app.rx.dialog;

import android.support.v4.app.ProgressFragment;

import io.reactivex.functions.Consumer;

// update progress
final class ObservableBoxProgressUpdater implements Consumer {

  private final ProgressFragment fragment;

  ObservableBoxProgressUpdater(ProgressFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object object) {
    if (object instanceof ObservableBox.Progress) {
      ObservableBox.Progress progress = (ObservableBox.Progress) object;
      fragment.update(progress.progress, progress.mMax);
    }
  }
}
