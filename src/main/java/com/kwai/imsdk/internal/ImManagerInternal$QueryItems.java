/*
 * Runs a group member-setting update as a Callable. call resolves the GroupClient for the
 * provider's sub-business and uses that client's sub-business to get the KwaiMessageManager. It
 * then sends updateMemberSetting with the four captured values and parses the reply into a Result2
 * of MemberSettingResponse. request repeats the same steps with a typed return.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class ImManagerInternal$QueryItems implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final String memberId;
    final int settingType;
    final String settingValue;

    public ImManagerInternal$QueryItems(ImManagerInternal provider, String groupId, String memberId, int settingType, String settingValue) {
        this.provider = provider;
        this.groupId = groupId;
        this.memberId = memberId;
        this.settingType = settingType;
        this.settingValue = settingValue;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The manager is looked up through client.mSubBiz, not provider.mSubBiz, so it follows
        // whatever sub-business the GroupClient instance holds.
        GroupClient client = GroupClient.getInstance(this.provider.mSubBiz);
        return MessageSDKClient.parseResult(KwaiMessageManager.getInstance(client.mSubBiz).updateMemberSetting(this.groupId, this.memberId, this.settingType, this.settingValue), GroupProtocol.MemberSettingResponse.class);
    }

    private Result2<GroupProtocol.MemberSettingResponse> request() {
        GroupClient client = GroupClient.getInstance(this.provider.mSubBiz);
        return MessageSDKClient.parseResult(KwaiMessageManager.getInstance(client.mSubBiz).updateMemberSetting(this.groupId, this.memberId, this.settingType, this.settingValue), GroupProtocol.MemberSettingResponse.class);
    }
}
