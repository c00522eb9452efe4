package com.kwai.middleware.authcore.internal;

import com.kwai.middleware.authcore.AuthRequest;

/**
 * 无UI任务执行器。
 *
 **/
public interface AuthHandler {

  /**
   * 执行授权。
   *
   * @param request 请求对象。
   */
  void authorize(final AuthRequest request);

  /**
   * 在执行授权任务前进行判断。
   *
   * @return 任务是否可被执行。
   */
  boolean isAuthorized();
}
