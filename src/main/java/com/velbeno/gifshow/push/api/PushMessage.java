/*
 * A push message typed by its PushMessageData subclass that can validate itself, build its Intent,
 * handle a click and expose its push id and notification id.
 */
package com.velbeno.gifshow.push.api;

import android.content.Intent;

import com.velbeno.gifshow.push.model.PushMessageData;

public interface PushMessage<T extends PushMessageData> {
    boolean isValid();

    Intent createIntent();

    void onClick();

    String getPushId();

    int getNotificationId();
}
