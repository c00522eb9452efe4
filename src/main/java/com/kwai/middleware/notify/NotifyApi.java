/*
 * Sends notification requests for one sub-business. Each public method fills a string parameter
 * map and posts it to a fixed path under /rest/zt/notify/ through the static BizClient that all
 * instances share, passing the callback on. Instances come from getInstance, which asks
 * sDispatcher for the sub-business name. setClient must run first, as NotifyManager.init does,
 * because while sClient is null every request method throws NullPointerException at
 * sClient.getSubBiz.
 */
package com.kwai.middleware.notify;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.notify.model.NotifyConfigGetResult;
import com.kwai.middleware.notify.model.NotifyGetResult;
import com.kwai.middleware.notify.model.Result;

import java.util.HashMap;
import java.util.Map;

public final class NotifyApi {

  /**
   * Shared by all instances and set only through setClient. Each request resolves its own
   * sub-business with getSubBiz(mSubBiz) at call time.
   */
  private static BizClient sClient;

  private String mSubBiz;

  private NotifyApi(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * The constructor is private, so this create is the only place a NotifyApi is built.
   */
  private static BizDispatcher<NotifyApi> sDispatcher = new BizDispatcher<NotifyApi>() {
    @Override
    public final NotifyApi create(String subBiz) {
      return new NotifyApi(subBiz);
    }
  };

  static void setClient(BizClient client) {
    sClient = client;
  }

  public static NotifyApi getInstance(String subBiz) {
    return sDispatcher.get(subBiz);
  }

  /**
   * 删除通知消息
   *
   * @param notifyId : 要删除的通知消息ID
   */
  public void deleteNotify(long notifyId, Callback<Result> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    // The id is sent as decimal text, e.g. 123 becomes "123".
    params.put("notifyId", String.valueOf(notifyId));
    Map<String, String> uriPathParams = new HashMap<>();
    // Public methods always pass null here, so no caller-supplied extra context reaches this
    // endpoint.
    params.put("ztExtraContext", BizClient.toJson(null));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/notify/deleteNotify", headers, params,
      uriPathParams, Result.class, callback);
  }

  /**
   * 获取通知消息
   *
   * @param count     : 获取消息的个数
   * @param needStyle ： 是否需要样式
   * @param pcursor   ： 分页游标
   * @param timeType  ： 时间类型
   */
  public void getNotifies(int count, boolean needStyle, String pcursor, int timeType,
                          Callback<NotifyGetResult> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    params.put("needStyle", String.valueOf(needStyle));
    // String.valueOf on a null cursor yields the text "null" rather than leaving the parameter
    // out, so the server receives pcursor=null as a string.
    params.put("pcursor", String.valueOf(pcursor));
    params.put("timeType", String.valueOf(timeType));
    params.put("count", String.valueOf(count));
    Map<String, String> uriPathParams = new HashMap<>();
    params.put("ztExtraContext", BizClient.toJson(null));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/notify/getNotifies", headers, params,
      uriPathParams, NotifyGetResult.class, callback);
  }

  /**
   * 获取样式配置
   *
   * @param callback ： 回调：{@link NotifyConfigGetResult}
   */
  private void getStyleConfig(@Nullable Map<String, String> ztExtraContext, Callback<NotifyConfigGetResult> callback) {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    Map<String, String> uriPathParams = new HashMap<>();
    // Unlike the public methods, this one serialises the caller's map, which the annotation allows
    // to be null.
    params.put("ztExtraContext", BizClient.toJson(ztExtraContext));
    sClient.getSubBiz(mSubBiz).request("POST", "/rest/zt/notify/styleConfig", headers, params,
      uriPathParams, NotifyConfigGetResult.class, callback);
  }
}
