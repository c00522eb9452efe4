/*
 * Carries the server's reply to a push registration. The bind_interval_ms value, in milliseconds,
 * is read into mPushRegisterInterval.
 */
package com.velbeno.gifshow.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushRegisterResponse implements Serializable {
    private static final long serialVersionUID = -3467331090557395647L;
    @SerializedName("bind_interval_ms")
    public long mPushRegisterInterval;
}
