/*
 * AutoValue page-view event with a page name, an optional refer page, a page URL, params text and
 * an EventCommon. builder() and applyDefaultCommon both rebuild the common part with debug set to
 * false, replacing the whole EventCommon instead of editing it in place. build() then checks the
 * page name with CommonUtils.checkNotEmpty.
 */
package com.kwai.kanas.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * <p>
 * 页面事件
 */
@AutoValue
public abstract class PageEvent {
  public static Builder builder() {
    Builder builder = new AutoValue_PageEvent.Builder().setCommon(EventCommon.builder().build());
    // getCommon() reads back the value set just before it, so setCommon must come first.
    return builder.setCommon(builder.getCommon().toBuilder().setDebug(false).build());
  }

  public abstract EventCommon getCommon();

  /**
   * @return 当前页面名字
   */
  public abstract String getPageName();

  /**
   * @return 当前页面的refPage
   */
  @Nullable public abstract String getRefPage();

  /**
   * @return 当前页面的pageUrl
   */
  @Nullable public abstract String getPageUrl();

  /**
   * @return 当前页面的参数
   */
  @Nullable public abstract String getParams();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {
    abstract PageEvent buildInternal();

    abstract EventCommon getCommon();

    public abstract Builder setCommon(EventCommon common);

    public abstract Builder setPageName(String pageName);

    public abstract Builder setRefPage(@Nullable String reportUrl);

    /**
     * Stores the BundleJson form of the Bundle as the params text, replacing any earlier setParams
     * value.
     */
    public final Builder setParamsFromBundle(@Nullable Bundle params) {
      return setParams(BundleJson.toJson(params));
    }

    public abstract Builder setPageUrl(@Nullable String pageUrl);

    public abstract Builder setParams(@Nullable String params);

    /**
     * 强制将debug置为false
     */
    private Builder applyDefaultCommon() {
      return setCommon(getCommon().toBuilder().setDebug(false).build());
    }

    public final PageEvent build() {
      final PageEvent pageEvent = buildInternal();
      CommonUtils.checkNotEmpty(pageEvent.getPageName());
      return pageEvent;
    }
  }
}
