/*
 * Holds one control rule, made of matching conditions and the action to apply; both getters
 * substitute defaults when their fields are null.
 */
package com.kuaishou.android.vader.config;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A control rule data structure.
 */
@Keep
public class ControlRule {

  private List<MatchingCondition> matchingConditions;

  public List<MatchingCondition> getConditions() {
    // When null, a new empty list is returned on each call and not stored, so additions to it are
    // lost.
    return matchingConditions == null ? new ArrayList<>() : matchingConditions;
  }

  private ControlAction action;

  public ControlAction getAction() {
    // Falls back to a fresh DefaultControlAction on each call when no action is set.
    return action == null ? new DefaultControlAction() : action;
  }

}
