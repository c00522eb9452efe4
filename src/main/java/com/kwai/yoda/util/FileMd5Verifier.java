/*
 * Computes a file's MD5 by streaming it in 1 KB chunks, then compares the uppercase hex digest
 * with an expected string. Any open, read or digest error leaves the result false.
 */
package com.kwai.yoda.util;

import com.kwai.middleware.azeroth.device.StringUtils2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5Verifier {

  /**
   * md5校验文件.
   */
  private static boolean verifyMd5(String md5, String fileToVerify) {
    InputStream is = null;
    boolean result = false;
    try {
      is = new FileInputStream(fileToVerify);
      byte[] buffer = new byte[1024];
      MessageDigest digest = MessageDigest.getInstance("MD5");
      int numRead = 0;
      while (numRead != -1) {
        numRead = is.read(buffer);
        // read returns -1 at end of stream and can return 0, so only positive counts feed the
        // digest, and the -1 ends the loop.
        if (numRead > 0) digest.update(buffer, 0, numRead);
      }
      byte[] sha1Bytes = digest.digest();

      StringBuilder result1 = new StringBuilder(bytesToHex(sha1Bytes));
      result = StringUtils2.equals(md5, result1.toString());
    } catch (Exception e) {
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {

        }
      }
    }

    return result;
  }

  private static String bytesToHex(byte[] bytes) {
    String result = "";
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xff makes the byte unsigned, and adding 0x100 forces three hex digits, of
      // which substring(1) keeps two; e.g. 0x0A gives 266, "10a", then "0a", and byte -1 gives
      // 511, "1ff", then "ff".
      result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
    }
    return result.toUpperCase();
  }
}
