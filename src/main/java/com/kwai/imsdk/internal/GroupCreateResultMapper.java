package com.kwai.imsdk.internal;

import com.kuaishou.proto.ProtoMessages;
import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.components.mydao.DaoImpl;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.group.KwaiGroupCreateResponse;
import com.kwai.imsdk.internal.dao.GroupInfoDao;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.GroupMember;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GroupCreateResultMapper
        implements Function
{
    final ImManagerInternal owner;

    public GroupCreateResultMapper(ImManagerInternal owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object object)
            throws Exception
    {
        return buildGroupCreateResult((Result2) object);
    }

    /**
     * Turns the create-group reply into a response. On code 0 with a value, it caches the group
     * info and members locally and emits one response. Otherwise it emits a FailureException
     * carrying the reply's code and message.
     */
    private ObservableSource<KwaiGroupCreateResponse> buildGroupCreateResult(Result2<GroupProtocol.GroupDetailMessage> result)
            throws Exception
    {
        Observable observable;
        if ((result.getResultCode() == 0) && (result.getValue() != null)) {
            KwaiGroupCreateResponse response = new KwaiGroupCreateResponse(result.getValue().groupId);
            // the create response carries exactly one group snapshot
            GroupProtocol.GroupSnapshot[] snapshots = { result.getValue().group };
            ArrayList groupInfos = new ArrayList<>();
            // Runs once, for index 0 only, matching the single-element snapshot array.
            for (int i = 0; i <= 0; i++)
            {
                GroupProtocol.GroupSnapshot snapshot = snapshots[i];
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setCreateTime(snapshot.info.createTime);
                groupInfo.setDescription(snapshot.info.description);
                groupInfo.setForbiddenState(snapshot.info.visibility);
                groupInfo.setGroupId(snapshot.info.groupId);
                groupInfo.setGroupName(snapshot.info.name);
                groupInfo.setGroupStatus(snapshot.info.status);
                // server type 3 becomes local type 4, any other becomes 3
                groupInfo.setGroupType(snapshot.info.category == 3 ? 4 : 3);
                groupInfo.setJoinPermission(snapshot.info.joinType);
                groupInfo.setLastUpdateTime(snapshot.info.updateTime);
                // The master uid is stored as its decimal string, and so are the top member uids
                // below.
                groupInfo.setMasterId(String.valueOf(snapshot.info.owner.uid));
                groupInfo.setMemberCount(snapshot.batch.type);
                ArrayList<String> topMembers = new ArrayList<>();
                ProtoMessages.AppUser[] users = snapshot.batch.items;
                for (ProtoMessages.AppUser user : users) {
                    topMembers.add(String.valueOf(user.uid));
                }
                groupInfo.setTopMembers(topMembers);
                groupInfos.add(groupInfo);
            }
            if (groupInfos.size() > 0)
            {
                GroupBiz groupBiz = GroupBiz.getInstance(owner.mSubBiz);
                GroupInfo firstGroupInfo = (GroupInfo) groupInfos.get(0);
                if (firstGroupInfo != null) {
                    // A failed local insert of the group info is only logged. The response is
                    // still emitted with its group info set.
                    try
                    {
                        ((DaoImpl) GroupInfoDao.getByGroupId(groupBiz.mSubBiz))
                                .bulkInsert(Arrays.asList(new GroupInfo[] { firstGroupInfo }), false);
                    }
                    catch (Exception exception)
                    {
                        MyLog.e("KwaiGroupBiz", "bulkInsertGroupInfo", exception);
                    }
                    catch (Error error)
                    {
                        MyLog.e("KwaiGroupBiz", "bulkInsertGroupInfo", error);
                    }
                }
                response.setGroupInfo((GroupInfo) groupInfos.get(0));
            }
            // Members are converted using the group id, written locally, then attached to the
            // response. Unlike the group info insert, any exception here is not caught in this
            // method and ends the chain with an error.
            List<GroupMember> members = GroupConverter.toGroupMembers(result.getValue().members, result.getValue().groupId);
            GroupBiz.getInstance(owner.mSubBiz).bulkInsertGroupMembers(members);
            response.setMemberList(members);
            observable = Observable.just(response);
        } else {
            // A nonzero code and a missing value both end up here.
            observable = Observable.error(new FailureException(result.getResultCode(), result.getErrorMsg()));
        }
        return observable;
    }
}
