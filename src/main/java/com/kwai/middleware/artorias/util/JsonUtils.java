package com.kwai.middleware.artorias.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The relation store's shared Gson instance.
 */
public final class JsonUtils {
  public static final Gson GSON = new GsonBuilder().create();

  private JsonUtils() {
  }
}
