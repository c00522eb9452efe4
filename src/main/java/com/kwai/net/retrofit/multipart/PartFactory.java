/*
 * Builds OkHttp multipart form parts. Text values become text/plain bodies. Files become
 * FileRequestBody parts whose media type comes from Android's MimeTypeMap lookup of the file
 * extension, with multipart/form-data as the fallback. Byte arrays become ByteArrayRequestBody
 * parts typed multipart/form-data. Each part is made with MultipartBody.Part.createFormData from
 * the given form key and file name.
 */
package com.kwai.net.retrofit.multipart;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class PartFactory {

  public static final MediaType TEXT_PLAIN_TYPE = MediaType.parse("text/plain");
  public static final MediaType MULTIPART_FORM_TYPE = MediaType.parse("multipart/form-data");

  /**
   * TextUtils.isEmpty is true for both null and "", so a key whose value is null or empty produces
   * no part at all rather than an empty one.
   */
  private static Map<String, RequestBody> createTextParts(Map<String, String> textsParts) {
    Map<String, RequestBody> bodyParts = new HashMap<>();
    for (Map.Entry<String, String> entry : textsParts.entrySet()) {
      if (!TextUtils.isEmpty(entry.getValue())) {
        bodyParts.put(entry.getKey(), createTextBody(entry.getValue()));
      }
    }
    return bodyParts;
  }

  /**
   * Sends from startOffset to the file's current end: a 1000-byte file with offset 400 gives a
   * 600-byte body. The checker is polled while writing, and a true result stops the upload with
   * UploadCancelledException.
   */
  private static MultipartBody.Part createCancellableFilePart(
      String key, File file, long startOffset, CancelChecker cancelChecker, MediaType mediaType) {
    return MultipartBody.Part.createFormData(key, file.getName(),
        new FileRequestBody(
            cancelChecker, file, startOffset, file.length() - startOffset, mediaType));
  }

  private static MultipartBody.Part createFilePart(String key, File file) {
    MimeTypeMap pictureImageTypeMap = MimeTypeMap.getSingleton();
    String fileName = file.getName();
    // Takes the text after the last dot: photo.jpg gives jpg, archive.tar.gz gives gz, and a name
    // with no dot gives an empty string.
    final int fileExtIndex = fileName.lastIndexOf('.');
    String fileExt = fileExtIndex >= 0 ? fileName.substring(fileExtIndex + 1) : "";
    String mimeType = pictureImageTypeMap.getMimeTypeFromExtension(fileExt);
    // MediaType.parse returns null for a string it cannot parse, so both an unknown extension and
    // an unparsable type fall back to multipart/form-data.
    MediaType mediaType = !TextUtils.isEmpty(mimeType) ? MediaType.parse(mimeType) : null;
    if (mediaType == null) {
      mediaType = MULTIPART_FORM_TYPE;
    }
    long fileLength = file.length();

    return MultipartBody.Part.createFormData(key, file.getName(),
        new FileRequestBody(null, file, fileLength, mediaType));
  }

  private static String getFileExtension(String fileName) {
    final int fileExtIndex = fileName.lastIndexOf('.');
    return fileExtIndex >= 0 ? fileName.substring(fileExtIndex + 1) : "";
  }

  private static MultipartBody.Part createFilePartDetectType(String key, File file) {
    MimeTypeMap pictureImageTypeMap = MimeTypeMap.getSingleton();
    String fileName = file.getName();
    String fileExt = getFileExtension(fileName);
    String mimeType = pictureImageTypeMap.getMimeTypeFromExtension(fileExt);

    MediaType mediaType = !TextUtils.isEmpty(mimeType) ? MediaType.parse(mimeType) : null;
    if (mediaType == null) {
      mediaType = MULTIPART_FORM_TYPE;
    }
    long fileLength = file.length();

    return MultipartBody.Part.createFormData(key, file.getName(),
        new FileRequestBody(null, file, fileLength, mediaType));
  }

  /**
   * Byte parts always use multipart/form-data whatever the file name's extension, and they send
   * the whole array with no cancel checker.
   */
  private static MultipartBody.Part createBytesPart(String key, byte[] bytes, String fileName) {
    return MultipartBody.Part.createFormData(key, fileName,
        new ByteArrayRequestBody(bytes, bytes.length, MULTIPART_FORM_TYPE));
  }

  private static MultipartBody.Part createByteArrayPart(String key, byte[] data, String filename) {
    return MultipartBody.Part.createFormData(key, filename,
        new ByteArrayRequestBody(data, data.length, MULTIPART_FORM_TYPE));
  }

  private static RequestBody createTextBody(String textValues) {
    return RequestBody.create(TEXT_PLAIN_TYPE, textValues);
  }
}
