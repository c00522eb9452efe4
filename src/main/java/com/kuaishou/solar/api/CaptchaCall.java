/*
 * Wraps a Retrofit Call so that execute() adds a captcha_token field to the outgoing request body
 * when a token is set, then runs the wrapped call. The new body is written by reflection into the
 * Request object from delegate.request(), which relies on execute() sending that same object. Form
 * bodies are rebuilt with the token as the last field and multipart bodies with it as the last
 * form-data part, while any other body, or no body, goes out unchanged. enqueue, cancel and the
 * status methods forward to the delegate.
 */
package com.kuaishou.solar.api;

import android.text.TextUtils;

import com.velbeno.utility.reflect.FieldSetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CaptchaCall<T> implements Call<T> {

    private static final String CAPTCHA_TOKEN_KEY = "captcha_token";

    private final Call<T> delegate;

    private String captchaToken;

    private CaptchaCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    private void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public final Call<T> clone() {
        // The clone wraps a fresh clone of the delegate and keeps the token, so a retried call
        // still carries it.
        CaptchaCall<T> captchaCall = new CaptchaCall<>(delegate.clone());
        captchaCall.captchaToken = captchaToken;
        return captchaCall;
    }

    @Override
    public final Response<T> execute() throws IOException {
        Request request = delegate.request();
        // TextUtils.isEmpty treats null and empty alike, so without a token the request is sent as
        // built.
        if (!TextUtils.isEmpty(captchaToken)) {
            RequestBody oldRequestBody = request.body();
            MultipartBody multipartRequestBody;
            FormBody formBody;
            if (oldRequestBody instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) oldRequestBody;
                int count = oldFormBody.size();
                for (int i = 0; i < count; i++) {
                    // name(i) and value(i) return decoded values and the builder encodes them
                    // again; for example, sid=a&phone=b becomes
                    // sid=a&phone=b&captcha_token=<token>.
                    bodyBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
                }
                bodyBuilder.add(CAPTCHA_TOKEN_KEY, captchaToken);
                formBody = bodyBuilder.build();
                FieldSetter.setField(request, "body", formBody);
            } else if (oldRequestBody instanceof MultipartBody) {
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                MultipartBody oldMultipartBody = (MultipartBody) oldRequestBody;
                // Carries the old body's media type over via setType.
                multipartBodyBuilder.setType(oldMultipartBody.type());
                List<MultipartBody.Part> parts = new ArrayList<>(oldMultipartBody.parts());
                for (MultipartBody.Part part : parts) {
                    // Each part keeps its own headers and body, and only the token part is new.
                    multipartBodyBuilder.addPart(part.headers(), part.body());
                }
                multipartBodyBuilder.addFormDataPart(CAPTCHA_TOKEN_KEY, captchaToken);
                multipartRequestBody = multipartBodyBuilder.build();
                FieldSetter.setField(request, "body", multipartRequestBody);
            }
        }
        return delegate.execute();
    }

    @Override
    public final void enqueue(final Callback<T> callback) {
        // Forwards both callbacks unchanged, and this path does not add the captcha token.
        delegate.enqueue(new Callback<T>() {
            @Override
            public final void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public final void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    @Override
    public final boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public final void cancel() {
        delegate.cancel();
    }

    @Override
    public final boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public final Request request() {
        return delegate.request();
    }
}
