/*
 * Exposes the fields inherited from RelationRequest through plain getters and makes the request
 * UniqueKeyed by its request id.
 */
package com.kwai.middleware.artorias.model;

import android.support.annotation.NonNull;

import com.kwai.middleware.imp.internal.UniqueKeyed;
import com.kwai.middleware.ztrelation.model.RelationRequest;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

public class KmaRelationRequest extends RelationRequest implements UniqueKeyed<Long> {

  private static final long serialVersionUID = 3319605613978374033L;

  /**
   * Boxes the primitive request id from getRequestId, so the key is never null.
   */
  @NonNull
  @Override
  public Long getUniqueKey() {
    return getRequestId();
  }

  public long getCreateTime() {
    return mCreateTime;
  }

  public int getFindWay() {
    return mFindWay;
  }

  public String getFindWayExtra() {
    return mFindWayExtra;
  }

  public String getLeaveMessage() {
    return mLeaveMessage;
  }

  public long getRequestId() {
    return mRequestId;
  }

  public int getStatus() {
    return mStatus;
  }

  public String getTargetId() {
    return mTargetId;
  }

  public long getUpdateTime() {
    return mUpdateTime;
  }

  public UserBasicProfile getProfile() {
    return mProfile;
  }
}
