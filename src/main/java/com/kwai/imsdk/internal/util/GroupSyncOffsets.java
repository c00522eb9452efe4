/*
 * Stores per-user sync offsets for group data in BizPreferences: one offset for the group info
 * list and one per group for its member list. Each getter returns -1 when nothing has been stored
 * under its key.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.imsdk.internal.group.BizPreferences;

public final class GroupSyncOffsets {

    public static final String GROUP_MEMBER_OFFSET_KEY_FORMAT = "key_group_member_list_sync_offset_%s";
    public static final String GROUP_INFO_OFFSET_KEY = "key_group_info_list_sync_offset";


    private static long getGroupMemberSyncOffset(@Nullable String userId, @NonNull String groupId) {
        // The group id is substituted into the key, so group "g1" reads
        // "key_group_member_list_sync_offset_g1" and each group keeps its own offset.
        return BizPreferences.getInstance(userId)
                .getLong(String.format(GROUP_MEMBER_OFFSET_KEY_FORMAT, groupId), -1L);
    }

    private static void setGroupMemberSyncOffset(@Nullable String userId, @NonNull String groupId, long offset) {
        BizPreferences.getInstance(userId)
                .putLong(String.format(GROUP_MEMBER_OFFSET_KEY_FORMAT, groupId), offset);
    }

    private static long getGroupInfoSyncOffset(@Nullable String userId) {
        return BizPreferences.getInstance(userId).getLong(GROUP_INFO_OFFSET_KEY, -1L);
    }

    private static void setGroupInfoSyncOffset(@Nullable String userId, long offset) {
        BizPreferences.getInstance(userId)
                .putLong(GROUP_INFO_OFFSET_KEY, offset);
    }
}
