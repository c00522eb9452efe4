/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the 20-byte digest as 40 lower-case
 * hex characters, or an empty string for null input or any error.
 */
package com.kwai.chat.components.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA-1 digests as lower-case hex.
 */
public class SHA1Utils {
    public static String getSHA1HexString(String src) {
        if (src == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(src.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xFF makes a negative byte such as -1 print as ff rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
