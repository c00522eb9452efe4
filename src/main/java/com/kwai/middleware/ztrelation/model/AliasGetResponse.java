package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Aliases changed since the given sync offset, and the offset to sync from next.
 */
public class AliasGetResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("aliases")
  public List<AliasInfo> mAliases = new ArrayList<>();
  @SerializedName("syncOffset")
  public long mSyncOffset;
}
