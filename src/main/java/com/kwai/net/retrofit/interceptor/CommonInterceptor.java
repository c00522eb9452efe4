package com.kwai.net.retrofit.interceptor;

import com.kwai.net.retrofit.model.RetrofitException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a failure of the rest of the chain (network, timeout) into a RetrofitException that keeps
 * the request, which the retry rules and error handlers read.
 */
public final class CommonInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    try {
      return chain.proceed(request);
    } catch (RetrofitException e) {
      throw e;
    } catch (IOException e) {
      throw new RetrofitException(e, request);
    }
  }
}
