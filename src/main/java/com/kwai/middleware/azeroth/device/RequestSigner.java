/*
 * Signs a request: sign merges the two optional parameter maps, and computeSignature joins the
 * method, path, sorted parameters and a SignatureHeader with '&'. It signs that text with
 * HMAC-SHA256, keyed by the Base64-decoded secret. It then URL-safe Base64 encodes the first 8
 * header bytes followed by the MAC. An empty secret yields an empty string.
 */
package com.kwai.middleware.azeroth.device;

import android.text.TextUtils;
import android.util.Base64;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RequestSigner {

    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keys starting with this prefix are left out of the signed text.
     */
    private static final String RESERVED_PREFIX = "__";

    @NonNull
    public static String sign(@NonNull final String method,
                              @NonNull final String path,
                              @Nullable final Map<String, String> params,
                              @Nullable final Map<String, String> extraParams,
                              @NonNull final String secret
    ) {
        String signature = "";
        if (!TextUtils.isEmpty(secret)) {
            final Map<String, String> paramsMap = new HashMap<>();
            if (params != null) {
                paramsMap.putAll(params);
            }

            // Applied after params, so on a duplicate key the extraParams value is the one signed.
            if (extraParams != null) {
                paramsMap.putAll(extraParams);
            }

            signature = computeSignature(method, path, paramsMap, secret);
        }
        return signature;
    }

    private static String computeSignature(@NonNull final String method,
                                           @NonNull final String path,
                                           @NonNull final Map<String, String> params,
                                           @NonNull final String secret
    ) {
        String signature = "";
        if (!TextUtils.isEmpty(secret)) {
            final List<String> signItems = new ArrayList<>();

            signItems.add(method.toUpperCase().trim());
            signItems.add(path.trim());

            // params
            final List<String> p = new ArrayList<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().startsWith(RESERVED_PREFIX)) {
                    continue;
                }
                p.add(e.getKey() + "=" + StringUtils2.nullToEmpty(e.getValue()));
            }
            try {
                // Whole 'key=value' strings are sorted, not just keys, so 'a=1' comes before
                // 'ab=1' because '=' sorts below 'b'. This sort fixes the order that HashMap
                // iteration leaves undefined.
                Collections.sort(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
            signItems.addAll(p);

            // args
            final SignatureHeader header = SignatureHeader.create();
            signItems.add(header.toString().trim());

            // build content
            final String content = TextUtils.join("&", signItems);
            // The HMAC key is the secret's Base64-decoded bytes, not its characters.
            final byte[] keyBytes = Base64.decode(secret, Base64.DEFAULT);
            final byte[] contentBytes = content.getBytes(UTF_8);

            final byte[] mac = hmacSha256(keyBytes, contentBytes);
            final byte[] headerBytes = header.toBytes();

            // first 8 bytes of the header, followed by the MAC
            final byte[] buf = new byte[mac.length + 8];
            System.arraycopy(headerBytes, 0, buf, 0, 8);
            System.arraycopy(mac, 0, buf, 8, mac.length);

            // encode
            signature = Base64.encodeToString(buf, Base64.DEFAULT | Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return signature;
    }

    /**
     * Returns a new array of first followed by second; lengths 3 and 2 give a 5-byte result.
     */
    private static byte[] concat(@NonNull final byte[] first, @NonNull final byte[] second) {
        final byte[] ret;
        final int len = first.length + second.length;

        ret = new byte[len];
        System.arraycopy(first, 0, ret, 0, first.length);
        System.arraycopy(second, 0, ret, first.length, second.length);
        return ret;
    }

    @NonNull
    private static byte[] hmacSha256(@NonNull final byte[] keyBytes,
                                     @NonNull final byte[] dataBytes
    ) {
        try {
            final SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_ALGORITHM);
            final Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            return mac.doFinal(dataBytes);
        } catch (Exception e) {
            // Ignore
        }
        // Any failure, such as an empty key that SecretKeySpec rejects, yields an empty MAC
        // instead of an exception.
        return new byte[0];
    }
}
