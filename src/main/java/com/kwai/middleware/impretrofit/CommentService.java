/*
 * Declares the comment endpoints as form-encoded POSTs relative to CommentRetrofitApi's base URL.
 * Every method sends subBiz first and returns an Observable of the wrapped ApiResponse. Action
 * endpoints reply with ActionResponse, while add, list, sublist and count reply with their own
 * model types. Retrofit leaves a form field out when its value is null, so a caller can omit
 * optional fields by passing null.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.model.CommentAddResponse;
import com.kwai.middleware.imp.model.CommentCountResponse;
import com.kwai.middleware.imp.model.CommentListResponse;
import com.kwai.middleware.imp.model.SubCommentListResponse;
import com.kwai.net.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentService {

  /**
   * BaseCommentApi.addComment reaches this endpoint with replyToCommentId set to an empty string.
   */
  @FormUrlEncoded
  @POST("add")
  Observable<ApiResponse<CommentAddResponse>> addComment(@Field("subBiz") String subBiz,
      @Field("objectId") String resourceId, @Field("content") String content,
      @Field("replyToCommentId") String replyToCommentId, @Field("extParams") String extParams);

  @FormUrlEncoded
  @POST("like")
  Observable<ApiResponse<ActionResponse>> likeComment(@Field("subBiz") String subBiz,
      @Field("commentId") String commentId);

  @FormUrlEncoded
  @POST("cancelLike")
  Observable<ApiResponse<ActionResponse>> cancelLikeComment(@Field("subBiz") String subBiz,
      @Field("commentId") String commentId);

  @FormUrlEncoded
  @POST("delete")
  Observable<ApiResponse<ActionResponse>> deleteComment(@Field("subBiz") String subBiz,
      @Field("commentId") String commentId);

  @FormUrlEncoded
  @POST("list")
  Observable<ApiResponse<CommentListResponse>> listComments(@Field("subBiz") String subBiz,
      @Field("objectId") String resourceId, @Field("pcursor") String pcursor);

  /**
   * Called by BaseCommentApi.listHotComments.
   */
  @FormUrlEncoded
  @POST("locate")
  Observable<ApiResponse<CommentListResponse>> locateComment(@Field("subBiz") String subBiz,
      @Field("objectId") String resourceId, @Field("commentId") String commentId);

  /**
   * rootCommentId receives BaseCommentApi's commentId argument.
   */
  @FormUrlEncoded
  @POST("sublist")
  Observable<ApiResponse<SubCommentListResponse>> listSubComments(@Field("subBiz") String subBiz,
      @Field("objectId") String resourceId, @Field("rootCommentId") String rootCommentId, @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("count")
  Observable<ApiResponse<CommentCountResponse>> countComments(@Field("subBiz") String subBiz,
      @Field("objectId") String resourceId);

  /**
   * The Java parameter names differ from the wire names: reason is sent as refer, extraParams as
   * reason and name as commentId.
   */
  @FormUrlEncoded
  @POST("report")
  Observable<ApiResponse<ActionResponse>> reportComment(@Field("subBiz") String subBiz,
      @Field("refer") String reason, @Field("prerefer") String preExtraParams,
      @Field("reason") String extraParams, @Field("commentId") String name,
      @Field("detail") String description);
}
