package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.upgrade.SdkUpgradeInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Shared Gson instance and the collection types the Azeroth prefs and configs are stored as.
 */
public final class JsonUtils {
  public static final Gson GSON = new Gson();
  public static final Gson gson = GSON;
  public static final Gson parser = GSON;
  public static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();
  public static final Type STRING_MAP_TYPE = MAP_TYPE;
  public static final Type UPGRADE_INFO_LIST_TYPE = new TypeToken<List<SdkUpgradeInfo>>() {}.getType();

  private JsonUtils() {
  }
}
