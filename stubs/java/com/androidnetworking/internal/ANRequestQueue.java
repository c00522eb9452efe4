// A stand-in for Fast Android Networking's ANRequestQueue: runs download requests with OkHttp on a
// small pool and reports to the request's DownloadListener on the main thread. Called members only.
package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public final class ANRequestQueue {
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ANRequestQueue() {
    }

    public static void initialize() {
    }

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the request's priority and tag and keeps no set of current requests. The library
     * orders its work by priority and can cancel requests by tag.
     */
    public void addRequest(final ANRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ANError error = download(request);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.mDownloadListener == null) {
                            return;
                        }
                        if (error == null) {
                            request.mDownloadListener.onDownloadComplete();
                        } else {
                            request.mDownloadListener.onError(error);
                        }
                    }
                });
            }
        });
    }

    private static ANError download(ANRequest request) {
        File dir = new File(request.mDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return new ANError(0, "cannot create " + dir, null);
        }
        File target = new File(dir, request.mFileName);
        try (Response response = InternalNetworking.sHttpClient
                .newCall(new Request.Builder().url(request.mUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return new ANError(response.code(), "responseFromServerError", null);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return null;
        } catch (Exception e) {
            target.delete();
            return new ANError(0, "connectionError", e);
        }
    }
}
