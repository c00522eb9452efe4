/*
 * Adapts OkHttp to the FileDownloader connection interface: the creator builds one OkHttpClient
 * lazily and gives every connection that shared client plus a ThrottleConfig. A connection
 * collects headers and method on a Request.Builder and freezes them into a Request on execute or
 * on the first request-header query. After execute it serves the response code, headers and a
 * throttled body stream from the Response. getInputStream and getResponseCode throw until execute
 * has run, and ending closes the body and clears request and response so the next execute builds
 * afresh. Content-Disposition lookups are rewritten so they always carry a file name.
 */
package com.velbeno.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velbeno.download.throttle.ThrottleConfig;
import com.velbeno.download.throttle.ThrottledInputStream;
import com.velbeno.utility.StringUtils3;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloadConnection implements FileDownloadConnection {
    private final OkHttpClient client;
    /**
     * Passed unchanged to every ThrottledInputStream this connection creates; it is null when the
     * no-argument creator is used.
     */
    private final ThrottleConfig progressListener;
    private Request mRequest;
    private final Request.Builder requestBuilder;
    private Response response;

    public static class OkHttpConnectionCreator implements FileDownloadHelper.ConnectionCreator {
        private OkHttpClient client;
        private OkHttpClient.Builder clientBuilder;
        private ThrottleConfig progressListener;

        public OkHttpConnectionCreator(OkHttpClient.Builder clientBuilder, ThrottleConfig progressListener) {
            this.clientBuilder = clientBuilder;
            this.progressListener = progressListener;
        }

        public OkHttpConnectionCreator() {
        }

        private OkHttpClient.Builder getClientBuilder() {
            if (this.clientBuilder == null) {
                this.clientBuilder = new OkHttpClient.Builder();
            }
            return this.clientBuilder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // Double-checked so concurrent create calls build the client once; the lock is the
            // class, shared by all creator instances, and clientBuilder is then nulled so later
            // changes to it have no effect.
            if (this.client == null) {
                synchronized (OkHttpConnectionCreator.class) {
                    if (this.client == null) {
                        this.client = this.clientBuilder != null ? this.clientBuilder.build() : new OkHttpClient();
                        this.clientBuilder = null;
                    }
                }
            }
            return new OkHttpDownloadConnection(url, this.client, this.progressListener, (byte) 0);
        }
    }

    OkHttpDownloadConnection(String url, OkHttpClient client, ThrottleConfig progressListener, byte unused) {
        this(url, client, progressListener);
    }

    private OkHttpDownloadConnection(String url, OkHttpClient client, ThrottleConfig progressListener) {
        this(new Request.Builder().url(url), client, progressListener);
    }

    private OkHttpDownloadConnection(Request.Builder requestBuilder, OkHttpClient client, ThrottleConfig progressListener) {
        this.requestBuilder = requestBuilder;
        this.client = client;
        this.progressListener = progressListener;
    }

    @Override
    public final void addHeader(String name, String value) {
        this.requestBuilder.addHeader(name, value);
    }

    @Override
    public final boolean setRequestMethod(String method) {
        // A null body is passed, so only methods OkHttp accepts without a body, such as GET or
        // HEAD, can be set here.
        this.requestBuilder.method(method, null);
        return true;
    }

    @Override
    public final boolean dispatchAddResumeOffset(String url, long offset) {
        // Always returns false, so this connection never applies a resume offset itself.
        return false;
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        if (this.response != null) {
            // Each call wraps the same body stream in a new ThrottledInputStream tagged with the
            // request URL.
            return new ThrottledInputStream(this.response.body().byteStream(), this.progressListener, this.mRequest.url().toString());
        }
        throw new IllegalStateException("Please invoke #execute first!");
    }

    @Override
    public final Map<String, List<String>> getRequestHeaderFields() {
        // Building the request here freezes the builder: execute reuses this Request, so headers
        // added afterwards are not sent.
        if (this.mRequest == null) {
            this.mRequest = this.requestBuilder.build();
        }
        return this.mRequest.headers().toMultimap();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaderFields() {
        return this.response == null ? null : this.response.headers().toMultimap();
    }

    @Override
    public final String getResponseHeaderField(String name) {
        // A parseable server header is returned unchanged. Otherwise the last URL path segment
        // becomes the name, and if it lacks an extension while a Content-Type is present, a
        // timestamp name with that type's extension (or .apk) replaces it. Example: a URL ending
        // in /files/app served as application/pdf yields attachment; filename="<millis>.pdf".
        if ("Content-Disposition".equals(name)) {
            String fileName = "";
            try {
                if (!TextUtils.isEmpty(FileDownloadUtils.parseContentDisposition(this.response.header(name)))) {
                    return this.response.header(name);
                }
                List<String> segs = this.response.request().url().pathSegments();
                fileName = segs.get(segs.size() - 1);
            } catch (Exception e) {
                // fall back to a generated file name below
            }
            StringBuilder contentDisposition = new StringBuilder("attachment; filename=\"");
            // The recursion ends at once because "Content-Type" falls through to the plain header
            // lookup at the bottom.
            String mimeType = getResponseHeaderField("Content-Type");
            String parseFileName = StringUtils3.getExtension(fileName);
            if (!TextUtils.isEmpty(mimeType) && TextUtils.isEmpty(parseFileName)) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                fileName = System.currentTimeMillis() + (TextUtils.isEmpty(extension) ? ".apk" : "." + extension);
            } else if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + ".apk";
            }
            return contentDisposition.append(fileName).append("\"").toString();
        }
        return this.response == null ? null : this.response.header(name);
    }

    private String resolveFileName(String serverName) {
        String fileName = serverName;
        String mimeType = getResponseHeaderField("Content-Type");
        String parseFileName = StringUtils3.getExtension(serverName);
        if (!TextUtils.isEmpty(mimeType) && TextUtils.isEmpty(parseFileName)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            return System.currentTimeMillis() + (TextUtils.isEmpty(extension) ? ".apk" : "." + extension);
        }
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        return System.currentTimeMillis() + ".apk";
    }

    @Override
    public final void execute() throws IOException {
        if (this.mRequest == null) {
            this.mRequest = this.requestBuilder.build();
        }
        // A synchronous call that blocks the calling thread and throws IOException on network
        // failure.
        this.response = this.client.newCall(this.mRequest).execute();
    }

    @Override
    public final int getResponseCode() throws IOException {
        if (this.response != null) {
            return this.response.code();
        }
        throw new IllegalStateException("Please invoke #execute first!");
    }

    @Override
    public final void ending() {
        this.mRequest = null;
        // Closing the body releases the connection back to OkHttp; response is then nulled so
        // getInputStream and getResponseCode throw again until the next execute.
        if (!(this.response == null || this.response.body() == null)) {
            this.response.body().close();
        }
        this.response = null;
    }
}
