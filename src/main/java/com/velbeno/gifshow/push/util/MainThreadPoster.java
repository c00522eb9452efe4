/*
 * Runs tasks on the main looper through one shared Handler. Any exception a task throws is printed
 * and swallowed rather than rethrown.
 */
package com.velbeno.gifshow.push.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postSafelyDelayed(final Runnable runnable) {
        // Always waits 5000 ms before running, whatever thread calls it.
        mainHandler.postDelayed(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000L);
    }

    // Ensure runnable is run on main thread, catching exception thrown if failed
    private static void runOnUiThread(final Runnable runnable) {
        // On the main thread the task runs at once; from any other thread it is queued to the main
        // looper.
        boolean isMain = Looper.getMainLooper() == Looper.myLooper();
        if (isMain) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mainHandler.post(() -> {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
