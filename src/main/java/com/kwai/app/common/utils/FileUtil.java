/*
 * Static file helpers that pick the app's storage directory, save bitmaps by extension, read files
 * as Base64, add .nomedia markers, bump modification times and copy media into the public Movies
 * folder. getStorageDir prefers a writable directory on external storage and starts a
 * GdataCopyTask to move the private gdata directory into it. When no such directory is available,
 * it falls back to that private directory.
 */
package com.kwai.app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils2;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.StringUtils4;
import com.velbeno.utility.ArrayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Locale;

public final class FileUtil {

    private static final String TAG = "FileUtil";

    public static final String SUBDIR_FILE = "file";

    public static final String EXT_GIF = ".gif";
    public static final String EXT_JIF = ".jif";
    public static final String EXT_MP4 = ".mp4";
    public static final String EXT_MOV = ".mov";
    public static final String EXT_MP3 = ".mp3";


    public static final String STORAGE_DIR_NAME = "ling66";

    private static File getStorageDir(@NonNull Context context) {
        File dir = null;
        // External storage is used only when it is mounted and ling66 can be created and written.
        // The copy task starts on every such call, not just the first.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalStorageDir = Environment.getExternalStorageDirectory();
            if (externalStorageDir != null) {
                dir = new File(externalStorageDir, STORAGE_DIR_NAME);
                if (canWriteDir(dir)) {
                    // move old dir data to new one
                    new GdataCopyTask(context, dir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    return dir;
                }
            }
        }
        // A failed mkdir is only logged, and the directory is still returned.
        dir = context.getDir("gdata", Context.MODE_PRIVATE);
        if (!dir.exists() && !dir.mkdir()) {
            Log.e("initdir", "gdata crate err");
        }
        return dir;
    }


    public static boolean canWriteDir(File dir) {
        try {
            // mkdirs returns false both when the directory already exists and on failure. The
            // answer therefore comes from exists and canWrite, and the same check runs after an
            // exception.
            if (!dir.mkdirs()) {
                dir.mkdir();
            }
            return dir.exists() && 
                    dir.canWrite();
        } catch (Exception e) {
            e.printStackTrace();
            return dir.exists() && 
                    dir.canWrite();
        }
    }


    public static void saveBitmap(Bitmap bitmap, String filepath) throws IOException {
        Bitmap.CompressFormat format;
        // The JPEG check compares the upper-cased extension, so .jpg and .JPEG both qualify; the
        // PNG check only looks at how the path ends. Any other path throws before a file is
        // opened.
        if (FilenameUtils.isExtension(StringUtils2.toUpperCase(filepath), new String[]{"JPG", "JPEG"})) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (StringUtils3.endsWithAnyIgnoreCase(filepath, "png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            throw new IOException("Unknown file extension");
        }
        FileOutputStream outStream = new FileOutputStream(filepath);
        try {
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(format, 100, outStream);
        } finally {
            IOUtils.closeQuietly(outStream);
        }
    }

    private static String readFileAsBase64(File file) {
        String result = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads into a buffer sized by available() with a single read; any exception gives
            // null. NO_WRAP keeps the output on one line.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
        return result;
    }

    private static boolean isApkFile(String originalFilePath) {
        String suffix = ".apk";
        // The check is case-sensitive, so a path ending in .APK gives false.
        if (originalFilePath.endsWith(suffix)) {
            return true;
        }
        return false;
    }

    private static final String NOMEDIA_FILE = ".nomedia";

    private static void createNoMediaFile(File dir) {
        // Missing or empty directories are skipped, and an existing marker is left alone.
        if (!dir.exists() || ArrayUtil.isEmpty(dir.listFiles())) {
            return;
        }
        File noMedia = new File(dir, NOMEDIA_FILE);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * change lastModified if possible
     *
     * @param file target file
     */
    private static void touchFile(File file) {
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            // grow the file by one byte and shrink it back to update its modification time
            try {
                // Changing the length counts as a write, so the modification time moves. The
                // length is then restored, leaving the content unchanged.
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                try {
                    long fileLength = randomAccessFile.length();
                    randomAccessFile.setLength(fileLength + 1);
                    randomAccessFile.setLength(fileLength);
                } finally {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private static String copyFileToMovies(File file) throws IOException {
        // Empty input gives an empty string rather than a path; both wrappers reduce to
        // copyToMovies with no suffix.
        if (file == null || StringUtils4.isEmpty(file.getAbsolutePath())) {
            return "";
        }
        return copyPathToMovies(file.getAbsolutePath());
    }

    private static String copyPathToMovies(String srcPath) throws IOException {
        if (StringUtils4.isEmpty(srcPath)) {
            return "";
        }
        return copyToMovies(srcPath, "");

    }
    private static String copyToMovies(String srcPath, String subFix) throws IOException {
        if (StringUtils4.isEmpty(srcPath)) {
            return "";
        }
        if (StringUtils4.isEmpty(subFix)) {
            // With no suffix given, the lower-cased type from the source path is used.
            subFix = StringUtils3.fileTypeByUrl(srcPath).toLowerCase(Locale.US);
        }
        String srcBaseName = FilenameUtils.getBaseName(srcPath);
        // The destination is Kwik_ plus the base name plus the suffix, so /x/clip.MP4 gives base
        // name clip. An existing file with that name is overwritten.
        String desPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath()
                + File.separator + "Kwik_" + srcBaseName + subFix;

        FileChannel src = null;
        FileChannel des = null;
        try {
            src = new FileInputStream(srcPath).getChannel();
            des = new FileOutputStream(desPath).getChannel();
            // Copies src.size() bytes starting at destination position 0; both channels are closed
            // even when the copy throws.
            des.transferFrom(src, 0, src.size());

        } finally {
            if (src != null) {
                src.close();
            }
            if (des != null) {
                des.close();
            }
        }
        return desPath;
    }
}
