/*
 * Small string checks: validDomain parses its input with Uri and tests different parts depending
 * on needHttp, and getStringNotNull maps null to an empty string.
 */
package com.kwai.chat.sdk.utils;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

@Keep
public class StringUtils {
    private static final String TAG = "StringUtils";

    public static boolean validDomain(String domain, boolean needHttp) {
        if (TextUtils.isEmpty(domain)) {
            MyLog.e(TAG, "invalid empty domain:");
            return false;
        }

        try {
            Uri uri = Uri.parse(domain);
            if (!needHttp && TextUtils.isEmpty(uri.getPath())) {
                MyLog.e(TAG, "invalid domain:" + domain);
                return false;
            } else if (needHttp && (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()))) {
                MyLog.e(TAG, "invalid domain:" + domain);
                return false;
            }
        } catch (Exception e) {
            MyLog.e(e);
            return false;
        }

        return true;
    }

    public static String getStringNotNull(String src) {
        return src == null ? "" : src;
    }
}
