/*
 * Reads and writes group info and group member rows for one sub-business, set by mSubBiz.
 * getInstance passes the sub-business key to a dispatcher whose create builds a GroupBiz for it.
 * Every method finds its DAO through mSubBiz, so instances for different sub-businesses use
 * separate DAO lookups. Database failures are logged and not rethrown. Callers see them only as a
 * false result, an empty list or no effect.
 */
package com.kwai.imsdk.internal.group;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.kwai.chat.components.mydao.DaoImpl;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.dao.GroupInfoDao;
import com.kwai.imsdk.internal.dao.GroupMemberDao;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.GroupMember;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GroupBiz {

    /**
     * create is the factory the dispatcher calls with a sub-business key; it only wraps that key
     * in a new GroupBiz.
     */
    private static final BizDispatcher<GroupBiz> mDispatcher = new BizDispatcher<GroupBiz>() {
        @Override
        protected GroupBiz create(String subBiz) {
            return new GroupBiz(subBiz);
        }
    };

    /**
     * 群组 领域类
     *
     * @param subBiz
     * @return GroupBiz
     */
    public static GroupBiz getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    private static final String TAG = "KwaiGroupBiz";

    /**
     * This key is passed to GroupMemberDao.getByGroup and GroupInfoDao.getByGroupId in every
     * method to pick the DAO instance.
     */
    public final String mSubBiz;

    public GroupBiz(String subBiz) {
        mSubBiz = subBiz;
    }

    /**
     * A null or empty list returns at once without touching the database. Each member is converted
     * to ContentValues before the try block, so an exception during conversion is not caught here
     * and reaches the caller.
     */
    public final void bulkInsertGroupMembers(@NonNull List<GroupMember> groupMemberList) {
        if (groupMemberList != null && !groupMemberList.isEmpty()) {
            ContentValues[] contentValues = new ContentValues[groupMemberList.size()];
            for(int i=0 ; i< groupMemberList.size() ; i++){
                contentValues[i] = groupMemberList.get(i).toContentValues();
            }
            // Exception and Error are caught separately and only logged, so a failed insert looks
            // the same to the caller as a successful one.
            try {
                GroupMemberDao.getByGroup(mSubBiz).bulkInsert(contentValues, false);
            } catch (Exception e) {
                MyLog.e(TAG, "bulkInsertGroupMemberList", e);
            } catch (Error error) {
                MyLog.e(TAG, "bulkInsertGroupMemberList", error);
            }
        }
    }

    /**
     * Loads the stored members for the given users, sets the new status on each in memory, then
     * writes the whole list back. The result is true only when the write reports more than zero
     * rows. A null query result or any Throwable yields false.
     */
    public final boolean updateMembersStatus(@NonNull String groupId, @NonNull List<String> userIdList, int status) {
        boolean result = false;
        try {
            List<GroupMember> groupMembers = GroupMemberDao.getByGroup(mSubBiz).queryMembers(groupId, userIdList);
            if (groupMembers != null) {
                for (GroupMember member : groupMembers) {
                    member.setStatus(status);
                }
                // The cast to DaoImpl reaches the bulkInsert overload that takes a list of objects
                // instead of ContentValues.
                result = ((DaoImpl) GroupMemberDao.getByGroup(mSubBiz)).bulkInsert(groupMembers, false) > 0;
            }
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return result;
    }

    public final List<GroupMember> getMemberList(@NonNull String groupId) {
        try {
            // Only rows whose status is the string "1" are returned. A member whose status is
            // changed to another value by updateMembersStatus drops out of this list.
            return GroupMemberDao.getByGroup(mSubBiz).queryList("groupId =? AND status =? ",
                    new String[]{groupId, "1"}, null, null, null, null);
        } catch (Exception e) {
            MyLog.e(TAG, "getMemberListByGroupId", e);
        } catch (Error error) {
            MyLog.e(TAG, "getMemberListByGroupId", error);
        }
        return Collections.emptyList();
    }


    /**
     * Mirrors bulkInsertGroupMembers for the group info table, including the no-op on a null or
     * empty list and the conversion running outside the try.
     */
    public final void bulkInsertGroupInfoList(@NonNull List<GroupInfo> groupInfoList) {
        if (groupInfoList != null && !groupInfoList.isEmpty()) {
            ContentValues[] contentValues = new ContentValues[groupInfoList.size()];
            for(int i=0 ; i< groupInfoList.size() ; i++){
                contentValues[i] = groupInfoList.get(i).toContentValues();
            }
            try {
                GroupInfoDao.getByGroupId(mSubBiz).bulkInsert(contentValues, false);
            } catch (Exception e) {
                MyLog.e(TAG, "bulkInsertGroupInfoList", e);
            } catch (Error error) {
                MyLog.e(TAG, "bulkInsertGroupInfoList", error);
            }
        }
    }

    private void bulkInsertGroupInfo(GroupInfo groupInfo) {
        if (groupInfo != null) {
            try {
                ((DaoImpl) GroupInfoDao.getByGroupId(mSubBiz)).bulkInsert(Arrays.asList(groupInfo), false);
            } catch (Exception e) {
                MyLog.e(TAG, "bulkInsertGroupInfo", e);
            } catch (Error error) {
                MyLog.e(TAG, "bulkInsertGroupInfo", error);
            }
        }
    }


    public final List<GroupInfo> getAllGroupList() {
        List<GroupInfo> result;
        try {
            // The filter "_id!=0" selects every stored row with a nonzero _id, not groups matching
            // any particular field.
            result = GroupInfoDao.getByGroupId(mSubBiz).queryList("_id!=0", null, null, null, null, null);
            // newest update first
            Collections.sort(result, new Comparator<GroupInfo>() {
                @Override
                public int compare(GroupInfo o1, GroupInfo o2) {
                    int result = 0;
                    if (o1 != null && o2 != null) {
                        // Sorts newest first: with o1 at 2000 and o2 at 5000 the result is positive,
                        // so o2 comes before o1. If either element is null, the pair counts as
                        // equal.
                        long t1 = o1.getLastUpdateTime();
                        long t2 = o2.getLastUpdateTime();
                        result = t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
                    }
                    return result;
                }
            });
            // The list returned by queryList is sorted in place and returned itself, not a copy.
            return result;
        } catch (Exception e) {
            MyLog.e(TAG, "getAllGroupList", e);
        } catch (Error error) {
            MyLog.e(TAG, "getAllGroupList", error);
        }
        return Collections.emptyList();
    }


    public final boolean deleteGroup(@NonNull String groupId) {
        boolean result = false;
        try {
            // Deletes from the group info table only; member rows for the group are left in place.
            // The result is true when at least one row was removed.
            result = GroupInfoDao.getByGroupId(mSubBiz).delete("groupId =? ", new String[]{groupId}, false) > 0;
        } catch (Throwable e) {
            MyLog.e(TAG, "deleteKwaiGroup", e);
        }
        return result;
    }


}
