/*
 * Stores a list of EmotionInfo entities as text. Each element is encoded to Gson JSON and the
 * elements are joined with ",,,"; parsing splits on that separator and decodes each piece back to
 * EmotionInfo. The greenDAO hooks just forward to the static methods.
 */
package com.kwai.emotion.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.emotion.db.entity.EmotionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class EmotionInfoListConverter implements PropertyConverter<List<EmotionInfo>, String> {
    @Override
    public final List<EmotionInfo> convertToEntityProperty(String emotionInfoListString) {
        return parseEmotionInfos(emotionInfoListString);
    }

    @Override
    public final String convertToDatabaseValue(List<EmotionInfo> emotionInfoList) {
        return serializeEmotionInfos(emotionInfoList);
    }

    /**
     * Unlike the CDN list converter, a null or empty list gives null here, not "". For three items
     * the loop builds j1,,,j2,,,j3,,, and the substring drops the final separator.
     */
    public static String serializeEmotionInfos(List<EmotionInfo> emotionInfoList) {
        String emotionInfoListString = null;
        if (emotionInfoList != null && !emotionInfoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (EmotionInfo emotionInfo : emotionInfoList) {
                Gson gson = new Gson();
                sb.append(gson.toJson(emotionInfo));
                sb.append(",,,");
            }
            emotionInfoListString = sb.toString();
            emotionInfoListString = emotionInfoListString.substring(0, emotionInfoListString.lastIndexOf
                    (",,,"));
        }
        return emotionInfoListString;
    }

    /**
     * Despite the parameter name, this decodes EmotionInfo JSON. Null or "" gives null. Each split
     * piece must parse on its own, and pieces are added in split order, so list order is kept.
     */
    public static List<EmotionInfo> parseEmotionInfos(String cdnUrlString) {
        List<EmotionInfo> cdnUrlList = null;
        if (!TextUtils.isEmpty(cdnUrlString)) {
            List<String> cdnUrlStringList = Arrays.asList(cdnUrlString.split(",,,"));
            cdnUrlList = new ArrayList<>();

            for(String urlString : cdnUrlStringList) {
                Gson gson = new Gson();
                EmotionInfo cdnUrl = gson.fromJson(urlString, EmotionInfo.class);
                cdnUrlList.add(cdnUrl);
            }
        }
        return cdnUrlList;
    }
}
