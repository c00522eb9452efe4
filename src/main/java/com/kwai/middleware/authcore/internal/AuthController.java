package com.kwai.middleware.authcore.internal;

import android.content.Context;

/**
 * 授权任务分发器。
 *
 */
public interface AuthController {

  /**
   * 初始化分发器。
   *
   * @param context 上下文
   */
  void init(final Context context);

  /**
   * 获取无UI任务执行器。
   */
  AuthHandler getAuthHandler();

  /**
   * 注册授权回调。
   *
   * @param callback {@link AuthCallback}
   */
  void registerCallback(AuthCallback callback);

  /**
   * 反注册授权回调。
   *
   * @param callback {@link AuthCallback}
   */
  void unregisterCallback(AuthCallback callback);
}
