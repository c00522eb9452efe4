/*
 * Stores the host's config and registers a factory that creates one comment client per subBiz.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.CommentClient;
import com.kwai.middleware.imp.CommentClientFactory;
import com.kwai.middleware.imp.CommentClientRegistry;

/**
 * 评论SDK入口
 */
public final class CommentSdk {

  /**
   * Filled lazily by CommentApi and shared by all clients.
   */
  static CommentService service;

  public static ClientConfig config;

  /**
   * 初始化SDK
   */
  public static void init(ClientConfig config) {
    CommentSdk.config = config;
    registerFactory();
  }

  private static void registerFactory() {
    // Each created client sets only getSubBiz; everything else comes from CommentApi and its
    // shared service.
    CommentClientRegistry.factory = new CommentClientFactory() {
      @Override
      public CommentClient createClient(final String subBiz) {
        return new CommentApi() {
          @Override
          public final String getSubBiz() {
            return subBiz;
          }
        };
      }
    };
  }
}
