/*
 * Adapts OkHttp to FileDownloader's connection interface, with OkHttpConnectionCreator handing out
 * one connection per URL over a single shared OkHttpClient. A connection gathers headers and the
 * method in a Request.Builder and fixes them into a Request on execute or getRequestHeaderFields.
 * It keeps the Response for the code, stream and header getters until ending releases it. The
 * response getters need execute to have run first.
 */
package com.kwai.emotion.network;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kwai.emotion.util.FileUtils;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloadConnection implements FileDownloadConnection {
    private Response response;
    private Request mRequest;
    private final Request.Builder requestBuilder;
    private final OkHttpClient client;

    public static class OkHttpConnectionCreator implements FileDownloadHelper.ConnectionCreator {
        private OkHttpClient client;
        private OkHttpClient.Builder clientBuilder;

        public OkHttpConnectionCreator(OkHttpClient.Builder builder) {
            this.clientBuilder = builder;
        }

        public OkHttpConnectionCreator() {}

        private OkHttpClient.Builder getOrCreateClientBuilder() {
            if (this.clientBuilder == null) {
                this.clientBuilder = new OkHttpClient.Builder();
            }
            return this.clientBuilder;
        }

        /**
         * Builds the client under the class lock with a second null check, so concurrent first
         * calls produce one client. Clearing the builder afterwards means later changes to it have
         * no effect.
         */
        public FileDownloadConnection create(String url) throws IOException {
            if (this.client == null) {
                synchronized (OkHttpConnectionCreator.class) {
                    if (this.client == null) {
                        if (this.clientBuilder != null) {
                            this.client = this.clientBuilder.build();
                        } else {
                            this.client = new OkHttpClient();
                        }
                        this.clientBuilder = null;
                    }
                }
            }
            return new OkHttpDownloadConnection(url, this.client, (byte) 0);
        }
    }

    OkHttpDownloadConnection(String url, OkHttpClient client, byte unused) {
        this(url, client);
    }

    private OkHttpDownloadConnection(String url, OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    private OkHttpDownloadConnection(Request.Builder requestBuilder, OkHttpClient client) {
        this.requestBuilder = requestBuilder;
        this.client = client;
    }

    /**
     * Closing the body releases the connection. Afterwards the response getters throw or return
     * null, and the next execute rebuilds the request.
     */
    public void ending() {
        this.mRequest = null;
        if (!(this.response == null || this.response.body() == null)) {
            this.response.body().close();
        }
        this.response = null;
    }

    /**
     * Content-Disposition always gets a filename. It returns the server's header when
     * FileDownloadUtils finds a name in it; otherwise it builds one from the URL's last path
     * segment, so .../files/a.zip gives attachment; filename="a.zip". Any exception, such as a
     * call before execute, leaves the name empty for resolveFileName to replace.
     */
    public String getResponseHeaderField(String key) {
        if (!"Content-Disposition".equals(key)) {
            return this.response == null ? null : this.response.header(key);
        } else {
            String value = "";
            try {
                if (!TextUtils.isEmpty(FileDownloadUtils.parseContentDisposition(this.response.header(key)))) {
                    return this.response.header(key);
                } else {
                    List<String> pathSegments = this.response.request().url().pathSegments();
                    value = (String) pathSegments.get(pathSegments.size() - 1);
                }
            } catch (Exception e) {
                // fall back to a generated file name
            }
            return "attachment; filename=\"" + resolveFileName(value) + "\"";
        }
    }

    /**
     * Suppose a Content-Type is present and getFileExt finds no extension. Then the result is the
     * current millis plus the MIME map's extension, for example image/png gives <millis>.png, or
     * plus .apk when the type is unknown. With no Content-Type, an empty name becomes millis plus
     * .apk; any other name is kept.
     */
    private String resolveFileName(String name) {
        String fileName = name;
        String contentType = getResponseHeaderField("Content-Type");
        String fileExt = FileUtils.getFileExt(fileName);
        if (!TextUtils.isEmpty(contentType) && TextUtils.isEmpty(fileExt)) {
            String mimeExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            StringBuilder append = new StringBuilder().append(System.currentTimeMillis());
            fileName = TextUtils.isEmpty(mimeExt) ? ".apk" : "." + mimeExt;
            return append.append(fileName).toString();
        } else if (TextUtils.isEmpty(fileName)) {
            return System.currentTimeMillis() + ".apk";
        } else {
            return fileName;
        }
    }

    /**
     * A header reaches the request only if it is added before execute or getRequestHeaderFields
     * builds the Request.
     */
    public void addHeader(String name, String value) {
        this.requestBuilder.addHeader(name, value);
    }

    /**
     * Always returns true. Because the body is null, OkHttp throws for methods that require a
     * body, such as POST.
     */
    public boolean setRequestMethod(String method) {
        this.requestBuilder.method(method, null);
        return true;
    }

    /**
     * Makes a blocking, synchronous call and lets any IOException propagate.
     */
    public void execute() throws IOException {
        if (this.mRequest == null) {
            this.mRequest = this.requestBuilder.build();
        }
        this.response = this.client.newCall(this.mRequest).execute();
    }

    public InputStream getInputStream() throws IOException {
        if (this.response != null) {
            return this.response.body().byteStream();
        }
        throw new IllegalStateException("Please invoke #execute first!");
    }

    public int getResponseCode() throws IOException {
        if (this.response != null) {
            return this.response.code();
        }
        throw new IllegalStateException("Please invoke #execute first!");
    }

    public Map<String, List<String>> getRequestHeaderFields() {
        if (this.mRequest == null) {
            this.mRequest = this.requestBuilder.build();
        }
        return this.mRequest.headers().toMultimap();
    }

    public Map<String, List<String>> getResponseHeaderFields() {
        return this.response == null ? null : this.response.headers().toMultimap();
    }

    /**
     * Returning false leaves the resume offset to the caller.
     */
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }
}
