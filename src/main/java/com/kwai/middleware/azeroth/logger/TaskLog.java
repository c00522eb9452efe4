/*
 * Declares the read side of a task log and an abstract builder for it. getCommonParams and
 * getAction are the only getters without @Nullable; the action and status strings are carried as
 * plain text.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

/**
 * A task (user operation) log of an Azeroth SDK: its action and status, with JSON params and
 * details; TaskLogValue is the implementation.
 */
public abstract class TaskLog {
  public abstract CommonParams getCommonParams();

  public abstract String getAction();

  @Nullable
  public abstract String getParams();

  @Nullable
  public abstract String type();

  @Nullable
  public abstract String getStatus();

  @Nullable
  public abstract String getOperationType();

  @Nullable
  public abstract String getOperationDirection();

  @Nullable
  public abstract String getSessionId();

  @Nullable
  public abstract String getDetails();

  /**
   * Returns a builder of the concrete kind, so a caller can change some fields and build a new
   * log.
   */
  public abstract TaskLogBuilder toBuilder();

  public abstract static class TaskLogBuilder {
    public abstract TaskLogBuilder setCommonParams(CommonParams v);

    public abstract TaskLogBuilder setAction(String v);

    public abstract TaskLogBuilder setParams(@Nullable String v);

    public abstract TaskLogBuilder setType(String v);

    public abstract TaskLogBuilder setStatus(String v);

    public abstract TaskLogBuilder setOperationType(String v);

    public abstract TaskLogBuilder setOperationDirection(String v);

    public abstract TaskLogBuilder setSessionId(@Nullable String v);

    public abstract TaskLogBuilder setDetails(@Nullable String v);

    /**
     * The checks that build applies live in the implementing class.
     */
    public abstract TaskLog build();
  }
}
