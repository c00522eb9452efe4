/*
 * Implements Toaster by sending all four levels through one Android Toast path, so the level
 * affects only the duration passed in. Each shown toast is remembered by its text so that cancel
 * can find it.
 */
package com.kwai.app.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.velbeno.utility.AppConfig;

import java.util.WeakHashMap;

public final class ToasterImpl implements Toaster {

  public static final long INFO_DURATION = 3000L;
  public static final long ERROR_DURATION = 4000L;
  public static final long WARNING_DURATION = 4000L;
  public static final long DEBUG_DURATION = 2000L;

  /**
   * Keys are held weakly, so an entry can disappear once nothing else references that text string.
   * Showing the same text again replaces the stored toast.
   */
  private WeakHashMap<String, Toast> toastsByMessage = new WeakHashMap<>();

  @Override public final void showInfo(@NonNull String text, long durationMillis) {
    showToast(text, durationMillis);
  }

  @Override public final void showError(@NonNull String text, long durationMillis) {
    showToast(text, durationMillis);
  }

  @Override public final void showWarning(@NonNull String text, long durationMillis) {
    showToast(text, durationMillis);
  }

  @Override public final void showDebug(@NonNull String text, long durationMillis) {
    showToast(text, durationMillis);
  }

  @Override public final void cancel(@NonNull String text) {
    Toast toast = toastsByMessage.get(text);
    if (toast != null) toast.cancel();
  }

  @Override public final long getInfoDuration() {
    return INFO_DURATION;
  }

  @Override public final long getErrorDuration() {
    return ERROR_DURATION;
  }

  @Override public final long getWarningDuration() {
    return WARNING_DURATION;
  }

  @Override public final long getDebugDuration() {
    return DEBUG_DURATION;
  }

  private void showToast(@NonNull String text, long durationMillis) {
    int length = toLength(durationMillis);
    Toast toast = Toast.makeText(AppConfig.appContext, text, length);
    toastsByMessage.put(text, toast);
    toast.show();
  }

  /**
   * Android toasts have only two lengths, so the value is bucketed: above 4000 gives LENGTH_LONG,
   * anything else LENGTH_SHORT. Every default here (2000 to 4000) is short, while 4001 would be
   * long.
   */
  private static int toLength(long duration) {
    return duration > 4000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
  }
}
