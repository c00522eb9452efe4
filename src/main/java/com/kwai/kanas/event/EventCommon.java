/*
 * AutoValue bundle of per-event context: session ID, user agent, a debug flag and a background
 * flag. builder() sets both flags to false and both strings to empty. That makes
 * EventCommon.builder().build(), which the event builders here use, return this all-default value.
 * build() adds no checks of its own.
 */
package com.kwai.kanas.event;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class EventCommon {
  public static Builder builder() {
    return new AutoValue_EventCommon.Builder().setDebug(false)
        .setBackground(false)
        .setSessionId("")
        .setUserAgent("");
  }

  @Nullable public abstract String getSessionId();

  @Nullable public abstract String getUserAgent();

  public abstract boolean isDebug();

  public abstract boolean isBackground();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setSessionId(@Nullable String sid);

    public abstract Builder setUserAgent(@Nullable String ua);

    public abstract Builder setDebug(boolean debug);

    public abstract Builder setBackground(boolean background);

    abstract EventCommon buildInternal();

    public final EventCommon build() {
      final EventCommon commons = buildInternal();
      return commons;
    }
  }
}
