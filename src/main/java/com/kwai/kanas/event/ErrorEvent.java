/*
 * AutoValue error event with a message, a numeric type preset to 2 and a default EventCommon.
 * build() passes the message to CommonUtils.checkNotEmpty before returning the event.
 */
package com.kwai.kanas.event;

import android.util.Log;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * <p>
 * 异常事件
 */
@AutoValue
public abstract class ErrorEvent {

  public static Builder builder() {
    return new AutoValue_ErrorEvent.Builder().setCommon(EventCommon.builder().build()).setType(2);
  }

  public abstract Builder toBuilder();

  public abstract EventCommon getCommon();

  public abstract String message();

  public abstract int type();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setType(int type);

    public abstract Builder setCommon(EventCommon common);

    public abstract Builder setMessage(String message);

    /**
     * Uses the full stack trace text from Log.getStackTraceString as the message and sets the type
     * back to 2, the value builder() presets.
     */
    private Builder setErrorFromThrowable(Throwable throwable) {
      setMessage(Log.getStackTraceString(throwable));
      return setType(2);
    }

    abstract ErrorEvent buildInternal();

    public final ErrorEvent build() {
      final ErrorEvent err = buildInternal();
      CommonUtils.checkNotEmpty(err.message());
      return err;
    }
  }
}
