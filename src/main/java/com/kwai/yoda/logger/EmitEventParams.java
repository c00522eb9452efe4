/*
 * Holds one JS bridge emit event report; EventReporter.reportEmitEvent fills it and
 * JsonUtils.toJson turns it into the body of the yoda_js_bridge_emit_event log under the
 * @SerializedName keys.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class EmitEventParams implements Serializable {

  private static final long serialVersionUID = 6776803753028907002L;

  @SerializedName("resultType")
  public int mResultType;

  @SerializedName("url")
  public String mUrl;

  @SerializedName("bizId")
  public String mBizId;

  @SerializedName("event_type")
  public String mType;

  @SerializedName("event_params")
  public String mParams;

  @SerializedName("errorMsg")
  public String mErrorMsg;
}
