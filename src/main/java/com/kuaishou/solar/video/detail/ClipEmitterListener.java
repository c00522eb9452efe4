/*
 * Called by updateFromClipboard after the cached text changes. It emits the monitor's current text
 * and then completes. Completing disposes the emitter, which runs its ClipListenerRemover, so the
 * listener leaves the list after firing once.
 */
package com.kuaishou.solar.video.detail;

import android.content.ClipboardManager;

import io.reactivex.ObservableEmitter;

final class ClipEmitterListener implements ClipboardManager.OnPrimaryClipChangedListener {
  private final ClipboardMonitor owner;
  private final ObservableEmitter<CharSequence> emitter;

  ClipEmitterListener(ClipboardMonitor owner, ObservableEmitter<CharSequence> emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override public final void onPrimaryClipChanged() {
    emitter.onNext(owner.getText());
    emitter.onComplete();
  }
}
