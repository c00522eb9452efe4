package com.kwai.kanas.event;

import android.support.annotation.Nullable;

/**
 * A task (stat) event: an action with its status, operation and JSON params.
 */
public abstract class Task {
  public abstract String getAction();

  @Nullable
  public abstract String getParams();

  public abstract int type();

  public abstract int getStatus();

  public abstract int getOperationType();

  public abstract int getOperationDirection();

  @Nullable
  public abstract String getSessionId();

  @Nullable
  public abstract String getDetails();
}
