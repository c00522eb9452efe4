/*
 * Holds one process-wide map from message keys to local media Uris and maintains the on-disk media
 * cache directory. Keys come from MessageUtils, and suffixes such as "_original" or the
 * VideoMessage video and cover keys tell apart several Uris for one message, so writers and
 * readers must append the same suffix. Cleanup either removes the whole configured cache path or
 * walks it and deletes only files older than seven days.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.VideoMessage;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 按消息key缓存本地Uri, 并清理过期的缓存文件
 */
public final class MediaUriCache {
  private static final int CACHE_EXPIRE_DAYS = 7;
  private static final MediaUriCache INSTANCE = new MediaUriCache();

  /**
   * Shared by every caller of getInstance; nothing in this class removes entries.
   */
  public final Map<String, Uri> uriMap = new HashMap<>();

  public static MediaUriCache getInstance() {
    return INSTANCE;
  }

  private MediaUriCache() {

  }

  private void putConversationUri(MessageEntity result, Uri uri) {
    String mapKey = MessageUtils.keyOfData(result);
    uriMap.put(mapKey, uri);
  }

  private void putConversationUriWithSuffix(MessageEntity result, String suffix, Uri uri) {
    String mapKey = MessageUtils.keyOfData(result);
    mapKey += suffix;
    uriMap.put(mapKey, uri);
  }

  private void putMessageUri(BaseMessage entity, Uri uri) {
    String mapKey = MessageUtils.keyOfMessage(entity);
    uriMap.put(mapKey, uri);
  }

  @Nullable
  private Uri getOriginalMessageUri(BaseMessage entity) {
    String mapKey = MessageUtils.keyOfMessage(entity);
    mapKey = mapKey + "_original";
    return uriMap.get(mapKey);
  }

  private Uri getMediaUri(VideoMessage entity) {
    String mapKey = MessageUtils.keyOfMessage(entity);
    mapKey += VideoMessage.videoKey;
    return uriMap.get(mapKey);
  }

  private Uri getMediaThumbUri(VideoMessage entity) {
    String mapKey = MessageUtils.keyOfMessage(entity);
    mapKey += VideoMessage.coverKey;
    return uriMap.get(mapKey);
  }

  @Nullable
  private Uri getMessageUri(BaseMessage entity) {
    String mapKey = MessageUtils.keyOfMessage(entity);
    return uriMap.get(mapKey);
  }

  /**
   * Read on each call from the default ImManagerInternal instance's config rather than stored
   * here.
   */
  public static String getCachePath() {
    return ImManagerInternal.getDefaultInstance().getConfig().cachePath;
  }

  @WorkerThread
  private static void clearCacheFile() {
    try {
      FileUtils.deleteFile(new File(getCachePath()));
    } catch (Exception e) {
      MyLog.e(e);
    }
  }

  @WorkerThread
  private long deleteExpiredCache() {
    long totalDeletedBytes = 0;
    try {
      File file = new File(getCachePath());
      // If an exception escapes the walk, it is logged and 0 is returned, even if some files were
      // already deleted.
      totalDeletedBytes = deleteExpiredFiles(file);
    } catch (Exception e) {
      MyLog.e(e);
    }
    return totalDeletedBytes;
  }

  /**
   * Recursively deletes regular files last modified more than CACHE_EXPIRE_DAYS before now and
   * returns the bytes freed. Directories are descended into but kept, even when emptied.
   */
  private long deleteExpiredFiles(File file) {
    long totalDeletedBytes = 0;
    if (file.isFile()) {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DAY_OF_YEAR, -CACHE_EXPIRE_DAYS);
      Date date = new Date(file.lastModified());
      if (date.before(calendar.getTime())) {
        // The size is read before deleting because a deleted file reports length 0, and it counts
        // only if delete succeeds. For example, a 1024-byte file modified eight days ago adds
        // 1024.
        long fileSize = file.length();
        if (file.delete()) {
          totalDeletedBytes += fileSize;
        }
      }
    } else if (file.isDirectory()) {
      File[] files = file.listFiles();
      // listFiles returns null for unreadable directories, and these are skipped.
      if (files != null && files.length > 0) {
        for (File child : files) {
          long deletedBytes = deleteExpiredFiles(child);
          totalDeletedBytes += deletedBytes;
        }
      }
    }
    return totalDeletedBytes;
  }
}
