/*
 * Fetches a hybrid package archive, checks its MD5, unpacks it into a destination directory and
 * reports through a HybridCallback. downloadPackage validates input and the Wi-Fi gate, then
 * queues a download named by buildFileName. On completion a pool task rebuilds that path, verifies
 * it with matchesMd5, extracts it with ZipUtil.unzipFile and notifies HybridPackageManager. After
 * the download, a failure deletes the archive and reports an error, while success reports the
 * archive size and then deletes it.
 */
package com.kwai.yoda.hybrid;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.thread.AzerothThreadPool;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.util.NetworkUtils2;
import com.kwai.yoda.util.YodaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class HybridPackageDownloader {

    private static final String TAG = "YodaHttpRequest";

    private static String buildLocalFileName(String packageUrl, String packageName) {
        return buildFileName(packageUrl, packageName);
    }

    private static void downloadPackage(@NonNull final String packageName, final String packageUrl,
                                        boolean onlyWifiFetch, final String packageMd5, final File destDir,
                                        final HybridCallback callBack) {
        if (TextUtils.isEmpty(packageUrl) || TextUtils.isEmpty(packageMd5)) {
            callBack.onFailure(ResultType.OTHER, "params invalid");
            return;
        }

        // When Wi-Fi is required and the network type is anything but WIFI, the method returns
        // without calling the callback, so the caller hears nothing.
        if (onlyWifiFetch && !"WIFI".equals(NetworkUtils2.getNetworkType(Azeroth.get().getContext()))) {
            return;
        }

        final String localDir = Azeroth.get().getContext().getFilesDir().getAbsolutePath();
        // Naming by MD5 means a changed package lands in a new file, and the completion task must
        // rebuild this exact name.
        final String localFileName = buildFileName(packageUrl, packageMd5);

        ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder<>(packageUrl, localDir, localFileName)
                .setTag(packageMd5)
                .setPriority(Priority.MEDIUM);
        ANRequest request = new ANRequest<>(builder);

        request.mDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                AzerothThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = Azeroth.get().getContext().getFilesDir() + File.separator + buildFileName(packageUrl, packageMd5);
                        try {
                            // A mismatch is thrown as an IOException so it takes the same cleanup
                            // path as an extraction failure and is reported as UNZIP_ERROR.
                            if (!matchesMd5(new File(filePath), packageMd5)) {
                                throw new IOException("package md5 mismatch");
                            }
                            ZipUtil.unzipFile(filePath, destDir.getAbsolutePath());
                            HybridPackageManager.onPackageUpdated(packageName);
                        } catch (Exception e) {
                            // Any failure in the check, the extraction or onPackageUpdated lands
                            // here, and the archive is deleted so a bad download is not reused.
                            e.printStackTrace();
                            if (null != callBack) {
                                callBack.onFailure(ResultType.UNZIP_ERROR, e.getMessage());
                            }
                            new File(filePath).delete();
                            return;
                        }
                        File zipFile = new File(filePath);
                        if (zipFile.exists()) {
                            if (null != callBack) {
                                callBack.onFinish(zipFile.length());
                            }
                            //finally delete zip file.
                            zipFile.delete();
                        }
                    }
                });
            }

            // Errors are logged with their detail and reported as FETCH_URL_ERROR; no file cleanup
            // happens here.
            @Override
            public void onError(ANError error) {
                YodaLog.error(TAG,"error message : " + error.getErrorDetail());
                if (null != callBack) {
                    callBack.onFailure(ResultType.FETCH_URL_ERROR, error.getMessage());
                }
            }
        };
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest, renders 32 lowercase hex digits and
     * compares them ignoring case. A missing file throws rather than returning false.
     */
    static boolean matchesMd5(File file, String expectedMd5) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().equalsIgnoreCase(expectedMd5);
    }

    /**
     * Keeps only the extension of the last path segment: url "a/b/pkg.zip" with md5 "ab12" gives
     * "ab12.zip", while "a/b/pkg" gives "ab12".
     */
    static String buildFileName(String url, String md5) {
        int lastNameBeginIndex = url.lastIndexOf('/');
        String fileName = url.substring(lastNameBeginIndex + 1);
        int dotIndex = fileName.lastIndexOf('.');
        String fileType = dotIndex < 0 ? "" : fileName.substring(dotIndex);
        return md5 + fileType;
    }

}
