package com.kwai.kanas.event;

import android.util.Base64;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

@AutoValue
public abstract class PackedPayload {
  public static Builder builder() {
    return new AutoValue_PackedPayload.Builder().setCommon(EventCommon.builder().build());
  }

  public abstract String type();

  public abstract EventCommon common();

  public abstract byte[] payload();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    abstract PackedPayload buildInternal();

    public abstract Builder setCommon(EventCommon common);

    public abstract Builder setType(String type);

    public abstract Builder setPayload(byte[] bytes);

    private Builder setPayloadBase64(String base64EncodedPayload) {
      return this.setPayload(Base64.decode(base64EncodedPayload, Base64.DEFAULT));
    }

    public final PackedPayload build() {
      final PackedPayload packedEvent = buildInternal();
      CommonUtils.checkNotEmpty(packedEvent.type());
      CommonUtils.checkNotEmpty(packedEvent.payload());
      return packedEvent;
    }
  }
}
