/*
 * Holds one static EventListener that getInvoker returns, throwing IllegalStateException while it
 * is still null; setInvoker is private, so only this class can assign it.
 */
package com.kwai.middleware;

import android.support.annotation.NonNull;

public final class InvokerHolder {

    private static EventListener invoker;

    private static void setInvoker(@NonNull EventListener invoker) {
        InvokerHolder.invoker = invoker;
    }

    @NonNull
    public static EventListener getInvoker() {
        if (invoker == null) {
            throw new IllegalStateException
                    ("Invoker init() first!!\n" +
                     "如果引用了Kanas, 请先初始化Kanas模块。");
        }
        return invoker;
    }
}
