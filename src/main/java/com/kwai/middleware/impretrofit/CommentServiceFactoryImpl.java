/*
 * Creates a CommentApi for one sub-business: each anonymous BaseCommentApi fixes only getSubBiz,
 * while the Retrofit service behind it is shared.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.CommentApi;
import com.kwai.middleware.imp.CommentServiceFactory;

final class CommentServiceFactoryImpl implements CommentServiceFactory {
  @Override
  public final CommentApi createService(final String subBiz) {
    return new BaseCommentApi() {
      @Override
      public final String getSubBiz() {
        return subBiz;
      }
    };
  }
}
