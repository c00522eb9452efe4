/*
 * Streams size bytes of a File or byte array, starting at start, into an OkHttp request body.
 * Subclasses open the stream. writeTo skips to start, copies 4096-byte chunks, always closes the
 * stream, and throws UploadCancelledException when the optional CancelChecker reports cancellation
 * after a chunk.
 */
package com.kwai.net.retrofit.multipart;

import com.velbeno.utility.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class StreamRequestBody extends RequestBody  {

  private MediaType mediaType;
  private static final int BUFFER_SIZE = 4096;

  private long mStart;
  private long mEnd;

  // File or byte[]
  private Object content;

  private final CancelChecker cancelChecker;

  public StreamRequestBody(CancelChecker cancelChecker, Object msg, long size, MediaType mediaType) {
    this.cancelChecker = cancelChecker;
    this.mStart = 0;
    this.mEnd = mStart + size;
    this.mediaType = mediaType;
    this.content = msg;
  }

  /**
   * Sends size bytes from start, for an upload that resumes after the bytes already sent.
   */
  public StreamRequestBody(
      CancelChecker cancelChecker, Object msg, long start, long size, MediaType mediaType) {
    this(cancelChecker, msg, size, mediaType);
    // Reassigns both offsets, because the delegated constructor set the range to begin at zero.
    this.mStart = start;
    this.mEnd = mStart + size;
  }

  @Override
  public long contentLength() throws IOException {
    return mEnd - mStart;
  }

  @Override
  public MediaType contentType() {
    return mediaType;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    int total = 0;
    byte[] buffer = new byte[BUFFER_SIZE];
    InputStream in = getInputStream();
    try {
      // 跳过已经上传的字节
      in.skip(mStart);
      int length = (int) contentLength();
      int len;
      // Each read asks only for the bytes still owed, so the loop stops at the declared length.
      // For example, size 10000 reads 4096, then 4096, then 1808, and the next zero-byte request
      // returns 0. The loop also stops early if the stream ends.
      while ((len = in.read(buffer, 0, Math.min(BUFFER_SIZE, length - total))) > 0) {
        sink.write(buffer, 0, len);
        total += len;
        if (cancelChecker != null && cancelChecker.isCancelled()) {
          throw new UploadCancelledException();
        }
      }
    } finally {
      IoUtils.closeQuietly(in);
    }
  }

  abstract InputStream getInputStream() throws IOException;

}
