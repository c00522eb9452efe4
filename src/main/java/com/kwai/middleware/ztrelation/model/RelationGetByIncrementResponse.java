package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Relations changed since the given sync offset, and the offset to sync from next.
 */
public class RelationGetByIncrementResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("contacts")
  public List<Contact> mContacts = new ArrayList<>();
  @SerializedName("syncOffset")
  public long mSyncOffset;
}
