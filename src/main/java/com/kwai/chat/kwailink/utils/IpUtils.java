/*
 * Converts IPv4 addresses between dotted strings, byte arrays and ints, and checks address and
 * port ranges. The string-to-int conversion parses into a byte array and passes it to
 * ByteConvertUtils.bytesToInt; the reverse variant flips the byte order first. intToIPv4 emits the
 * lowest byte first, while intToIPv4Reverse emits the highest byte first.
 */
package com.kwai.chat.kwailink.utils;

public class IpUtils {

    public static final boolean isLegalIp(String ip) {
        if (null == ip) {
            return false;
        }
        // Each octet is 0 to 255 with no leading zeros (25x, 2[0-4]x, 1xx, or an optional 1-9
        // followed by a digit). matches needs the whole string to fit, so exactly four octets are
        // required.
        String pattern =
                "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})" +
                        "|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
        return ip.matches(pattern);
    }

    public static final boolean isLegalPort(int port) {
        boolean isValid;
        // Accepts 0 through 65535, so port 0 counts as legal.
        isValid = port >= 0 && port < 65536;
        return isValid;
    }
    /**
     * Convert an byte array to IPv4 address.
     * @param bytes array
     * @return IPv4 address String, empty if bytes is null.
     */
    public static  String bytesToIPv4(byte[] bytes){
        String ret = "";
        if (bytes == null) return ret;
        StringBuilder address = new StringBuilder();
        for(int i = 0;i < bytes.length;i++){
            if(i != 0 ){
                address.append('.');
            }
            // Maps a signed byte to 0-255, so -64 becomes 192.
            int a = (bytes[i] + 256) % 256;
            address.append(a);
        }
        ret = address.toString();
        return ret;
    }

    /**
     * Convert an IPv4 String address to byte array.
     * @return byte array, null if address is null.
     */
    public static  byte[] IPv4ToBytes(String address){
        byte[] ret = null;
        if (address == null) return ret;
        String[] addrArray = address.split("\\.");
        if (addrArray != null) {
            ret = new byte[addrArray.length];
            for (int i = 0; i < ret.length; i++) {
                // The cast keeps the low eight bits, so 192 is stored as -64; a non-numeric part
                // throws NumberFormatException.
                ret[i] = (byte) Integer.parseInt(addrArray[i]);
            }
        }
        return ret;
    }

    public static String intToIPv4(int i){
        StringBuffer ip = new StringBuffer();
        // Lowest byte first: 0x0100A8C0 gives 192.168.0.1.
        ip.append(i & 0xFF).append(".");
        ip.append((i >> 8) & 0xFF).append(".");
        ip.append((i >> 16) & 0xFF).append(".");
        ip.append((i >> 24) & 0xFF);
        return ip.toString();
    }

    public static String intToIPv4Reverse(int i){
        StringBuffer ip = new StringBuffer();
        ip.append((i >> 24) & 0xFF ).append(".");
        ip.append((i >> 16) & 0xFF ).append(".");
        ip.append((i >> 8) & 0xFF ).append(".");
        ip.append(i & 0xFF );
        return ip.toString();
    }

    public static int IPv4ToInt(String ipString){
        int num = 0;
        byte[] bytes = IPv4ToBytes(ipString);
        if (bytes != null) {
            num = ByteConvertUtils.bytesToInt(bytes);
        }
        return num;
    }

    public static int IPv4ToIntReverse(String ipString){
        int num = 0;
        byte[] bytes = IPv4ToBytes(ipString);
        if (bytes != null) {
            byte[] bytesNew = new byte[bytes.length];
            for(int i = 0;i < bytes.length; i++){
                // Reversing the bytes lets the same converter produce the opposite byte order.
                bytesNew[i] = bytes[bytes.length - 1 - i];
            }
            num = ByteConvertUtils.bytesToInt(bytesNew);
        }
        return num;
    }

}
