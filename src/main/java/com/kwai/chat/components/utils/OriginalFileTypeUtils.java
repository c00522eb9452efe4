/*
 * Guesses an image file's type from its first four bytes. getFileHeader reads them,
 * bytesToHexString turns them into an uppercase hex string, and getOriginalFileType looks for a
 * known header that this string starts with.
 */
package com.kwai.chat.components.utils;

import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 根据图片头判断文件类型
 */
public class OriginalFileTypeUtils {
    /**
     * Keys are uppercase hex prefixes of differing lengths; values are type names.
     */
    private final static HashMap<String, String> HEADER_2_TYPE = new HashMap<>();

    static {
        HEADER_2_TYPE.put("FFD8FF", "jpg");
        HEADER_2_TYPE.put("89504E47", "png");
        HEADER_2_TYPE.put("474946", "gif");
        HEADER_2_TYPE.put("424D", "bmp");
        HEADER_2_TYPE.put("49492A0", "tif");
    }

    //根据文件路径获取原始文件的文件流头部
    private static String getFileHeader(String path) {
        String value = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] b = new byte[4];

            // If the file cannot be opened or read, the exception is swallowed and value stays
            // null.
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            //ignore
        } finally {
            CloseUtils.closeQuietly(is);
        }

        return value;
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        String returnStr = null;

        if (null != src && src.length > 0) {
            String hex;
            for (int i = 0; i < src.length; i++) {
                // & 0xFF turns the signed byte into 0..255, so -1 becomes "FF"; a single digit
                // such as "A" gets a leading 0, so each byte gives exactly two characters.
                hex = (Integer.toHexString(src[i] & 0xFF)).toUpperCase();
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            returnStr = builder.toString();
        }

        return returnStr;
    }


    public static String getOriginalFileType(String path) {
        String key = getFileHeader(path);

        // 各类型的文件头长度不同，按前缀匹配
        if (key != null) {
            // The first header in HashMap iteration order that prefixes the key wins; null means
            // the file was unreadable or matched no header.
            for (String header : HEADER_2_TYPE.keySet()) {
                if (key.startsWith(header)) {
                    return HEADER_2_TYPE.get(header);
                }
            }
        }
        return null;
    }
}
