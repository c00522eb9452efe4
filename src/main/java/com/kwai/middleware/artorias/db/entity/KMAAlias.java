/*
 * A plain record linking a friend's user id to the remark name shown for that friend. The
 * column-name constants match the field names. The accessors are private, so outside code reads
 * and writes the public fields directly.
 */
package com.kwai.middleware.artorias.db.entity;

public class KMAAlias {

    public static final String COLUMN_TARGET_ID = "targetId";
    public static final String COLUMN_ALIAS = "alias";

    public Long id;
    //好友对应的UserId
    public String targetId;
    //备注名
    public String alias;

    public KMAAlias(Long id, String targetId, String alias) {
        this.id = id;
        this.targetId = targetId;
        this.alias = alias;
    }

    /**
     * Leaves all three fields null until they are set.
     */
    public KMAAlias() {
    }

    private Long getId() {
        return this.id;
    }

    private void setId(Long id) {
        this.id = id;
    }

    private String getAlias() {
        return this.alias;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    private String getTargetId() {
        return this.targetId;
    }

    private void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
