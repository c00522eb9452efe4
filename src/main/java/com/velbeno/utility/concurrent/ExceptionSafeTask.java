/*
 * Runs doWork and swallows anything it throws, Errors included, printing the stack trace so the
 * running thread carries on.
 */
package com.velbeno.utility.concurrent;

@Deprecated
public abstract class ExceptionSafeTask implements Runnable {
    public final void run() {
        try {
            doWork();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void doWork();
}
