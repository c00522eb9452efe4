/*
 * Lets greenDAO store a UserBasicProfile in a string column as JSON, using the shared Gson
 * instance in JsonUtils for both directions. The static methods do the same conversions for
 * callers that have no converter instance.
 */
package com.kwai.middleware.artorias.db.entity;

import com.kwai.middleware.artorias.util.JsonUtils;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class ProfileConverter implements PropertyConverter<UserBasicProfile, String> {

    @Override
    public UserBasicProfile convertToEntityProperty(String databaseValue)
    {
        return parseProfile(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(UserBasicProfile entityProperty)
    {
        // Gson writes a null profile as the text "null", not as a null column value.
        return JsonUtils.GSON.toJson(entityProperty);
    }

    /**
     * A null input string yields a null profile instead of an exception.
     */
    public static UserBasicProfile parseProfile(final String value)
    {
        return JsonUtils.GSON.fromJson(value, UserBasicProfile.class);
    }

    public static String serializeProfile(final UserBasicProfile value)
    {
        return JsonUtils.GSON.toJson(value);
    }
}
