/*
 * Keeps a delayed flag for each channel in a private SharedPreferences file, keyed by the
 * channel's enum name. A missing key reads as not delayed, setting the flag stores true, and
 * clearing it removes the key.
 */
package com.kuaishou.android.vader.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.android.vader.Channel;

public final class ChannelDelayedState {
  final Channel channel;
  final Context context;
  private static final String PREFS_NAME = "ChannelDelayedState";

  public ChannelDelayedState(Context context, Channel channel) {
    this.context = context;
    this.channel = channel;
  }

  private boolean isDelayed() {
    SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return preferences.getBoolean(channel.name(), false);
  }

  @SuppressLint("ApplySharedPref")
  private void setDelayed() {
    SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // commit writes synchronously, so the flag is stored before the method returns.
    preferences.edit().putBoolean(channel.name(), true).commit();
  }

  @SuppressLint("ApplySharedPref")
  private void clearDelayed() {
    SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    preferences.edit().remove(channel.name()).commit();
  }
}
