package com.kwai.imsdk.internal.client;

import android.support.annotation.RestrictTo;

import com.kwai.imsdk.internal.data.MessageReceipt;

import java.util.List;

/**
 * Restricted to the library group. It reports member status per group and group updates as
 * MessageReceipt lists.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MemberChangeListener {
    /**
     * 当群成员状态改变
     *
     * @param groupId 群id
     * @param status  状态
     */
    void onMemberStateChanged(String groupId, int status);

    /**
     * 当群状态改变
     *
     * @param groupReceiptList 群状态
     */
    void onGroupsUpdated(List<MessageReceipt> groupReceiptList);
}
