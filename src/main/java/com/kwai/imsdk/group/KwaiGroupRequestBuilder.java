/*
 * Holds fields for a group request and a request type that starts as CREATE.
 */
package com.kwai.imsdk.group;

public final class KwaiGroupRequestBuilder {
  private String mUserId;
  private String mGroupId;
  private int mCount;
  private String mName;
  private String mTargetId;
  private GroupRequestType mRequestType = GroupRequestType.CREATE;

  public enum GroupRequestType {
    CREATE,
    DELETE,
    UPDATE
  }
}
