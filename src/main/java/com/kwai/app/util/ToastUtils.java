package com.kwai.app.util;

import com.kwai.app.toast.Toasts;

/** Info toasts through Toasts, under the name some callers use. */
public final class ToastUtils {

  private ToastUtils() {
  }

  public static void info(String text) {
    Toasts.info(text);
  }
}
