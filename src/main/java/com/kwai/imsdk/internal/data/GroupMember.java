/*
 * Holds one user's membership in a group and converts it between cursor rows, ContentValues maps
 * and Parcels. Cursor column positions come from the GroupMemberDao's database helper.
 * toContentValues leaves out string fields still at INVALID_STRING and time fields still at zero,
 * so the map works as a partial update. updateByContentValues copies back only the keys the map
 * contains. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.kwai.imsdk.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dao.GroupMemberDao;

public final class GroupMember implements Parcelable, ContentValuesable {

    private static final long serialVersionUID = -7814364820868202678L;

    /**
     * Values for mStatus; because mStatus has no initializer it starts at 0, which is
     * STATUS_INACTIVE, until a row, map, parcel or setter changes it.
     */
    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_ACTIVE = 1;

    public String mGroupId = INVALID_STRING;
    public String mUserId = INVALID_STRING;
    public String mNickName = INVALID_STRING;
    public long joinTime;
    public int mStatus;
    public String invitedUserId = INVALID_STRING;
    /**
     * Stored in rows, maps and parcels as int 1 for true and 0 for false; reading treats only 1 as
     * true, so any other stored number becomes false.
     */
    public boolean antiDisturbing = false;
    public long mCreateTime;
    public long mUpdateTime;
    public int role;

    /**
     * Fields not named in the map keep their initial values; a null map changes nothing.
     */
    public GroupMember(ContentValues contentValues) {
        updateByContentValues(contentValues);
    }

    /**
     * Expects a cursor positioned on a row; the antiDisturbing position comes from the cursor
     * itself and every other position comes from the DAO helper.
     */
    public GroupMember(Cursor cursor) {
        mGroupId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("groupId")));
        mUserId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("userId")));
        mNickName = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("nickName")));
        joinTime = cursor.getLong(getColumnIndex("joinTime"));
        mStatus = cursor.getInt(getColumnIndex("status"));
        invitedUserId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("invitedUserId")));
        antiDisturbing = (cursor.getInt(cursor.getColumnIndex("antiDisturbing")) == 1);
        mUpdateTime = cursor.getLong(getColumnIndex("updateTime"));
        mCreateTime = cursor.getLong(getColumnIndex("createTime"));
        role = cursor.getInt(getColumnIndex("role"));
    }

    /**
     * Reads in the order writeToParcel writes; updateTime comes before createTime in both, and
     * swapping that pair in only one method would silently exchange the two timestamps.
     */
    protected GroupMember(Parcel in) {
        mGroupId = in.readString();
        mUserId = in.readString();
        mNickName = in.readString();
        joinTime = in.readLong();
        mStatus = in.readInt();
        invitedUserId = in.readString();
        antiDisturbing = (in.readInt() == 1);
        mUpdateTime = in.readLong();
        mCreateTime = in.readLong();
        role = in.readInt();
    }

    /**
     * Leaves every other field at its default, so toContentValues yields just groupId, userId,
     * status 0, antiDisturbing 0 and role 0; a null id here would make toContentValues throw when
     * it calls equals.
     */
    public GroupMember(String groupId,String userId){
        this.mGroupId=groupId;
        this.mUserId=userId;
    }

    private GroupMember(String groupId, String userId, String nickName, long joinTime, int status,
                        String invitedUserId, boolean antiDisturbing, long updateTime, long createTime, int role) {
        this.mGroupId = groupId;
        this.mUserId = userId;
        this.mNickName = nickName;
        this.joinTime = joinTime;
        this.mStatus = status;
        this.invitedUserId = invitedUserId;
        this.antiDisturbing = antiDisturbing;
        this.mUpdateTime = updateTime;
        this.mCreateTime = createTime;
        this.role = role;
    }

    /**
     * Looks up a column position by name through the GroupMemberDao instance's database helper.
     */
    private static int getColumnIndex(String field) {
        return GroupMemberDao.getInstance().getDatabaseHelper().getColumnIndex(field);
    }

    public final String getGroupId() {
        return mGroupId;
    }

    public final String getUserId() {
        return mUserId;
    }

    private String getNickName() {
        return mNickName;
    }

    private long getJoinTime() {
        return joinTime;
    }

    private int getStatus() {
        return mStatus;
    }

    private String getInvitedUserId() {
        return invitedUserId;
    }

    private boolean isAntiDisturbing() {
        return antiDisturbing;
    }

    private long getUpdateTime() {
        return mUpdateTime;
    }

    private long getCreateTime() {
        return mCreateTime;
    }

    private int getRole() {
        return role;
    }

    private void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    private void setUserId(String userId) {
        this.mUserId = userId;
    }

    public final void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public final void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public final void setStatus(int status) {
        this.mStatus = status;
    }

    public final void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public final void setAntiDisturbing(boolean antiDisturbing) {
        this.antiDisturbing = antiDisturbing;
    }

    public final void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public final void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public final void setRole(int role) {
        this.role = role;
    }

    @Override
    public final ContentValues toContentValues() {
        // Capacity 10 matches the ten columns this method can fill.
        ContentValues cv = new ContentValues(10);

        if (!mGroupId.equals(INVALID_STRING)) {
            cv.put("groupId", mGroupId);
        }
        if (!mUserId.equals(INVALID_STRING)) {
            cv.put("userId", mUserId);
        }
        if (!mNickName.equals(INVALID_STRING)) {
            cv.put("nickName", mNickName);
        }
        // Zero counts as unset for joinTime, updateTime and createTime, so a time that really is 0
        // never writes its column; status, antiDisturbing and role are written every time.
        if (joinTime != 0) {
            cv.put("joinTime", joinTime);
        }
        cv.put("status", mStatus);
        if (!invitedUserId.equals(INVALID_STRING)) {
            cv.put("invitedUserId", invitedUserId);
        }
        cv.put("antiDisturbing", antiDisturbing ? 1 : 0);
        if (mUpdateTime != 0) {
            cv.put("updateTime", mUpdateTime);
        }
        if (mCreateTime != 0) {
            cv.put("createTime", mCreateTime);
        }
        cv.put("role", role);
        return cv;
    }

    @Override
    public final void updateByContentValues(ContentValues values) {
        // Each present key overwrites its field; a numeric key holding null throws on unboxing,
        // and antiDisturbing becomes true only when the stored integer equals 1.
        if (values != null) {
            if (values.containsKey("groupId")) {
                mGroupId = StringUtils.getStringNotNull(values.getAsString("groupId"));
            }
            if (values.containsKey("userId")) {
                mUserId = StringUtils.getStringNotNull(values.getAsString("userId"));
            }
            if (values.containsKey("nickName")) {
                mNickName = StringUtils.getStringNotNull(values.getAsString("nickName"));
            }
            if (values.containsKey("joinTime")) {
                joinTime = values.getAsLong("joinTime");
            }
            if (values.containsKey("status")) {
                mStatus = values.getAsInteger("status");
            }
            if (values.containsKey("invitedUserId")) {
                invitedUserId = StringUtils.getStringNotNull(values.getAsString("invitedUserId"));
            }
            if (values.containsKey("antiDisturbing")) {
                antiDisturbing = (values.getAsInteger("antiDisturbing") == 1);
            }
            if (values.containsKey("createTime")) {
                mCreateTime = values.getAsLong("createTime");
            }
            if (values.containsKey("updateTime")) {
                mUpdateTime = values.getAsLong("updateTime");
            }
            if (values.containsKey("role")) {
                role = values.getAsInteger("role");
            }
        }
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mUserId);
        dest.writeString(mNickName);
        dest.writeLong(joinTime);
        dest.writeInt(mStatus);
        dest.writeString(invitedUserId);
        dest.writeInt(antiDisturbing ? 1 : 0);
        dest.writeLong(mUpdateTime);
        dest.writeLong(mCreateTime);
        dest.writeInt(role);
    }

    /**
     * Lets the platform rebuild a member from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GroupMember> CREATOR
            = new Parcelable.Creator<GroupMember>() {
        public GroupMember createFromParcel(Parcel in) {
            return new GroupMember(in);
        }

        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

}
