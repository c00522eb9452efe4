/*
 * Payload for the yoda_webview_load_event log. EventReporter.reportWebViewLoad fills it from the
 * result, status code and error passed in, plus the web view's URL, biz id, timings, start time
 * and matched resource files. The nested types describe single entries of the time_data list and
 * of the files map.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class WebViewLoadParams implements Serializable {
  private static final long serialVersionUID = -5569711628259780007L;

  @SerializedName("result_type")
  public ResultType mResultType;

  @SerializedName("url")
  public String mUrl;

  @SerializedName("biz_id")
  public String mBizId;

  @SerializedName("matched_hybrid_package")
  public List<String> mMathedHyIdList;

  @SerializedName("matched_memory_cache")
  public boolean mMathedMemoryCache;

  @SerializedName("webview_type")
  public String mWebViewType;

  // Holds the web view's ResourceFileInfo map itself, as passed, and is serialized as it stands at
  // report time.
  @SerializedName("files")
  public ConcurrentHashMap mResourceFileInfoMap;

  @SerializedName("first_load")
  public boolean mFirstLoad;

  @SerializedName("error_msg")
  public String mErrorMessage;

  @SerializedName("status")
  public int mStatus;

  @SerializedName("time_data")
  public List<TimeDataRecord> mTimeDataList;

  @SerializedName("start_timestamp")
  public long mStartTimestamp;

  // One named timing mark with its offset, stored as a long.
  public static class TimeDataRecord implements Serializable {

    private static final long serialVersionUID = -5382401360366793610L;

    @SerializedName("name")
    public String mName;

    @SerializedName("timeOffset")
    public long mTimeOffset;
  }

  // One matched resource's source code and the hy ids it belongs to; reportWebViewLoad merges
  // every info's mHyId into matched_hybrid_package.
  public static class ResourceFileInfo implements Serializable {

    private static final long serialVersionUID = 1273836601065954226L;

    @SerializedName("source")
    public int mSource;

    @SerializedName("hyId")
    public List<String> mHyId;
  }
}
