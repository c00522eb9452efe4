package com.kuaishou.android.vader.config;

import android.support.annotation.Keep;

import com.kuaishou.android.vader.type.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * Log field matching condition.
 */
@Keep
public class MatchingCondition {
  /**
   * query log.
   * nullable
   */
  private List<String> path;

  /**
   * Null fields are replaced by empty defaults, so matching code needs no null checks.
   */
  public List<String> getPath() {
    return path == null ? new ArrayList<>() : path;
  }

  /**
   * logging favor operator.
   * nullable
   *
   * @see Operator
   */
  private Operator op;

  /**
   * A missing operator becomes Operator.noop.
   */
  public Operator getOperator() {
    return op == null ? Operator.noop : op;
  }

  /**
   * filters value for matches.
   * nullable
   */
  private String value;

  /**
   * A missing value becomes the empty string.
   */
  public String getValue() {
    return value == null ? "" : value;
  }
}
