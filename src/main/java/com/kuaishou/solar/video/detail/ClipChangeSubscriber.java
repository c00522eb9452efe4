/*
 * Runs once for each subscription to observeClipboardText. It wraps the emitter in a
 * ClipEmitterListener and sets a ClipListenerRemover as the cancellable before adding the listener
 * to the monitor's list. Nothing is emitted until a later updateFromClipboard reports a change.
 */
package com.kuaishou.solar.video.detail;

import android.content.ClipboardManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ClipChangeSubscriber implements ObservableOnSubscribe<CharSequence> {
  private final ClipboardMonitor owner;

  ClipChangeSubscriber(ClipboardMonitor owner) {
    this.owner = owner;
  }

  @Override public final void subscribe(ObservableEmitter<CharSequence> emitter) throws Exception {
    final ClipboardManager.OnPrimaryClipChangedListener listener =
            new ClipEmitterListener(owner, emitter);
    emitter.setCancellable(new ClipListenerRemover(owner, listener));
    owner.listeners.add(listener);
  }
}
