package com.kwai.chat.components.utils;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;

/**
 * String helpers of the chat components.
 */
public class StringUtils {

    public static String getStringNotNull(String src) {
        return src == null ? "" : src;
    }

    /** The items' strings with the separator between them; "" for a null or empty collection. */
    public static String join(Collection<?> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static byte[] getBytes(String str) {
        return str == null ? new byte[0] : str.getBytes(Charset.forName("UTF-8"));
    }
}
