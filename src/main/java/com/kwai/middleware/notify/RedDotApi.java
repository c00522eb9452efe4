/*
 * Sends red-dot requests for one sub-business, posting string parameter maps to fixed paths under
 * /rest/zt/reddot/ through a static BizClient that all instances share. getInstance obtains
 * instances from sDispatcher by sub-business name. setClient, called by NotifyManager.init, must
 * run before any request; otherwise sClient is null and sClient.getSubBiz throws
 * NullPointerException.
 */
package com.kwai.middleware.notify;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.Preconditions2;
import com.kwai.middleware.notify.model.RedDotGetResult;
import com.kwai.middleware.notify.model.Result;

import java.util.HashMap;
import java.util.Map;

public final class RedDotApi {

  /**
   * Shared by all instances and replaced only through setClient. Each request looks up its
   * sub-business from it at call time.
   */
  private static BizClient sClient;

  private String mSubBiz;

  private RedDotApi(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * The constructor is private, so this create is the only place a RedDotApi is built.
   */
  private static BizDispatcher<RedDotApi> sDispatcher = new BizDispatcher<RedDotApi>() {
    @Override
    public final RedDotApi create(String subBiz) {
      return new RedDotApi(subBiz);
    }
  };

  static void setClient(BizClient client) {
    sClient = client;
  }

  public static RedDotApi getInstance(String subBiz) {
    return sDispatcher.get(subBiz);
  }

  /**
   * 获取所有小红点信息
   */
  public void getAllRedDots(Callback<RedDotGetResult> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    Map<String, String> uriPathParams = new HashMap<>();
    // Null is serialised as the extra context here. Only clearAllRedDots forwards a
    // caller-supplied map.
    params.put("ztExtraContext", BizClient.toJson(null));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/reddot/getAll", headers, params,
      uriPathParams, RedDotGetResult.class, callback);
  }

  /**
   * 清除小红点
   *
   * @param msgTypes : 消息类型
   */
  public void clearRedDot(String msgTypes, Callback<Result> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    // The check runs before msgTypes is put into params, so a null value is dealt with by
    // Preconditions2 before any request is built. msgTypes is then sent as given, as one string.
    Preconditions2.checkNotNull(msgTypes);
    params.put("msgTypes", msgTypes);
    Map<String, String> uriPathParams = new HashMap<>();
    // As in getAllRedDots, the extra context is always built from null for this public call.
    params.put("ztExtraContext", BizClient.toJson(null));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/reddot/clear", headers, params,
      uriPathParams, Result.class, callback);
  }

  /**
   * 清除所有小红点
   */
  private void clearAllRedDots(@Nullable Map<String, String> ztExtraContext, Callback<Result> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    Map<String, String> uriPathParams = new HashMap<>();
    // Serialises the caller's map, which the annotation allows to be null, instead of the fixed
    // null the public methods use.
    params.put("ztExtraContext", BizClient.toJson(ztExtraContext));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/reddot/clearAll", headers, params,
      uriPathParams, Result.class, callback);
  }
}
