/*
 * The group and channel commands of the IM link server stand-in (LinkServer), as the chat engine's
 * KwaiMessageManager and ChannelClient send them. It keeps the groups (name, description, status,
 * owner, admins, flags, members with nickname and mute, join requests) and the channels'
 * subscribers; ImChatCommands asks it for the members of a group or channel conversation.
 *   Group.Create          MemberProfileList -> GroupDetailMessage: a new group, the caller its owner
 *   Group.Delete          GroupIdRequest -> EmptyPing (owner only)
 *   Group.Setting         GroupEvent -> EmptyEvent: 2 name, 3 description, 4 status, 6 admins
 *                         added (flag) or removed, 7 new owner, 8 join needs approval, 9 muted
 *   Group.Join            GroupProfileMessage -> StatusCodeMessage{0 joined, 1 waits for approval}
 *   Group.JoinRequestAck  ItemCountMessage{count 1 approves, else refuses the waiting requests}
 *                         -> EmptyMessage (owner or admin)
 *   Group.MemberSetting   GroupPayload -> EmptyRequest: 2 the caller's nickname, 3 its mute flag
 *   Group.Invite          ProfileListMessage -> RoleMessage{the caller's role}
 *   Group.Kick            GroupMembersMessage -> GroupIdMessage (owner or admin; not the owner)
 *   Group.Quit            GroupKeyMessage -> GroupRefMessage (an owner who quits hands over)
 *   Group.UserGroupList   MemberResponse{offset} -> SyncResponse: the caller's groups changed after it
 *   Group.MemberListGet   GroupProfileResponse{offset} -> MembersResponse (members changed after it)
 *   Group.UserGroupGet    StringListMessage -> SyncItemList: the caller's groups among those named
 *   Group.MemberGet       MemberGet -> GroupMemberWrapper
 * Members get Push.DataUpdate of type 1 (GroupReply) when a group changes, 2 (GroupInfo) when its
 * members change and owners and admins 3 (GroupRequestPush) when a join waits for approval.
 *   Channel.Subscribe     Toggle{label} -> Ack;   Channel.Unsubscribe Title -> Heartbeat
 *   Channel.Subscribers.Get Text -> Events;  Channel.BasicInfo.Get Names -> Entries{id, count}
 *   Channel.Heartbeat     Keys -> Tags: the channels named that the caller subscribes to
 * Subscribers get Push.Channel.BasicInfo.Changed when someone subscribes (action 1) or leaves (2).
 * Member roles: 0 member, 1 admin, 2 owner.
 */
