/*
 * Wraps the relation REST endpoints. Each method builds a string-to-string body from its arguments
 * and adds the caller's extra context as JSON under ztExtraContext. It then posts the body with
 * POST through the sub-business client that the static bizClient returns for mSubBiz. Instances
 * come per subBiz from a BizDispatcher, but bizClient is one static value set by RelationBiz.init,
 * so init must run before any request. Every method hands the expected response class and the
 * caller's Callback to request and returns nothing itself.
 */
package com.kwai.middleware.ztrelation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.Preconditions2;
import com.kwai.middleware.ztrelation.model.AliasGetResponse;
import com.kwai.middleware.ztrelation.model.GroupCreateResponse;
import com.kwai.middleware.ztrelation.model.GroupInfoGetResponse;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;
import com.kwai.middleware.ztrelation.model.RelationGetByIncrementResponse;
import com.kwai.middleware.ztrelation.model.RelationGetByPageResponse;
import com.kwai.middleware.ztrelation.model.RelationRequestGetByPageResponse;
import com.kwai.middleware.ztrelation.model.VerifyTypeGetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RelationClient {

  /**
   * This key is passed to bizClient.getSubBiz on every call. Two instances with different subBiz
   * values therefore share bizClient but ask it for different sub-business clients.
   */
  public String mSubBiz;
  /**
   * Shared by all instances and null until setBizClient runs. Every request method dereferences
   * it, so a call made before RelationBiz.init throws NullPointerException.
   */
  public static BizClient bizClient;

  /**
   * Package-private, so only code in this package, such as RelationBiz.init, can set the client. A
   * later call replaces it for every instance at once.
   */
  static void setBizClient(BizClient bizClient_) {
    bizClient = bizClient_;
  }

  /**
   * Private, so callers obtain instances only through getInstance and the dispatcher.
   */
  private RelationClient(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * create is the factory the dispatcher uses to build a client for a given subBiz.
   */
  private static BizDispatcher<RelationClient> dispatcher = new BizDispatcher<RelationClient>(){
    @Override
    public final RelationClient create(String subBiz) {
      return new RelationClient(subBiz);
    }
  };

  /**
   * Returns whatever dispatcher.get yields for subBiz; RelationBiz.getClient also reaches
   * instances through this method.
   */
  public static RelationClient getInstance(String subBiz) {
    return dispatcher.get(subBiz);
  }

  /**
   * Posts to /add with relationType and targetId plus the optional find-way, message and bizData
   * fields. The ints go through String.valueOf, so a findWay of 3 is sent as "3".
   */
  public final void addRelation(@NonNull int relationType,
                                @NonNull String targetId,
                                @Nullable int findWay,
                                @Nullable String findWayExtra,
                                @Nullable String leaveMessage,
                                @Nullable String bizData,
                                @Nullable Map<String, String> ztExtraContext,
                                Callback<RelationAddResponse> callback) {

    String method = "POST";
    String path = "/add";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    // Only relationType and targetId are checked; the other arguments go into the body as given.
    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(targetId);

    body.put("relationType", String.valueOf(relationType));
    body.put("findWay", String.valueOf(findWay));
    body.put("findWayExtra", String.valueOf(findWayExtra));
    body.put("leaveMessage", String.valueOf(leaveMessage));
    // targetId is already a String, so it is stored without conversion.
    body.put("targetId", targetId);
    body.put("bizData", String.valueOf(bizData));
    // Here and in every other method, query and unsignedParams stay empty, and all arguments
    // travel in body.
    Map<String, String> unsignedParams = new HashMap<>();

    // body holds only strings, so the context map is turned into a single JSON string by
    // BizClient.toJson.
    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    // Resolves the client for this instance's subBiz, then passes the method, path, maps, the
    // RelationAddResponse type and the callback to request.
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        RelationAddResponse.class,
        callback);
  }

  /**
   * Posts to /audit after checking all four identifying values. requestId is a long, so 42 is sent
   * as "42", and the reply is typed as EmptyResponse.
   */
  public final void auditRelation(@NonNull long requestId,
                            @NonNull int relationType,
                            @NonNull String targetId,
                            @NonNull int auditType,
                            @Nullable Map<String, String> ztExtraContext,
                            Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/audit";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(requestId);
    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(targetId);
    Preconditions2.checkNotNull(auditType);

    body.put("auditType", String.valueOf(auditType));
    body.put("relationType", String.valueOf(relationType));
    body.put("requestId", String.valueOf(requestId));
    body.put("targetId", targetId);
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts targetId, id and relationType to /del. id is a primitive long, so it is always sent; a
   * caller with no particular id still passes a number, such as 0, which becomes "0".
   */
  public final void deleteRelation(@Nullable long id,
                            @NonNull int relationType,
                            @NonNull String targetId,
                            @Nullable Map<String, String> ztExtraContext,
                            Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/del";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(targetId);

    body.put("targetId", targetId);
    body.put("id", String.valueOf(id));
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Private method that posts only syncOffset to /get_aliases. It takes no context argument, so
   * ztExtraContext is always the output of toJson(null).
   */
  private void getAliases(long syncOffset, Callback<AliasGetResponse> callback) {

    String method = "POST";
    String path = "/get_aliases";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    body.put("syncOffset", String.valueOf(syncOffset));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(null));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        AliasGetResponse.class,
        callback);
  }

  /**
   * Posts relationType and syncOffset to /get_by_increment. Like getAliases, it has no context
   * parameter and always sends toJson(null) as ztExtraContext.
   */
  private void getRelationsByIncrement(int relationType, long syncOffset, Callback<RelationGetByIncrementResponse> callback) {

    String method = "POST";
    String path = "/get_by_increment";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);

    body.put("syncOffset", String.valueOf(syncOffset));
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(null));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        RelationGetByIncrementResponse.class,
        callback);
  }

  /**
   * Posts a page request to /get_by_page. count and pageOffset are primitives, so both are always
   * present; for example, count 20 and pageOffset 0 are sent as "20" and "0".
   */
  private void getRelationsByPage(@NonNull int relationType,
                                 @Nullable long pageOffset,
                                 @Nullable int count,
                                 @Nullable Map<String, String> ztExtraContext,
                                 Callback<RelationGetByPageResponse> callback) {

    String method = "POST";
    String path = "/get_by_page";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);

    body.put("count", String.valueOf(count));
    body.put("relationType", String.valueOf(relationType));
    body.put("pageOffset", String.valueOf(pageOffset));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        RelationGetByPageResponse.class,
        callback);
  }

  /**
   * Posts relationType and the context to /get_verify_type and types the reply as
   * VerifyTypeGetResponse.
   */
  public final void getVerifyType(@NonNull int relationType,
                            @Nullable Map<String, String> ztExtraContext,
                            Callback<VerifyTypeGetResponse> callback) {

    String method = "POST";
    String path = "/get_verify_type";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);

    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        VerifyTypeGetResponse.class,
        callback);
  }

  /**
   * Posts to /group/add_user after checking all four values. The groupId argument is sent under
   * the key newGroupId, not groupId, next to oldGroupId.
   */
  private void addUsersToGroup(@NonNull long groupId,
                              @NonNull long oldGroupId,
                              @NonNull int relationType,
                              @NonNull List identifiers,
                              @Nullable Map<String, String> ztExtraContext,
                              Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/group/add_user";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(groupId);
    Preconditions2.checkNotNull(oldGroupId);
    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(identifiers);

    // identifiers is a raw List converted by its toString rather than by toJson, so an ArrayList
    // of "a" and "b" is sent as "[a, b]".
    body.put("identifiers", String.valueOf(identifiers));
    body.put("oldGroupId", String.valueOf(oldGroupId));
    body.put("newGroupId", String.valueOf(groupId));
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts groupName, relationType and identifiers to /group/create. Only the name and type are
   * checked, and identifiers uses the same toString form as in addUsersToGroup.
   */
  private void createGroup(@NonNull String groupName,
                          @NonNull int relationType,
                          @Nullable List identifiers,
                          @Nullable Map<String, String> ztExtraContext,
                          Callback<GroupCreateResponse> callback) {

    String method = "POST";
    String path = "/group/create";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(groupName);
    Preconditions2.checkNotNull(relationType);

    body.put("groupName", groupName);
    body.put("relationType", String.valueOf(relationType));
    body.put("identifiers", String.valueOf(identifiers));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        GroupCreateResponse.class,
        callback);
  }

  /**
   * Posts groupId and relationType to /group/del; unlike addUsersToGroup, the id goes under the
   * key groupId.
   */
  private void deleteGroup(@NonNull long groupId,
                         @NonNull int relationType,
                         @Nullable Map<String, String> ztExtraContext,
                         Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/group/del";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(groupId);
    Preconditions2.checkNotNull(relationType);

    body.put("relationType", String.valueOf(relationType));
    body.put("groupId", String.valueOf(groupId));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts groupId, relationType and identifiers to /group/del_user after checking all three.
   * identifiers is again sent in toString form, for example "[a, b]".
   */
  private void deleteUsersFromGroup(@NonNull long groupId,
                              @NonNull int relationType,
                              @NonNull List identifiers,
                              @Nullable Map<String, String> ztExtraContext,
                              Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/group/del_user";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(groupId);
    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(identifiers);

    body.put("groupId", String.valueOf(groupId));
    body.put("identifiers", String.valueOf(identifiers));
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts relationType and syncOffset to /group/get and types the reply as GroupInfoGetResponse.
   * syncOffset is a primitive long, so it is always present in the body.
   */
  private void getGroupInfo(@Nullable long syncOffset,
                           @NonNull int relationType,
                           @Nullable Map<String, String> ztExtraContext,
                           Callback<GroupInfoGetResponse> callback) {

    String method = "POST";
    String path = "/group/get";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);

    body.put("relationType", String.valueOf(relationType));
    body.put("syncOffset", String.valueOf(syncOffset));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        GroupInfoGetResponse.class,
        callback);
  }

  /**
   * Posts groupId, the new groupName and relationType to /group/rename after checking all three.
   * groupName is placed in the body unconverted.
   */
  private void renameGroup(@NonNull long groupId,
                          @NonNull int relationType,
                          @NonNull String groupName,
                          @Nullable Map<String, String> ztExtraContext,
                          Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/group/rename";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(groupId);
    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(groupName);

    body.put("groupId", String.valueOf(groupId));
    body.put("groupName", groupName);
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Uses the same body shape as getRelationsByPage (count, relationType, pageOffset), but posts to
   * /request_get_by_page and types the reply as RelationRequestGetByPageResponse.
   */
  public void getRequestsByPage(@NonNull int relationType,
                                 @Nullable long pageOffset,
                                 @Nullable int count,
                                 @Nullable Map<String, String> ztExtraContext,
                                 Callback<RelationRequestGetByPageResponse> callback) {

    String method = "POST";
    String path = "/request_get_by_page";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);

    body.put("count", String.valueOf(count));
    body.put("relationType", String.valueOf(relationType));
    body.put("pageOffset", String.valueOf(pageOffset));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        RelationRequestGetByPageResponse.class,
        callback);
  }

  /**
   * Posts targetId and alias to /set_alias, both placed as given. Apart from getAliases, this is
   * the only method whose body carries no relationType.
   */
  private void setAlias(@NonNull String targetId,
                  @NonNull String alias,
                  @Nullable Map<String, String> ztExtraContext,
                  Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/set_alias";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(targetId);
    Preconditions2.checkNotNull(alias);

    body.put("alias", alias);
    body.put("targetId", targetId);
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts id, targetId, relationType and bizData to /set_biz_data. Unlike in addRelation, bizData
   * is checked here and placed directly rather than through String.valueOf.
   */
  private void setBizData(@Nullable long id,
                        @NonNull int relationType,
                        @NonNull String targetId,
                        @NonNull String bizData,
                        @Nullable Map<String, String> ztExtraContext,
                        Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/set_biz_data";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(targetId);
    Preconditions2.checkNotNull(bizData);

    body.put("id", String.valueOf(id));
    body.put("targetId", targetId);
    body.put("relationType", String.valueOf(relationType));
    body.put("bizData", bizData);
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }

  /**
   * Posts verifyType and relationType to /set_verify_type after checking both, and types the reply
   * as EmptyResponse. A verifyType of 1 is sent as "1".
   */
  public final void setVerifyType(@NonNull int relationType,
                               @NonNull int verifyType,
                               @Nullable Map<String, String> ztExtraContext,
                               Callback<EmptyResponse> callback) {

    String method = "POST";
    String path = "/set_verify_type";

    Map<String, String> query = new HashMap<>();
    Map<String, String> body = new HashMap<>();

    Preconditions2.checkNotNull(relationType);
    Preconditions2.checkNotNull(verifyType);

    body.put("verifyType", String.valueOf(verifyType));
    body.put("relationType", String.valueOf(relationType));
    Map<String, String> unsignedParams = new HashMap<>();

    body.put("ztExtraContext",
        BizClient.toJson(ztExtraContext));
    bizClient.getSubBiz(mSubBiz).request(
        method,
        path,
        query,
        body,
        unsignedParams,
        EmptyResponse.class,
        callback);
  }
}
