/*
 * Packs a set of log directories into one zip archive. Input paths that do not exist or are not
 * directories are logged and skipped. Any file already at the target path is deleted, and the
 * packing itself is handed to ZipUtils.zip, whose result is returned.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ZipLog 工具类
 */
public final class ZipLogUtils {
  private static final String TAG = "ZipLog";

  private static boolean zipDirectories(String[] fileDir,
                                        String zipFilePath) {
    // Returns false without touching the disk when there are no inputs or no target path.
    if (fileDir == null || fileDir.length == 0 || TextUtils.isEmpty(zipFilePath)) {
      return false;
    }

    // 过滤不存在的文件目录
    List<File> needZipDirectories = new ArrayList<>(fileDir.length);
    for (String dir : fileDir) {
      File tempFileDirectory = new File(dir);
      if (!tempFileDirectory.exists() || !tempFileDirectory.isDirectory()) {
        MyLog.e(TAG + "input fileDir " + dir + " not exists");
      } else {
        needZipDirectories.add(tempFileDirectory);
      }
    }
    // If every listed path was skipped, nothing is zipped and an existing archive at the target
    // path is left untouched.
    if (needZipDirectories.size() == 0) {
      return false;
    }
    File targetZipFile = new File(zipFilePath);
    if (targetZipFile.exists()) {
      targetZipFile.delete();
    }
    return ZipUtils.zip(
        needZipDirectories.toArray(new File[needZipDirectories.size()]), targetZipFile);
  }
}
