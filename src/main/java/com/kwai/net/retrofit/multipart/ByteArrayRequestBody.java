/*
 * Supplies StreamRequestBody with a new ByteArrayInputStream over the held array on each
 * getInputStream call, so every writeTo streams the same bytes from offset zero.
 */
package com.kwai.net.retrofit.multipart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;

public final class ByteArrayRequestBody extends StreamRequestBody {

  private byte[] bytes;

  public ByteArrayRequestBody(byte[] bytes, long size, MediaType mediaType) {
    super(null, bytes, size, mediaType);
    this.bytes = bytes;
  }

  @Override
  final InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(bytes);
  }

}
