/*
 * A Cancellable for the observable from createTextObservable. When the emitter is disposed or
 * completes, it removes its listener from the monitor's listeners list, so updateFromClipboard
 * stops calling it.
 */
package com.kuaishou.solar.video.detail;

import android.content.ClipboardManager;

import io.reactivex.functions.Cancellable;

final class ClipAnonymousRemover implements Cancellable {
  private final ClipboardMonitor owner;
  private final ClipboardManager.OnPrimaryClipChangedListener listener;

  ClipAnonymousRemover(ClipboardMonitor owner,
                              ClipboardManager.OnPrimaryClipChangedListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override public final void cancel() {
    owner.listeners.remove(listener);
  }
}
