/*
 * Holds the list of control rules; getRules() substitutes a new empty list whenever the field is
 * null.
 */
package com.kuaishou.android.vader.config;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The Control flow configs.
 */
@Keep
public class LogControlConfig {
  /**
   * control rules
   */
  private List<ControlRule> rules = new ArrayList<>();

  public List<ControlRule> getRules() {
    return rules == null ? new ArrayList<>() : rules;
  }
}