package stubs.server;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.group.proto.GroupProtocol;
import com.kuaishou.im.service.channel.proto.nano.ChannelBasicInfoPush;
import com.kuaishou.im.service.data.update.proto.nano.GroupRequestPush;
import com.kuaishou.im.service.data.update.proto.nano.Payload;
import com.kuaishou.im.service.social.group.MemberGet;
import com.kuaishou.proto.ProtoMessages;
import com.kuaishou.stats.proto.StatsProto;
import com.kuaishou.sync.protocol.SyncProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImGroupCommands {
    private static final int MEMBER = 0;
    private static final int ADMIN = 1;
    private static final int OWNER = 2;

    private static final class Member {
        final long uid;
        final long inviter;
        final long joinTime;
        String nickname = "";
        boolean mute;
        long updateTime;

        Member(long uid, long inviter, long time) {
            this.uid = uid;
            this.inviter = inviter;
            this.joinTime = time;
            this.updateTime = time;
        }
    }

    private static final class Group {
        final String id;
        final int appId;
        final long createTime;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> waiting = new LinkedHashSet<>();
        long owner;
        String name = "";
        String description = "";
        int status;
        boolean verified;
        boolean muted;
        long updateTime;
        long membersTime;

        Group(String id, int appId, long time) {
            this.id = id;
            this.appId = appId;
            this.createTime = time;
        }

        int role(long uid) {
            return uid == owner ? OWNER : admins.contains(uid) ? ADMIN : MEMBER;
        }
    }

    private final LinkServer server;
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Set<Long>> channels = new HashMap<>();
    private long lastGroupId = 1_000_000_000L;

    private ImGroupCommands(LinkServer server) {
        this.server = server;
    }

    public static ImGroupCommands register(LinkServer server) {
        final ImGroupCommands g = new ImGroupCommands(server);
        server.setHandler("Group.Create", (from, body) -> g.create(from, MessageNano.mergeFrom(new GroupProtocol.MemberProfileList(), body)));
        server.setHandler("Group.Delete", (from, body) -> g.delete(from, MessageNano.mergeFrom(new GroupProtocol.GroupIdRequest(), body).groupId));
        server.setHandler("Group.Setting", (from, body) -> g.setting(from, MessageNano.mergeFrom(new GroupProtocol.GroupEvent(), body)));
        server.setHandler("Group.Join", (from, body) -> g.join(from, MessageNano.mergeFrom(new GroupProtocol.GroupProfileMessage(), body)));
        server.setHandler("Group.JoinRequestAck", (from, body) -> g.ackJoin(from, MessageNano.mergeFrom(new GroupProtocol.ItemCountMessage(), body)));
        server.setHandler("Group.MemberSetting", (from, body) -> g.memberSetting(from, MessageNano.mergeFrom(new GroupProtocol.GroupPayload(), body)));
        server.setHandler("Group.Invite", (from, body) -> g.invite(from, MessageNano.mergeFrom(new GroupProtocol.ProfileListMessage(), body)));
        server.setHandler("Group.Kick", (from, body) -> g.kick(from, MessageNano.mergeFrom(new GroupProtocol.GroupMembersMessage(), body)));
        server.setHandler("Group.Quit", (from, body) -> g.quit(from, MessageNano.mergeFrom(new GroupProtocol.GroupKeyMessage(), body).groupId));
        server.setHandler("Group.UserGroupList", (from, body) -> g.userGroupList(from, MessageNano.mergeFrom(new GroupProtocol.MemberResponse(), body)));
        server.setHandler("Group.MemberListGet", (from, body) -> g.memberList(from, MessageNano.mergeFrom(new GroupProtocol.GroupProfileResponse(), body)));
        server.setHandler("Group.UserGroupGet", (from, body) -> g.userGroups(from, MessageNano.mergeFrom(new GroupProtocol.StringListMessage(), body).values));
        server.setHandler("Group.MemberGet", (from, body) -> g.memberGet(from, MessageNano.mergeFrom(new MemberGet(), body)));
        server.setHandler("Channel.Subscribe", (from, body) -> g.subscribe(from, MessageNano.mergeFrom(new StatsProto.Toggle(), body).label, true));
        server.setHandler("Channel.Unsubscribe", (from, body) -> g.subscribe(from, MessageNano.mergeFrom(new StatsProto.Title(), body).text, false));
        server.setHandler("Channel.Subscribers.Get", (from, body) -> g.subscribers(from, MessageNano.mergeFrom(new StatsProto.Text(), body).value));
        server.setHandler("Channel.BasicInfo.Get", (from, body) -> g.channelInfo(MessageNano.mergeFrom(new StatsProto.Names(), body).values));
        server.setHandler("Channel.Heartbeat", (from, body) -> g.heartbeat(from, MessageNano.mergeFrom(new StatsProto.Keys(), body).values));
        return g;
    }

    /** The members of a group (type 4) or the subscribers of a channel (type 5); null for no such group. */
    public synchronized List<Long> members(int type, String id) {
        if (type == 5) {
            Set<Long> subscribers = channels.get(id);
            return subscribers == null ? new ArrayList<Long>() : new ArrayList<>(subscribers);
        }
        Group group = groups.get(id);
        return group == null ? null : new ArrayList<>(group.members.keySet());
    }

    private Group group(String id) throws LinkServer.LinkError {
        Group group = groups.get(id);
        if (group == null) {
            throw new LinkServer.LinkError(404, "no group " + id);
        }
        return group;
    }

    private Group memberOf(LinkServer.Connection from, String id) throws LinkServer.LinkError {
        Group group = group(id);
        if (!group.members.containsKey(from.getUid())) {
            throw new LinkServer.LinkError(403, "not a member of " + id);
        }
        return group;
    }

    private Group managedBy(LinkServer.Connection from, String id) throws LinkServer.LinkError {
        Group group = memberOf(from, id);
        if (group.role(from.getUid()) == MEMBER) {
            throw new LinkServer.LinkError(403, "not an owner or admin of " + id);
        }
        return group;
    }

    private static ProtoMessages.AppUser user(long uid, int appId) {
        ProtoMessages.AppUser user = new ProtoMessages.AppUser();
        user.uid = uid;
        user.appId = appId;
        return user;
    }

    private static ProtoMessages.AppUser[] users(Iterable<Long> uids, int appId) {
        List<ProtoMessages.AppUser> list = new ArrayList<>();
        for (long uid : uids) {
            list.add(user(uid, appId));
        }
        return list.toArray(new ProtoMessages.AppUser[0]);
    }

    private GroupProtocol.MemberInfo memberInfo(Group group, Member member) {
        GroupProtocol.MemberInfo info = new GroupProtocol.MemberInfo();
        info.profile = user(member.uid, group.appId);
        info.nickname = member.nickname;
        // the fields as GroupConverter reads them: isAdmin is the mute flag, joinTime the inviter
        info.isAdmin = member.mute;
        info.joinTime = member.inviter;
        info.lastActiveTime = member.joinTime;
        info.createTime = member.joinTime;
        info.updateTime = member.updateTime;
        info.role = group.role(member.uid);
        return info;
    }

    private GroupProtocol.GroupSnapshot snapshot(Group group) {
        GroupProtocol.GroupInfo info = new GroupProtocol.GroupInfo();
        info.groupId = group.id;
        info.name = group.name;
        info.description = group.description;
        info.owner = user(group.owner, group.appId);
        info.status = group.status;
        info.verified = group.verified;
        info.muted = group.muted;
        info.createTime = group.createTime;
        info.updateTime = group.updateTime;
        info.admins = users(group.admins, group.appId);
        GroupProtocol.UpdateBatch batch = new GroupProtocol.UpdateBatch();
        batch.type = group.members.size();
        List<Long> top = new ArrayList<>(group.members.keySet());
        batch.items = users(top.subList(0, Math.min(5, top.size())), group.appId);
        batch.lastUpdateTime = group.membersTime;
        GroupProtocol.GroupSnapshot snapshot = new GroupProtocol.GroupSnapshot();
        snapshot.info = info;
        snapshot.batch = batch;
        return snapshot;
    }

    private GroupProtocol.SyncItem syncItem(Group group, long uid) {
        GroupProtocol.SyncItem item = new GroupProtocol.SyncItem();
        item.group = snapshot(group);
        item.member = memberInfo(group, group.members.get(uid));
        return item;
    }

    /** Tells users of a change by Push.DataUpdate: 1 the group, 2 its members, 3 a join request. */
    private void notify(Collection<Long> uids, long except, int type, String groupId) {
        MessageNano content;
        if (type == 1) {
            SyncProtocol.GroupReply reply = new SyncProtocol.GroupReply();
            reply.groupId = groupId;
            content = reply;
        } else if (type == 2) {
            SyncProtocol.GroupInfo info = new SyncProtocol.GroupInfo();
            info.groupId = groupId;
            content = info;
        } else {
            GroupRequestPush request = new GroupRequestPush();
            request.groupId = groupId;
            content = request;
        }
        Payload payload = new Payload();
        payload.type = type;
        payload.content = MessageNano.toByteArray(content);
        byte[] body = MessageNano.toByteArray(payload);
        for (long uid : new ArrayList<>(uids)) {
            if (uid != except) {
                server.push(uid, "Push.DataUpdate", body);
            }
        }
    }

    private void addMembers(Group group, ProtoMessages.AppUser[] users, long inviter, long now) {
        for (ProtoMessages.AppUser user : users) {
            if (user != null && user.uid > 0 && !group.members.containsKey(user.uid)) {
                group.members.put(user.uid, new Member(user.uid, inviter, now));
            }
        }
        group.membersTime = now;
        group.updateTime = now;
    }

    private synchronized byte[] create(LinkServer.Connection from, GroupProtocol.MemberProfileList request)
            throws LinkServer.LinkError {
        long now = server.tick();
        Group group = new Group(String.valueOf(++lastGroupId), from.getAppId(), now);
        group.owner = from.getUid();
        group.members.put(from.getUid(), new Member(from.getUid(), from.getUid(), now));
        addMembers(group, request.profiles, from.getUid(), now);
        if (group.members.size() < 2) {
            throw new LinkServer.LinkError(400, "a group needs another member");
        }
        groups.put(group.id, group);
        notify(group.members.keySet(), from.getUid(), 1, group.id);
        GroupProtocol.GroupDetailMessage reply = new GroupProtocol.GroupDetailMessage();
        reply.groupId = group.id;
        reply.group = snapshot(group);
        List<GroupProtocol.MemberInfo> members = new ArrayList<>();
        for (Member member : group.members.values()) {
            members.add(memberInfo(group, member));
        }
        reply.members = members.toArray(new GroupProtocol.MemberInfo[0]);
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] delete(LinkServer.Connection from, String id) throws LinkServer.LinkError {
        Group group = memberOf(from, id);
        if (group.owner != from.getUid()) {
            throw new LinkServer.LinkError(403, "only the owner deletes " + id);
        }
        groups.remove(id);
        notify(group.members.keySet(), from.getUid(), 1, id);
        return MessageNano.toByteArray(new GroupProtocol.EmptyPing());
    }

    private synchronized byte[] setting(LinkServer.Connection from, GroupProtocol.GroupEvent event)
            throws LinkServer.LinkError {
        Group group = managedBy(from, event.groupId);
        Object value = event.payload;
        switch (event.payloadCase_) {
            case 2:
                group.name = ((GroupProtocol.NameMessage) value).name;
                break;
            case 3:
                group.description = ((GroupProtocol.DescriptionMessage) value).desc;
                break;
            case 4:
                group.status = ((GroupProtocol.LevelMessage) value).level;
                break;
            case 5:
                group.status = ((GroupProtocol.StatusMessage) value).status;
                break;
            case 6:
            case 7:
                if (group.owner != from.getUid()) {
                    throw new LinkServer.LinkError(403, "only the owner sets admins and owner of " + group.id);
                }
                if (event.payloadCase_ == 7) {
                    long owner = ((GroupProtocol.ProfileWrapper) value).profile.uid;
                    if (!group.members.containsKey(owner)) {
                        throw new LinkServer.LinkError(400, owner + " is not a member");
                    }
                    group.admins.remove(owner);
                    group.owner = owner;
                    break;
                }
                GroupProtocol.ItemListMessage list = (GroupProtocol.ItemListMessage) value;
                for (GroupProtocol.UserItem item : list.items) {
                    if (!list.flag) {
                        group.admins.remove(item.user.uid);
                    } else if (group.members.containsKey(item.user.uid) && item.user.uid != group.owner) {
                        group.admins.add(item.user.uid);
                    }
                }
                break;
            case 8:
                group.verified = ((GroupProtocol.ActiveFlag) value).active;
                break;
            case 9:
                group.muted = ((GroupProtocol.EnabledFlag) value).enabled;
                break;
            default:
                throw new LinkServer.LinkError(400, "no setting");
        }
        group.updateTime = server.tick();
        notify(group.members.keySet(), from.getUid(), 1, group.id);
        return MessageNano.toByteArray(new GroupProtocol.EmptyEvent());
    }

    private synchronized byte[] join(LinkServer.Connection from, GroupProtocol.GroupProfileMessage request)
            throws LinkServer.LinkError {
        Group group = group(request.groupId);
        long inviter = request.profile == null ? 0 : request.profile.uid;
        GroupProtocol.StatusCodeMessage reply = new GroupProtocol.StatusCodeMessage();
        if (!group.members.containsKey(from.getUid())) {
            if (group.verified && group.role(inviter) == MEMBER) {
                group.waiting.add(from.getUid());
                List<Long> managers = new ArrayList<>(group.admins);
                managers.add(group.owner);
                notify(managers, 0, 3, group.id);
                reply.status = 1;
            } else {
                addMembers(group, new ProtoMessages.AppUser[] {user(from.getUid(), from.getAppId())},
                        inviter, server.tick());
                notify(group.members.keySet(), from.getUid(), 2, group.id);
            }
        }
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] ackJoin(LinkServer.Connection from, GroupProtocol.ItemCountMessage request)
            throws LinkServer.LinkError {
        Group group = managedBy(from, request.groupId);
        List<Long> asked = new ArrayList<>(group.waiting);
        group.waiting.clear();
        if (request.count == 1 && !asked.isEmpty()) {
            addMembers(group, users(asked, group.appId), from.getUid(), server.tick());
            notify(group.members.keySet(), from.getUid(), 2, group.id);
        }
        return MessageNano.toByteArray(new GroupProtocol.EmptyMessage());
    }

    private synchronized byte[] memberSetting(LinkServer.Connection from, GroupProtocol.GroupPayload request)
            throws LinkServer.LinkError {
        Group group = memberOf(from, request.groupId);
        Member member = group.members.get(from.getUid());
        if (request.payloadCase_ == 2) {
            member.nickname = ((GroupProtocol.StringMessage) request.payload).value;
        } else if (request.payloadCase_ == 3) {
            member.mute = ((GroupProtocol.FlagMessage) request.payload).flag;
        } else {
            throw new LinkServer.LinkError(400, "no member setting");
        }
        member.updateTime = server.tick();
        group.membersTime = member.updateTime;
        notify(group.members.keySet(), from.getUid(), 2, group.id);
        return MessageNano.toByteArray(new GroupProtocol.EmptyRequest());
    }

    private synchronized byte[] invite(LinkServer.Connection from, GroupProtocol.ProfileListMessage request)
            throws LinkServer.LinkError {
        Group group = memberOf(from, request.groupId);
        addMembers(group, request.profiles, from.getUid(), server.tick());
        notify(group.members.keySet(), from.getUid(), 2, group.id);
        GroupProtocol.RoleMessage reply = new GroupProtocol.RoleMessage();
        reply.groupId = group.id;
        reply.role = group.role(from.getUid());
        return MessageNano.toByteArray(reply);
    }

    private void remove(Group group, long uid, long now) {
        group.members.remove(uid);
        group.admins.remove(uid);
        group.membersTime = now;
        group.updateTime = now;
    }

    private synchronized byte[] kick(LinkServer.Connection from, GroupProtocol.GroupMembersMessage request)
            throws LinkServer.LinkError {
        Group group = managedBy(from, request.groupId);
        List<Long> told = new ArrayList<>(group.members.keySet());
        long now = server.tick();
        for (ProtoMessages.AppUser user : request.members) {
            if (user.uid == group.owner || (group.role(user.uid) == ADMIN && group.owner != from.getUid())) {
                throw new LinkServer.LinkError(403, "cannot remove " + user.uid);
            }
        }
        for (ProtoMessages.AppUser user : request.members) {
            remove(group, user.uid, now);
        }
        notify(told, from.getUid(), 2, group.id);
        GroupProtocol.GroupIdMessage reply = new GroupProtocol.GroupIdMessage();
        reply.groupId = group.id;
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] quit(LinkServer.Connection from, String id) throws LinkServer.LinkError {
        Group group = memberOf(from, id);
        remove(group, from.getUid(), server.tick());
        if (group.members.isEmpty()) {
            groups.remove(id);
        } else if (group.owner == from.getUid()) {
            group.owner = group.admins.isEmpty() ? group.members.keySet().iterator().next() : group.admins.iterator().next();
            group.admins.remove(group.owner);
        }
        notify(group.members.keySet(), from.getUid(), 2, id);
        GroupProtocol.GroupRefMessage reply = new GroupProtocol.GroupRefMessage();
        reply.groupId = id;
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] userGroupList(LinkServer.Connection from, GroupProtocol.MemberResponse request) {
        long offset = request.profile == null ? 0 : request.profile.timestamp;
        long latest = offset;
        List<GroupProtocol.SyncItem> items = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.containsKey(from.getUid()) && group.updateTime > offset) {
                items.add(syncItem(group, from.getUid()));
                latest = Math.max(latest, group.updateTime);
            }
        }
        GroupProtocol.SyncResponse reply = new GroupProtocol.SyncResponse();
        reply.items = items.toArray(new GroupProtocol.SyncItem[0]);
        reply.profile = new ProtoMessages.TimeValue();
        reply.profile.timestamp = latest;
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] memberList(LinkServer.Connection from, GroupProtocol.GroupProfileResponse request)
            throws LinkServer.LinkError {
        Group group = memberOf(from, request.groupId);
        long offset = request.profile == null ? -1 : request.profile.timestamp;
        List<GroupProtocol.MemberInfo> members = new ArrayList<>();
        if (group.membersTime > offset) {
            for (Member member : group.members.values()) {
                members.add(memberInfo(group, member));
            }
        }
        GroupProtocol.MembersResponse reply = new GroupProtocol.MembersResponse();
        reply.members = members.toArray(new GroupProtocol.MemberInfo[0]);
        reply.profile = new ProtoMessages.TimeValue();
        reply.profile.timestamp = group.membersTime;
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] userGroups(LinkServer.Connection from, String[] ids) {
        List<GroupProtocol.SyncItem> items = new ArrayList<>();
        for (String id : ids) {
            Group group = groups.get(id);
            if (group != null && group.members.containsKey(from.getUid())) {
                items.add(syncItem(group, from.getUid()));
            }
        }
        GroupProtocol.SyncItemList reply = new GroupProtocol.SyncItemList();
        reply.items = items.toArray(new GroupProtocol.SyncItem[0]);
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] memberGet(LinkServer.Connection from, MemberGet request) throws LinkServer.LinkError {
        Group group = memberOf(from, request.groupId);
        Member member = request.user == null ? null : group.members.get(request.user.uid);
        if (member == null) {
            throw new LinkServer.LinkError(404, "no such member of " + group.id);
        }
        GroupProtocol.GroupMemberWrapper reply = new GroupProtocol.GroupMemberWrapper();
        reply.member = memberInfo(group, member);
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] subscribe(LinkServer.Connection from, String id, boolean join)
            throws LinkServer.LinkError {
        if (id == null || id.isEmpty()) {
            throw new LinkServer.LinkError(400, "no channel");
        }
        Set<Long> subscribers = channels.get(id);
        if (subscribers == null) {
            subscribers = new LinkedHashSet<>();
            channels.put(id, subscribers);
        }
        if (join ? subscribers.add(from.getUid()) : subscribers.remove(from.getUid())) {
            ChannelBasicInfoPush push = new ChannelBasicInfoPush();
            push.item = item(id);
            push.event = new StatsProto.Event();
            push.event.detail = user(from.getUid(), from.getAppId());
            push.event.action = join ? 1 : 2;
            push.event.timestamp = server.tick();
            for (long uid : subscribers) {
                if (uid != from.getUid()) {
                    server.push(uid, "Push.Channel.BasicInfo.Changed", MessageNano.toByteArray(push));
                }
            }
        }
        return MessageNano.toByteArray(join ? new StatsProto.Ack() : new StatsProto.Heartbeat());
    }

    private StatsProto.Item item(String id) {
        StatsProto.Item item = new StatsProto.Item();
        item.name = id;
        Set<Long> subscribers = channels.get(id);
        item.count = subscribers == null ? 0 : subscribers.size();
        return item;
    }

    private synchronized byte[] subscribers(LinkServer.Connection from, String id) {
        StatsProto.Events reply = new StatsProto.Events();
        Set<Long> subscribers = channels.get(id);
        reply.values = users(subscribers == null ? new ArrayList<Long>() : subscribers, from.getAppId());
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] channelInfo(String[] ids) {
        List<StatsProto.Item> items = new ArrayList<>();
        for (String id : ids) {
            items.add(item(id));
        }
        StatsProto.Entries reply = new StatsProto.Entries();
        reply.values = items.toArray(new StatsProto.Item[0]);
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] heartbeat(LinkServer.Connection from, String[] ids) {
        List<String> still = new ArrayList<>();
        for (String id : ids) {
            Set<Long> subscribers = channels.get(id);
            if (subscribers != null && subscribers.contains(from.getUid())) {
                still.add(id);
            }
        }
        StatsProto.Tags reply = new StatsProto.Tags();
        reply.values = still.toArray(new String[0]);
        return MessageNano.toByteArray(reply);
    }
}
