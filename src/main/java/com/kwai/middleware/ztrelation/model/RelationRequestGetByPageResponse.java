package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of pending relation requests and the offset of the next page.
 */
public class RelationRequestGetByPageResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("requests")
  public List<RelationRequest> mRequests = new ArrayList<>();
  @SerializedName("pageOffset")
  public long mPageOffset;
}
