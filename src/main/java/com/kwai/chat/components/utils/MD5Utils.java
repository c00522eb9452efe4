/*
 * Computes MD5 digests of strings, whole files and byte ranges of files with
 * java.security.MessageDigest. The string helpers return null for null input. The whole-file
 * helpers pass their exceptions to the caller, while the range helper logs them and returns null.
 */
package com.kwai.chat.components.utils;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 获取字符串转换成的md5 byte[]
     */
    public static byte[] getMd5ByteDigest(String str) {
        // Returns the raw 16-byte digest, or null for a null string; the byte encoding comes from
        // StringUtils.getBytes.
        if (str != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(StringUtils.getBytes(str));
                return md5.digest();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return null;
    }

    /**
     * 获取字符串的md5Hash值MD5 hash
     *
     * @param str 字符串
     * @return 字符串的md5 hash
     */
    public static String getMd5Digest(String str) {
        String md5Hash = null;
        if (str != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(StringUtils.getBytes(str));
                byte[] md5Digest = md5.digest();
                //Create Hex String
                BigInteger bigInt = new BigInteger(1, md5Digest);
                // %032X left-pads with zeros to 32 hex digits, which keeps leading zero bytes: a
                // digest starting with 0x0A renders as "0A...", then "0a..." after lowercasing.
                md5Hash = String.format("%1$032X", bigInt);
                md5Hash = md5Hash.toLowerCase();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return md5Hash;
    }

    /**
     * 获取文件MD5 byte[]
     *
     * @param file 文件
     * @return 文件的md5 byte[]
     */
    public static byte[] getFileMD5Digest(File file) throws NoSuchAlgorithmException, IOException {
        if (file != null) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // FileInputStream throws if the file cannot be opened, and the finally block closes
            // the stream even when a read fails.
            FileInputStream inputStream = new FileInputStream(file);
            try {
            byte[] bytes = new byte[4096];
            int n;
            // Reads in 4096-byte chunks, so large files are hashed without being loaded whole.
            while((n = inputStream.read(bytes)) != -1) {
                md5.update(bytes, 0, n);
            }
            } finally {
                CloseUtils.closeQuietly(inputStream);
            }
            return md5.digest();
        }

        return null;
    }

    /**
     * 获取文件MD5
     *
     * @param path 文件路径
     * @return 文件的md5 byte[]
     */
    public static byte[] getFileMD5Digest(String path) throws NoSuchAlgorithmException, IOException {
        return getFileMD5Digest(new File(path));
    }

    /**
     * 获取文件一部分的MD5的byte[]
     *
     * @param filePath             文件路径
     * @param startPosition        开始的byte数
     * @param totalBytesToReadSize 总共计算的byte数
     * @return 文件该部分的md5 byte[]，失败时返回null
     */
    public static byte[] getPartOfFileMD5Digest(String filePath, long startPosition, long totalBytesToReadSize) {
        File file = new File(filePath);
        // A missing or empty file has length 0 and returns null without opening anything.
        if (file.length() > 0) {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                try {
                // A start outside the file is replaced by 0, so the hash then covers the range
                // from the beginning of the file.
                if (startPosition < 0 || startPosition >= file.length()) {
                    startPosition = 0;
                }
                randomAccessFile.seek(startPosition);
                byte[] bytes = new byte[4096];
                int n;

                int totalReadSize = 0;
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // Stops at the requested count or at end of file, whichever comes first; a file
                // shorter than the request yields the digest of what was read. Example: a request
                // for 5000 bytes takes one full 4096-byte read, then only 904 bytes of the next
                // one.
                while (totalReadSize < totalBytesToReadSize) {
                    n = randomAccessFile.read(bytes);
                    if (n == -1) {
                        break;
                    } else if (n > 0) {
                        if (totalReadSize + n > totalBytesToReadSize) {
                            int tempReadSize = (int) (totalBytesToReadSize - totalReadSize);
                            messageDigest.update(bytes, 0, tempReadSize);
                            totalReadSize += tempReadSize;
                        } else {
                            messageDigest.update(bytes, 0, n);
                            totalReadSize += n;
                        }
                    } else {
                        messageDigest.update(bytes, 0, n);
                        totalReadSize += n;
                    }
                }
                return messageDigest.digest();
                } finally {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
				if (LogLevelControlManager.enableErrorLog("log_control_utils")){
					MyLog.e(e);
				}
            }
        }
        return null;
    }
}
