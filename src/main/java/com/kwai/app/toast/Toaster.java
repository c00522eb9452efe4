/*
 * Contract for showing toasts at four severity levels, cancelling one by its text, and reporting
 * each level's default duration in milliseconds.
 */
package com.kwai.app.toast;

import android.support.annotation.NonNull;

public interface Toaster {

  void showInfo(@NonNull String text, long durationMillis);

  void showError(@NonNull String text, long durationMillis);

  void showWarning(@NonNull String text, long durationMillis);

  void showDebug(@NonNull String text, long durationMillis);

  void cancel(@NonNull String text);

  long getInfoDuration();
  long getErrorDuration();
  long getWarningDuration();
  long getDebugDuration();
}
