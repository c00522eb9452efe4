package com.velbeno.retrofit.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Hands a reply over as the raw okhttp3.ResponseBody, unread, when a service asks for that. */
public final class ResponseConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    return type == ResponseBody.class ? (Converter<ResponseBody, ResponseBody>) body -> body : null;
  }
}
