/*
 * Signs a request's parameters through a SignContext. computeSignedParams merges the common and
 * per-request query and signature maps, pulls out the client salt, turns null values into empty
 * strings, signs both maps, and adds the client signature plus an optional salted token signature.
 * It returns the query map first and the signature map second.
 */
package com.kwai.net.retrofit.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.net.retrofit.SignContext;

import java.util.Map;

import okhttp3.Request;

public final class SignatureHelper {

  private static Pair<Map<String, String>, Map<String, String>> computeSignedParams(
      Request originRequest, SignContext currentSignContext,
      Map<String, String> mergedSigParams, Map<String, String> mergedQueryParams,
      boolean supportSchemes) {

    Map<String, String> commonQueryParams =
        currentSignContext.getQueryParams();
    commonQueryParams.putAll(mergedQueryParams);

    Map<String, String> commonSigParams =
        currentSignContext.getSignParams();

    String clientSalt;
    // The salt is looked up in the merged signature params, then the common query params, then the
    // common signature params. It is removed from the first map that holds it, so it is not among
    // the signed params, yet it still feeds the token signature.
    clientSalt = mergedSigParams.remove(RequestConstants.CLIENT_SALT_KEY);
    if (clientSalt == null) {
      clientSalt = commonQueryParams.remove(RequestConstants.CLIENT_SALT_KEY);
    }
    if (clientSalt == null) {
      clientSalt = commonSigParams.remove(RequestConstants.CLIENT_SALT_KEY);
    }

    if (supportSchemes) {
      commonQueryParams.putAll(mergedSigParams);
    } else {
      commonSigParams.putAll(mergedSigParams);
    }

    // replace null values with empty strings
    for (String key : commonQueryParams.keySet()) {
      if (commonQueryParams.get(key) == null) {
        commonQueryParams.put(key, "");
      }
    }
    for (String key : commonSigParams.keySet()) {
      if (commonSigParams.get(key) == null) {
        commonSigParams.put(key, "");
      }
    }

    // Signs both maps as they stand here, so salt removal and null filling must happen before this
    // call.
    String clientSign = currentSignContext.computeSignature(
        originRequest, commonQueryParams, commonSigParams);

    commonSigParams.put(RequestConstants.CLIENT_SIGN_KEY, clientSign);

    // Added only when a non-empty salt was found. It is derived from the client signature, so it
    // must come after that signature.
    if (!TextUtils.isEmpty(clientSalt)) {
      String tokenSign = currentSignContext.computeTokenSignature(clientSign, clientSalt);
      commonSigParams.put(RequestConstants.TOKEN_SIGN_KEY, tokenSign);
    }

    // In scheme mode every signed value, including both signatures, ends up in the query map, and
    // the returned signature map is empty.
    if (supportSchemes) {
      commonQueryParams.putAll(commonSigParams);
      commonSigParams.clear();
    }

    return new Pair<>(commonQueryParams, commonSigParams);
  }

  /**
   * Either map may be null and is then skipped; values are replaced in place in the caller's maps.
   */
  public static void fillEmptyValues(Map<String, String> queryMap, Map<String, String> bodyMap) {
    // replace null values with empty strings
    if (queryMap != null) {
      for (String nullKey : queryMap.keySet()) {
        if (queryMap.get(nullKey) == null) {
          queryMap.put(nullKey, "");
        }
      }
    }
    if (bodyMap != null) {
      for (String nullKey : bodyMap.keySet()) {
        if (bodyMap.get(nullKey) == null) {
          bodyMap.put(nullKey, "");
        }
      }
    }
  }
}
