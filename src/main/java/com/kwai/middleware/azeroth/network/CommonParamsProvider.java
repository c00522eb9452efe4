package com.kwai.middleware.azeroth.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import okhttp3.Request;

public interface CommonParamsProvider {

    /**
     * 返回公共参数
     *
     * @return 返回公共参数
     */
    @NonNull
    Map<String, String> getCommonParams();

    /**
     * 对请求进行签名，返回签名
     *
     * @param request 请求信息
     * @param query   请求中query参数
     * @param body    请求中body参数
     * @return 返回签名值
     */
    @Nullable
    String sign(Request request, Map<String, String> query, Map<String, String> body);

    /**
     * 返回请求头
     *
     * @return Headers
     */
    @NonNull
    Map<String, String> getHeaders();

    /**
     * 返回签名参数
     *
     * @return 返回签名参数
     */
    @NonNull
    Map<String, String> getSignedParams();

    /**
     * 向 params 中放入参数
     *
     * @param params 参数将插入到这个 map
     */
    void putParams(@NonNull Map<String, String> params);
}
