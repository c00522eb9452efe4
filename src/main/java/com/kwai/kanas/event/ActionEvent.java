/*
 * Immutable AutoValue record of a control event: a name, an event name, an index, a position, an
 * action code, optional URLs, a duration and the shared EventCommon. builder() presets the name to
 * "", index, position and action to 1, and uses a default EventCommon. build() first replaces an
 * empty name with the fallback name, then passes the required fields to
 * CommonUtils.checkAllNotEmpty.
 */
package com.kwai.kanas.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

/**
 * 控件打点
 */
@AutoValue
public abstract class ActionEvent {
  /**
   * The event name has no preset here, so callers must supply it before build().
   */
  public static Builder builder() {
    return new AutoValue_ActionEvent.Builder().setName("")
        .setIndex(1)
        .setPosition(1)
        .setAction(1)
        .setCommon(EventCommon.builder().build());
  }

  public abstract EventCommon getCommon();

  /**
   * @return 控件名称
   */
  public abstract String name();


  @Nullable public abstract String getRefPage();

  @Nullable public abstract String getPageUrl();

  @Nullable public abstract String getElementUrl();

  @Nullable public abstract String getTargetUrl();

  /**
   * @return 控件点击的角标
   */
  public abstract Integer getIndex();

  /**
   * @return 控件点击的位置
   */
  public abstract Integer getPosition();

  public abstract int getAction();

  /**
   * @return 事件名
   */
  public abstract String getEventName();

  /**
   * @return 时长
   */
  @Nullable public abstract Long getDuration();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    /**
     * name 为空时使用的默认值
     */
    abstract String getFallbackName();

    abstract ActionEvent buildInternal();

    abstract String getName();

    /**
     * Stores the BundleJson form of the Bundle in the element URL field. Whichever of this and
     * setElementUrl is called last wins.
     */
    public final Builder setParamsFromBundle(@Nullable Bundle params) {
      return setElementUrl(BundleJson.toJson(params));
    }

    public final ActionEvent build() {
      // An empty name, including the preset "", is swapped for the fallback before building; it
      // reaches the checks empty only if the fallback is also empty.
      if (StringUtils2.isEmpty(getName())) {
        setName(getFallbackName());
      }
      ActionEvent actionEvent = buildInternal();
      CommonUtils.checkAllNotEmpty(
          actionEvent.name(),
          actionEvent.getEventName(),
          actionEvent.getIndex(),
          actionEvent.getPosition(),
          actionEvent.getAction()
      );
      return actionEvent;
    }

    public abstract Builder setCommon(EventCommon common);

    public abstract Builder setName(String name);

    public abstract Builder setElementUrl(@Nullable String elementUrl);

    public abstract Builder setTargetUrl(@Nullable String targetUrl);

    /**
     * 设置控件点击的角标
     *
     * @see #setPosition(Integer)
     */
    public abstract Builder setIndex(Integer index);

    /**
     * 设置控件点击的位置
     *
     * @see #setIndex(Integer)
     */
    public abstract Builder setPosition(Integer position);

    /**
     * 设置时长
     */
    public abstract Builder setDuration(@Nullable Long duration);

    public abstract Builder setElementName(String eventName);

    public abstract Builder setAction(int action);
  }
}
