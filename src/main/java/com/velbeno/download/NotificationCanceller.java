/*
 * Cancels a download notification by its id through the system NotificationManager, doing nothing
 * when that service is unavailable.
 */
package com.velbeno.download;

import android.app.NotificationManager;

public abstract class NotificationCanceller {
    private static void noOp() {
    }

    private static void cancelNotification(int ntId) {
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService("notification");
        if (manager != null) {
            manager.cancel(ntId);
        }
    }
}
