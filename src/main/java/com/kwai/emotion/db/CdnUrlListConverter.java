/*
 * Stores a list of CDNUrl objects in one text column and reads it back. Each element becomes its
 * own Gson JSON text, and elements are joined with ",,," between them; parsing splits on the same
 * separator and decodes each piece. The greenDAO hooks only forward to the static pair.
 */
package com.kwai.emotion.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.emotion.data.CDNUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class CdnUrlListConverter implements PropertyConverter<List<CDNUrl>, String> {

    @Override
    public final List<CDNUrl> convertToEntityProperty(String cdnUrlString) {
        return parseCdnUrls(cdnUrlString);
    }

    @Override
    public final String convertToDatabaseValue(List<CDNUrl> cdnUrlList) {
        return serializeCdnUrls(cdnUrlList);
    }

    /**
     * A null or empty list gives "". For two URLs the loop builds json1,,,json2,,, and the
     * substring cuts off the trailing separator at its last index.
     */
    public static String serializeCdnUrls(List<CDNUrl> cdnUrlList) {
        String cdnUrlString = "";
        if (cdnUrlList != null && !cdnUrlList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (CDNUrl cdnUrl : cdnUrlList) {
                Gson gson = new Gson();
                sb.append(gson.toJson(cdnUrl));
                sb.append(",,,");
            }
            cdnUrlString = sb.toString();
            cdnUrlString = cdnUrlString.substring(0, cdnUrlString.lastIndexOf(",,,"));
        }
        return cdnUrlString;
    }

    /**
     * Null or "" gives null rather than an empty list, so an empty list written as "" reads back
     * as null.
     */
    public static List<CDNUrl> parseCdnUrls(String cdnUrlString) {
        List<CDNUrl> cdnUrlList = null;
        if (!TextUtils.isEmpty(cdnUrlString)) {
            List<String> cdnUrlStringList = Arrays.asList(cdnUrlString.split(",,,"));
            cdnUrlList = new ArrayList<>();

            for (String urlString : cdnUrlStringList) {
                Gson gson = new Gson();
                CDNUrl cdnUrl = gson.fromJson(urlString, CDNUrl.class);
                cdnUrlList.add(cdnUrl);
            }
        }
        return cdnUrlList;
    }
}
