package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of relations and the offset of the next page.
 */
public class RelationGetByPageResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("contacts")
  public List<Contact> mContacts = new ArrayList<>();
  @SerializedName("pageOffset")
  public long mPageOffset;
}
