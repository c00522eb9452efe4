/*
 * Payload for the yoda_hybrid_load_event log. It holds the app version, the distinct hy ids and
 * one HybridRecord per offline package. EventReporter.reportHybridLoad sets total_size to the sum
 * of the non-null records' sizes and does not set mResultType.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HybridLoadParams implements Serializable {

  private static final long serialVersionUID = 7980465017812302552L;

  @SerializedName("version")
  public String mVersion;

  @SerializedName("biz_id")
  public List<String> mBizId;

  @SerializedName("resultType")
  public ResultType mResultType;

  @SerializedName("total_size")
  public long mTotalSize;

  @SerializedName("hybrid_list")
  public List<HybridRecord> mList;

  /**
   * One offline package's load outcome; its mSize is summed into the parent's total_size.
   */
  @SuppressWarnings({"MagicNumber", "unused"})
  public static class HybridRecord implements Serializable {

    private static final long serialVersionUID = -4334526014313249466L;

    @SerializedName("hy_id")
    public String mHyId;

    @SerializedName("load_type")
    public int mLoadType;

    @SerializedName("resultType")
    public ResultType mResultType;

    @SerializedName("size")
    public long mSize;
  }
}
