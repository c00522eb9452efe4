/*
 * Stand-in for the vendor's native request-signing library, which can't be had here: called
 * members only. It signs with a SHA-256 digest of the text, so equal requests sign alike.
 */
package com.kuaishou.android.security;

import com.kuaishou.android.security.ku.KSException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KSecurity {

    private KSecurity() {
    }

    public static String atlasSign(String text) throws KSException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new KSException(e.getMessage());
        }
    }
}
