/*
 * Applies a log control configuration on a background thread, storing it on the owning service and
 * passing it to Vader only when it differs from the current one and is non-empty.
 */
package com.kwai.kanas.services;

import com.kwai.middleware.azeroth.device.StringUtils2;

/**
 * 用于在后台更新 Vader 的日志控制配置
 */
final class ConfigUpdateTask implements Runnable {
  private final KanasService owner;
  private final String config;

  ConfigUpdateTask(KanasService owner, String config) {
    this.owner = owner;
    this.config = config;
  }

  @Override
  public void run() {
    String newConfig = config;
    if (!StringUtils2.equals(owner.logControlConfig, newConfig)) {
      // 得到的配置与现有配置不同且不为空时更新
      if (!StringUtils2.isEmpty(newConfig)) {
        owner.logControlConfig = newConfig;
        owner.getVader().setLogControlConfig(owner.logControlConfig);
      }
    }
  }
}
