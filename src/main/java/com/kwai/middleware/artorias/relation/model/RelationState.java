package com.kwai.middleware.artorias.relation.model;

/** One relation of the sub biz changed: its type, the other user, and how it changed. */
public final class RelationState extends SubBizHolder {
  public final int relationType;
  public final String targetId;
  public final int updateType;

  public RelationState(String subBiz, int relationType, String targetId, int updateType) {
    super(subBiz);
    this.relationType = relationType;
    this.targetId = targetId;
    this.updateType = updateType;
  }
}
