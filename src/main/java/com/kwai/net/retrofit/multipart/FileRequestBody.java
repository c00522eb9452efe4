/*
 * Streams a file as a request body: each getInputStream call opens a new FileInputStream, and
 * StreamRequestBody skips to the start offset and sends size bytes, so the five-argument
 * constructor resumes partway through the file.
 */
package com.kwai.net.retrofit.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;

public final class FileRequestBody extends StreamRequestBody {

  private File mFile;

  public FileRequestBody(CancelChecker cancelChecker, File file, long size, MediaType mediaType) {
    super(cancelChecker, file, size, mediaType);
    this.mFile = file;
  }

  public FileRequestBody(
      CancelChecker cancelChecker, File file, long start, long size, MediaType mediaType) {
    super(cancelChecker, file, start, size, mediaType);
    this.mFile = file;
  }

  @Override
  final InputStream getInputStream() throws IOException {
    return new FileInputStream(mFile);
  }

}
