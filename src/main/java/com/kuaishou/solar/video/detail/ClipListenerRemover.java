/*
 * A Cancellable for observeClipboardText subscriptions. On disposal or completion it removes its
 * ClipEmitterListener from the monitor's listeners list, so later clipboard changes no longer
 * reach the finished emitter.
 */
package com.kuaishou.solar.video.detail;

import android.content.ClipboardManager;

import io.reactivex.functions.Cancellable;

final class ClipListenerRemover implements Cancellable {
  private final ClipboardMonitor owner;
  private final ClipboardManager.OnPrimaryClipChangedListener listener;

  ClipListenerRemover(ClipboardMonitor owner,
                      ClipboardManager.OnPrimaryClipChangedListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override public final void cancel() {
    owner.listeners.remove(listener);
  }
}
