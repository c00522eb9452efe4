/*
 * AutoValue key/value event with a default EventCommon. build() passes the key to
 * CommonUtils.checkNotEmpty, and the value gets no such check. The private helpers turn other
 * inputs into the string value.
 */
package com.kwai.kanas.event;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.SdkUtils;

import java.util.Map;

@AutoValue
public abstract class KeyValueEvent {
  public static Builder builder() {
    return new AutoValue_KeyValueEvent.Builder().setCommon(EventCommon.builder().build());
  }

  public abstract EventCommon getCommon();

  public abstract String key();

  public abstract String value();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    abstract KeyValueEvent buildInternal();

    public abstract Builder setCommon(EventCommon common);

    public abstract Builder setKey(String key);

    public abstract Builder setValue(String value);

    /**
     * The value is the JSON text that the shared SdkUtils.GSON instance produces for the object.
     */
    private Builder setValueFromObject(Object data) {
      return setValue(SdkUtils.GSON.toJson(data));
    }

    /**
     * The value is the argument's own toString() text.
     */
    private Builder setValueFromJsonElement(com.google.gson.m data) {
      return setValue(data.toString());
    }

    /**
     * The map is written as a JSON object by SdkUtils.GSON; for example, a single entry a to 1
     * becomes {"a":"1"} under Gson's default map handling.
     */
    private Builder setValueFromMap(Map<String, String> map) {
      return setValue(SdkUtils.GSON.toJson(map));
    }

    public final KeyValueEvent build() {
      final KeyValueEvent kvEvent = buildInternal();
      CommonUtils.checkNotEmpty(kvEvent.key());
      return kvEvent;
    }
  }
}
