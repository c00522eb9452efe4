/*
 * Wires the notify module. init builds one BizClient and gives it to both NotifyApi and RedDotApi,
 * and each per-sub-business instance hands out the API objects for its own name.
 */
package com.kwai.middleware.notify;

import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;

public final class NotifyManager {

  private static BizDispatcher<NotifyManager> sDispatcher = new BizDispatcher<NotifyManager>() {
    @Override
    public final NotifyManager create(String subBiz) {
      return new NotifyManager(subBiz);
    }
  };

  private String mSubBiz;

  private NotifyManager(String subBiz) {
    mSubBiz = subBiz;
  }

  public static NotifyManager getInstance(String subBiz) {
    return sDispatcher.get(subBiz);
  }

  /**
   * Must run before any API request. Calling it again replaces the client in both APIs with a new
   * one.
   */
  public static void init() {
    BizClient client = new BizClient("notify", "/");
    RedDotApi.setClient(client);
    NotifyApi.setClient(client);
  }


  private RedDotApi getRedDotApi() {
    return RedDotApi.getInstance(mSubBiz);
  }

  public NotifyApi getNotifyApi() {
    return NotifyApi.getInstance(mSubBiz);
  }
}
