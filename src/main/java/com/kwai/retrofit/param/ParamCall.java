/*
 * Wraps a Retrofit Call and, on synchronous execute, rewrites the delegate's request before it is
 * sent. Extra query parameters are appended to the URL every time. Extra form parameters and a
 * captcha_token field are added to a form or multipart body only when a captcha token is set. All
 * other operations forward to the delegate, and clones share this wrapper's parameter maps.
 */
package com.kwai.retrofit.param;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.velbeno.utility.reflect.FieldSetter;

public final class ParamCall<T> implements Call<T> {
    private static final String CAPTCHA_TOKEN_PARAM = "captcha_token";
    /**
     * A non-empty token is what triggers any body rewrite; while it is empty, extraFormParams are
     * not sent at all.
     */
    private String captchaToken;
    private Map<String, String> extraFormParams = new HashMap<>();
    /**
     * Public and mutable; every entry is appended to the URL on each execute.
     */
    public Map<String, String> extraQueryParams = new HashMap<>();
    private final Call<T> delegate;

    public ParamCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    private void addQueryParam(String name, String value) {
        // put replaces an earlier value stored under the same name in this map.
        extraQueryParams.put(name, value);
    }

    private boolean hasQueryParam(String name) {
        return extraQueryParams.containsKey(name);
    }

    private void addFormParam(String name, String value) {
        extraFormParams.put(name, value);
    }

    private void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    @Override
    public Response<T> execute() throws IOException {
        // 动态修改真正网络请求的 queryParams 和 formParams
        Request request = delegate.request();
        // addQueryParameter appends rather than replaces, so a name already in the URL appears
        // twice, e.g. ?a=1&a=2.
        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : extraQueryParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // The rebuilt URL is handed to FieldSetter for the request's url field; this has to happen
        // before delegate.execute(), which sends the request.
        FieldSetter.setField(request, "url", builder.build());

        if (!TextUtils.isEmpty(captchaToken)) {
            // 添加 captcha_token 到formParams中，暂时前缀为 application/x-www-form-urlencoded 和 multipart/form-data
            RequestBody requestBody = request.body();
            // Any other body type, or no body, is left unchanged even when a token is set.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                FormBody.Builder newFormBody = new FormBody.Builder();
                int size = formBody.size();
                // Original fields are copied first, so the field order is original fields, then
                // extras, then captcha_token.
                for (int i = 0; i < size; ++i) {
                    newFormBody.add(formBody.name(i), formBody.value(i));
                }

                Set<Map.Entry<String, String>> entrySet = extraFormParams.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    newFormBody.add(entry.getKey(), entry.getValue());
                }

                if (!TextUtils.isEmpty(captchaToken)) {
                    newFormBody.add(CAPTCHA_TOKEN_PARAM, captchaToken); // 添加 captcha_token 到formParams
                }
                FieldSetter.setField(request, "body", newFormBody.build());
            } else if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                MultipartBody.Builder newMultipartBody = new MultipartBody.Builder();
                // Each original part is re-added with its own headers and body, so only new fields
                // are appended.
                MultipartBody.Part[] parts = new ArrayList<>(multipartBody.parts()).toArray(new MultipartBody.Part[0]);
                // Copying the type keeps the original multipart subtype instead of the builder's
                // default of mixed.
                newMultipartBody.setType(multipartBody.type());
                for (MultipartBody.Part part : parts) {
                    newMultipartBody.addPart(part.headers(), part.body());
                }

                Set<Map.Entry<String, String>> entrySet = extraFormParams.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    newMultipartBody.addFormDataPart(entry.getKey(), entry.getValue());
                }
                newMultipartBody.addFormDataPart(CAPTCHA_TOKEN_PARAM, captchaToken);
                FieldSetter.setField(request, "body", newMultipartBody.build());
            }
        }

        return delegate.execute();
    }

    /**
     * Appends the extra query params to the url of the given request.
     */
    private void applyQueryParams(Request request) {
        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : extraQueryParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        FieldSetter.setField(request, "url", builder.build());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Each outcome is relayed unchanged to the caller's callback, together with the delegate's
        // call object.
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The delegate is cloned, but the clone holds the same map objects, so parameters added
        // later through either call apply to both.
        ParamCall<T> cloneCall = new ParamCall<>(delegate.clone());
        cloneCall.captchaToken = this.captchaToken; // 克隆 captcha_token
        cloneCall.extraFormParams = this.extraFormParams; // 克隆 extraFormParams
        cloneCall.extraQueryParams = this.extraQueryParams;
        return cloneCall;
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
