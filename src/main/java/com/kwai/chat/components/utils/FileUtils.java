/*
 * Path and file helpers over java.io.File: name and extension parsing, existence checks, recursive
 * delete, copy and size, moves by rename or by copy, name cleanup and unique-name generation.
 * Moves first clear the destination through deleteFileWithRename and create its parent with
 * ensureDirsExist. Copy errors are logged under the "log_control_utils" tag rather than thrown, so
 * callers judge success from the files on disk.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * True only for an existing regular file. A directory at the path, or a null or empty path,
     * gives false.
     */
    public static boolean isFileAndExist(final String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isFileAndExist(final File parentPath, final String subPath) {
        boolean result = false;
        if (!TextUtils.isEmpty(subPath)) {
            File file = new File(parentPath, subPath);
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    public static String getFolderPath(final String fullFileName) {
        String folderPath = "";
        if (!TextUtils.isEmpty(fullFileName)) {
            // i > 0 means a separator after the first character: "/a/b.txt" gives "/a", while
            // "/b.txt" and "b.txt" both give "".
            int i = fullFileName.lastIndexOf('/');
            if (i > 0) {
                folderPath = fullFileName.substring(0, i);
            }
        }
        return folderPath;
    }

    public static String getFileName(final String fullFileName) {
        String fileName = "";
        if (TextUtils.isEmpty(fullFileName)) {
            return fileName;
        }
        // With no '/' lastIndexOf returns -1, so substring(0) returns the whole string.
        int i = fullFileName.lastIndexOf('/');
        fileName = fullFileName.substring(i + 1);
        return fileName;
    }

    public static String getFileNameWithoutExt(final String fullFileName) {
        String fileName = "";
        if (!TextUtils.isEmpty(fullFileName)) {
            int start = fullFileName.lastIndexOf('/');
            int end = fullFileName.lastIndexOf('.');

            // A dot at or before the last separator belongs to a folder, not the name.
            // "/a/b.tar.gz" gives "b.tar", "/a.d/b" gives "b", and ".bashrc" gives "".
            if (end <= start) {
                end = fullFileName.length();
            }
            fileName = fullFileName.substring(start + 1, end);
        }
        return fileName;
    }

    public static String getFileExt(final String fullFileName) {
        String ext = "";
        if (!TextUtils.isEmpty(fullFileName)) {
            int start = fullFileName.lastIndexOf('/');
            int end = fullFileName.lastIndexOf('.');

            // Only a dot after the last separator counts: "/a/b.tar.gz" gives "gz" and "/a.d/b"
            // gives "".
            if (end > start) {
                ext = fullFileName.substring(end + 1);
            }
        }
        return ext;
    }

    public static boolean deleteFileAndMediaStore(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File videoFile = new File(filePath);
        return deleteFileAndMediaStore(context, videoFile);
    }

    public static boolean deleteFileAndMediaStore(Context context, File file) {
        // The MediaStore row is removed only after the file itself was deleted, matching the video
        // table's DATA column against the absolute path. If the file delete fails, the row stays
        // and the result is false.
        if ((file != null) && file.delete()) {
            //删除相册数据库里的记录
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        boolean deleteSucc = false;
        if (file != null) {
            // A file that won't delete now is scheduled with deleteOnExit, but false is still
            // returned. A null or nonexistent file also gives false.
            if (file.isFile()) {
                boolean delete = file.delete();
                if (!delete) {
                    file.deleteOnExit();
                }
                deleteSucc = delete;
            } else if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory. Their
                // results are ignored, so the return value reflects only the directory's own
                // delete.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                boolean delete = file.delete();
                deleteSucc = delete;
            }
        }
        return deleteSucc;
    }

    public static boolean deleteFileWithRename(File file) {
        boolean deleteSuccess = false;
        if (file != null) {
            // The file is renamed to its own path with the current milliseconds appended. This
            // frees the original path at once, so the following delete works on the new name. If
            // the rename fails, the file is deleted in place.
            File deleteFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            if (file.renameTo(deleteFile)) {
                deleteSuccess = deleteFile(deleteFile);
            } else {
                deleteSuccess = deleteFile(file);
            }
        }
        return deleteSuccess;
    }


    public static void copyFileDir(String oldPath, String newPath) {

        // newPath is joined to child names by plain concatenation, so it must end with a
        // separator. copyFileDir("/a", "/b/") writes /a/x to /b/x, and subfolders recurse with "/"
        // appended.
        if (!oldPath.equals(newPath)) {

            File file = new File(oldPath);

            File newFile = new File(newPath);
            if (!newFile.exists()) {
                newFile.mkdirs();
            }

            File[] files = file.listFiles();
            // A source that isn't a listable directory gives null here; the destination folder has
            // already been created by then.
            if (files == null) {
                return;
            }
            for (File temp : files) {
                if (temp.isFile()) {
                    copyFile(temp.getAbsolutePath(), newPath + temp.getName());
                } else if (temp.isDirectory()) {
                    copyFileDir(temp.getPath(), newPath + temp.getName() + "/");
                }
            }
        }
    }

    public static void renameToByCopy(String srcPath, String desPath) {
        // Empty or equal paths do nothing, so a file is never copied onto itself and then deleted.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath) || srcPath.equals(desPath)) {
            return;
        }
        File srcFile = new File(srcPath);
        File desFile = new File(desPath);
        renameToByCopy(srcFile, desFile);
    }

    public static void renameToByCopy(File srcFile, File desFile) {
        if (srcFile == null || desFile == null || srcFile.getAbsolutePath().equals(desFile.getAbsolutePath())) {
            return;
        }
        // Order: clear the destination, create its parent, copy, then delete the source. copyFile
        // reports no failure, so the source is deleted only when the destination is a file of the
        // same length; otherwise the partial destination is removed and the source is kept.
        deleteFileWithRename(desFile);
        //确保目标文件夹存在
        ensureDirsExist(desFile.getParentFile());
        //复制
        copyFile(srcFile, desFile);
        //删除文件
        if (desFile.isFile() && desFile.length() == srcFile.length()) {
            deleteFile(srcFile);
        } else {
            deleteFile(desFile);
        }
    }

    public static boolean renameTo(String srcPath, String desPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath)) {
            return false;
        }
        boolean result = true;
        // Equal paths count as success without touching the disk.
        if (!srcPath.equals(desPath)) {
            File srcFile = new File(srcPath);
            File desFile = new File(desPath);
            result = renameTo(srcFile, desFile);
        }
        return result;
    }

    public static boolean renameTo(File srcFile, File desFile) {
        boolean result = false;
        if ((srcFile != null && desFile != null)) {
            if (!srcFile.getAbsolutePath().equals(desFile.getAbsolutePath())) {
                // The destination is cleared before the rename and stays cleared even if the
                // rename fails. The result comes only from File.renameTo, which can fail, for
                // example across file systems; renameToByCopy performs such moves by copying.
                deleteFileWithRename(desFile);
                //确保目标文件夹存在
                ensureDirsExist(desFile.getParentFile());
                //移动文件
                result = srcFile.renameTo(desFile);
            } else {
                result = true;
            }
        }
        return result;
    }

    public static void copyFile(String srcPath, String desPath) {
        // This overload compares the path strings as given, while the File overload compares
        // absolute paths.
        if (srcPath.equals(desPath)) {
            //路径相同，直接返回
            return;
        }
        InputStream inputStream = null;

        OutputStream fs = null;
        try {
            inputStream = new FileInputStream(srcPath);
            fs = new FileOutputStream(desPath);
            byte[] buf = new byte[1024];
            int read;
            // read returns -1 at end of stream, and each chunk of up to 1024 bytes is written as
            // read. FileOutputStream creates or truncates the destination first. An IOException
            // stops the copy and is logged, not rethrown, so the destination can be left partial.
            while ((read = inputStream.read(buf)) >= 0) {
                fs.write(buf, 0, read);
            }
        } catch (IOException e) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(fs);
        }
    }

    public static void copyFile(File srcFile, File dstFile) {
        if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
            //路径相同，直接返回
            return;
        }
        InputStream inputStream = null;

        OutputStream fs = null;
        try {
            inputStream = new FileInputStream(srcFile);
            fs = new FileOutputStream(dstFile);
            byte[] buf = new byte[1024];
            int read;
            while ((read = inputStream.read(buf)) >= 0) {
                fs.write(buf, 0, read);
            }
        } catch (IOException e) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(fs);
        }
    }

    /**
     * 过滤掉文件名中的非法字符 1.空字符串，换成控字符串 2.空格替换成"_" 3.非法字符换成空字符串
     */
    public static String filterIllegalFileNameCharacter(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Characters in the bracket class are removed, then each whitespace run becomes one '_':
        // "my file?.mp4" gives "my_file.mp4". Dots are kept, so extensions survive.
        fileName = fileName.replaceAll("[\\\\/:*?~!@#$%^&\"'<>,;|‘；！￥……：“”‘’。，、？]", "");
        //替换空白字符消除空格
        fileName = fileName.replaceAll("\\s+", "_");
        return fileName;
    }

    /**
     * 创建一个不重复的文件名
     *
     * @param dirFile 文件夹路径
     * @param fileName 文件名
     * @return 可用的文件名(包含路径)
     */
    public synchronized static String getUniqueFileName(final File dirFile, String fileName) {
        // synchronized locks FileUtils.class, serialising only calls to this method; no file is
        // created. A taken name gains _1, _2 and so on before the extension. With a.mp4 and
        // a_1.mp4 present, "a.mp4" yields the dir path plus a_2.mp4.
        File file = new File(dirFile, fileName);
        if (file.exists()) {
            String shortName = "";//文件名
            String ext = "";//拓展名
            int dotIndex = fileName.lastIndexOf('.');
            // dotIndex > 0, so a leading-dot name such as .nomedia is treated as having no
            // extension.
            if (dotIndex > 0) {
                shortName = fileName.substring(0, dotIndex);
                ext = fileName.substring(dotIndex + 1);
            } else {
                shortName = fileName;
                ext = "";
            }

            int num = 1;
            while (true) {
                fileName = String.format("%s_%d.%s", shortName, num, ext);
                file = new File(dirFile, fileName);
                if (file.exists()) {
                    num++;
                } else {
                    break;
                }
            }
        }
        return file.getAbsolutePath();
    }

    public static File ensureDirsExist(File dirs) {
        // The result of mkdirs is ignored; the argument is returned either way, so calls can be
        // chained.
        if (dirs != null && !dirs.exists()) {
            dirs.mkdirs();
        }
        return dirs;
    }

    public static String ensureDirsExist(String dirsPath) {
        File dirs = new File(dirsPath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return dirsPath;
    }

    public static long getFileSizeInBytes(String filePath) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = (new File(filePath));
            fileSize = getFileSizeInBytes(file);
        }
        return fileSize;
    }

    public static long getFileSizeInBytes(File file) {
        long fileSize = 0;
        try {
            if (file != null) {
                // Directories are summed recursively. If listFiles returns null, the exception is
                // caught and that directory counts as 0. A missing file has length 0.
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        fileSize += getFileSizeInBytes(files[i]);
                    }
                } else {
                    fileSize += file.length();
                }
            }
        } catch (Exception e) {
        }
        return fileSize;
    }
}
