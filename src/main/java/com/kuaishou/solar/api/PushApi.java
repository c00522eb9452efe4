package com.kuaishou.solar.api;

import com.kwai.net.retrofit.annotation.RequestOptions;
import com.kwai.net.retrofit.model.ActionResponse;
import com.kwai.net.retrofit.model.Response;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 推送相关API
 */
public interface PushApi {

    /**
     * 上报推送点击
     *
     * @param pushContent push_back内容
     */
    @POST("/rest/infra/push/ack/rs/click")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> reportPushClick(@Field("push_back") String pushContent);

    /**
     * 上报推送到达
     *
     * @param pushContent push_back内容
     */
    @POST("/rest/infra/push/ack/rs/arrive")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> reportPushReceive(@Field("push_back") String pushContent);

    /**
     * android端bind推送
     *
     * @param provider 推送渠道
     * @param registId 推送token
     */
    @RequestOptions(
            retryCount = 0,
            timeoutSeconds = 30
    )
    @POST("/rest/infra/push/token/rs/bind/android")
    @FormUrlEncoded
    Observable<Response<PushRegisterResponse>> registerPushToken(@Field("provider") int provider, @Field("provider_token") String registId);

    /**
     * Android 端游客态绑定推送
     *
     * @param provider 推送渠道
     * @param registId 推送token
     */
    @RequestOptions(
            retryCount = 0,
            timeoutSeconds = 30
    )
    @POST("/rest/infra/push/token/rs/anonymity/android")
    @FormUrlEncoded
    Observable<Response<PushRegisterResponse>> anonymousPushToken(@Field("provider") int provider, @Field("provider_token") String registId);
}
