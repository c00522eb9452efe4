/*
 * Plain alias record pairing a target id with its alias text under a boxed Long id; alias and
 * targetId are public fields, so their private setters are not the only way to change them.
 */
package com.kwai.middleware.artorias.db.entity;

public class KMAlias {

  public static final String COLUMN_TARGET_ID = "targetId";
  public static final String COLUMN_ALIAS = "alias";

  private Long id;
  public String targetId;
  public String alias;

  public KMAlias(Long id, String targetId, String alias) {
    this.id = id;
    this.targetId = targetId;
    this.alias = alias;
  }

  public KMAlias() {
  }

  public final Long getId() {
    return this.id;
  }

  public final void setId(Long id) {
    this.id = id;
  }

  public final String getAlias() {
    return this.alias;
  }

  private void setAlias(String alias) {
    this.alias = alias;
  }

  public final String getTargetId() {
    return this.targetId;
  }

  private void setTargetId(String targetId) {
    this.targetId = targetId;
  }

}
