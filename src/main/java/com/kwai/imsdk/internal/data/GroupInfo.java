/*
 * Holds one group's record and converts it between three forms: SQLite rows read through a Cursor,
 * ContentValues maps used for writes and partial updates, and Android Parcels passed between
 * components. Column positions for cursor reads come from the GroupInfoDao's database helper. The
 * top member list is stored in its column as JSON text, which Gson encodes on each write and
 * decodes on each read. String fields left at INVALID_STRING are omitted from the ContentValues,
 * so a partly filled object yields a partial update map.
 */
package com.kwai.imsdk.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dao.GroupInfoDao;

import java.lang.reflect.Type;
import java.util.List;

public final class GroupInfo implements Parcelable, ContentValuesable {

    private static final long serialVersionUID = 7830505240391137747L;

    /**
     * String fields start at the INVALID_STRING marker so toContentValues can tell an unset value
     * from a real one; setting any of them to null makes toContentValues throw, because it calls
     * equals on them.
     */
    public String mGroupId = INVALID_STRING;
    public String mGroupName = INVALID_STRING;
    public String masterId = INVALID_STRING;
    /**
     * groupStatus, groupType and forbiddenState start at 1, 3 and 1 and keep those values until a
     * cursor, parcel, map or setter overwrites them; toContentValues always writes them.
     */
    public int groupStatus = 1;
    public String mDescription = INVALID_STRING;
    public int joinPermission;
    public long mCreateTime;
    public long lastUpdateTime;
    public int groupType = 3;
    public int forbiddenState = 1;
    public int memberCount;
    /**
     * Null until set or decoded; toContentValues skips the column while it is null.
     */
    public List<String> topMembers;

    private GroupInfo(String groupId, String groupName, String masterId, int groupStatus, String description,
                      int joinPermission, long createTime, long lastUpdateTime, int groupType, int forbiddenState,
                      int memberCount, List<String> topMembers) {
        this.mGroupId = groupId;
        this.mGroupName = groupName;
        this.masterId = masterId;
        this.groupStatus = groupStatus;
        this.mDescription = description;
        this.joinPermission = joinPermission;
        this.mCreateTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.groupType = groupType;
        this.forbiddenState = forbiddenState;
        this.memberCount = memberCount;
        this.topMembers = topMembers;
    }

    public GroupInfo() {

    }

    /**
     * Starts from the field defaults and copies in only the keys present in the map; a null map
     * leaves every default in place.
     */
    public GroupInfo(ContentValues contentValues) {
        updateByContentValues(contentValues);
    }

