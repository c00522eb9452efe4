package com.kwai.kanas.event;

import android.app.Activity;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * <p>
 * Activity 及其页面名称
 */
@AutoValue
public abstract class ActivityEvent2 {
  private static Builder builder() {
    return new AutoValue_ActivityEvent2.Builder().setPageName("");
  }

  public abstract String getActivityName();

  public abstract String getPageName();

  public abstract Integer getActivityHash();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {

    abstract ActivityEvent2 buildInternal();

    abstract String getActivityName();

    abstract Builder setActivityHash(Integer index);

    public abstract Builder setActivityName(String seq);

    public abstract Builder setPageName(String targetActivage);

    abstract String getPageName();

    private ActivityEvent2 fromActivity(Activity activity) {
      setActivityHash(activity.hashCode());
      if (TextUtils.isEmpty(getPageName())) {
        setPageName(getActivityName());
      }
      ActivityEvent2 activityEvent2 = buildInternal();
      CommonUtils.checkAllNotEmpty(activityEvent2.getActivityName(), activityEvent2.getPageName());
      return activityEvent2;
    }

    private ActivityEvent2 fromAction(Activity activity, ActionEvent actionEvent) {
      setActivityName(actionEvent.name());
      setPageName(actionEvent.getEventName());
      setActivityHash(activity.hashCode());
      if (TextUtils.isEmpty(getPageName())) {
        setPageName(getActivityName());
      }
      ActivityEvent2 activityEvent2 = buildInternal();
      CommonUtils.checkAllNotEmpty(activityEvent2.getActivityName(), activityEvent2.getPageName());
      return activityEvent2;
    }
  }
}
