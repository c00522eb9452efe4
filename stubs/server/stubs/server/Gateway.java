/*
 * Serves the gateway and log-collector paths from memory. route picks a handler by exact path; it
 * runs checkSignature first for paths under /rest/zt/, and an unknown path throws a 404 Reply.
 * Handlers read request params through StubServer helpers and find the caller through requireUser
 * or viewer. They read or change state kept on the StubServer (likes, follow sets, comments,
 * notifications, uploaded logs) or in this object (relation version, follow times, aliases, verify
 * types, Vader sequence ids). Most handlers wrap their data with ok, while the Kanas and Vader
 * uploads build their own reply. Follows, unfollows and alias changes raise relationVersion, which
 * the relation handlers return as the sync offset.
 */
package stubs.server;

import static stubs.server.StubServer.NO_MORE;
import static stubs.server.StubServer.SC_INVALID_PARAM;
import static stubs.server.StubServer.SC_OK;
import static stubs.server.StubServer.error;
import static stubs.server.StubServer.need;
import static stubs.server.StubServer.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stub server's gateway part (a stand-in for the middleware gateway /rest/zt/... and the log
 * collector): interact (likes), relations (follows), comments, notifications and red dots, SDK
 * configs, the upgrade check, hybrid package / biz updates, the emoticon package list and Kanas
 * log uploads. Replies use the gateway envelope {"result": 1, "data": {...}}; the Kanas collector
 * answers {"result": 1}. The caller is the user of the request's service token ("solar.api_st"),
 * found as the API server finds it (StubServer.requireUser): a request that needs a signed-in user
 * and has no valid token gets HTTP 401 with result -401. With a signing key (system property
 * stubs.gatewaySecret, base64, the key the app's middleware.api.secret names), a gateway request
 * must carry a valid "sig" (RequestSigner's: signing time, then the HMAC-SHA256 of the method, path,
 * sorted params and that time).
 *
 * Relation sync: the relations of a type are computed from the follow state (types 1 and 4: whom
 * the user follows; 2: who follows back; others: none). Each follow, unfollow and alias change
 * moves the relation version on; a sync offset is a version, and an incremental sync gives the
 * contacts whose relation changed since it (a relation that no longer holds as "deleted").
 */
final class Gateway {
    private static final int PAGE_SIZE = 10;
    /** Notification types: a like of a video, a comment on it or a reply, a follow. */
    static final int LIKE = 1;
    static final int COMMENT = 2;
    static final int FOLLOW = 3;

    private final StubServer s;
    private final Gson gson = new Gson();

    Gateway(StubServer server) {
        s = server;
    }

    JsonObject route(StubServer.Request r, String body) {
        if (r.path.startsWith("/rest/zt/")) {
            checkSignature(r);
        }
        switch (r.path) {
            case "/rest/zt/interact/add": return interact(r, true);
            case "/rest/zt/interact/delete": return interact(r, false);
            case "/rest/zt/relation/add": return relation(r, true);
            case "/rest/zt/relation/del": return relation(r, false);
            case "/rest/zt/relation/get_by_increment": return relationsByIncrement(r);
            case "/rest/zt/relation/get_by_page": return relationsByPage(r);
            case "/rest/zt/relation/get_aliases": return getAliases(r);
            case "/rest/zt/relation/set_alias": return setAlias(r);
            case "/rest/zt/relation/get_verify_type": return getVerifyType(r);
            case "/rest/zt/relation/set_verify_type": return setVerifyType(r);
            case "/rest/zt/comment/list": return listComments(r);
            case "/rest/zt/comment/locate": return locateComment(r);
            case "/rest/zt/comment/sublist": return listSubComments(r);
            case "/rest/zt/comment/add": return addComment(r);
            case "/rest/zt/comment/like": return likeComment(r, true);
            case "/rest/zt/comment/cancelLike": return likeComment(r, false);
            case "/rest/zt/comment/delete": return deleteComment(r);
            case "/rest/zt/comment/count": return countComments(r);
            case "/rest/zt/comment/report": return reportComment(r);
            case "/rest/zt/notify/getNotifies": return getNotifies(r);
            case "/rest/zt/notify/deleteNotify": return deleteNotify(r);
            case "/rest/zt/notify/styleConfig": return styleConfig(r);
            case "/rest/zt/reddot/getAll": return redDots(r);
            case "/rest/zt/reddot/clear": return clearRedDots(r, need(r, "msgTypes"));
            case "/rest/zt/reddot/clearAll": return clearRedDots(r, null);
            case "/rest/zt/appsupport/configs": return configs(r);
            case "/rest/zt/appsupport/checkupgrade": return checkUpgrade(r);
            case "/rest/zt/appsupport/hybrid/biz/checkupdate": return bizUpdate(r);
            case "/rest/zt/appsupport/hybrid/pkg/checkupdate": return packageUpdate(r);
            case "/package/list": return emotionPackages(r);
            case "/rest/log/kanas/upload": return kanasUpload(body);
            case "/rest/log/vader/upload": return vaderUpload(body);
            default:
                throw new StubServer.Reply(404, 404, "no such API: " + r.path);
        }
    }

    static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", SC_OK);
        reply.add("data", data);
        return reply;
    }

    /** The signed-in user of a gateway request when there is one, else null. */
    String viewer(StubServer.Request r) {
        try {
            return s.requireUser(r);
        } catch (StubServer.Reply notSignedIn) {
            return null;
        }
    }

    /** With a signing key (see the class comment), refuses a request without a valid "sig". */
    private static void checkSignature(StubServer.Request r) {
        String secret = System.getProperty("stubs.gatewaySecret");
        if (secret == null || secret.isEmpty()) {
            return;
        }
        try {
            byte[] sig = Base64.getUrlDecoder().decode(r.param("sig"));
            List<String> params = new ArrayList<>();
            for (Map<String, String> map : Arrays.asList(r.query, r.form)) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    if (!e.getKey().equals("sig") && !e.getKey().startsWith("__")) {
                        params.add(e.getKey() + "=" + e.getValue());
                    }
                }
            }
            Collections.sort(params);
            String content = r.method.toUpperCase(Locale.US) + "&" + r.path + "&"
                    + (params.isEmpty() ? "" : String.join("&", params) + "&")
                    + ByteBuffer.wrap(sig, 0, 8).getLong();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA256"));
            if (MessageDigest.isEqual(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)),
                    Arrays.copyOfRange(sig, 8, sig.length))) {
                return;
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            // no sig, or not one: refused below
        }
        throw error(SC_INVALID_PARAM, "bad signature");
    }

    /** The app's deep link scheme (data file "deepLinkScheme"), for notification links. */
    private String scheme() {
        return str(s.data, "deepLinkScheme");
    }

    private String subBiz(StubServer.Request r) {
        return r.param("subBiz") == null ? "video" : r.param("subBiz");
    }

    void notify(String to, String from, int type, String objectId) {
        if (to != null && !to.equals(from)) {
            s.notifies.add(0, new StubServer.Notify(s.nextId++, to, from, type, objectId,
                    System.currentTimeMillis()));
        }
    }

    // ---------------------------------------------------------------- interact, relation

    private JsonObject interact(StubServer.Request r, boolean add) {
        String user = s.requireUser(r);
        String objectId = need(r, "objectId");
        String subBiz = subBiz(r);
        String author = null;
        if ("video".equals(subBiz)) {
            author = str(s.video(objectId), "authorId");
        }
        Set<String> set = s.likes.computeIfAbsent(user + ":" + subBiz, k -> new LinkedHashSet<>());
        if (add) {
            if (set.add(objectId)) {
                notify(author, user, LIKE, objectId);
            }
        } else {
            set.remove(objectId);
        }
        return ok(new JsonObject());
    }

    /** Relation types: whom the user follows (a follow is added as type 4), who follows back. */
    static final int FOLLOWING = 1;
    static final int FOLLOW_ADD = 4;
    static final int MUTUAL = 2;

    /** The relation version (see the class comment); 1 is the data file's follows. */
    private long relationVersion = 1;
    /** Per user: the other users whose follow with the user (either way) changed, at which version. */
    private final Map<String, Map<String, Long>> followChanges = new HashMap<>();
    /** Per follow ("user>target"): when it was made; a data file follow counts from the start. */
    private final Map<String, Long> followTimes = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();
    /** Per user: the aliases the user gave to other users, by target id. */
    private final Map<String, Map<String, Alias>> aliases = new HashMap<>();
    /** Per user and relation type ("user:type"): the verify type the user set. */
    private final Map<String, Integer> verifyTypes = new HashMap<>();
    /** Per contact ("user>target:type"): its id. */
    private final Map<String, Long> contactIds = new HashMap<>();

    /** An alias, with the relation version it was set at and when. */
    static final class Alias {
        final String alias;
        final long version;
        final long time;

        Alias(String alias, long version, long time) {
            this.alias = alias;
            this.version = version;
            this.time = time;
        }
    }

    private static long number(StubServer.Request r, String name) {
        try {
            return Long.parseLong(need(r, name));
        } catch (NumberFormatException e) {
            throw error(SC_INVALID_PARAM, "bad " + name);
        }
    }

    private JsonObject relation(StubServer.Request r, boolean add) {
        String user = s.requireUser(r);
        String targetId = need(r, "targetId");
        if (!s.users.containsKey(targetId) || targetId.equals(user)) {
            throw error(SC_INVALID_PARAM, "cannot follow this user");
        }
        JsonObject data = new JsonObject();
        if (add) {
            if (s.followSet(user).add(targetId)) {
                followTimes.put(user + ">" + targetId, System.currentTimeMillis());
                relationChanged(user, targetId);
                notify(targetId, user, FOLLOW, user);
            }
            data.addProperty("verifyType", verifyType(targetId, (int) number(r, "relationType")));
            data.addProperty("relationType", s.followSet(targetId).contains(user) ? MUTUAL : FOLLOWING);
        } else if (s.followSet(user).remove(targetId)) {
            relationChanged(user, targetId);
        }
        return ok(data);
    }

    private void relationChanged(String user, String other) {
        relationVersion++;
        followChanges.computeIfAbsent(user, k -> new HashMap<>()).put(other, relationVersion);
        followChanges.computeIfAbsent(other, k -> new HashMap<>()).put(user, relationVersion);
    }

    /** The users with whom the user holds a relation of the type (see the class comment). */
    private List<String> related(String user, int type) {
        List<String> list = new ArrayList<>();
        if (type == FOLLOWING || type == FOLLOW_ADD || type == MUTUAL) {
            for (String target : s.followSet(user)) {
                if (type != MUTUAL || s.followSet(target).contains(user)) {
                    list.add(target);
                }
            }
        }
        return list;
    }

    private long followTime(String user, String target) {
        return followTimes.getOrDefault(user + ">" + target, startedAt);
    }

    private Map<String, Alias> aliasesOf(String user) {
        return aliases.computeIfAbsent(user, k -> new HashMap<>());
    }

    private JsonObject contact(String user, String target, int type, boolean deleted) {
        long since = type == MUTUAL ? Math.max(followTime(user, target), followTime(target, user))
                : followTime(user, target);
        Alias alias = aliasesOf(user).get(target);
        JsonObject json = new JsonObject();
        json.addProperty("id", contactIds.computeIfAbsent(user + ">" + target + ":" + type, k -> s.nextId++));
        json.addProperty("targetId", target);
        json.addProperty("relationType", type);
        json.addProperty("createTime", since);
        json.addProperty("updateTime", alias == null ? since : Math.max(since, alias.time));
        json.addProperty("alias", alias == null ? "" : alias.alias);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", str(s.users.get(target), "nickName"));
        json.add("profile", profile);
        json.addProperty("deleted", deleted);
        return json;
    }

    /** From offset 0 all contacts of the type, else those whose relation changed since the offset. */
    private JsonObject relationsByIncrement(StubServer.Request r) {
        String user = s.requireUser(r);
        int type = (int) number(r, "relationType");
        long offset = number(r, "syncOffset");
        List<String> related = related(user, type);
        JsonArray contacts = new JsonArray();
        if (offset <= 0) {
            for (String target : related) {
                contacts.add(contact(user, target, type, false));
            }
        } else {
            for (Map.Entry<String, Long> e : followChanges.getOrDefault(user, new HashMap<>()).entrySet()) {
                if (e.getValue() > offset) {
                    contacts.add(contact(user, e.getKey(), type, !related.contains(e.getKey())));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("contacts", contacts);
        data.addProperty("syncOffset", relationVersion);
        return ok(data);
    }

    /** A page of the contacts of the type; "pageOffset" is where the next starts, -1 at the end. */
    private JsonObject relationsByPage(StubServer.Request r) {
        String user = s.requireUser(r);
        int type = (int) number(r, "relationType");
        List<String> related = related(user, type);
        int[] page = StubServer.page(r.param("pageOffset"), related.size(), StubServer.count(r));
        JsonArray contacts = new JsonArray();
        for (String target : related.subList(page[0], page[1])) {
            contacts.add(contact(user, target, type, false));
        }
        JsonObject data = new JsonObject();
        data.add("contacts", contacts);
        data.addProperty("pageOffset", page[1] < related.size() ? page[1] : -1);
        return ok(data);
    }

    /** The aliases the user set since the offset. */
    private JsonObject getAliases(StubServer.Request r) {
        String user = s.requireUser(r);
        long offset = number(r, "syncOffset");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Alias> e : aliasesOf(user).entrySet()) {
            if (e.getValue().version > offset) {
                JsonObject item = new JsonObject();
                item.addProperty("targetId", e.getKey());
                item.addProperty("alias", e.getValue().alias);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("aliases", list);
        data.addProperty("syncOffset", relationVersion);
        return ok(data);
    }

    /** Sets (an empty alias: clears) the user's alias of another user. */
    private JsonObject setAlias(StubServer.Request r) {
        String user = s.requireUser(r);
        String targetId = need(r, "targetId");
        if (!s.users.containsKey(targetId)) {
            throw error(SC_INVALID_PARAM, "no such user");
        }
        String alias = r.param("alias") == null ? "" : r.param("alias");
        aliasesOf(user).put(targetId, new Alias(alias, ++relationVersion, System.currentTimeMillis()));
        return ok(new JsonObject());
    }

    /** The user's verify type for a relation type: the one set, else the data file's, else 0. */
    private int verifyType(String user, int relationType) {
        Integer set = verifyTypes.get(user + ":" + relationType);
        if (set != null) {
            return set;
        }
        JsonObject data = s.users.get(user);
        return data != null && data.has("verifyType") ? data.get("verifyType").getAsInt() : 0;
    }

    private JsonObject getVerifyType(StubServer.Request r) {
        String user = s.requireUser(r);
        JsonObject data = new JsonObject();
        data.addProperty("verifyType", verifyType(user, (int) number(r, "relationType")));
        return ok(data);
    }

    private JsonObject setVerifyType(StubServer.Request r) {
        String user = s.requireUser(r);
        verifyTypes.put(user + ":" + number(r, "relationType"), (int) number(r, "verifyType"));
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- comments

    StubServer.Comment comment(String id) {
        for (StubServer.Comment comment : s.comments) {
            if (comment.commentId.equals(id)) {
                return comment;
            }
        }
        throw error(SC_INVALID_PARAM, "no such comment");
    }

    private List<StubServer.Comment> roots(String subBiz, String objectId) {
        List<StubServer.Comment> list = new ArrayList<>();
        for (StubServer.Comment c : s.comments) {
            if (c.rootId == null && c.subBiz.equals(subBiz) && c.objectId.equals(objectId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.timestamp, a.timestamp)); // newest first
        return list;
    }

    private List<StubServer.Comment> replies(String rootId) {
        List<StubServer.Comment> list = new ArrayList<>();
        for (StubServer.Comment c : s.comments) {
            if (rootId.equals(c.rootId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(a.timestamp, b.timestamp)); // oldest first
        return list;
    }

    private JsonObject commentUser(String userId) {
        JsonObject user = s.users.get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("userName", str(user, "nickName"));
        JsonArray head = s.cdn(str(user, "avatar"));
        json.addProperty("userHead", head.size() == 0 ? "" : str(head.get(0).getAsJsonObject(), "url"));
        return json;
    }

    private JsonObject commentJson(StubServer.Comment c, String viewer, boolean withReplies) {
        JsonObject json = new JsonObject();
        json.addProperty("commentId", c.commentId);
        json.addProperty("objectId", c.objectId);
        json.addProperty("content", c.content);
        json.addProperty("timestamp", c.timestamp);
        json.add("commentUser", commentUser(c.userId));
        json.addProperty("liked", viewer != null && c.likers.contains(viewer));
        json.addProperty("likedCount", c.likers.size());
        if (c.rootId != null) {
            StubServer.Comment to = findComment(c.replyToId);
            json.addProperty("replyToCommentId", c.replyToId);
            if (to != null) {
                json.add("replyToCommentUser", commentUser(to.userId));
            }
        }
        if (withReplies) {
            List<StubServer.Comment> replies = replies(c.commentId);
            int[] page = StubServer.page((String) null, replies.size(), 2);
            JsonArray subs = new JsonArray();
            for (StubServer.Comment reply : replies.subList(page[0], page[1])) {
                subs.add(commentJson(reply, viewer, false));
            }
            json.add("subComments", subs);
            json.addProperty("subCommentPcursor", page[1] < replies.size() ? String.valueOf(page[1]) : NO_MORE);
        }
        return json;
    }

    private StubServer.Comment findComment(String id) {
        for (StubServer.Comment comment : s.comments) {
            if (comment.commentId.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private JsonObject commentPage(StubServer.Request r, List<StubServer.Comment> roots, int from) {
        String viewer = viewer(r);
        int[] page = StubServer.page(String.valueOf(from), roots.size(), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (StubServer.Comment c : roots.subList(page[0], page[1])) {
            list.add(commentJson(c, viewer, true));
        }
        JsonArray hot = new JsonArray();
        if (page[0] == 0) {
            List<StubServer.Comment> liked = new ArrayList<>(roots);
            liked.removeIf(c -> c.likers.size() < 3);
            liked.sort((a, b) -> Integer.compare(b.likers.size(), a.likers.size()));
            for (StubServer.Comment c : liked.subList(0, Math.min(3, liked.size()))) {
                hot.add(commentJson(c, viewer, true));
            }
        }
        JsonObject data = new JsonObject();
        data.add("comments", list);
        data.add("hotComments", hot);
        data.addProperty("commentCount", count(subBiz(r), need(r, "objectId")));
        data.addProperty("pcursor", page[1] < roots.size() ? String.valueOf(page[1]) : NO_MORE);
        return ok(data);
    }

    private JsonObject listComments(StubServer.Request r) {
        List<StubServer.Comment> roots = roots(subBiz(r), need(r, "objectId"));
        return commentPage(r, roots, StubServer.page(r.param("pcursor"), roots.size(), PAGE_SIZE)[0]);
    }

    /** The page of comments that holds the given comment (or its root). */
    private JsonObject locateComment(StubServer.Request r) {
        StubServer.Comment c = comment(need(r, "commentId"));
        String rootId = c.rootId == null ? c.commentId : c.rootId;
        List<StubServer.Comment> roots = roots(subBiz(r), need(r, "objectId"));
        int at = 0;
        for (int i = 0; i < roots.size(); i++) {
            if (roots.get(i).commentId.equals(rootId)) {
                at = i;
            }
        }
        return commentPage(r, roots, at);
    }

    private JsonObject listSubComments(StubServer.Request r) {
        String viewer = viewer(r);
        List<StubServer.Comment> replies = replies(comment(need(r, "rootCommentId")).commentId);
        int[] page = StubServer.page(r.param("pcursor"), replies.size(), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (StubServer.Comment c : replies.subList(page[0], page[1])) {
            list.add(commentJson(c, viewer, false));
        }
        JsonObject data = new JsonObject();
        data.add("subComments", list);
        data.addProperty("pcursor", page[1] < replies.size() ? String.valueOf(page[1]) : NO_MORE);
        return ok(data);
    }

    private JsonObject addComment(StubServer.Request r) {
        String user = s.requireUser(r);
        String subBiz = subBiz(r);
        String objectId = need(r, "objectId");
        String content = need(r, "content").trim();
        if (content.isEmpty()) {
            throw error(SC_INVALID_PARAM, "empty comment");
        }
        String owner = "video".equals(subBiz) ? str(s.video(objectId), "authorId") : null;
        String replyTo = r.param("replyToCommentId");
        String rootId = null;
        if (replyTo != null) {
            StubServer.Comment to = comment(replyTo);
            if (!to.objectId.equals(objectId)) {
                throw error(SC_INVALID_PARAM, "reply to a comment of another object");
            }
            rootId = to.rootId == null ? to.commentId : to.rootId;
            owner = to.userId;
        }
        StubServer.Comment c = new StubServer.Comment(String.valueOf(s.nextId++), subBiz, objectId,
                user, content, System.currentTimeMillis(), rootId, replyTo);
        s.comments.add(c);
        notify(owner, user, COMMENT, objectId);
        JsonObject data = new JsonObject();
        data.addProperty("commentId", c.commentId);
        return ok(data);
    }

    private JsonObject likeComment(StubServer.Request r, boolean like) {
        String user = s.requireUser(r);
        StubServer.Comment c = comment(need(r, "commentId"));
        if (like) {
            c.likers.add(user);
        } else {
            c.likers.remove(user);
        }
        return ok(new JsonObject());
    }

    /** The author of the comment, or of the object it is on, may delete it (with its replies). */
    private JsonObject deleteComment(StubServer.Request r) {
        String user = s.requireUser(r);
        StubServer.Comment c = comment(need(r, "commentId"));
        String owner = "video".equals(c.subBiz) ? str(s.video(c.objectId), "authorId") : null;
        if (!user.equals(c.userId) && !user.equals(owner)) {
            throw error(SC_INVALID_PARAM, "not your comment");
        }
        s.comments.removeIf(x -> x == c || c.commentId.equals(x.rootId));
        return ok(new JsonObject());
    }

    /** A user's report of a comment: the kind ("refer", "reason") and what the user wrote ("detail"). */
    static final class Report {
        final String commentId;
        final String userId;
        final String refer;
        final String reason;
        final String detail;
        final long time;

        Report(String commentId, String userId, String refer, String reason, String detail, long time) {
            this.commentId = commentId;
            this.userId = userId;
            this.refer = refer;
            this.reason = reason;
            this.detail = detail;
            this.time = time;
        }
    }

    /** The comment reports, in the order made. */
    final List<Report> reports = new ArrayList<>();

    private JsonObject reportComment(StubServer.Request r) {
        StubServer.Comment c = comment(need(r, "commentId"));
        String user = s.requireUser(r);
        reports.add(new Report(c.commentId, user, r.param("refer"), r.param("reason"), r.param("detail"),
                System.currentTimeMillis()));
        return ok(new JsonObject());
    }

    private int count(String subBiz, String objectId) {
        int n = 0;
        for (StubServer.Comment c : s.comments) {
            if (c.subBiz.equals(subBiz) && c.objectId.equals(objectId)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject countComments(StubServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("commentCount", count(subBiz(r), need(r, "objectId")));
        return ok(data);
    }

    // ---------------------------------------------------------------- notifications, red dots

    private List<StubServer.Notify> notifiesOf(String user) {
        List<StubServer.Notify> list = new ArrayList<>();
        for (StubServer.Notify n : s.notifies) {
            if (n.toUserId.equals(user)) {
                list.add(n);
            }
        }
        return list;
    }

    private JsonObject styles() {
        JsonObject map = new JsonObject();
        JsonObject name = new JsonObject();
        name.addProperty("bold", true);
        name.addProperty("color", "#222222");
        name.addProperty("newLine", false);
        name.addProperty("textOverflow", 1);
        map.add("name", name);
        JsonObject text = new JsonObject();
        text.addProperty("bold", false);
        text.addProperty("color", "#666666");
        text.addProperty("newLine", false);
        text.addProperty("textOverflow", 0);
        map.add("text", text);
        return map;
    }

    private JsonObject getNotifies(StubServer.Request r) {
        String user = s.requireUser(r);
        List<StubServer.Notify> list = notifiesOf(user);
        int[] page = StubServer.page(r.param("pcursor"), list.size(), StubServer.count(r));
        JsonArray items = new JsonArray();
        for (StubServer.Notify n : list.subList(page[0], page[1])) {
            JsonObject item = new JsonObject();
            item.addProperty("id", n.id);
            item.addProperty("type", n.type);
            item.addProperty("unread", n.unread);
            item.addProperty("time", n.time);
            JsonArray heads = new JsonArray();
            for (JsonElement head : s.cdn(str(s.users.get(n.fromUserId), "avatar"))) {
                heads.add(str(head.getAsJsonObject(), "url"));
            }
            item.add("headUrls", heads);
            item.addProperty("headScheme", scheme() + "://profile/" + n.fromUserId);
            JsonArray text = new JsonArray();
            JsonObject who = new JsonObject();
            who.addProperty("text", str(s.users.get(n.fromUserId), "nickName"));
            who.addProperty("styleKey", "name");
            who.addProperty("action", scheme() + "://profile/" + n.fromUserId);
            text.add(who);
            JsonObject what = new JsonObject();
            what.addProperty("text", n.type == LIKE ? " liked your video"
                    : n.type == COMMENT ? " commented" : " followed you");
            what.addProperty("styleKey", "text");
            what.addProperty("action", "");
            text.add(what);
            item.add("text", text);
            JsonArray thumbs = new JsonArray();
            if (n.type != FOLLOW) {
                thumbs = s.cdn("/files/cover/" + n.objectId + ".jpg");
                item.addProperty("contentUrl", scheme() + "://feed/" + n.objectId);
            } else {
                item.addProperty("contentUrl", scheme() + "://profile/" + n.fromUserId);
            }
            item.add("thumbnails", thumbs);
            items.add(item);
            n.unread = false;
        }
        JsonObject data = new JsonObject();
        data.addProperty("hostName", "127.0.0.1");
        data.add("notifies", items);
        data.addProperty("pcursor", page[1] < list.size() ? String.valueOf(page[1]) : NO_MORE);
        if ("true".equals(r.param("needStyle"))) {
            data.add("styleMap", styles());
        }
        return ok(data);
    }

    private JsonObject deleteNotify(StubServer.Request r) {
        String user = s.requireUser(r);
        String id = need(r, "notifyId");
        boolean removed = s.notifies.removeIf(n -> n.toUserId.equals(user) && String.valueOf(n.id).equals(id));
        if (!removed) {
            throw error(SC_INVALID_PARAM, "no such notification");
        }
        JsonObject data = new JsonObject();
        data.addProperty("hostName", "127.0.0.1");
        return ok(data);
    }

    private JsonObject styleConfig(StubServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("hostName", "127.0.0.1");
        data.add("styleMap", styles());
        return ok(data);
    }

    private JsonObject redDots(StubServer.Request r) {
        String user = s.requireUser(r);
        JsonArray dots = new JsonArray();
        for (int type : new int[] {LIKE, COMMENT, FOLLOW}) {
            long total = 0;
            long read = 0;
            for (StubServer.Notify n : notifiesOf(user)) {
                if (n.type == type) {
                    total++;
                    if (!n.unread) {
                        read++;
                    }
                }
            }
            JsonObject dot = new JsonObject();
            dot.addProperty("msgType", type);
            dot.addProperty("totalCount", total);
            dot.addProperty("readCount", read);
            dot.addProperty("msgData", "");
            dots.add(dot);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hostName", "127.0.0.1");
        data.add("redDots", dots);
        data.addProperty("requestInterval", 60);
        return ok(data);
    }

    /** Marks the notifications of the given types (comma separated; null: all) read. */
    private JsonObject clearRedDots(StubServer.Request r, String msgTypes) {
        String user = s.requireUser(r);
        Set<Integer> types = new LinkedHashSet<>();
        if (msgTypes != null) {
            for (String type : msgTypes.split(",")) {
                try {
                    types.add(Integer.parseInt(type.trim()));
                } catch (NumberFormatException e) {
                    throw error(SC_INVALID_PARAM, "bad msgTypes");
                }
            }
        }
        for (StubServer.Notify n : notifiesOf(user)) {
            if (msgTypes == null || types.contains(n.type)) {
                n.unread = false;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hostName", "127.0.0.1");
        return ok(data);
    }

    // ---------------------------------------------------------------- app support

    /** The SDK configs: the data file's "sdkConfigs", with this server as the gateway host. */
    private JsonObject configs(StubServer.Request r) {
        JsonObject data = s.data.has("sdkConfigs") ? s.data.getAsJsonObject("sdkConfigs").deepCopy()
                : new JsonObject();
        JsonObject azeroth = data.has("azeroth") ? data.getAsJsonObject("azeroth") : new JsonObject();
        JsonObject config = azeroth.has("config") ? azeroth.getAsJsonObject("config") : new JsonObject();
        JsonArray hosts = new JsonArray();
        hosts.add(s.url());
        config.add("hosts", hosts);
        azeroth.add("config", config);
        data.add("azeroth", azeroth);
        return ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Offers the data file's "release" when it is newer than the caller's appver. */
    private JsonObject checkUpgrade(StubServer.Request r) {
        String appver = need(r, "appver");
        JsonObject release = s.data.getAsJsonObject("release");
        JsonObject data = new JsonObject();
        boolean newer = release != null && compareVersions(str(release, "version"), appver) > 0;
        data.addProperty("canUpgrade", newer);
        if (newer) {
            JsonObject info = new JsonObject();
            info.addProperty("version", str(release, "version"));
            info.addProperty("versionCode", release.get("versionCode").getAsInt());
            info.addProperty("title", str(release, "title"));
            info.addProperty("message", str(release, "message"));
            info.addProperty("upgradeType", release.get("upgradeType").getAsInt());
            info.addProperty("useMarket", false);
            info.addProperty("downloadUrl", s.url() + "/files/" + str(release, "file"));
            data.add("releaseInfo", info);
        }
        return ok(data);
    }

    /** The client's {id: version} from a JSON list form field like [{"hyId":"a","version":3}]. */
    private Map<String, Integer> versions(StubServer.Request r, String field, String idKey) {
        Map<String, Integer> map = new HashMap<>();
        String text = r.param(field);
        if (text != null) {
            try {
                for (JsonElement e : gson.fromJson(text, JsonArray.class)) {
                    JsonObject item = e.getAsJsonObject();
                    map.put(str(item, idKey), item.get("version").getAsInt());
                }
            } catch (RuntimeException e) {
                throw error(SC_INVALID_PARAM, "bad " + field);
            }
        }
        return map;
    }

    /** The biz configs newer than the client's, and the app config (domains, switches). */
    private JsonObject bizUpdate(StubServer.Request r) {
        Map<String, Integer> have = versions(r, "bizList", "bizId");
        JsonArray list = new JsonArray();
        if (s.data.has("bizConfigs")) {
            for (JsonElement e : s.data.getAsJsonArray("bizConfigs")) {
                JsonObject biz = e.getAsJsonObject().deepCopy();
                biz.addProperty("url", s.abs(str(biz, "url")));
                Integer version = have.get(str(biz, "bizId"));
                if (version == null || version < biz.get("version").getAsInt()) {
                    list.add(biz);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", SC_OK);
        data.add("bizConfigs", list);
        if (s.data.has("appConfig")) {
            data.add("appConfig", s.data.get("appConfig"));
        }
        return ok(data);
    }

    /** The hybrid packages newer than the client's, with the URL and MD5 of their zip. */
    private JsonObject packageUpdate(StubServer.Request r) {
        Map<String, Integer> have = versions(r, "packageList", "hyId");
        JsonArray list = new JsonArray();
        if (s.data.has("hybridPackages")) {
            for (JsonElement e : s.data.getAsJsonArray("hybridPackages")) {
                JsonObject pkg = e.getAsJsonObject();
                Integer version = have.get(str(pkg, "hyId"));
                if (version != null && version >= pkg.get("version").getAsInt()) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("hyId", str(pkg, "hyId"));
                info.addProperty("version", pkg.get("version").getAsInt());
                info.addProperty("packageType", pkg.get("packageType").getAsInt());
                info.addProperty("loadType", pkg.get("loadType").getAsInt());
                info.addProperty("packageUrl", s.url() + "/files/" + str(pkg, "file"));
                info.addProperty("checksum", md5(s.fileBytes(str(pkg, "file"))));
                list.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", SC_OK);
        data.add("hybridPackages", list);
        return ok(data);
    }

    private static String md5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data file's emotion packages, with their image and zip URLs on this server. */
    private JsonObject emotionPackages(StubServer.Request r) {
        JsonArray list = new JsonArray();
        if (s.data.has("emotionPackages")) {
            for (JsonElement e : s.data.getAsJsonArray("emotionPackages")) {
                JsonObject pkg = e.getAsJsonObject().deepCopy();
                String id = str(pkg, "id");
                String dir = "/files/emotion/" + id;
                pkg.add("packageImageSmallUrl", s.cdn(dir + "/package.png"));
                pkg.add("packageImageBigUrl", s.cdn(dir + "/package.png"));
                pkg.add("packageDownloadUrl", s.cdn(dir + ".zip"));
                for (JsonElement emotion : pkg.getAsJsonArray("emotions")) {
                    JsonObject item = emotion.getAsJsonObject();
                    item.addProperty("packageId", id);
                    item.add("emotionImageSmallUrl", s.cdn(dir + "/" + str(item, "id") + ".png"));
                    item.add("emotionImageBigUrl", s.cdn(dir + "/" + str(item, "id") + ".png"));
                }
                list.add(pkg);
            }
        }
        JsonObject data = new JsonObject();
        data.add("emotionPackageList", list);
        return ok(data);
    }

    // ---------------------------------------------------------------- log collector

    /** Stores a Kanas batch {"common": {...}, "events": [...]}; answers {"result": 1}. */
    private JsonObject kanasUpload(String body) {
        JsonObject batch;
        try {
            batch = gson.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            throw error(SC_INVALID_PARAM, "not JSON");
        }
        if (batch == null || !batch.has("events") || !batch.get("events").isJsonArray()) {
            throw error(SC_INVALID_PARAM, "no events");
        }
        s.kanasUploads.add(batch);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", SC_OK);
        reply.addProperty("accepted", batch.getAsJsonArray("events").size());
        return reply;
    }

    /** Per Vader channel, the last channel sequence id taken. */
    private final Map<String, Integer> vaderSeqs = new HashMap<>();

    /**
     * A Vader batch {"degrade", "logs": [{"channel", "channelSeqId", ...}]}: each log not taken
     * before (by channel sequence id) is kept; the reply says how many were taken ("accepted"),
     * how many sequence ids were skipped ("missing"), and when the channel may send again
     * (degraded batches later).
     */
    private synchronized JsonObject vaderUpload(String body) {
        JsonObject batch;
        try {
            batch = gson.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            throw error(SC_INVALID_PARAM, "not JSON");
        }
        if (batch == null || !batch.has("logs") || !batch.get("logs").isJsonArray()) {
            throw error(SC_INVALID_PARAM, "no logs");
        }
        int accepted = 0;
        int missing = 0;
        for (JsonElement e : batch.getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            String channel = str(log, "channel");
            int seq = log.get("channelSeqId").getAsInt();
            int last = vaderSeqs.getOrDefault(channel, 0);
            if (seq > last) {
                missing += seq - last - 1;
                vaderSeqs.put(channel, seq);
                s.vaderLogs.add(log);
                accepted++;
            }
        }
        boolean degrade = batch.has("degrade") && batch.get("degrade").getAsBoolean();
        JsonObject reply = new JsonObject();
        reply.addProperty("result", SC_OK);
        reply.addProperty("accepted", accepted);
        reply.addProperty("missing", missing);
        reply.addProperty("nextRequestPeriodInMs", degrade ? 60000 : 2000);
        reply.addProperty("logPolicy", "NORMAL");
        return reply;
    }
}
