// A stand-in for Fast Android Networking's ANRequest (download requests only), called members only.
package com.androidnetworking.common;

import com.androidnetworking.interfaces.DownloadListener;

public class ANRequest<T extends ANRequest> {
    public final String mUrl;
    public final String mDirPath;
    public final String mFileName;
    public final Object mTag;
    public final Priority mPriority;
    /**
     * The constructor leaves this listener null. In the library, ANRequest sets it in
     * startDownload, which this stub does not have.
     */
    public DownloadListener mDownloadListener;

    public ANRequest(DownloadBuilder builder) {
        mUrl = builder.mUrl;
        mDirPath = builder.mDirPath;
        mFileName = builder.mFileName;
        mTag = builder.mTag;
        mPriority = builder.mPriority;
    }

    public static class DownloadBuilder<T extends DownloadBuilder> {
        final String mUrl;
        final String mDirPath;
        final String mFileName;
        Object mTag;
        Priority mPriority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            mUrl = url;
            mDirPath = dirPath;
            mFileName = fileName;
        }

        public DownloadBuilder<T> setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public DownloadBuilder<T> setPriority(Priority priority) {
            mPriority = priority;
            return this;
        }
    }
}
