/*
 * Defines an immutable page event, built through PageLogValue.PageLogValueBuilder, along with the
 * string constants for action type, status and page type. newBuilder presets identity to "" and
 * sets CLICK, SUCCESS and NATIVE. The page name and other fields are set on top of those presets.
 * build then copies the name into an empty identity and passes both to an emptiness check before
 * returning the event.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoValue
public abstract class LogEvent {
  /**
   * These presets match the ones JsBridgeLogger.setCurrentPage applies; identity starts empty so
   * that build can fall back to the name.
   */
  private static Builder newBuilder() {
    return new PageLogValue.PageLogValueBuilder()
      .setIdentity("")
      .setActionType(ActionType.CLICK)
      .setStatus(Status.SUCCESS)
      .setPageType(PageType.NATIVE);
  }

  public abstract String identity();

  @Nullable
  public abstract String actionType();

  @Nullable
  public abstract String status();

  @Nullable
  public abstract String pageType();

  @Nullable
  public abstract Long timeCost();

  @Nullable
  public abstract String params();

  @Nullable
  public abstract String contentPackage();

  public abstract CommonParams bizInfo();

  public abstract Builder toBuilder();

  public abstract String name();

  /**
   * Source-retention annotations that group the accepted strings; the compiler discards the
   * annotations themselves, so the values stay plain strings with no runtime check.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ActionType {
    String UNKNOWN = "UNKNOWN_ACTION_TYPE";
    String CLICK = "CLICK";
    String LEFT_PULL = "LEFT_PULL";
    String RIGHT_PULL = "RIGHT_PULL";
    String UP_PULL = "UP_PULL";
    String DOWN_PULL = "DOWN_PULL";
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {
    String UNKNOWN = "UNKNOWN_STATUS";
    String FAIL = "FAIL";
    String SUCCESS = "SUCCESS";
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface PageType {
    String UNKNOWN = "UNKNOWN_PAGE_TYPE";
    String NATIVE = "NATIVE";
    String H5 = "H5";
    String MINA = "MINA";
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setName(String value);

    public abstract Builder setIdentity(String value);

    /**
     * Getter on the builder that lets build read identity before the event exists.
     */
    public abstract String identity();

    public abstract Builder setActionType(@Nullable String value);

    public abstract Builder setStatus(@Nullable String value);

    public abstract Builder setPageType(@Nullable String value);

    public abstract Builder setTimeCost(@Nullable Long value);

    public abstract Builder setParams(@Nullable java.lang.String value);

    public abstract Builder setContentPackage(@Nullable java.lang.String value);

    public abstract Builder setBizInfo(CommonParams value);

    /**
     * Stores the Bundle in params as the JSON text produced by BundleJsonConverter.
     */
    private Builder paramsFromBundle(@Nullable Bundle bundle) {
      return setParams(BundleJsonConverter.toJson(bundle));
    }

    public abstract String name();

    public abstract LogEvent autoBuild();

    /**
     * Example: name "home" with identity "" builds with identity "home". If the name is also
     * empty, the emptiness check receives two empty strings.
     */
    private LogEvent build() {
      if (StringUtils2.isEmpty(identity())) {
        setIdentity(name());
      }

      LogEvent logEvent = autoBuild();
      CommonUtils.checkAllNotEmpty(
        // >>>>>>>>>>>>>>  MUST NOT EMPTY >>>>>>>>>>>>>>
        logEvent.name(),
        logEvent.identity()
        // <<<<<<<<<<<<<<  MUST NOT EMPTY <<<<<<<<<<<<<<
      );

      return logEvent;
    }
  }
}
