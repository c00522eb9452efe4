/*
 * Declares the account server's endpoints for Retrofit, which builds the implementation from the
 * annotations. Each POST sends its @Field arguments as a form-encoded body, and each GET sends its
 * @Query argument in the URL. Every call returns an RxJava Observable that wraps the shared
 * Response envelope; with Retrofit's RxJava call adapter, the request goes out when the Observable
 * is subscribed to. Several methods map to the same path with the same fields, so they send
 * identical requests and differ only in name.
 */
package com.kuaishou.solar.api

import com.kwai.net.retrofit.model.ActionResponse
import com.kwai.net.retrofit.model.Response
import com.velbeno.solar.entity.MiddleWareLoginResponse
import com.velbeno.solar.entity.VisitorLoginResponse
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.solar.response.RickonTokenResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The account (pass) server: login, bindings and profile edits. `sid` names the service, as in
 * AccountApi, whose paths these calls use.
 */
interface PassApi {

    @POST("/pass/solar/login/passToken")
    @FormUrlEncoded
    fun refreshToken(@Field("sid") sid: String): Observable<Response<MiddleWareLoginResponse>>

    /**
     * Sends only sid, and unlike the other login calls its reply is parsed as
     * VisitorLoginResponse.
     */
    @POST("/pass/solar/login/visitor")
    @FormUrlEncoded
    fun visitorLogin(@Field("sid") sid: String): Observable<Response<VisitorLoginResponse>>

    @POST("/pass/solar/sms/code")
    @FormUrlEncoded
    fun requestSmsCode(@Field("type") type: Int, @Field("countryCode") countryCode: String,
                       @Field("phone") phone: String): Observable<Response<ActionResponse>>

    /**
     * The Kotlin parameter kpn is sent under the form name sid, and code under smsCode; callers
     * must pass arguments in the declared order, not by form name.
     */
    @POST("/pass/solar/login/mobileCode")
    @FormUrlEncoded
    fun loginByMobileCode(@Field("countryCode") countryCode: String, @Field("phone") phone: String,
                          @Field("sid") kpn: String, @Field("smsCode") code: String): Observable<Response<MiddleWareLoginResponse>>

    @POST("/pass/solar/sns/login/code")
    @FormUrlEncoded
    fun loginByCode(@Field("sid") sid: String, @Field("appId") appId: String,
                    @Field("code") code: String): Observable<Response<MiddleWareLoginResponse>>

    @POST("/pass/solar/sns/login/accessToken")
    @FormUrlEncoded
    fun loginByAccessToken(@Field("sid") sid: String, @Field("appId") appId: String,
                           @Field("accessToken") accessToken: String): Observable<Response<MiddleWareLoginResponse>>

    /**
     * Uses the same path and fields as loginByCode, so either name sends an identical request; the
     * same holds for snsLoginByAccessToken and loginByAccessToken.
     */
    @POST("/pass/solar/sns/login/code")
    @FormUrlEncoded
    fun snsLoginByCode(@Field("sid") sid: String, @Field("appId") appId: String,
                       @Field("code") code: String): Observable<Response<MiddleWareLoginResponse>>

    @POST("/pass/solar/sns/login/accessToken")
    @FormUrlEncoded
    fun snsLoginByAccessToken(@Field("sid") sid: String, @Field("appId") appId: String,
                              @Field("accessToken") accessToken: String): Observable<Response<MiddleWareLoginResponse>>

    @POST("/pass/solar/phone/bind")
    @FormUrlEncoded
    fun bindPhone(@Field("sid") sid: String, @Field("countryCode") countryCode: String,
                  @Field("phone") phone: String, @Field("smsCode") code: String): Observable<Response<ActionResponse>>

    /**
     * Unlike the login calls, sid is the last argument here and in bindWithAccessToken, so
     * positional callers must keep that order.
     */
    @POST("/pass/solar/sns/bind/code")
    @FormUrlEncoded
    fun bindWithCode(@Field("appId") appId: String, @Field("code") code: String,
                     @Field("sid") sid: String): Observable<Response<ActionResponse>>

    @POST("/pass/solar/sns/bind/accessToken")
    @FormUrlEncoded
    fun bindWithAccessToken(@Field("appId") appId: String, @Field("accessToken") accessToken: String,
                            @Field("sid") sid: String): Observable<Response<ActionResponse>>

    @POST("/pass/solar/sns/unbind")
    @FormUrlEncoded
    fun unbind(@Field("type") type: String, @Field("sid") sid: String): Observable<Response<ActionResponse>>

    /**
     * getBindList, getIdBindList and getSnsInfo all issue this same GET, with sid as the query
     * parameter.
     */
    @GET("/pass/solar/sns/info")
    fun getBindList(@Query("sid") sid: String): Observable<Response<IdBindListResponse>>

    @GET("/pass/solar/sns/info")
    fun getIdBindList(@Query("sid") sid: String): Observable<Response<IdBindListResponse>>

    @GET("/pass/solar/sns/info")
    fun getSnsInfo(@Query("sid") sid: String): Observable<Response<IdBindListResponse>>

    @GET("/pass/solar/profile/getUploadToken")
    fun getUploadToken(@Query("sid") sid: String): Observable<Response<RickonTokenResponse>>

    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    fun updateGenderBirth(@Field("sid") sid: String, @Field("gender") gender: String?,
                          @Field("birth") birth: String?): Observable<Response<ActionResponse>>

    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    fun updateProfileAvatar(@Field("sid") sid: String, @Field("uploadToken") uploadToken: String): Observable<Response<ActionResponse>>

    /** Its caller passes the self-introduction (editableName) first and the nickname (editableDesc) last. */
    @POST("/pass/solar/profile/update")
    @FormUrlEncoded
    fun updateUserInfo(@Field("sid") sid: String, @Field("introduction") introduction: String?,
                       @Field("gender") gender: String?, @Field("birth") birth: String?,
                       @Field("locale") locale: String?, @Field("nickName") nickName: String?): Observable<Response<ActionResponse>>
}
