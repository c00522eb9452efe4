/*
 * Static facade that forwards text or string resources to a replaceable Toaster, with each call
 * taking its duration from that same Toaster. Resource ids are resolved through the application
 * context held by AppConfig.
 */
package com.kwai.app.toast;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.velbeno.utility.AppConfig;

public final class Toasts {
  private static Toaster toaster = new ToasterImpl();

  /**
   * Swaps the implementation used by every later static call; it starts as a ToasterImpl.
   */
  public static void setToaster(Toaster toaster) {
    Toasts.toaster = toaster;
  }

  private static String getString(@StringRes int resId) {
    return AppConfig.appContext.getString(resId);
  }

  public static void infoRes(@StringRes int resId) {
    info(getString(resId));
  }

  /**
   * The duration comes from the current toaster, so a custom toaster decides both how a toast
   * shows and for how long.
   */
  public static void info(@NonNull String text) {
    toaster.showInfo(text, toaster.getInfoDuration());
  }

  public static void error(@StringRes int resId) {
    errorText(getString(resId));
  }

  public static void errorText(@NonNull String text) {
    toaster.showError(text, toaster.getErrorDuration());
  }

  private static void warningRes(@StringRes int resId) {
    String text = getString(resId);
    toaster.showWarning(text, toaster.getWarningDuration());
  }

  private static void warningText(@NonNull String text) {
    toaster.showWarning(text, toaster.getWarningDuration());
  }

  private static void debug(@StringRes int resId) {
    String text = getString(resId);
    toaster.showDebug(text, toaster.getDebugDuration());
  }

  private static void debugText(@NonNull String text) {
    toaster.showDebug(text, toaster.getDebugDuration());
  }
}
