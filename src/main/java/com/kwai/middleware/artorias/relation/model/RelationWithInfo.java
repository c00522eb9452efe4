package com.kwai.middleware.artorias.relation.model;

import com.kuaishou.proto.relation.RelationRequestProto;

/** A relation request of the sub biz came or changed, with the request. */
public final class RelationWithInfo extends SubBizHolder {
  private final int mRelationType;
  public final RelationRequestProto relationInfo;

  public RelationWithInfo(String subBiz, int relationType, RelationRequestProto relationInfo) {
    super(subBiz);
    mRelationType = relationType;
    this.relationInfo = relationInfo;
  }

  public int getRelationType() {
    return mRelationType;
  }
}
