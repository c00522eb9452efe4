/*
 * Holds the app's storage directories in static fields: defaults on external storage, moved under
 * a caller's root by configure, and returned by getters that create each directory when it is
 * missing.
 */
package com.kwai.app.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final public class AppDirs {

    public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    public static final String DIR_NAME = "solar";

    /**
     * Null until configure runs, so getCacheDir and getFilesDir need configure to be called first.
     */
    public static File cacheDir = null;

    private static File rootDir = new File(EXTERNAL_ROOT + "/" + DIR_NAME);
    private static File downloadDir = new File(EXTERNAL_ROOT + "/" + DIR_NAME + "/.photo_download");

    private static File filesDir = null;

    private AppDirs() {
    }

    /**
     * Only the last name of each path survives. The Android/data paths are built just to take
     * their names, so root /sdcard/x gives /sdcard/x/.photo_download, /sdcard/x/.cache and
     * /sdcard/x/.files.
     */
    public static void configure(Context context, File rootDir) {
        cacheDir = new File(EXTERNAL_ROOT + "/Android/data/" + context.getPackageName() +
                "/cache/.cache");
        filesDir = new File(EXTERNAL_ROOT + "/Android/data/" + context.getPackageName() +
                "/cache/.files");
        AppDirs.rootDir = rootDir;
        downloadDir = new File(rootDir, downloadDir.getName());
        cacheDir = new File(rootDir, cacheDir.getName());
        filesDir = new File(rootDir, filesDir.getName());
    }


    public static File getRootDir() {
        // The mkdirs result is ignored, so the returned directory can still be absent if creation
        // failed.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    private static File getDownloadDir() {
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public static File getFilesDir() {
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir;
    }

    public static File getCacheDir() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

}
