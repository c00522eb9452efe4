package com.kwai.retrofit.response;

import com.kwai.net.retrofit.model.Response;

import io.reactivex.functions.Function;

/** Unwraps an API reply to its payload, for Observable.map. */
public class ResponseFunction<T> implements Function<Response<T>, T> {

  @Override
  public T apply(Response<T> response) throws Exception {
    return response.getData();
  }
}