    /**
     * Expects a cursor already moved to a row; the positions of groupId, groupName, masterId,
     * groupStatus, description and topMembers come from the DAO helper, and the rest come from the
     * cursor's own getColumnIndex.
     */
    public GroupInfo(Cursor cursor) {
        mGroupId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("groupId")));
        mGroupName = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("groupName")));
        masterId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("masterId")));
        groupStatus = cursor.getInt(getColumnIndex("groupStatus"));
        mDescription = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("description")));
        joinPermission = cursor.getInt(cursor.getColumnIndex("joinPermission"));
        mCreateTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
        groupType = cursor.getInt(cursor.getColumnIndex("groupType"));
        forbiddenState = cursor.getInt(cursor.getColumnIndex("forbiddenState"));
        memberCount = cursor.getInt(cursor.getColumnIndex("memberCount"));
        // A malformed topMembers column must not stop the object from being built, so any
        // exception is printed and topMembers stays null while the fields read above are kept.
        try{
            String topMembersStr = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("topMembers")));
            Gson gson = new Gson();
            // This local Type named groupType hides the int field of the same name only inside
            // this block, so the field read above is not changed.
            Type groupType = new TypeToken<List<String>>() {
            }.getType();
            topMembers = gson.fromJson(topMembersStr, groupType);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping the two readLong
     * lines, for example, would silently put the create time into lastUpdateTime.
     */
    public GroupInfo(Parcel in) {
        mGroupId = in.readString();
        mGroupName = in.readString();
        masterId = in.readString();
        groupStatus = in.readInt();
        mDescription = in.readString();
        joinPermission = in.readInt();
        mCreateTime = in.readLong();
        lastUpdateTime = in.readLong();
        groupType = in.readInt();
        forbiddenState = in.readInt();
        memberCount = in.readInt();
        // A list written as null by writeStringList comes back as null, so a missing top member
        // list survives the round trip.
        topMembers = in.createStringArrayList();
    }

    /**
     * Looks up the column position by name through the GroupInfoDao instance's database helper, so
     * cursor reads follow that DAO's table layout rather than the cursor's own metadata.
     */
    private static int getColumnIndex(String field) {
        return GroupInfoDao.getInstance().getDatabaseHelper().getColumnIndex(field);
    }

    public final String getGroupId() {
        return mGroupId;
    }

    private String getGroupName() {
        return mGroupName;
    }

    private String getMasterId() {
        return masterId;
    }

    private int getGroupStatus() {
        return groupStatus;
    }

    private String getDescription() {
        return mDescription;
    }

    private int getJoinPermission() {
        return joinPermission;
    }

    private long getCreateTime() {
        return mCreateTime;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    private int getGroupType() {
        return groupType;
    }

    private int getForbiddenState() {
        return forbiddenState;
    }

    private int getMemberCount() {
        return memberCount;
    }

    private List<String> getTopMembers() {
        return topMembers;
    }

    public final void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public final void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public final void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public final void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public final void setDescription(String description) {
        this.mDescription = description;
    }

    public final void setJoinPermission(int joinPermission) {
        this.joinPermission = joinPermission;
    }

    public final void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public final void setForbiddenState(int forbiddenState) {
        this.forbiddenState = forbiddenState;
    }

    public final void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public final void setTopMembers(List<String> topMembers) {
        this.topMembers = topMembers;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupId);
        dest.writeString(mGroupName);
        dest.writeString(masterId);
        dest.writeInt(groupStatus);
        dest.writeString(mDescription);
        dest.writeInt(joinPermission);
        dest.writeLong(mCreateTime);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(groupType);
        dest.writeInt(forbiddenState);
        dest.writeInt(memberCount);
        dest.writeStringList(topMembers);
    }

    /**
     * Lets the platform rebuild instances from a Parcel by delegating to the Parcel constructor,
     * so it depends on the same field order.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR
            = new Parcelable.Creator<GroupInfo>() {
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    @Override
    public final ContentValues toContentValues() {
        // Capacity 12 matches the twelve columns this method can fill.
        ContentValues contentValues = new ContentValues(12);

        // Each string field is added only once it no longer holds INVALID_STRING, but the numeric
        // fields below are always added, so a default-constructed object still yields groupStatus
        // 1, groupType 3, forbiddenState 1 and zeros.
        if (!mGroupId.equals(INVALID_STRING)) {
            contentValues.put("groupId", mGroupId);
        }
        if (!mGroupName.equals(INVALID_STRING)) {
            contentValues.put("groupName", mGroupName);
        }
        if (!masterId.equals(INVALID_STRING)) {
            contentValues.put("masterId", masterId);
        }
        contentValues.put("groupStatus", groupStatus);
        if (!mDescription.equals(INVALID_STRING)) {
            contentValues.put("description", mDescription);
        }
        contentValues.put("joinPermission", joinPermission);
        contentValues.put("createTime", mCreateTime);
        contentValues.put("lastUpdateTime", lastUpdateTime);
        contentValues.put("groupType", groupType);
        contentValues.put("forbiddenState", forbiddenState);
        contentValues.put("memberCount", memberCount);
        // The list is stored as Gson JSON text, which the cursor constructor and
        // updateByContentValues decode with a List<String> type token.
        if(topMembers!=null){
            Gson gson = new Gson();
            contentValues.put("topMembers", gson.toJson(topMembers));
        }
        return contentValues;
    }

    @Override
    public final void updateByContentValues(ContentValues values) {
        // Only keys present in the map overwrite fields; a numeric key mapped to null would throw
        // when it is unboxed.
        if (values != null) {
            if (values.containsKey("groupId")) {
                mGroupId = StringUtils.getStringNotNull(values.getAsString("groupId"));
            }
            if (values.containsKey("groupName")) {
                mGroupName = StringUtils.getStringNotNull(values.getAsString("groupName"));
            }
            if (values.containsKey("masterId")) {
                masterId = StringUtils.getStringNotNull(values.getAsString("masterId"));
            }
            if (values.containsKey("groupStatus")) {
                groupStatus = values.getAsInteger("groupStatus");
            }
            if (values.containsKey("description")) {
                mDescription = StringUtils.getStringNotNull(values.getAsString("description"));
            }
            if (values.containsKey("joinPermission")) {
                joinPermission = values.getAsInteger("joinPermission");
            }
            if (values.containsKey("createTime")) {
                mCreateTime = values.getAsLong("createTime");
            }
            if (values.containsKey("lastUpdateTime")) {
                lastUpdateTime = values.getAsLong("lastUpdateTime");
            }
            if (values.containsKey("groupType")) {
                groupType = values.getAsInteger("groupType");
            }
            if (values.containsKey("forbiddenState")) {
                forbiddenState = values.getAsInteger("forbiddenState");
            }
            if (values.containsKey("memberCount")) {
                memberCount = values.getAsInteger("memberCount");
            }
            if (values.containsKey("topMembers")) {
                // Decode failures are printed and swallowed, leaving topMembers at its previous
                // value while the fields above are already applied.
                try{
                    String topMembersStr = StringUtils.getStringNotNull(values.getAsString("topMembers"));
                    Gson gson = new Gson();
                    Type groupType = new TypeToken<List<String>>() {
                    }.getType();
                    topMembers = gson.fromJson(topMembersStr, groupType);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
