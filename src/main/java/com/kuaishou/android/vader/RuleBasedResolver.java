/*
 * Parses a JSON control config once, at construction. For each message it returns the action of
 * the first rule whose conditions all hold, falling back to a DefaultControlAction. Matching
 * extracts the message into a FieldValue tree, walks each condition's path and compares the value
 * reached with the condition's operator and value.
 */
package com.kuaishou.android.vader;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.config.ControlAction;
import com.kuaishou.android.vader.config.ControlRule;
import com.kuaishou.android.vader.config.DefaultControlAction;
import com.kuaishou.android.vader.config.LogControlConfig;
import com.kuaishou.android.vader.config.MatchingCondition;
import com.kuaishou.android.vader.type.FieldExtractor;
import com.kuaishou.android.vader.type.FieldValue;

/**
 * 决定应该采用哪个规则
 * Resolves the {@link ControlAction} by matching predefined rules configured by a JSON string.
 *
 */
public final class RuleBasedResolver implements ActionResolver {
  /**
   * 将JSON 模拟为Java模型的对象，或将Java模型转换为JSON格式
   */
  private final Gson gson = new Gson();

  private final LogControlConfig config;

  private final ControlAction defaultAction;
  /**
   * 用于解析传进来的MessageNano的具体字段
   */
  private final FieldExtractor extractor;

  private final VaderLogger logger;

  public RuleBasedResolver(String json, VaderLogger logger) {
    this.extractor = new FieldExtractor();
    this.logger = logger;
    this.defaultAction = new DefaultControlAction();

    LogControlConfig cfg = null;
    try {
      cfg = gson.fromJson(json, LogControlConfig.class);
    } catch (JsonParseException ex) {
      logger.reportError(ex);
    }

    // A parse error or a null input leaves cfg null; an empty LogControlConfig then replaces it,
    // so config is never null.
    if (cfg == null) {
      cfg = new LogControlConfig();
    }

    this.config = cfg;
  }

  /**
   * 要指定的Rule规则匹配，如果匹配上，就执行当前的Rule对应的ControlAction 否则会执行默认的对应的ControlAction
   *
   * @param nano a protobuf object
   * @return the action of the first matching rule, or the default action
   */
  @Override
  public final ControlAction resolve(@NonNull MessageNano nano) {
    // Rules are tried in config order, so an earlier matching rule wins over a later one. An
    // exception from any rule ends the scan with the default action, even if a later rule would
    // match.
    for (ControlRule rule : config.getRules()) {
      try {
        // 找符合条件的Rule
        if (matchesRule(rule, nano)) {
          return rule.getAction();
        }
      } catch (Exception ex) {
        logger.reportError(ex);
        return defaultAction;
      }
    }

    return defaultAction;
  }

  private boolean matchesRule(ControlRule rule, MessageNano nano) throws Exception {
    // Conditions are ANDed: the first failing one returns false, and a rule with no conditions
    // matches every message.
    for (MatchingCondition cond : rule.getConditions()) {
      // The message is extracted afresh for each condition; an empty path compares the root value
      // itself.
      FieldValue result = extractor.extract(nano);
      for (String name : cond.getPath()) {// 按路径逐级取字段
        result = result.get(name);
      }

      if (!result.matches(cond.getOperator(), cond.getValue())) {
        return false;
      }
    }

    return true;
  }
}
