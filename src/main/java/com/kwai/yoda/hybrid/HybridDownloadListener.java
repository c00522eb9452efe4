package com.kwai.yoda.hybrid;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.thread.AzerothThreadPool;
import com.kwai.yoda.logger.ResultType;

import java.io.File;
import java.io.IOException;

/**
 * Finishes a hybrid package download started by HybridManagerImpl: off the main thread it checks
 * the zip's MD5 against the checksum, unzips it into the package folder, tells
 * HybridPackageManager that the package changed, reports the zip's size, and deletes the zip. A
 * failed download or check reaches the callback as onFailure.
 */
final class HybridDownloadListener implements DownloadListener {
    private final String mUrl;
    private final String mChecksum;
    private final File mPackageDir;
    private final String mHyId;
    private final HybridCallback mCallback;

    HybridDownloadListener(String url, String checksum, File packageDir, String hyId, HybridCallback callback) {
        mUrl = url;
        mChecksum = checksum;
        mPackageDir = packageDir;
        mHyId = hyId;
        mCallback = callback;
    }

    @Override
    public void onDownloadComplete() {
        AzerothThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                File zipFile = new File(Azeroth.get().getContext().getFilesDir(),
                        HybridPackageDownloader.buildFileName(mUrl, mChecksum));
                try {
                    if (!HybridPackageDownloader.matchesMd5(zipFile, mChecksum)) {
                        throw new IOException("package md5 mismatch");
                    }
                    ZipUtil.unzipFile(zipFile.getAbsolutePath(), mPackageDir.getAbsolutePath());
                    HybridPackageManager.onPackageUpdated(mHyId);
                    if (mCallback != null) {
                        mCallback.onFinish(zipFile.length());
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.onFailure(ResultType.UNZIP_ERROR, e.getMessage());
                    }
                } finally {
                    zipFile.delete();
                }
            }
        });
    }

    @Override
    public void onError(ANError error) {
        if (mCallback != null) {
            mCallback.onFailure(ResultType.FETCH_URL_ERROR, error.getMessage());
        }
    }
}
