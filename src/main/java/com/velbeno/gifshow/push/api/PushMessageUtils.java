/*
 * Private static helpers for push messages: a quiet-hours check that always answers false, an
 * empty reset, and helpers that read the push id and derive a notification id from it.
 */
package com.velbeno.gifshow.push.api;

import android.text.TextUtils;

import com.velbeno.gifshow.push.model.PushMessageData;

public abstract class PushMessageUtils {
    private static boolean isInQuietHours() {
        return false;
    }

    private static void reset() {
    }

    private static String extractPushId(PushMessageData data) {
        return data.mPushId;
    }

    private static int computeNotificationId(PushMessage message) {
        String id = message.getPushId();
        // isEmpty rejects both null and "", so hashCode is never called on a null id.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("push msg id cannot be null or empty");
        } else {
            // The notification id is the String hashCode, so equal push ids reuse one notification
            // and different ids can collide; "Aa" and "BB" both give 2112.
            return id.hashCode();
        }
    }
}
