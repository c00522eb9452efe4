/*
 * Signs a request. Query and form parameters are merged, keys starting with "__" are dropped, and
 * the "key=value" strings are sorted. The upper-cased method and the path go in front, all are
 * joined with "&", and the string is passed to KSecurity.atlasSign. An empty secret gives an empty
 * signature; the secret only gates signing and is never part of the signed string.
 */
package com.kuaishou.android.solar.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.ku.KSException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 签名相关工具类
 *
 */
final class SignUtils {
  private static final Charset UTF_8 = Charset.forName("UTF-8");
  private static final String HMAC_ALGORITHM = "HmacSHA256";
  private static final String IGNORED_PREFIX = "__";

  /**
   * Form values overwrite query values with the same key, since they are added second; a null map
   * is skipped.
   */
  static String computeSign(String method, String url,
                                    Map<String, String> queryParams, Map<String, String> formParams, String secret) {
    String sign = "";
    if (!TextUtils.isEmpty(secret)) {
      Map<String, String> totalParams = new HashMap<>();
      if (queryParams != null) {
        totalParams.putAll(queryParams);
      }
      if (formParams != null) {
        totalParams.putAll(formParams);
      }
      sign = buildSignString(method, url, totalParams, secret);
    }
    return sign;
  }

  private static String buildSignString(String method, String url, Map<String, String> commonParams, String secret) {
    String sign = "";
    if (!TextUtils.isEmpty(secret)) {
      try {
        List<String> stringBuilder = new ArrayList<>();
        // Example: method "get", path "/rest/feed", params {b=2, a=1, __t=9} give
        // "GET&/rest/feed&a=1&b=2".
        stringBuilder.add(method.toUpperCase().trim());
        stringBuilder.add(url.trim());

        List<String> params = new ArrayList<>();
        Iterator iterator = commonParams.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          // ignore those params begin with '__'.
          if (!((String) entry.getKey()).startsWith(IGNORED_PREFIX)) {
            params.add(((String) entry.getKey())
                .concat("=")
                .concat(orEmpty((String) entry.getValue())));
          }
        }
        try {
          // Sorts whole "key=value" strings, not keys: "a=1" comes before "a_b=2" because '='
          // sorts below '_'.
          Collections.sort(params);
        } catch (Exception e) {
          e.printStackTrace();
        }
        stringBuilder.addAll(params);
        sign = KSecurity.atlasSign(TextUtils.join("&", stringBuilder));
      } catch (KSException e) {
        // A signing failure reaches the caller as an unchecked exception instead of an empty
        // signature.
        throw new IllegalStateException("atlasSign failed", e);
      }
    }
    return sign;
  }

  /**
   * Null and empty values both become "", so the parameter is still signed as "key=".
   */
  private static String orEmpty(@Nullable String value) {
    return TextUtils.isEmpty(value) ? "" : value;
  }
}
