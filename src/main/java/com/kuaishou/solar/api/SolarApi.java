/*
 * Retrofit interface for the content endpoints: startup info, user profiles and relation lists,
 * video feeds, the square and tag pages, common logging, share links and ad activation reports.
 * Each method returns an Observable of a Response wrapper. Paged lists pass a cursor query
 * parameter named by PARAM_PCURSOR; Retrofit leaves a null query or field argument out of the
 * request, so a null cursor sends no cursor at all.
 */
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
import com.velbeno.solar.response.ShareUrlResponse;
import com.velbeno.solar.response.TagLabelPageResponse;
import com.velbeno.solar.response.TagSquareListResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SolarApi {

    /**
     * getTagDetail writes the same name as a literal instead of using this constant, so renaming
     * it here would not change that request.
     */
    String PARAM_PCURSOR = "pcursor";
    /**
     * getSquareSlide and getSquareDetail also spell count as a literal rather than using this
     * constant.
     */
    String PARAM_COUNT = "count";
    // comment
    String PARAM_COMMENT_ID = "commentId";
    String PARAM_KEYWORD = "keyword";
    // for taglabel
    String PARAM_LLSID = "llsid";

    /**
     * Takes no parameters and is the only call here without any.
     */
    @GET("/rest/slr/system/startUp")
    Observable<Response<StartUpInfo>> startUp();


    /**
     * A single request with no cursor that returns one profile for targetUserId.
     */
    @GET("/rest/slr/user/profile")
    Observable<Response<ProfileApiResponse>> getUserProfile(
            @Query("targetUserId") String targetUserId);


    /**
     * The fan, follow, liked-video and user-video lists share one shape: a targetUserId plus the
     * cursor for the page to load.
     */
    @GET("/rest/slr/relation/fans")
    Observable<Response<ProfileFanListResponse>> getFanList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/relation/follows")
    Observable<Response<ProfileFollowListResponse>> getFollowList(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/like/list")
    Observable<Response<ProfileLikeListResponse>> getLikedPhotos(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    @GET("/rest/slr/user/video")
    Observable<Response<ProfileVideoListResponse>> getUserVideos(
            @Query("targetUserId") String targetUserId,
            @Query(PARAM_PCURSOR) String pcursor);


    /**
     * Unlike the square slide below, sends no count and no tag, only the cursor.
     */
    @GET("/rest/slr/slide")
    Observable<Response<VideoListResponse>> getSlideList(
            @Query(PARAM_PCURSOR) String pcursor
    );


    // 获取视频详情
    @GET("/rest/slr/video/info")
    Observable<Response<VideoInfoWrapper>> getFeedDetail(
            @Query("videoId") String videoId
    );

    // 广场滑屏
    @GET("/rest/slr/square/slide")
    Observable<Response<VideoListResponse>> getSquareSlide(@Query("solarTagId") String solarTagId, @Query("videoId") String videoId, @Query(PARAM_PCURSOR) String pcursor, @Query("count") int count);

    // 获取广场列表
    @GET("/rest/slr/square/detail")
    Observable<Response<TagSquareListResponse>> getSquareDetail(@Query(PARAM_PCURSOR) String pcursor, @Query("count") int pageCount, @Query("coldStart") boolean coldStart);

    // 获取标签页面数据
    @GET("/rest/slr/tag/detail")
    Observable<Response<TagLabelPageResponse>> getTagDetail(@Query("solarTagId") String TagId, @Query("pcursor")  String pcursor, @Query("llsid")  String llsid);

    /**
     * A POST without a body: the data string travels in the query string, so its full length ends
     * up in the URL.
     */
    @POST("/rest/slr/log/common")
    Observable<Response<ActionResponse>> logCommon(@Query("data") String value);

    // 分享链接
    @GET("/rest/slr/share/url")
    Observable<Response<ShareUrlResponse>> getShareUrl(@Query("videoId") String videoId, @Query("platform") int platform);

    /**
     * Ad activation reports: the install (adActive) and the next day's launch (adActiveDay2). The
     * device ids arrive as MD5 hex digests.
     */
    @POST("/rest/slr/ad/active")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> adActive(@Field("type") String type, @Field("did") String did,
            @Field("imei") String imei, @Field("mac") String mac, @Field("androidId") String androidId,
            @Field("platform") String platform, @Field("ext1") String ext1, @Field("ext2") String ext2,
            @Field("ext3") String ext3);

    /**
     * Sends the same nine form fields as adActive to a separate path.
     */
    @POST("/rest/slr/ad/activeDay2")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> adActiveDay2(@Field("type") String type, @Field("did") String did,
            @Field("imei") String imei, @Field("mac") String mac, @Field("androidId") String androidId,
            @Field("platform") String platform, @Field("ext1") String ext1, @Field("ext2") String ext2,
            @Field("ext3") String ext3);
}
