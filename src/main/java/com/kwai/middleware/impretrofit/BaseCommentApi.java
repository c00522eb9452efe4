/*
 * Implements the comment operations on top of one shared Retrofit CommentService. Each call tags
 * the request with the subclass's getSubBiz value and maps the wrapped ApiResponse through a
 * validating extractor. Read and add calls emit the payload, while delete, like, unlike and report
 * emit only the server's result code. The service proxy is built on first use and kept in
 * CommentApiManager.service, so every instance shares one client whatever its sub-business.
 * Building it reads CommentApiManager's config, so setConfig must run before the first call.
 */
package com.kwai.middleware.impretrofit;

import android.support.annotation.CheckResult;

import com.kwai.net.retrofit.utils.ThreadSchedulers;
import com.kwai.middleware.imp.CommentApi;
import com.kwai.middleware.imp.model.CommentAddResponse;
import com.kwai.middleware.imp.model.CommentCountResponse;
import com.kwai.middleware.imp.model.CommentListResponse;
import com.kwai.middleware.imp.model.SubCommentListResponse;
import com.velbeno.retrofit.ApiConverterFactory;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.converter.ResponseConverterFactory;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseCommentApi implements CommentApi {

  /**
   * Hands out the single raw ResponseDataExtractor under the caller's type parameter, so one
   * instance serves every payload type; it validates the response and then returns its data.
   */
  private static <T> Function<ApiResponse<T>, T> dataExtractor() {
    return ResponseDataExtractor.INSTANCE;
  }

  /**
   * Same validation as dataExtractor, but yields the result code; used by the action calls, whose
   * ActionResponse payload is never read.
   */
  private static <T> Function<ApiResponse<T>, Integer> codeExtractor() {
    return ResponseCodeExtractor.INSTANCE;
  }

  /**
   * A top-level comment is sent as a reply with an empty replyToCommentId, so both go through the
   * same add endpoint and the same error handling.
   */
  @CheckResult
  @Override
  public final Observable<CommentAddResponse> addComment(
      String resourceId, String content, String extParams) {
    return addReply(resourceId, content, "", extParams);
  }

  @CheckResult
  @Override
  public final Observable<CommentAddResponse> addReply(
      String resourceId, String content, String replyToCommentId, String extParams) {
    // subscribeOn starts the request on ThreadSchedulers.DEFAULT_POOL. Validation happens in the extractor
    // inside map, so a rejected response arrives as onError rather than as data.
    return createService().addComment(getSubBiz(), resourceId, content, replyToCommentId, extParams)
        .map(dataExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  /**
   * Emits the result code only after validation passes; a rejected delete ends the stream with an
   * error instead of emitting a code.
   */
  @Override
  public final Observable<Integer> deleteComment(String commentId) {
    return createService().deleteComment(getSubBiz(), commentId)
        .map(codeExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final Observable<Integer> likeComment(String commentId) {
    return createService().likeComment(getSubBiz(), commentId)
        .map(codeExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final Observable<Integer> unlikeComment(String commentId) {
    return createService().cancelLikeComment(getSubBiz(), commentId)
        .map(codeExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final Observable<CommentListResponse> listComments(String resourceId, String pcursor) {
    return createService().listComments(getSubBiz(), resourceId, pcursor)
        .map(dataExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final Observable<SubCommentListResponse> listSubComments(String resourceId,
      String commentId, String pcursor) {
    return createService().listSubComments(getSubBiz(), resourceId, commentId, pcursor)
        .map(dataExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  /**
   * Goes to the locate endpoint; the pcursor argument is sent in that endpoint's commentId form
   * field.
   */
  @Override
  public final Observable<CommentListResponse> listHotComments(String resourceId, String pcursor) {
    return createService().locateComment(getSubBiz(), resourceId, pcursor)
        .map(dataExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final Observable<CommentCountResponse> getCommentCount(String resourceId) {
    return createService().countComments(getSubBiz(), resourceId)
        .map(dataExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  /**
   * Arguments are bound by position, not by name: reason goes to refer, preExtraParams to
   * prerefer, extraParams to reason, name to commentId and description to detail.
   */
  @Override
  public final Observable<Integer> reportComment(String reason, String preExtraParams,
      String extraParams, String name, String description) {
    return createService().reportComment(getSubBiz(), reason, preExtraParams, extraParams,
        name, description)
        .map(codeExtractor())
        .subscribeOn(ThreadSchedulers.DEFAULT_POOL);
  }

  /**
   * Lazily creates and caches the proxy; once it exists, later calls reuse it even if setConfig
   * has since installed a different config.
   */
  private static CommentService createService() {
    if (CommentApiManager.service == null) {
      // CommentRetrofitApi supplies the Gson, scheduler, base URL and client used below, and its
      // base URL comes from CommentApiManager's config.
      final RetrofitConfig config = new CommentRetrofitApi();
      // Retrofit consults converter factories in the order they are added, so the scalars factory
      // gets first pick for String and primitive bodies.
      CommentApiManager.service = new Retrofit.Builder()
          // Json 转换。
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create(config.buildGson()))
          .addConverterFactory(new ResponseConverterFactory())
          .addConverterFactory(new ApiConverterFactory(config))
          // RxJava 支持。
          .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
          // Retrofit 配置。
          .baseUrl(config.buildBaseUrl())
          .client(config.buildClient())
          .build()
          .create(CommentService.class);
    }
    return CommentApiManager.service;
  }
}
