/*
 * Adapts OkHttp to FileDownloader's connection interface so the library can download over a shared
 * OkHttpClient. ConnectionFactory builds one client on first use and hands it to every
 * DownloadConnection it creates. Each connection collects headers and the method in a
 * Request.Builder, builds the request once in execute (or earlier when request headers are read),
 * and runs the call synchronously. Response accessors need execute to have run first, and ending
 * closes the body and clears the request and response so the connection can be executed again.
 */
package com.kwai.imsdk.internal.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kwai.chat.components.utils.FileUtils;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadConnection implements FileDownloadConnection {
  public static final class ConnectionFactory implements FileDownloadHelper.ConnectionCreator {

    /**
     * Guards the one-time build of the shared client in create.
     */
    private final Object lock = new Object();
    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;

    /**
     * Create a {@link ConnectionFactory}, which uses {@link DownloadConnection} as the default
     * connection instance, this connection will using the default OkHttp3 client {@link OkHttpClient}
     * for downloading.
     */
    public ConnectionFactory() {
    }

    /**
     * Create ConnectionFactory with specified OkHttp3 client builder, we will use
     * {@link OkHttpClient.Builder#build()} to build the client , this client will be shared with
     * all of the connection instance created by this factory.
     *
     * @param builder this OkHttp3 Client {@link OkHttpClient.Builder} will be used.
     */
    public ConnectionFactory(OkHttpClient.Builder builder) {
      this.clientBuilder = builder;
    }

    /**
     * Create ConnectionFactory that shares the given, already built client with all of its
     * connection instances.
     */
    public ConnectionFactory(OkHttpClient client) {
      this.client = client;
    }

    private OkHttpClient.Builder getClientBuilder() {
      if (this.clientBuilder == null) {
        this.clientBuilder = new OkHttpClient.Builder();
      }

      return this.clientBuilder;
    }

    @Override
    public FileDownloadConnection create(String url) throws IOException {
      // Double-checked: only the first create takes the lock and builds the client; every later
      // call reuses the same instance without locking.
      if (client == null) {
        synchronized (lock) {
          if (client == null) {
            // A builder passed to the constructor is built here at most once; the client-only
            // constructor skips this branch because client is already set.
            client = clientBuilder != null ? clientBuilder.build() : new OkHttpClient();

            // for let client only be built when first task begin.
            clientBuilder = null;
          }
        }
      }

      return new DownloadConnection(url, client);
    }
  }

  private final Request.Builder requestBuilder;
  private final OkHttpClient client;
  private Response response;

  /**
   * Built lazily from requestBuilder by getRequestHeaderFields or execute; once built, headers
   * added to the builder are not part of it until ending resets it.
   */
  private Request mRequest;

  private DownloadConnection(Request.Builder requestBuilder, OkHttpClient client) {
    this.requestBuilder = requestBuilder;
    this.client = client;
  }

  private DownloadConnection(String url, OkHttpClient client) {
    this(new Request.Builder().url(url), client);
  }

  @Override
  public void addHeader(String name, String value) {
    this.requestBuilder.addHeader(name, value);
  }

  @Override
  public boolean dispatchAddResumeOffset(String eTag, long offset) {
    return false;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    if (this.response == null || this.response.body() == null) {
      throw new IllegalStateException("Please invoke #execute first!");
    }

    return this.response.body().byteStream();
  }

  @Override
  public Map<String, List<String>> getRequestHeaderFields() {
    if (this.mRequest == null) {
      this.mRequest = this.requestBuilder.build();
    }
    return this.mRequest.headers().toMultimap();
  }

  @Override
  public Map<String, List<String>> getResponseHeaderFields() {
    return this.response == null ? null : this.response.headers().toMultimap();
  }

  @Override
  public String getResponseHeaderField(String name) {
    // A parseable Content-Disposition from the server is returned unchanged; otherwise the last
    // URL path segment is used, so ".../files/report.pdf" gives attachment; filename="report.pdf".
    // Any exception, including a null response, is swallowed and leaves the name empty, so
    // ensureFileName invents one.
    if ("Content-Disposition".equals(name)) {
      String filename = "";
      try {
        String disposition =  response.header(name);
        String realFilename =  FileDownloadUtils.parseContentDisposition(disposition);
        if (TextUtils.isEmpty(realFilename)) {
          List<String> urlPath = response.request().url().pathSegments();
          filename = urlPath.get(urlPath.size() - 1);
        } else {
          return response.header(name);
        }
      } catch (Exception ignore) {
      }
      StringBuilder contentDisposition = new StringBuilder();
      contentDisposition.append("attachment; filename=\"")
          .append(ensureFileName(filename))
          .append("\"");
      return contentDisposition.toString();
    }

    return this.response == null ? null : this.response.header(name);
  }

  @Override
  public boolean setRequestMethod(String method) throws ProtocolException {
    // The body comes from the already built request if there is one, otherwise it is null, which
    // suits bodiless methods such as GET.
    this.requestBuilder.method(method, this.mRequest == null ? null : this.mRequest.body());
    return true;
  }

  /**
   * A name without an extension is replaced when a Content-Type is present: "download" with
   * "application/pdf" becomes the current millis plus ".pdf", and ".apk" is used when the MIME map
   * knows no extension. A name that already has an extension is kept.
   */
  private String ensureFileName(String filename) {
    // Goes through the non-Content-Disposition branch of getResponseHeaderField, so it reads the
    // raw header or null.
    String contentType = getResponseHeaderField("Content-Type");
    String format = FileUtils.getFileExt(filename);
    if (!TextUtils.isEmpty(contentType) && TextUtils.isEmpty(format)) {
      MimeTypeMap mine = MimeTypeMap.getSingleton();
      String ext = mine.getExtensionFromMimeType(contentType);
      filename = System.currentTimeMillis() + (TextUtils.isEmpty(ext)? ".apk" : "." + ext);
    } else if (TextUtils.isEmpty(filename)) {
      // 没有文件名时，以时间戳加 .apk 作为文件名
      filename = System.currentTimeMillis() + ".apk";
    }
    return filename;
  }

  @Override
  public void execute() throws IOException {
    if (this.mRequest == null) {
      this.mRequest = this.requestBuilder.build();
    }
    // Blocks the calling thread until the response headers arrive; the body is read later through
    // getInputStream.
    this.response = this.client.newCall(this.mRequest).execute();
  }

  @Override
  public int getResponseCode() throws IOException {
    if (this.response == null) {
      throw new IllegalStateException("Please invoke #execute first!");
    }
    return this.response.code();
  }

  @Override
  public void ending() {
    // Clearing the cached request makes the next execute rebuild it from the builder, picking up
    // any headers added since.
    this.mRequest = null;

    if (this.response != null && this.response.body() != null) {
      // Closing the body lets OkHttp release or reuse the underlying connection.
      this.response.body().close();
    }

    this.response = null;
  }
}
