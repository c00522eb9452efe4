/*
 * Converts shorts and ints to and from big-endian byte arrays, joins two byte arrays into a new
 * one, and renders the start of an array as lowercase hex.
 */
package com.kwai.chat.kwailink.utils;

/**
 * Big-endian conversions between numbers and bytes used by the link framing.
 */
public class ByteConvertUtils {

    /**
     * The high byte comes first, so 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static short bytesToShort(byte[] bytes) {
        // A null array or one with fewer than two bytes yields 0, the same as a real zero.
        if (bytes == null || bytes.length < 2) {
            return 0;
        }
        // Masking with 0xFF stops sign extension; {0xFF, 0x01} gives 0xFF01, which the cast turns
        // into -255.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte[] bytes) {
        return bytesToInt(bytes, 0);
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        // Four bytes are needed from offset onward; otherwise the result is 0.
        if (bytes == null || offset < 0 || bytes.length < offset + 4) {
            return 0;
        }
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    public static byte[] mergeBytes(byte[] first, byte[] second) {
        // A null array counts as empty, so the result is always a fresh array, possibly of length
        // 0.
        int l1 = first == null ? 0 : first.length;
        int l2 = second == null ? 0 : second.length;
        byte[] out = new byte[l1 + l2];
        if (l1 > 0) {
            System.arraycopy(first, 0, out, 0, l1);
        }
        if (l2 > 0) {
            System.arraycopy(second, 0, out, l1, l2);
        }
        return out;
    }

    public static String bytesToHexStr(byte[] bytes, int length) {
        if (bytes == null) {
            return "";
        }
        // A length past the end of the array is cut to the array's size.
        int n = Math.min(length, bytes.length);
        StringBuilder sb = new StringBuilder(n * 2);
        for (int i = 0; i < n; i++) {
            // Each byte becomes exactly two digits, e.g. 0x0A gives "0a".
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
