package com.kwai.net.retrofit.multipart;

import com.velbeno.utility.IoUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class BufferedRequestBody extends ResponseBody {
  private long cachedLength;

  private BufferedSource source;

  private MediaType mediaType;

  /**
   * Takes ownership of body: it is always closed in finally, even when copying fails.
   */
  public BufferedRequestBody(ResponseBody body) {
    mediaType = body.contentType();
    try {
      Buffer cacheBuffer = new Buffer();
      cacheBuffer.writeAll(body.source());
      source = cacheBuffer;
      // Read after the copy so it matches the buffered bytes.
      cachedLength = cacheBuffer.size();
    } catch (Exception e) {
      // on failure the copy error is passed on to the caller
      throw new RuntimeException(e);
    } finally {
      IoUtils.closeQuietly(body);
    }
  }

  @Override
  public MediaType contentType() {
    return mediaType;
  }

  @Override
  public long contentLength() {
    return cachedLength;
  }

  @Override
  public BufferedSource source() {
    return source;
  }
}
