/*
 * Assorted link-layer helpers: reading raw bytes from an in-memory stream, comparing arrays,
 * moving nullable byte arrays through a Parcel, closing stream-like objects quietly, and choosing
 * a locale string. writeParcelBytes and readParcelBytes must be paired in the same order on both
 * sides, because the length prefix tells the reader whether an array follows.
 */
package com.kwai.chat.kwailink.utils;

import android.os.Parcel;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

public class Utils {

    public static byte[] readByte(ByteArrayInputStream bi, int len) throws IOException {
        byte b[] = new byte[len];
        // The count actually read is ignored, so if fewer than len bytes remain, the tail of the
        // array stays zero.
        bi.read(b, 0, len);
        return b;
    }

    public static void readBytes(ByteArrayInputStream bi, byte[] dst, int start, int len) throws IOException {
        bi.read(dst, start, len);
    }

    public static boolean compareByteArray(byte[] d1, byte[] d2) {
        // Null arguments throw NullPointerException; two empty arrays compare equal.
        if (d1.length != d2.length) {
            return false;
        }

        for (int i = 0; i < d2.length; i++) {
            if (d1[i] != d2[i]) {
                return false;
            }
        }
        return true;
    }

    public static void writeParcelBytes(Parcel dest, byte[] bytes) {
        if (bytes == null) {
            // -1 marks null, so the reader can tell it apart from an empty array of length 0.
            dest.writeInt(-1);
        } else {
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }

    public static byte[] readParcelBytes(Parcel in) {

        byte[] bytes = null;
        final int N = in.readInt();
        // A negative length restores null. Otherwise the array must have the written size, because
        // readByteArray checks it against its own stored length.
        if (N >= 0) {
            bytes = new byte[N];
            in.readByteArray(bytes);
        }

        return bytes;
    }

    /**
     * Returns true only when the object is one of the five handled types and close succeeds; null,
     * any other type or an IOException gives false.
     */
    public static boolean closeDataObject(Object object) {
        if (object == null) {
            return false;
        }
        try {
            if (object instanceof InputStream) {
                ((InputStream) object).close();
            } else if (object instanceof OutputStream) {
                ((OutputStream) object).close();
            } else if (object instanceof Reader) {
                ((Reader) object).close();
            } else if (object instanceof Writer) {
                ((Writer) object).close();
            } else if (object instanceof RandomAccessFile) {
                ((RandomAccessFile) object).close();
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static String getLinkLocale() {
        String locale = "zh_CN";
        // A valid client-supplied locale wins. Otherwise the device default is matched by prefix,
        // so en_US gives en and an unmatched language falls back to zh_CN.
        if (KwaiLinkGlobal.getClientAppInfo() != null && Utils.isValidStr(KwaiLinkGlobal.getClientAppInfo().getLocale())) {
            return KwaiLinkGlobal.getClientAppInfo().getLocale();
        } else if (Locale.getDefault().toString().startsWith("zh_CN")) {
            locale = "zh_CN";
        } else if (Locale.getDefault().toString().startsWith("zh")) {
            locale = "zh";
        } else if (Locale.getDefault().toString().startsWith("en")) {
            locale = "en";
        } else if (Locale.getDefault().toString().startsWith("ja")) {
            locale = "ja";
        } else if (Locale.getDefault().toString().startsWith("ru")) {
            locale = "ru";
        }
        return locale;
    }

    public static boolean isInvalidStr(String str)
    {
        // N/A counts as missing, just like null or empty.
        return TextUtils.isEmpty(str) || "N/A".equals(str);
    }

    public static boolean isValidStr(String str)
    {
        return !TextUtils.isEmpty(str) && !"N/A".equals(str);
    }
}
