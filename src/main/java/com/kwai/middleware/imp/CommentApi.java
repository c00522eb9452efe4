package com.kwai.middleware.imp;

import android.support.annotation.CheckResult;

import com.kwai.middleware.imp.model.CommentAddResponse;
import com.kwai.middleware.imp.model.CommentCountResponse;
import com.kwai.middleware.imp.model.CommentListResponse;
import com.kwai.middleware.imp.model.SubCommentListResponse;

import io.reactivex.Observable;

/**
 * 评论/回复业务接口定义<br><br>
 * <p>
 * API 接口详细说明见入参和返回参数说明。
 */
public interface CommentApi {

  /** 接口路径前缀 ： /rest/zt/comment/ */
  String BASE_PATH = "/rest/zt/comment/";

  /** 产品标识参数名 */
  String PRODUCT_KEY = "kpn";

  /** 子业务 */
  String SUB_BIZ_KEY = "subBiz";

  /**
   * 评论区域的业务类型
   *
   * @return 子业务
   */
  String getSubBiz();

  /**
   * 获取评论列表
   *
   * @param photoId 视频ID
   * @param pcursor 分页key
   *
   * @return 评论列表
   *
   * @see CommentListResponse
   */
  @CheckResult
  Observable<CommentListResponse> listComments(String photoId, String pcursor);

  /**
   * 获取热门/精彩评论列表
   *
   * @param photoId 视频ID
   * @param pcursor 分页key
   *
   * @return 评论列表
   *
   * @see CommentListResponse
   */
  @CheckResult
  Observable<CommentListResponse> listHotComments(String photoId, String pcursor);

  /**
   * 获取子评论（回复）列表
   *
   * @param photoId 视频ID
   * @param commentId 父评论ID
   * @param pcursor 分页key，同获取评论列表
   *
   * @return 子评论（回复）列表
   *
   * @see SubCommentListResponse
   */
  @CheckResult
  Observable<SubCommentListResponse> listSubComments(String photoId, String commentId, String pcursor);

  /**
   * 添加评论
   *
   * @param photoId 视频ID
   * @param content 评论内容
   * @param accountStr 登录态
   *
   * @return 添加评论的响应
   */
  @CheckResult
  Observable<CommentAddResponse> addComment(String photoId, String content, String accountStr);

  /**
   * 添加子评论（回复）
   *
   * @param photoId 视频ID
   * @param commentId 父评论ID
   * @param content 评论内容
   * @param accountStr 登录态
   *
   * @return 添加评论的响应
   */
  @CheckResult
  Observable<CommentAddResponse> addReply(String photoId, String commentId, String content, String accountStr);

  /**
   * 评论投诉
   *
   * @param photoId 视频ID
   * @param commentId 父评论ID
   * @param reason 投诉原因
   * @param description 投诉描述
   * @param accountStr 登录态
   *
   * @return 操作结果
   */
  @CheckResult
  Observable<Integer> reportComment(String photoId, String commentId, String reason, String description, String accountStr);

  /**
   * 删除评论
   *
   * @param commentId 父评论ID
   *
   * @return 操作结果
   */
  @CheckResult
  Observable<Integer> deleteComment(String commentId);

  /**
   * 点赞评论
   *
   * @param commentId 父评论ID
   *
   * @return 操作结果
   */
  @CheckResult
  Observable<Integer> likeComment(String commentId);

  /**
   * 取消点赞评论
   *
   * @param commentId 父评论ID
   *
   * @return 操作结果
   */
  @CheckResult
  Observable<Integer> unlikeComment(String commentId);

  /**
   * 获取评论总数
   *
   * @param photoId 视频ID
   */
  @CheckResult
  Observable<CommentCountResponse> getCommentCount(String photoId);

}
