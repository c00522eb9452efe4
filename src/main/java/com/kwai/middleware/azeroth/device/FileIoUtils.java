/*
 * Reads and writes whole text files through streams opened and closed within each call, with
 * overloads that fall back to the platform default charset and to overwrite mode. readLines(File,
 * Charset) wraps the file in a reader and passes it to the private readLines(Reader), which
 * buffers it and collects every line, while readFirstLine stops after one line. Read and write
 * errors propagate as IOException, except in copyFile, which prints and swallows them.
 */
package com.kwai.middleware.azeroth.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class FileIoUtils {

    private FileIoUtils() {
    }

    private static List<String> readLines(File file) throws IOException {
        return readLines(file, Charset.defaultCharset());
    }

    /**
     * Opening a missing file throws FileNotFoundException; the reader is closed before the stream
     * beneath it.
     */
    public static List<String> readLines(File file, Charset encoding) throws IOException {
        FileInputStream in = null;
        InputStreamReader reader = null;
        try {
            in = new FileInputStream(file);
            reader = new InputStreamReader(in, encoding);
            return readLines(reader);
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(in);
        }
    }

    private static String readFirstLine(File file) throws IOException {
        return readFirstLine(file, Charset.defaultCharset());
    }

    public static String readFirstLine(File file, Charset encoding) throws IOException {
        FileInputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            in = new FileInputStream(file);
            reader = new InputStreamReader(in, encoding);
            bufferedReader = new BufferedReader(reader);
            // readLine gives null for an empty file, and that result is passed through
            // StringUtils2.nullToEmpty before returning.
            return StringUtils2.nullToEmpty(bufferedReader.readLine());
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * readLine strips line terminators and a trailing newline adds no empty last line, so "a\nb\n"
     * yields [a, b]. The reader is closed at the end, even when the caller passed its own
     * BufferedReader.
     */
    private static List<String> readLines(Reader input) throws IOException {
        BufferedReader reader = null;
        try {
            if (input instanceof BufferedReader) {
                reader = (BufferedReader) input;
            } else {
                reader = new BufferedReader(input);
            }
            List<String> list = new ArrayList<>();
            String line = reader.readLine();
            while (line != null) {
                list.add(StringUtils2.nullToEmpty(line));
                line = reader.readLine();
            }
            return list;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    private static void writeString(File file, CharSequence data) throws IOException {
        // Because data is typed CharSequence, this call resolves to the public CharSequence
        // overload, not the String one below.
        writeString(file, data, Charset.defaultCharset(), false);
    }

    private static void writeString(File file, CharSequence data, boolean append) throws IOException {
        writeString(file, data, Charset.defaultCharset(), append);
    }

    private static void writeString(File file, CharSequence data, Charset encoding) throws IOException {
        writeString(file, data, encoding, false);
    }

    public static void writeString(File file, CharSequence data, Charset encoding, boolean append) throws IOException {
        String text = (data == null ? null : data.toString());
        FileOutputStream out = null;
        try {
            // The file is opened before data is checked, so a null data with append false still
            // truncates the file to empty.
            out = new FileOutputStream(file, append);
            if (text != null) {
                out.write(text.getBytes(encoding));
            }
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Picked only when the argument's static type is String; it behaves the same as the
     * CharSequence version.
     */
    private static void writeString(File file, String data, Charset encoding, boolean append) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, append);
            if (data != null) {
                outputStream.write(data.getBytes(encoding));
            }
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Creates or overwrites dstFile; errors are printed, not rethrown.
     */
    private static void copyFile(File srcFile, File dstFile) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcFile);
            output = new FileOutputStream(dstFile);
            byte[] buf = new byte[4096];
            int bytesRead;
            // read returns -1 at end of file and never 0 for this non-empty buffer, so the > 0
            // test stops exactly at end of file.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }
}
