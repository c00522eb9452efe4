/*
 * Compresses data two ways: gzipCompress turns a byte array into gzip bytes in memory, and the zip
 * helpers write one file, or every file under a directory, into a single zip archive on disk.
 * zipFileOrDirectory and its twin gather a directory's files through the recursive collectFiles,
 * then hand the array to writeZip, which streams each file into its own entry. Failures are
 * printed and swallowed, not thrown, so callers get null or a partly written archive instead of an
 * exception.
 */
package com.kwai.middleware.azeroth.device;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件工具类
 */

public final class ArchiveUtils {

    /**
     * Size of the copy buffer in writeZip and of each file's buffered input stream.
     */
    private static final int ZIP_BUFFER_SIZE = 4096;
    /**
     * End-of-stream value returned by read, which ends the copy loop.
     */
    private static final int NOT_FOUND = -1;
    private static final int FIRST_INDEX = 0;

    /**
     * Returns null when source is null or an IOException occurs, otherwise the complete gzip
     * stream; even an empty array yields a non-empty result holding the gzip header and trailer.
     */
    public static byte[] gzipCompress(byte[] source) {
        byte[] result = null;
        if (source != null) {
            // The input length is only an initial capacity for bos; it grows if the compressed
            // output is larger.
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream(source.length);
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(bos)) {
                gzipOutputStream.write(source);
                gzipOutputStream.flush();
                // Closing the gzip stream writes its trailer into bos, so it must happen before
                // toByteArray; try-with-resources closes both streams again on exit.
                gzipOutputStream.close();
                bos.flush();
                bos.close();
                result = bos.toByteArray();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A path that is neither a file nor a directory, such as one that does not exist, writes
     * nothing; otherwise dstFile is created or overwritten.
     */
    private static void zipFileOrDirectory(File srcFile, File dstFile) {
        if (srcFile.isFile()) {
            writeZip(new File[]{srcFile}, dstFile.getAbsolutePath());
        } else if (srcFile.isDirectory()) {
            List<File> allFile = new ArrayList<>();
            collectFiles(srcFile, allFile);
            writeZip(allFile.toArray(new File[]{}), dstFile.getAbsolutePath());
        }
    }

    /**
     * Same steps as zipFileOrDirectory; only the annotation on srcFile differs.
     */
    private static void zipFileOrDirectoryNonNull(@NonNull File srcFile, File dstFile) {
        if (srcFile.isFile()) {
            writeZip(new File[]{srcFile}, dstFile.getAbsolutePath());
        } else if (srcFile.isDirectory()) {
            List<File> allFile = new ArrayList<>();
            collectFiles(srcFile, allFile);
            writeZip(allFile.toArray(new File[]{}), dstFile.getAbsolutePath());
        }
    }

    private static void zipFiles(File[] srcFiles, String dstPath) {
        writeZip(srcFiles, dstPath);
    }

    /**
     * Each source becomes one entry named by the text after the last '/' in its absolute path, so
     * /a/b/log.txt is stored as log.txt with no folders. Any exception stops the loop and is
     * printed, leaving whatever was written so far.
     */
    private static void writeZip(File[] srcFiles, String dstPath) {
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dstPath);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            int len;
            byte[] buf = new byte[ZIP_BUFFER_SIZE];
            for (int i = FIRST_INDEX; i < srcFiles.length; i++) {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFiles[i]), ZIP_BUFFER_SIZE);
                String absolutePath = srcFiles[i].getAbsolutePath();
                int beginIndex = absolutePath.lastIndexOf("/") + 1;
                zipOutputStream.putNextEntry(new ZipEntry(absolutePath.substring(beginIndex)));
                while ((len = bufferedInputStream.read(buf, FIRST_INDEX, ZIP_BUFFER_SIZE)) != NOT_FOUND) {
                    zipOutputStream.write(buf, FIRST_INDEX, len);
                }
                // Closing each input here keeps only one open at a time; the finally block covers
                // a stream left open when an exception interrupts the loop.
                bufferedInputStream.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedInputStream);
            // Closing zipOutputStream finishes the archive and closes the buffered and file
            // streams beneath it; fileOutputStream is closed separately for the case where the zip
            // stream was never created.
            IoUtils.closeQuietly(zipOutputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Depth-first walk that appends every regular file under directory to fileList, descending
     * into subdirectories; the directories themselves are never added.
     */
    private static void collectFiles(@NonNull File directory, List<File> fileList) {
        File[] files = directory.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, fileList);
            } else if (file.isFile()) {
                fileList.add(file);
            }
        }
    }
}
