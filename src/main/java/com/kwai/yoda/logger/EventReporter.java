/*
 * Builds log payloads for five events and hands each to the Azeroth logger as a custom event under
 * the "yoda" key: SDK load, offline package load, JS bridge invoke, JS bridge emit and WebView
 * load. Each static method fills a fresh params object from its arguments. Where a YodaBaseWebView
 * is given, it also reads that view's launch model, URL and timing data. The object is then
 * serialized with JsonUtils.toJson. The methods share no state and can be called in any order; a
 * null web view only leaves the page fields unset.
 */
package com.kwai.yoda.logger;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public final class EventReporter {

  /**
   * The version comes from Azeroth's common params. A null or empty error message leaves
   * mErrorMessage null rather than storing an empty string.
   */
  public static void reportSdkLoad(ResultType resultType, @Nullable String errorMessage) {
    SdkLoadParams sdkLoadParams = new SdkLoadParams();
    sdkLoadParams.mVersion = Azeroth.get().getCommonParams().getAppVersion();
    sdkLoadParams.mResultType = resultType;
    if (!StringUtils2.isEmpty(errorMessage)) {
      sdkLoadParams.mErrorMessage = errorMessage;
    }
    Azeroth.get().getLogger().addCustomEvent("yoda",
            "yoda_sdk_load", JsonUtils.toJson(sdkLoadParams));
  }

  /**
   * Sums mSize over the records, skipping null entries; for example, sizes 100 and 250 plus a null
   * record give a total_size of 350. The hy id set is copied into a list in the set's iteration
   * order. Both arguments must be non-null, since the loop and the ArrayList copy would throw on
   * null.
   */
  public static void reportHybridLoad(Set<String> hyIdSet, List<HybridLoadParams.HybridRecord> hybridList) {
    long totalSize = 0;
    for (HybridLoadParams.HybridRecord hybridRecord : hybridList) {
      if (hybridRecord != null) {
        totalSize += hybridRecord.mSize;
      }
    }
    HybridLoadParams hybridLoadParams = new HybridLoadParams();
    hybridLoadParams.mList = hybridList;
    hybridLoadParams.mVersion = Azeroth.get().getCommonParams().getAppVersion();
    hybridLoadParams.mTotalSize = totalSize;
    hybridLoadParams.mBizId = new ArrayList<>(hyIdSet);
    Azeroth.get().getLogger().addCustomEvent("yoda", "yoda_hybrid_load_event",
            JsonUtils.toJson(hybridLoadParams));
  }

  /**
   * Duration is now minus startTime, so startTime must come from System.currentTimeMillis(); a
   * start at 1000 reported at 1250 gives 250 ms. The invoke_params block is attached only when the
   * namespace or the command is non-empty.
   */
  public static void reportInvokeEvent(YodaBaseWebView webView, long startTime, String nameSpace,
                                       String command, String param, int resultType, String errorMsg) {
    InvokeEventParams invokeEventParams = new InvokeEventParams();
    invokeEventParams.mResultType = resultType;
    invokeEventParams.mDuration = System.currentTimeMillis() - startTime;
    if (!StringUtils2.isEmpty(errorMsg)) {
      invokeEventParams.mErrorMsg = errorMsg;
    }
    // A null web view or launch model leaves url or biz_id null rather than empty.
    if (webView != null) {
      if (webView.getLaunchModel() != null) {
        invokeEventParams.mBizId = StringUtils2.nullToEmpty(webView.getLaunchModel().getBizId());
      }
      invokeEventParams.mUrl = StringUtils2.nullToEmpty(webView.getLoadUrl());
    }
    if (!StringUtils2.isEmpty(nameSpace) || !StringUtils2.isEmpty(command)) {
      InvokeEventParams.InvokeParams params = new InvokeEventParams.InvokeParams();
      params.mNameSpace = nameSpace;
      params.mCommand = command;
      params.mParams = param;
      invokeEventParams.mInvokeParams = params;
    }
    Azeroth.get().getLogger().addCustomEvent("yoda",
            "yoda_js_bridge_invoke_event", JsonUtils.toJson(invokeEventParams));
  }

  /**
   * Unlike reportInvokeEvent, the event type and params are turned from null into empty strings,
   * so those two keys always hold a string.
   */
  public static void reportEmitEvent(YodaBaseWebView webView, String type,
                                     int resultType, String eventParams, @Nullable String errorMsg) {
    EmitEventParams params = new EmitEventParams();
    params.mResultType = resultType;
    params.mType = StringUtils2.nullToEmpty(type);
    params.mParams = StringUtils2.nullToEmpty(eventParams);
    if (!StringUtils2.isEmpty(errorMsg)) {
      params.mErrorMsg = errorMsg;
    }
    if (webView != null) {
      if (webView.getLaunchModel() != null) {
        params.mBizId = StringUtils2.nullToEmpty(webView.getLaunchModel().getBizId());
      }
      params.mUrl = StringUtils2.nullToEmpty(webView.getLoadUrl());
    }
    Azeroth.get().getLogger().addCustomEvent("yoda",
            "yoda_js_bridge_emit_event", JsonUtils.toJson(params));
  }

  /**
   * Merges every matched resource file info's hy ids into one list of distinct ids. For example,
   * infos with [a, b] and [b, c] give a, b and c in set order. The full map is also attached under
   * files.
   */
  public static void reportWebViewLoad(YodaBaseWebView webView,
                                       ResultType resultType, int status, String errorMsg) {
    WebViewLoadParams webViewLoadParams = new WebViewLoadParams();
    webViewLoadParams.mResultType = resultType;
    webViewLoadParams.mStatus = status;
    if (!StringUtils2.isEmpty(errorMsg)) {
      webViewLoadParams.mErrorMessage = errorMsg;
    }
    if (webView != null) {
      // first_load is the inverse of the view's already-loaded flag. Here the biz id is stored as
      // returned, so a null biz id stays null, unlike in the two bridge reporters.
      webViewLoadParams.mFirstLoad = !webView.getAlreadyLoaded();
      if (webView.getLaunchModel() != null) {
        webViewLoadParams.mBizId = webView.getLaunchModel().getBizId();
      }
      webViewLoadParams.mUrl = StringUtils2.nullToEmpty(webView.getLoadUrl());
      // time_data copies the record map's values, so the list follows the map's iteration order.
      if (webView.getTimeDataRecordMap() != null) {
        webViewLoadParams.mTimeDataList = new ArrayList<>(webView.getTimeDataRecordMap().values());
      }
      ConcurrentHashMap<String, WebViewLoadParams.ResourceFileInfo> resourceFileInfoMap =
              webView.getMatchedResourceFileInfoMap();
      Set<String> mathedHyIdSet = new HashSet<>();
      if (resourceFileInfoMap != null) {
        for (WebViewLoadParams.ResourceFileInfo fileInfo : resourceFileInfoMap.values()) {
          if (fileInfo != null) {
            // Each non-null info must carry a non-null mHyId list, because addAll throws on null.
            mathedHyIdSet.addAll(fileInfo.mHyId);
          }
        }
      }
      // Both branches yield a new list, so an empty set gives an empty list rather than null.
      webViewLoadParams.mMathedHyIdList = mathedHyIdSet.size() == 0 ? new ArrayList<String>() :
              new ArrayList<>(mathedHyIdSet);
      webViewLoadParams.mResourceFileInfoMap = resourceFileInfoMap;
      // The memory cache flag and the webview type are fixed values on this path.
      webViewLoadParams.mMathedMemoryCache = false;
      webViewLoadParams.mWebViewType = "WebView";
      webViewLoadParams.mStartTimestamp = webView.getPageStartTime();
    }
    Azeroth.get().getLogger().addCustomEvent("yoda", "yoda_webview_load_event",
            JsonUtils.toJson(webViewLoadParams));
  }
}
