/*
 * Declares a single callback, onResult, which hands a non-null Target2 and AppUser, an int cursor
 * and a Counter to the implementer.
 */
package com.kwai.imsdk.internal.conversation;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.Feedback.Counter;
import com.kuaishou.proto.Messages.Target2;
import com.kuaishou.proto.ProtoMessages.AppUser;

public interface MessageCallback {

  void onResult(@NonNull Target2 target, @NonNull AppUser appUser, int cursor, Counter isReceive);
}
