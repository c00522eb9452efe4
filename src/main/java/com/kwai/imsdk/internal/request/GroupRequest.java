/*
 * Carries an integer type fixed at construction and a group id that stays null until setGroupId,
 * plus the inherited sub-biz.
 */
package com.kwai.imsdk.internal.request;

public final class GroupRequest extends BizRequest {
    private String mGroupId;
    private int mType;

    public GroupRequest(int type) {
        this.mType = type;
    }

    public final String getGroupId() {
        return this.mGroupId;
    }

    public final int getType() {
        return this.mType;
    }

    public final void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }
}
