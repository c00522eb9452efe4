/*
 * Holds one static LifecycleListener. While none is set, getInvoker throws IllegalStateException
 * with a message saying to initialize the Kanas module first.
 */
package com.kwai.middleware;

import android.support.annotation.NonNull;

public final class KanasInvoker {

  private static LifecycleListener invoker;

  private static void setInvoker(@NonNull LifecycleListener l) {
    invoker = l;
  }

  @NonNull
  public static LifecycleListener getInvoker() {
    if (invoker == null) {
      throw new IllegalStateException(
          "Invoker init() first!!\n如果引用了Kanas, 请先初始化Kanas模块。");
    }
    return invoker;
  }
}
