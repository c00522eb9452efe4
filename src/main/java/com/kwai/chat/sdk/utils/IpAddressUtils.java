/*
 * Converts dotted IPv4 strings to and from a 32-bit int in big-endian order, with the first octet
 * in the high byte. Parsing accepts only four decimal parts in the range 0 to 255 and reports any
 * bad input as IllegalArgumentException. The byte moves are done by shiftBits, which shifts a
 * value by whole bytes to the left or right.
 */
package com.kwai.chat.sdk.utils;

import android.support.annotation.Size;

public final class IpAddressUtils {
    private static final int IP_BYTE_COUNT = 4;
    private static final int BYTE_MASK = 0xFF;
    private static final int SHIFT_THREE = 3; // 移动三个字节
    private static final int SHIFT_TWO = 2; // 移动两个字节
    private static final int SHIFT_ONE = 1; // 移动一个字节
    private static final int SHIFT_ZERO = 0; // 不移动
    private static final boolean SHIFT_LEFT = true; // 向左移动
    private static final boolean SHIFT_RIGHT = false; // 向右移动

    private IpAddressUtils() {
    }

    /**
     * 将IPv4地址转换为数组；如果IPv4地址字符串格式不正确，则抛出异常
     *
     * @param ipAddress IPv4地址字符串
     * @return 长度为4的byte数组
     * @throws IllegalArgumentException IPv4地址非法
     */
    private static byte[] parseIpBytes(String ipAddress) {
        byte[] bytes = new byte[IP_BYTE_COUNT];
        try {
            String[] sa = ipAddress.split("\\.");
            if (sa.length != IP_BYTE_COUNT) {
                throw new IllegalArgumentException(ipAddress + " is invalid IP");
            }
            for (int i = 0; i < IP_BYTE_COUNT; i++) {
                // Parts outside 0-255, a part count other than four, or non-numeric parts
                // throw and become IllegalArgumentException.
                int part = Integer.parseInt(sa[i]);
                // The range is checked here because parseInt also accepts values such as 256 or
                // -1.
                if (part < 0 || part > BYTE_MASK) {
                    throw new IllegalArgumentException(ipAddress + " is invalid IP");
                }
                // Java bytes are signed, so 200 is stored as -56; readers mask with BYTE_MASK to
                // get 200 back.
                bytes[i] = (byte) (part & BYTE_MASK);
            }
            return bytes;
        } catch (Exception e) {
            throw new IllegalArgumentException(ipAddress + " is invalid IP");
        }
    }

    /**
     * 将IPv4地址转换为一个int值。如果IPv4地址字符串不正确，则抛出异常
     *
     * @param ipAddress Ipv4地址字符串
     * @return 一个32bit的int值
     * @throws IllegalArgumentException IPv4字符串非法
     */
    public static int ipToInt(String ipAddress) {
        try {
            byte[] bytes = parseIpBytes(ipAddress);
            return (bytes[3] & BYTE_MASK)
                    | shiftBits(bytes[2] & BYTE_MASK, SHIFT_ONE, SHIFT_LEFT)
                    | shiftBits(bytes[1] & BYTE_MASK, SHIFT_TWO, SHIFT_LEFT)
                    | shiftBits(bytes[0] & BYTE_MASK, SHIFT_THREE, SHIFT_LEFT);
        } catch (Exception e) {

            throw new IllegalArgumentException(ipAddress + " is invalid IP");
        }
    }


    /**
     * 将IPv4地址byte数组转换为String字符串："127.0.0.1"
     *
     * @param bytes 长度为4的byte数组
     * @return IPv4地址字符串
     */
    private static String bytesToIpString(@Size(IP_BYTE_COUNT) byte[] bytes) {
        return String.valueOf(bytes[0] & BYTE_MASK) + "." + (bytes[1] & BYTE_MASK) + "."
                + (bytes[2] & BYTE_MASK) + "." + (bytes[3] & BYTE_MASK);
    }

    /**
     * 将IPv4地址byte数组转换为int值
     *
     * @param bytes 长度为4的byte数组
     * @return 一个32bit的int值
     */
    private static int bytesToInt(@Size(IP_BYTE_COUNT) byte[] bytes) {
        return (bytes[3] & BYTE_MASK)
                | shiftBits(bytes[2] & BYTE_MASK, SHIFT_ONE, SHIFT_LEFT)
                | shiftBits(bytes[1] & BYTE_MASK, SHIFT_TWO, SHIFT_LEFT)
                | shiftBits(bytes[0] & BYTE_MASK, SHIFT_THREE, SHIFT_LEFT);

    }

    /**
     * 左移或者右移几个字节
     *
     * @param data    数据
     * @param shifts  左移或者右移多少个字节，不大于0则不位移，按4取余
     * @param shiftLeft  是否是左移，否则右移
     * @return 位移后的值
     */
    private static int shiftBits(int data, int shifts, boolean shiftLeft) {
        if (shifts > 0) {
            // Counts of 4 or more wrap around, so 5 moves one byte. Left shifts use << and right
            // shifts use >>>, so no sign bits are filled in.
            shifts = shifts % IP_BYTE_COUNT;
            while (shifts-- > 0) {
                data = shiftLeft ? (data << 8) : (data >>> 8);
            }
        }
        return data;
    }


    /**
     * 将一个int值转换为IP地址字符串
     */
    public static String intToIp(int ipInt) {
        return String.valueOf(shiftBits(ipInt, SHIFT_THREE, SHIFT_RIGHT) & BYTE_MASK) + "."
                + (shiftBits(ipInt, SHIFT_TWO, SHIFT_RIGHT) & BYTE_MASK) + "."
                + (shiftBits(ipInt, SHIFT_ONE, SHIFT_RIGHT) & BYTE_MASK) + "."
                + (ipInt & BYTE_MASK);
    }
}
