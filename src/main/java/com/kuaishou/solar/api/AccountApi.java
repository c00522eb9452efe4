/*
 * Declares the account endpoints as a Retrofit interface: sign-in by pass token, visitor, SMS
 * code, or third-party access token or code, plus phone and third-party binding, profile edits and
 * the upload token. Every method returns an Observable of a Response wrapper, and the POST methods
 * send their arguments as URL-encoded form fields. Most calls carry the session id as the sid
 * field or query, and sendSmsCode is the only POST here without one. Three methods post to the
 * same profile update path, each with a different subset of fields.
 */
package com.kuaishou.solar.api;

import com.kwai.net.retrofit.model.ActionResponse;
import com.kwai.net.retrofit.model.Response;
import com.velbeno.solar.entity.MiddleWareLoginResponse;
import com.velbeno.solar.entity.VisitorLoginResponse;
import com.velbeno.solar.response.IdBindListResponse;
import com.velbeno.solar.response.PlatformMiddleWareMiddleWareLoginResponse;
import com.velbeno.solar.response.RickonTokenResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 账号相关API
 */
public interface AccountApi {

    // 登录

    /**
     * 登录相关
     */
    @POST("/pass/solar/login/passToken")
    @FormUrlEncoded
    Observable<Response<MiddleWareLoginResponse>> loginByPassToken(
            @Field("sid") String sid
    );

    /**
     * Takes only the session id and yields a VisitorLoginResponse, unlike loginByPassToken and
     * loginByMobileCode, which yield a MiddleWareLoginResponse.
     */
    @POST("/pass/solar/login/visitor")
    @FormUrlEncoded
    Observable<Response<VisitorLoginResponse>> loginVisitor(@Field("sid") String sid);

    /**
     * Sends the session id with the country code, phone number and SMS code as four form fields,
     * and the reply is a plain ActionResponse.
     */
    @POST("/pass/solar/phone/bind")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> bindPhone(
            @Field("sid") String sid,
            @Field("countryCode") String countryCode,
            @Field("phone") String phone,
            @Field("smsCode") String smsCode
    );

    @POST("/pass/solar/login/mobileCode")
    @FormUrlEncoded
    Observable<Response<MiddleWareLoginResponse>> loginByMobileCode(
            @Field("countryCode") String countryCode,
            @Field("phone") String phone,
            @Field("sid") String sid,
            @Field("smsCode") String smsCode
    );

    /**
     * Requests an SMS code for a number, and type is sent as an integer form field.
     */
    @POST("/pass/solar/sms/code")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> sendSmsCode(
            @Field("type") int type,
            @Field("countryCode") String countryCode,
            @Field("phone") String phone
    );

    /**
     * 登录相关
     */
    /**
     * 授权相关
     */

    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> updateProfile(
            @Field("sid") String sid,
            @Field("nickName") String nickName,
            @Field("gender") String gender,
            @Field("birth") String birth,
            @Field("locale") String locale,
            @Field("introduction") String introduction
    );

    /**
     * Here type is a string field, unlike the integer type in sendSmsCode.
     */
    @POST("/pass/solar/sns/unbind")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> unbindSns(
            @Field("type") String type,
            @Field("sid") String sid
    );

    /**
     * Posts to the same path as updateProfile but sends only sid and uploadToken, so the other
     * profile fields are absent from the form.
     */
    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> updateUploadToken(
            @Field("sid") String sid,
            @Field("uploadToken") String uploadToken
    );

    /**
     * Signs in with a third-party access token, while loginSnsByCode below sends an authorization
     * code instead; both yield the same response type.
     */
    @POST("/pass/solar/sns/login/accessToken")
    @FormUrlEncoded
    Observable<Response<PlatformMiddleWareMiddleWareLoginResponse>> loginSnsByAccessToken(
            @Field("sid") String sid,
            @Field("appId") String appId,
            @Field("accessToken") String accessToken
    );

    @POST("/pass/solar/sns/login/code")
    @FormUrlEncoded
    Observable<Response<PlatformMiddleWareMiddleWareLoginResponse>> loginSnsByCode(
            @Field("sid") String sid,
            @Field("appId") String appId,
            @Field("code") String code
    );

    /**
     * 授权相关
     */
    /**
     * 绑定相关
     */

    @POST("/pass/solar/sns/bind/accessToken")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> bindAccessToken(
            @Field("appId") String appId,
            @Field("accessToken") String accessToken,
            @Field("sid") String sid
    );

    /**
     * 绑定相关
     * 个性化相关
     */

    @GET("/pass/solar/profile/getUploadToken")
    Observable<Response<RickonTokenResponse>> getUploadToken(@Query("sid") String sid);

    /**
     * Counterpart of bindAccessToken that sends a code field in place of accessToken.
     */
    @POST("/pass/solar/sns/bind/code")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> bindSnsCode(
            @Field("appId") String appId,
            @Field("code") String code,
            @Field("sid") String sid
    );

    @GET("/pass/solar/sns/info")
    Observable<Response<IdBindListResponse>> getSnsBindList(@Query("sid") String sid);

    /**
     * Uses the same profile update path again with only gender and birth; Retrofit leaves a null
     * field argument out of the form.
     */
    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    Observable<Response<ActionResponse>> updateGenderBirth(
            @Field("sid") String sid,
            @Field("gender") String gender,
            @Field("birth") String birth
    );

    /**
     * 个性化相关
     */
}
