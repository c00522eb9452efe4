/*
 * Payload for the yoda_js_bridge_invoke_event log, filled by EventReporter.reportInvokeEvent with
 * the result code, page URL, biz id, elapsed time and an optional error.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class InvokeEventParams implements Serializable {

  private static final long serialVersionUID = 6776803753028907002L;

  @SerializedName("result_type")
  public int mResultType;

  @SerializedName("url")
  public String mUrl;

  /**
   * Milliseconds between the call's start time and the report.
   */
  @SerializedName("duration")
  public long mDuration;

  @SerializedName("biz_id")
  public String mBizId;

  @SerializedName("error_msg")
  public String mErrorMsg;

  @SerializedName("invoke_params")
  public InvokeParams mInvokeParams;

  /**
   * Namespace, API name and raw params of the bridge call. Attached only when the namespace or the
   * API name is non-empty.
   */
  public static class InvokeParams implements Serializable {

    private static final long serialVersionUID = -7816998480943290659L;

    @SerializedName("namespace")
    public String mNameSpace;

    @SerializedName("api")
    public String mCommand;

    @SerializedName("params")
    public String mParams;
  }


}
