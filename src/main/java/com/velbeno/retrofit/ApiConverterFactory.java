/*
 * Turns a reply body into an ApiResponse when the raw return type is ApiResponse, using the Gson
 * the config built once at construction. For any other type it returns null, so Retrofit tries its
 * next converter factory.
 */
package com.velbeno.retrofit;

import com.google.gson.Gson;
import com.velbeno.retrofit.model.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Reads ApiResponse bodies with the config's Gson. */
public final class ApiConverterFactory extends Converter.Factory {
  private final Gson mGson;

  public ApiConverterFactory(RetrofitConfig config) {
    mGson = config.buildGson();
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
      Annotation[] annotations, Retrofit retrofit) {
    if (getRawType(type) != ApiResponse.class) {
      return null;
    }
    return (Converter<ResponseBody, Object>) body -> {
      try {
        // The full generic type, e.g. ApiResponse<VideoListResponse>, is passed rather than the
        // raw class, so Gson still sees the type argument.
        return mGson.fromJson(body.charStream(), type);
      } finally {
        // The body is closed even when Gson throws, so a parse failure still releases it.
        body.close();
      }
    };
  }
}
