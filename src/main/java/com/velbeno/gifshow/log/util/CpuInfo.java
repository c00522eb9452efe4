/*
 * Runs a helper binary from the app's native lib directory and returns part of the first line it
 * prints, or UNKNOWN when the context is null, there is no output, the line has no colon, or an IO
 * error occurs.
 */
package com.velbeno.gifshow.log.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velbeno.utility.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CPU信息
 */
public final class CpuInfo {
  private static final String UNKNOWN = "UNKNOWN";

  private CpuInfo() {
  }

  @NonNull
  public static String getCpuInfo(Context context) {
    if (context == null) {
      return UNKNOWN;
    }
    File pathFile = new File(context.getFilesDir()
        .getParentFile(), "lib");
    // 执行应用 lib 目录下的 libcpu-info.so，取其输出首行中从冒号开始的内容
    File toolFile = new File(pathFile, "libcpu-info.so");

    String cpuInfo = UNKNOWN;
    BufferedReader in = null;
    Process process = null;
    try {
      process = Runtime.getRuntime()
          .exec(toolFile.getAbsolutePath());
      in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line = in.readLine();
      if (line == null) {
        return cpuInfo;
      }
      int idx = line.indexOf(":");
      if (idx < 0) {
        return cpuInfo;
      }
      // The substring starts at the colon itself, so the result keeps it: a line Hardware : X
      // gives : X.
      cpuInfo = line.substring(idx)
          .trim();
    } catch (IOException e) {
      return cpuInfo;
    } finally {
      // This cleanup also runs on the early returns inside the try.
      if (process != null) {
        process.destroy();
      }
      IoUtils.closeQuietly(in);
    }
    return cpuInfo;
  }

}
