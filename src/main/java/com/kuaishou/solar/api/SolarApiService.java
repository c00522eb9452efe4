package com.kuaishou.solar.api;

import com.kwai.net.retrofit.model.ActionResponse;
import com.kwai.net.retrofit.model.Response;
import com.velbeno.solar.entity.ProfileApiResponse;
import com.velbeno.solar.entity.ProfileFanListResponse;
import com.velbeno.solar.entity.ProfileFollowListResponse;
import com.velbeno.solar.entity.ProfileLikeListResponse;
import com.velbeno.solar.entity.ProfileVideoListResponse;
import com.velbeno.solar.entity.StartUpInfo;
import com.velbeno.solar.entity.VideoInfoWrapper;
import com.velbeno.solar.entity.VideoListResponse;
import com.velbeno.solar.response.TagLabelPageResponse;
import com.velbeno.solar.response.TagSquareListResponse;

import io.reactivex.z;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every endpoint wraps its result in Response, whose mErrorCode carries the server status (SC_OK
 * on success).
 */
public interface SolarApiService {

    /**
     * These constants set the wire names of the query keys; editing one renames that key for every
     * endpoint that uses it.
     */
    String PARAM_PCURSOR = "pcursor";
    /**
     * getSquareSlide, getSquareDetail and getTagDetail spell "count", "pcursor" and "llsid" as
     * literals, so editing these constants does not reach them.
     */
    String PARAM_COUNT = "count";
    // comment
    String PARAM_COMMENT_ID = "commentId";
    String PARAM_KEYWORD = "keyword";
    // for taglabel
    String PARAM_LLSID = "llsid";

    @GET("/rest/slr/system/startUp")
    z<Response<StartUpInfo>> getStartUpInfo();


    @GET("/rest/slr/user/profile")
    z<Response<ProfileApiResponse>> getUserProfile(
            @Query("targetUserId") String targetUserId);


    /**
     * The fan, follow, like and user-video lists all page the same way, by targetUserId plus a
     * pcursor.
     */
    @GET("/rest/slr/relation/fans")
    z<Response<ProfileFanListResponse>> getFanList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/relation/follows")
    z<Response<ProfileFollowListResponse>> getFollowList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/like/list")
    z<Response<ProfileLikeListResponse>> getLikeList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/user/video")
    z<Response<ProfileVideoListResponse>> getUserVideoList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/slide")
    z<Response<VideoListResponse>> getSlideList(
            @Query(PARAM_PCURSOR) String pcursor
    );


    // 获取视频详情
    @GET("/rest/slr/video/info")
    z<Response<VideoInfoWrapper>> getVideoInfo(
            @Query("videoId") String videoId
    );

    // 广场滑屏
    @GET("/rest/slr/square/slide")
    z<Response<VideoListResponse>> getSquareSlide(@Query("solarTagId") String solarTagId, @Query("videoId") String videoId, @Query(PARAM_PCURSOR) String pcursor, @Query("count") int count);

    // 获取广场列表
    @GET("/rest/slr/square/detail")
    z<Response<TagSquareListResponse>> getSquareDetail(@Query(PARAM_PCURSOR) String pcursor, @Query("count") int pageCount);

    // 获取标签页面数据
    @GET("/rest/slr/tag/detail")
    z<Response<TagLabelPageResponse>> getTagDetail(@Query("solarTagId") String TagId, @Query("pcursor")  String pcursor, @Query("llsid")  String llsid);

    /**
     * Although this is a POST, data goes in the query string and not the body, so its length is
     * bounded by the URL.
     */
    @POST("/rest/slr/log/common")
    z<Response<ActionResponse>> logCommon(@Query("data") String value);
}
