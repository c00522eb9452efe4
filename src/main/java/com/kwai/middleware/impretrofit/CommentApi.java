/*
 * Implements the comment client by sending each request through one Retrofit service that is built
 * on first use and cached in CommentSdk.service, so clients for every subBiz share it. Each public
 * method passes getSubBiz() and its arguments to the service. It then maps the ApiResponse either
 * to its data payload or to its error code, and subscribes on the background pool. Responses whose
 * error code is not 1 become errors before that mapping, through the consumer added in
 * wrapObservable. CommentSdk.init must have set the config before the first request, because
 * building the service reads it.
 */
package com.kwai.middleware.impretrofit;

import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.kwai.middleware.imp.CommentClient;
import com.kwai.middleware.imp.model.CommentAddResponse;
import com.kwai.middleware.imp.model.CommentCountResponse;
import com.kwai.middleware.imp.model.CommentListResponse;
import com.kwai.middleware.imp.model.SubCommentListResponse;
import com.kwai.net.retrofit.utils.ThreadSchedulers;
import com.velbeno.retrofit.ServiceConfig;
import com.velbeno.retrofit.ServiceConfigFactory;
import com.velbeno.retrofit.factory.DefaultFactory;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.lang.annotation.Annotation;

import okhttp3.HttpUrl;

import retrofit2.b_2;

/**
 * 评论SDK评论接口Retrofit实现
 */
public abstract class CommentApi implements CommentClient {
  @CheckResult
  @Override
  public final Observable<CommentAddResponse> addComment(String objectId, String content, String extParams) {
    // An empty reply target sends a top-level comment through the same add endpoint that replies
    // use.
    return addReplyComment(objectId, content, "", extParams);
  }

  @CheckResult
  @Override
  public final Observable<CommentAddResponse> addReplyComment(String objectId, String content,
                                       String replyToCommentId, String extParams) {
    // Every call runs on ThreadSchedulers.BACKGROUND_POOL and sends this client's subBiz first.
    return getService().add(
      getSubBiz(), objectId, content, replyToCommentId, extParams
    ).map(ResultDataExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<Integer> deleteComment(String commentId) {
    // Write operations emit the response's error code rather than a data payload.
    return getService().delete(getSubBiz(), commentId)
      .map(ErrorCodeExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<Integer> likeComment(String commentId) {
    return getService().like(getSubBiz(), commentId)
      .map(ErrorCodeExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<Integer> cancelLikeComment(String commentId) {
    return getService().cancelLike(getSubBiz(), commentId)
      .map(ErrorCodeExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<CommentListResponse> getCommentList(String objectId, String pcursor) {
    // pcursor is passed through unchanged. This class stores no paging state, so the caller must
    // carry the cursor from one page to the next.
    return getService().list(getSubBiz(), objectId, pcursor)
      .map(ResultDataExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<SubCommentListResponse>
  getSubCommentList(String objectId, String rootCommentId, String pcursor) {
    return getService().subList(getSubBiz(), objectId, rootCommentId, pcursor)
      .map(ResultDataExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<CommentListResponse> locateComment(String objectId, String commentId) {
    return getService().locate(getSubBiz(), objectId, commentId)
      .map(ResultDataExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<CommentCountResponse> getCommentCount(String objectId) {
    return getService().count(getSubBiz(), objectId)
      .map(ResultDataExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  @Override
  public final Observable<Integer> reportComment(
      String refer, String prerefer, String reason, String commentId, String detail) {
    return getService().report(
      getSubBiz(), refer, prerefer, reason, commentId, detail
    ).map(ErrorCodeExtractor.INSTANCE)
      .subscribeOn(ThreadSchedulers.BACKGROUND_POOL);
  }

  private static <T> Function<ApiResponse<T>, T> dataMapper() {
    return ResultDataExtractor.INSTANCE;
  }

  private static <T> Function<ApiResponse<T>, Integer> errorCodeMapper() {
    return ErrorCodeExtractor.INSTANCE;
  }

  private static CommentService getService() {
    // The service is built only on first use, so CommentSdk.config must already be set. A null
    // config fails with NullPointerException as soon as buildBaseUrl is called below.
    if (CommentSdk.service == null) {
      final ServiceConfig retrofitConfig = new RetrofitConfig() {
        @Override public String buildBaseUrl() {
          // Appends the comment path to the host's base URL: a base of X yields
          // X/rest/zt/comment/. The trailing slash lets Retrofit resolve the relative endpoint
          // paths under that prefix.
          return CommentSdk.config.buildBaseUrl() + "/rest/zt/comment/";
        }

        @Override protected HttpUrl getHttpUrl() {
          return CommentSdk.config.getBaseHttpUrl();
        }

        // 确保使用SDK自有Gson
        @Override public Gson buildGson() {
          return GsonHolder.GSON;
        }

        // 响应错误码非1时抛出异常
        @Override
        protected Observable<?> wrapObservable(Observable<?> observable, b_2<Object> call,
               Annotation[] methodAnnotations) {
          // Keeps the parent's wrapping and adds the error-code check. A response with a code
          // other than 1 therefore reaches subscribers as KwaiException in onError, before the map
          // in each method runs.
          return super.wrapObservable(observable, call, methodAnnotations)
            .doOnNext(new ErrorCheckConsumer<>());
        }
      };
      // Retrofit tries converter factories in the order they are added, and the first one that
      // accepts a type handles it. The Gson converter here uses the SDK's own Gson from buildGson.
      // The call adapter subscribes network calls on the config's execute scheduler.
      CommentSdk.service = new Retrofit.Builder()
        .addConverterFactory(new retrofit2.a.b.c())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(retrofitConfig.buildGson()))
        .addConverterFactory(new DefaultFactory())
        .addConverterFactory(new ServiceConfigFactory(retrofitConfig))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(retrofitConfig.getExecuteScheduler()))
        .baseUrl(retrofitConfig.buildBaseUrl())
        .client(retrofitConfig.buildClient())
        .build().create(CommentService.class);
    }
    // Stored on the SDK class, so every later call and every client reuses this one instance.
    return CommentSdk.service;
  }
}
