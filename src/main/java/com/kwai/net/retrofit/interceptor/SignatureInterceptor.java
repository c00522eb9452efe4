package com.kwai.net.retrofit.interceptor;

import android.text.TextUtils;

import com.kwai.net.retrofit.RetrofitConfig;
import com.kwai.net.retrofit.utils.RequestConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request: the sign context's signature over the query and form parameters goes into
 * the query as __clientSign; when a client_salt parameter is present, the token signature of that
 * signature and salt goes in as __NStokensig. An empty signature adds nothing.
 */
public final class SignatureInterceptor implements Interceptor {

  private final RetrofitConfig.SignContext signContext;

  public SignatureInterceptor(RetrofitConfig.SignContext signContext) {
    this.signContext = signContext;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl url = request.url();
    Map<String, String> queryParams = new HashMap<>();
    for (String name : url.queryParameterNames()) {
      String value = url.queryParameter(name);
      queryParams.put(name, value == null ? "" : value);
    }
    Map<String, String> formParams = new HashMap<>();
    if (request.body() instanceof FormBody) {
      FormBody form = (FormBody) request.body();
      for (int i = 0; i < form.size(); i++) {
        formParams.put(form.name(i), form.value(i));
      }
    }
    String salt = queryParams.containsKey(RequestConstants.CLIENT_SALT_KEY)
        ? queryParams.get(RequestConstants.CLIENT_SALT_KEY)
        : formParams.get(RequestConstants.CLIENT_SALT_KEY);

    String sign = signContext.computeSignature(request, queryParams, formParams);
    if (TextUtils.isEmpty(sign)) {
      return chain.proceed(request);
    }
    HttpUrl.Builder urlBuilder = url.newBuilder()
        .setQueryParameter(RequestConstants.CLIENT_SIGN_KEY, sign);
    if (!TextUtils.isEmpty(salt)) {
      urlBuilder.setQueryParameter(RequestConstants.TOKEN_SIGN_KEY,
          signContext.computeTokenSignature(sign, salt));
    }
    return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
  }
}
