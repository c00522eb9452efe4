/*
 * Lets greenDAO store a UserBasicProfile in a single text column by turning it into JSON with the
 * shared JsonUtils Gson instance and parsing it back on load.
 */
package com.kwai.middleware.artorias.db.entity;

import com.kwai.middleware.artorias.util.JsonUtils;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class UserBasicProfileConverter implements PropertyConverter<UserBasicProfile, String> {

  @Override
  public final String convertToDatabaseValue(UserBasicProfile entityProperty) {
    return UserBasicProfileConverter.toJson(entityProperty);
  }

  @Override
  public final UserBasicProfile convertToEntityProperty(String databaseValue) {
    return UserBasicProfileConverter.parseProfile(databaseValue);
  }

  /**
   * Gson returns null for a null input, and toJson writes a null profile as the text "null", which
   * parses back to null.
   */
  public static UserBasicProfile parseProfile(String json) {
    return JsonUtils.GSON.fromJson(json, UserBasicProfile.class);
  }
  public static String toJson(UserBasicProfile profile) {
    return JsonUtils.GSON.toJson(profile);
  }
}
