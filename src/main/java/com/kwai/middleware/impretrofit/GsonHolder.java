/*
 * One Gson instance for the comment client, with ApiResponseSerializer and ApiResponseDeserializer
 * registered for ApiResponse.
 */
package com.kwai.middleware.impretrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.ApiResponseDeserializer;
import com.velbeno.retrofit.model.ApiResponseSerializer;

public final class GsonHolder {

  /**
   * Built once when the class loads and returned by CommentRetrofitApi.buildGson.
   */
  public static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(ApiResponse.class, new ApiResponseSerializer())
      .registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer())
      .create();
}
