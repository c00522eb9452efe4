/*
 * Hands out InteractClient objects through a BizDispatcher, whose create method builds a client
 * that holds the requested sub-business name. init gives InteractApi a BizApiClient for
 * "/rest/zt/interact". getInteractApi then asks InteractApi for the instance that matches this
 * client's sub-business.
 */
package com.kwai.middleware;

import com.kwai.middleware.bizbase.BizApiClient;
import com.kwai.middleware.bizbase.BizDispatcher;

public final class InteractClient {
  private String mSubBiz;
  private InteractClient(String subBiz) {
    mSubBiz = subBiz;
  }
  private static BizDispatcher<InteractClient> sDispatcher = new BizDispatcher<InteractClient>() {
    @Override
    public final InteractClient create(String subBiz) {
      return new InteractClient(subBiz);
    }
  };

  public static InteractClient getInstance(String subBiz) {
    return sDispatcher.get(subBiz);
  }

  public static void init() {
    InteractApi.setBizClient(new BizApiClient("Interact", "/rest/zt/interact"));
  }

  public final InteractApi getInteractApi() {
    return InteractApi.getInstance(mSubBiz);
  }
}
