/*
 * Copies the asset tree under resources into a directory on disk, and loads the ksaudioprocesslib
 * native library after a version check. extractResources and extractAssetsDir create the target
 * directory and hand off to copyAssetsRecursive. That method walks asset directories down to a
 * depth limit and writes each file through copyAssetFile via a temporary file. The three loader
 * methods compare the first two dot-separated parts of a requested version with the distributed
 * version string. On a mismatch they throw a RuntimeException before any library is loaded.
 */
package com.kwai.ksaudioprocesslib;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NativeLibraryUtils {
    private static final String TAG = "AudioProcessorUtils";
    private static final String resourcesDir = "resources";
    /**
     * loadDefaultLibrary and loadLibraryForVersion use this callback, while loadLibraryChecked
     * takes its callback from the caller.
     */
    private static LoadLibraryCallback defaultLoader = new LoadLibraryCallback() {
        @Override
        public final void loadLibrary(String libraryName) {
            System.loadLibrary(libraryName);
        }
    };

    /**
     * mkdirs creates any missing parents; the folder must exist first because copyAssetsRecursive
     * uses mkdir for only one level at a time. Copying starts at the resources asset with
     * overwrite on and a depth budget of 10, so the files land under destDir/resources.
     */
    private static void extractResources(AssetManager assetManager, String destDir) throws IOException {
        File dir;
        if(!(dir = new File(destDir)).exists() && !dir.mkdirs()) {
            throw new IOException("Unable to create SDK assets folder");
        } else {
            copyAssetsRecursive(assetManager, "resources", dir.getAbsolutePath(), true, 10);
        }
    }

    /**
     * Each read fills at most 1024 bytes, and only the bytes actually read are written, so the
     * last partial chunk is not padded. The temporary name is destPath plus an underscore and the
     * millisecond clock. If the copy fails midway, finally closes both streams. A second close of
     * output after the normal path is harmless for FileOutputStream, and IOExceptions from closing
     * are dropped.
     */
    private static void copyAssetFile(AssetManager assetManager, String assetPath, String destPath) throws IOException {
        OutputStream output = null;
        InputStream input = null;

        try {
            String tempPath = destPath + "_" + System.currentTimeMillis();
            input = assetManager.open(assetPath);
            File tempFile = new File(tempPath);
            output = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];

            while(true) {
                int read;
                if((read = input.read(buffer)) == -1) {
                    output.close();
                    // write to a temporary file first, then move it into place
                    tempFile.renameTo(new File(destPath));
                    break;
                }

                output.write(buffer, 0, read);
            }
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * AssetManager.list returns no children for a file, so a childCount of 0 selects the file
     * branch; an empty asset directory lands there too. The destination mirrors the asset path,
     * because each level appends the last path segment to destDir. Each directory level passes
     * maxDepth - 1 downward. Starting from 10, a file directly under resources arrives with 9, and
     * a file ten subdirectories deeper arrives with -1 and is skipped.
     */
    private static void copyAssetsRecursive(AssetManager assetManager, String assetPath, String destDir, boolean overwrite, int maxDepth) throws IOException {
        String[] children;
        int childCount = (children = assetManager.list(assetPath)).length;
        String[] parts = assetPath.split("/");
        String name = parts[parts.length - 1];
        String destPath;
        File destFile;
        if(childCount == 0) {
            if(maxDepth >= 0) {
                destPath = destDir + "/" + name;
                boolean copy;
                // With overwrite false, only an existing regular file blocks the copy; a directory
                // at that path does not.
                if(!overwrite && (destFile = new File(destPath)).exists() && destFile.isFile()) {
                    StringBuilder message;
                    (message = new StringBuilder("dstFile ")).append(destPath);
                    message.append(" already exists, will not overwritten it!");
                    copy = false;
                } else {
                    copy = true;
                }

                if(copy) {
                    copyAssetFile(assetManager, assetPath, destPath);
                }
            } else {
                StringBuilder message;
                (message = new StringBuilder("copy assets to sdcard, asset ")).append(destDir);
                message.append("/");
                message.append(name);
                message.append(" larger than maxDepth! Ignore it");
            }
        } else {
            destPath = destDir + "/" + name;
            // Plain mkdir is enough here because the parent was created by the previous level or
            // by the extract method.
            if(!(destFile = new File(destPath)).exists()) {
                destFile.mkdir();
            }

            for(int i = 0; i < children.length; ++i) {
                copyAssetsRecursive(assetManager, assetPath + "/" + children[i], destPath, overwrite, maxDepth - 1);
            }
        }

    }

    /**
     * For example, v1.5.3 splits into v1, 5, 3 and matches the distributed v1, 5, 0, 5 on the
     * first two parts, so the library loads. v1.4.0 differs in the second part and throws. The
     * split pattern escapes the dot because split takes a regular expression. A null or empty
     * version throws the same error.
     */
    private static void loadLibraryChecked(String version, LoadLibraryCallback loader) {
        if(version != null && !version.isEmpty()) {
            String[] requested = version.split("\\.");
            String[] distributed = "v1.5.0.5".split("\\.");
            if(requested.length < 2 || distributed.length < 2 || !requested[0].equals(distributed[0]) || !requested[1].equals(distributed[1])) {
                throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + version);
            }
        } else {
            throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + version);
        }

        // This line is reached only after the check passes, so a mismatch never loads the library.
        loader.loadLibrary("ksaudioprocesslib");
    }

    /**
     * Runs the same two-part check as loadLibraryChecked against a built-in requested version,
     * then loads through defaultLoader.
     */
    private static void loadDefaultLibrary() {
        LoadLibraryCallback loader = defaultLoader;
        if(!"v1.0.1001".isEmpty()) {
            String[] requested = "v1.0.1001".split("\\.");
            String[] distributed = "v1.5.0.5".split("\\.");
            if(requested.length < 2 || distributed.length < 2 || !requested[0].equals(distributed[0]) || !requested[1].equals(distributed[1])) {
                throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + "v1.0.1001");
            }
        } else {
            throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + "v1.0.1001");
        }

        loader.loadLibrary("ksaudioprocesslib");
    }

    /**
     * Same steps as extractResources: create destDir if it is missing, then copy the resources
     * tree with overwrite on and depth 10.
     */
    private static void extractAssetsDir(AssetManager assetManager, String destDir) throws IOException {
        File dir;
        if(!(dir = new File(destDir)).exists() && !dir.mkdirs()) {
            throw new IOException("Unable to create SDK assets folder");
        } else {
            copyAssetsRecursive(assetManager, "resources", dir.getAbsolutePath(), true, 10);
        }
    }

    /**
     * Same check as loadLibraryChecked, but it always loads through defaultLoader instead of a
     * caller-supplied callback.
     */
    private static void loadLibraryForVersion(String version) {
        LoadLibraryCallback loader = defaultLoader;
        if(version != null && !version.isEmpty()) {
            String[] requested = version.split("\\.");
            String[] distributed = "v1.5.0.5".split("\\.");
            if(requested.length < 2 || distributed.length < 2 || !requested[0].equals(distributed[0]) || !requested[1].equals(distributed[1])) {
                throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + version);
            }
        } else {
            throw new RuntimeException("Wrong AudioProcessor version. Contact library\'s owner. Check if AudioProcessor\'s commit matches AudioProcessor\'s. distributed version: v1.5.0.5+, requested version: " + version);
        }

        loader.loadLibrary("ksaudioprocesslib");
    }

    /**
     * Lets callers of loadLibraryChecked replace System.loadLibrary with their own loading step.
     */
    public interface LoadLibraryCallback {
        void loadLibrary(String libraryName);
    }
}
