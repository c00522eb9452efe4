/*
 * Maps null to the empty string; any other string is returned unchanged.
 */
package com.kwai.middleware.imp.support;

public final class StringUtils2 {
    public static String getStringNotNull(String s) {
        return s == null ? "" : s;
    }
}
