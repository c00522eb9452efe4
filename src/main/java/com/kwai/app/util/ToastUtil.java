package com.kwai.app.util;

import android.support.annotation.StringRes;

import com.kwai.app.toast.Toasts;

/** Short info toasts through Toasts, under the names some callers use. */
public final class ToastUtil {

  private ToastUtil() {
  }

  public static void showTextToast(String text) {
    Toasts.info(text);
  }

  public static void showResToast(@StringRes int resId) {
    Toasts.infoRes(resId);
  }
}
