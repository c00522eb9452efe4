/*
 * Locates markers in raw received bytes: the two-byte packet tag, the end of an HTTP header and a
 * Content-Length label. Every search compares bytes through isEqualByte, so ASCII letters match
 * regardless of case. The find methods return the index just past the match rather than its start,
 * or -1 when there is no match.
 */
package com.kwai.chat.kwailink.session.utils;

public class BufferUtils {
    private static String TAG = "BufferUtils";

    /**
     * True only when the array holds at least as many bytes as PACKET_TAG and its first two bytes
     * equal the tag; the length check keeps both index reads in range.
     */
    public static boolean isKwaiLinkPacketTag(byte[] bytes) {
        return !(bytes == null || bytes.length < StreamUtils.PACKET_TAG.length) && (bytes[0] == StreamUtils.PACKET_TAG[0] && bytes[1] == StreamUtils.PACKET_TAG[1]);
    }

    @Deprecated
    public static boolean isHttpHeader(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        // Decodes with the platform default charset and compares the first four characters
        // upper-cased, so "http/1.1" also counts.
        String str = new String(bytes);
        if (str.length() < 4) {
            return false;
        }
        String short4str = str.substring(0, 4).toUpperCase();

        return short4str.charAt(0) == 'H' && short4str.charAt(1) == 'T'
                && short4str.charAt(2) == 'T' && short4str.charAt(3) == 'P';
    }

    // Equal bytes, or two letters that differ only in ASCII case
    public static boolean isEqualByte(byte b1, byte b2) {
        if (b1 == b2) {
            return true;
        }
        if (Character.isLetter((char) b1) && Character.isLetter((char) b2)) {
            // A gap of 32 separates ASCII upper and lower case, e.g. 'a' (97) and 'A' (65).
            int abs = Math.abs(b1 - b2);
            if (abs == 32) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static void copy(byte dest[], int dpos, byte src[], int spos, int len) {
        for (int i = 0; i < len; i++) {
            dest[dpos++] = src[spos + i];
        }
    }

    // Returns the index just past the first match of bs in bytes, or -1
    public static int findFormByte(byte[] bytes, byte[] bs) {
        // i is the last byte of the candidate window, so a pattern longer than bytes never enters
        // the loop and gives -1, while an empty pattern gives 0. For bs "AB" in "xxab", the window
        // ending at i=3 matches and 4 is returned.
        for (int i = bs.length - 1; i < bytes.length; i++) {
            boolean isEqual = true;
            int len = bs.length;
            for (int j = 0; j < len; j++) {
                if (!isEqualByte(bytes[i - len + j + 1], bs[j])) {
                    isEqual = false;
                }
            }

            //判断是否相等
            if (isEqual == true) {
                return i + 1;
            }
        }
        return -1;
    }

    //Header长度 + bytes长度
    public static int findFromByteKMP(byte[] bytes, byte[] bs) {
        // Turns the match start into the index just past the match, the same convention as
        // findFormByte; unlike findFormByte, an empty pattern gives -1 here.
        int index = getIndexKMP(bytes, bs);
        if (index != -1) {
            index += bs.length;
        }
        return index;
    }

    //返回索引
    public static int getIndexKMP(byte[] bytes, byte[] bs) {
        int posBytes = 0, len = 0;
        len = bytes.length;
        if (len < bs.length) {
            return -1;
        }
        int[] next = getKMPNext(bs);
        if (next == null) {
            return -1;
        }
        int posBs = 0;
        while (posBytes < bytes.length && posBs < bs.length) {
            if (isEqualByte(bytes[posBytes], bs[posBs])) {
                posBytes++;
                posBs++;
            } else {
                if (posBs == 0) {
                    posBytes++;
                } else {
                    // After posBs matched bytes, matching resumes from the longest prefix that is
                    // also a suffix of the matched part, without rewinding posBytes; for "ABAB",
                    // next is {-1,-1,0,1}, so a failure at posBs=3 continues at next[2]+1 = 1.
                    posBs--;//下标往前
                    posBs = (next[posBs] + 1);
                }
            }
        }
        if (posBs == bs.length) {
            return posBytes - posBs;
        } else {
            return -1;
        }
    }

    private static int[] getKMPNext(byte[] source) {
        int length = source.length;
        if (length == 0) {
            return null;
        }
        int[] next = new int[length];
        // next[j] is the index of the last byte of the longest proper prefix of source[0..j] that
        // is also its suffix, or -1 when there is none.
        next[0] = -1;

        for (int j = 1; j < length; j++) {
            int k = next[j - 1];

            while (k >= 0 && !isEqualByte(source[j], source[k + 1])) {
                k = next[k];
            }
            if (isEqualByte(source[j], source[k + 1])) {
                next[j] = k + 1;
            } else {
                next[j] = -1;
            }
        }
        return next;
    }

    public static int findContentLengthFromByte(byte[] srcBytes) {
        //示例：Content-Length: 1024\r\n
        byte contentLength[] = new byte[15];
        // The label is exactly 15 bytes, so for data starting "Content-Length: 1024" the result is
        // 15, just after the colon, before the space.
        copy(contentLength, 0, "Content-Length:".getBytes(), 0, 15);
        return findFormByte(srcBytes, contentLength);
    }

    public static int findKwaiLinkHeaderFromByte(byte[] srcBytes) {
        return findFormByte(srcBytes, new byte[]{StreamUtils.PACKET_TAG[0], StreamUtils.PACKET_TAG[1]});
    }

    public static int findHttpHeaderEndFromByte(byte[] srcBytes) {
        // CR LF CR LF ends an HTTP header, so the result is the index of the first body byte.
        return findFormByte(srcBytes, new byte[]{0x0D, 0x0A, 0x0D, 0x0A});
    }

}
