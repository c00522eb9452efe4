/*
 * Gives per-subBiz entry points for relation calls. getInstance fetches a RelationBiz from a
 * BizDispatcher, and getClient maps its subBiz to the matching RelationClient. That client's
 * requests depend on the shared client that init installs.
 */
package com.kwai.middleware.ztrelation;

import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;

public final class RelationBiz {

  private String mSubBiz;

  private static BizDispatcher<RelationBiz> dispatcher = new BizDispatcher<RelationBiz>() {
    @Override
    public final RelationBiz create(String subBiz) {
      return new RelationBiz(subBiz);
    }
  };

  public static RelationBiz getInstance(String subBiz) {
    return dispatcher.get(subBiz);
  }

  private RelationBiz(String subBiz) {
    mSubBiz = subBiz;
  }

  public final RelationClient getClient() {
    return RelationClient.getInstance(mSubBiz);
  }

  /**
   * Registers the shared client for the relation REST endpoints.
   */
  public static void init() {
    // Call this before any request, because RelationClient reads this static client on every call.
    BizClient bizClient =
        new BizClient("ZtRelation", "/rest/zt/relation");
    RelationClient.setBizClient(bizClient);
  }
}
