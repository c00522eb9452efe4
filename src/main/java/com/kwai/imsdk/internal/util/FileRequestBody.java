/*
 * Streams a local file as an OkHttp request body in reads of up to 2048 bytes, reporting the
 * running byte count to an upload callback after each chunk is written; ResourceApi builds one for
 * each upload.
 */
package com.kwai.imsdk.internal.util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

final class FileRequestBody extends RequestBody {

    final MediaType mediaType;
    final File file;
    final ResourceApi.UploadCallback callback;
    FileRequestBody(MediaType mediaType, File file, ResourceApi.UploadCallback callback) {
        this.mediaType = mediaType;
        this.file = file;
        this.callback = callback;
    }


    public MediaType contentType() {
        return mediaType;
    }

    /**
     * Read from the file on each call, so it is both the declared length and the total passed to
     * onProgress.
     */
    public long contentLength() {
        return file.length();
    }

    /**
     * Exceptions are printed here and then propagated to the caller as an IOException.
     */
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            Buffer buf = new Buffer();
            long total = contentLength();
            long progress = 0;
            long readCount = -1L;
            while ((readCount  = source.read(buf, 2048L)) != -1) {
                // write moves readCount bytes out of buf into the sink, which leaves buf empty for
                // the next read. For a 5000-byte file read in full chunks, onProgress sees 2048,
                // 4096, then 5000.
                sink.write(buf, readCount);
                progress += readCount;
                callback.onProgress(total, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
