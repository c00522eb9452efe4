/*
 * Maps an EmotionAuthor to a single Gson JSON string for storage and back again. The greenDAO
 * hooks delegate to the static methods.
 */
package com.kwai.emotion.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.emotion.data.EmotionAuthor;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class EmotionAuthorConverter implements PropertyConverter<EmotionAuthor, String> {
    @Override
    public final EmotionAuthor convertToEntityProperty(String emotionAuthorString) {
        return parseEmotionAuthor(emotionAuthorString);
    }

    @Override
    public final String convertToDatabaseValue(EmotionAuthor emotionAuthor) {
        return serializeEmotionAuthor(emotionAuthor);
    }

    /**
     * Null or "" yields null without calling Gson; any other text must be JSON that Gson can map
     * to EmotionAuthor.
     */
    public static EmotionAuthor parseEmotionAuthor(String emotionAuthorString) {
        EmotionAuthor emotionAuthor = null;

        if (!TextUtils.isEmpty(emotionAuthorString)) {
            Gson gson = new Gson();
            emotionAuthor = gson.fromJson(emotionAuthorString, EmotionAuthor.class);
        }

        return emotionAuthor;
    }

    /**
     * A null author stays null, so the column can be left NULL.
     */
    public static String serializeEmotionAuthor(EmotionAuthor emotionAuthor) {
        String emotionAuthorString = null;

        if (emotionAuthor != null) {
            Gson gson = new Gson();
            emotionAuthorString = gson.toJson(emotionAuthor);
        }

        return emotionAuthorString;
    }
}
