/*
 * A lazily created process-wide wrapper around the system ClipboardManager that caches the
 * clipboard text in currentText. copyText writes plain text and shows a toast for success or
 * failure. updateFromClipboard reads the first clip item, and when it differs from the cache it
 * stores it, writes it back as plain text, and calls each listener in the listeners list. Two
 * observable factories add listeners to that list so that each subscriber gets the text once. The
 * public and package methods synchronize on the instance, and the helper classes reach listeners
 * directly.
 */
package com.kuaishou.solar.video.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.app.toast.Toasts;
import com.velbeno.utility.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor keep key value data and clipboard in-sync.
 */
public final class ClipboardMonitor {
  /**
   * Created on the first getInstance call; AppConfig.appContext must already be set by then.
   */
  private static ClipboardMonitor instance;
  ClipboardManager clipboardManager;
  @NonNull
  CharSequence currentText = "";
  /**
   * Package-private so the subscriber and remover helpers can add and remove entries; these
   * listeners are called only from updateFromClipboard, never by the system clipboard.
   */
  List<ClipboardManager.OnPrimaryClipChangedListener> listeners = new ArrayList<>();

  private ClipboardMonitor(ClipboardManager manager) {
    this.clipboardManager = manager;
  }

  /**
   * Synchronized on the class so that concurrent first calls create just one instance.
   */
  public static synchronized ClipboardMonitor getInstance() {
    if (instance == null) {
      final ClipboardManager clipboardManager =
              (ClipboardManager) AppConfig.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
      instance = new ClipboardMonitor(clipboardManager);
    }
    return instance;
  }

  /**
   * Any Throwable from setPrimaryClip is caught, so callers always get a toast instead of an
   * exception.
   */
  public synchronized void copyText(String text) {
    try {
      clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
      Toasts.infoRes(R.string.copy_success);
    } catch (Throwable e) {
      e.printStackTrace();
      Toasts.infoRes(R.string.copy_failed);
    }
  }

  /**
   * Try pull value from clipboard.
   *
   * @return true, if clipboard data is not empty, and not equals to current.
   */
  synchronized boolean updateFromClipboard() {
    boolean updated = false;
    final ClipData clipData = clipboardManager.getPrimaryClip();
    if (clipData != null && clipData.getItemCount() > 0) {
      CharSequence text = clipData.getItemAt(0).coerceToText(AppConfig.appContext);
      // This compares the cached String to the coerced text. A cached "abc" with a clip of "abc"
      // returns false and leaves the cache as it is. A null text always counts as a change and is
      // then stored as "".
      if (!currentText.equals(text)) {
        currentText = text == null ? "" : text.toString();
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", currentText));
        // The loop walks a copy because a listener that completes its emitter triggers a
        // Cancellable that removes it from listeners during the loop.
        for (ClipboardManager.OnPrimaryClipChangedListener listener : new ArrayList<>(listeners)) {
          listener.onPrimaryClipChanged();
        }
        updated = true;
      }
    }
    return updated;
  }

  @NonNull
  public synchronized CharSequence getText() {
    return currentText;
  }

  private synchronized Observable<CharSequence> createTextObservable() {
    return Observable.create(new ObservableOnSubscribe<CharSequence>() {

      @Override
      public void subscribe(final ObservableEmitter<CharSequence> emitter) throws Exception {
        ClipboardManager.OnPrimaryClipChangedListener listener
                = new ClipboardManager.OnPrimaryClipChangedListener() {
          @Override
          public void onPrimaryClipChanged() {
            clipboardManager.removePrimaryClipChangedListener(this);
            emitter.onNext(getText());
            emitter.onComplete();
          }
        };
        // The cancellable is set before the listener is added, so an immediate completion, or a
        // dispose, removes the listener from the list again.
        emitter.setCancellable(new ClipAnonymousRemover(ClipboardMonitor.this, listener));
        listeners.add(listener);
        // Suppose the cache holds "a". If the clip is "b", updateFromClipboard stores "b" and the
        // listener has already emitted it, so this returns true. If the clip is "a", it returns
        // false, and "a" is emitted here.
        if (!updateFromClipboard()) {
          emitter.onNext(getText());
          emitter.onComplete();
        }
      }
    });
  }

  private synchronized Observable<CharSequence> observeClipboardText() {
    // Unlike createTextObservable, this does not read the clipboard on subscribe; it waits for a
    // later change.
    return Observable.create(new ClipChangeSubscriber(this));
  }
}
