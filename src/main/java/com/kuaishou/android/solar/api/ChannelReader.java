/*
 * Reads the distribution channel from the first line of the asset "channel.mf". The first
 * successful read is cached in a static field and reused by later calls.
 */
package com.kuaishou.android.solar.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 渠道读取工具类
 *
 */
public final class ChannelReader {
  private static final String CHANNEL_FILE_NAME = "channel.mf";
  private static final String DEFAULT_CHANNEL = "dev";

  private static String cachedChannel;

  /**
   * An empty first line is cached as "dev". If opening or reading fails, "dev" is returned without
   * being cached, so the next call tries again.
   */
  public static String readChannel(Context context) {
    if (cachedChannel == null) {
      BufferedReader reader = null;
      try {
        InputStream inputStream = context.getAssets().open(CHANNEL_FILE_NAME);
        reader = new BufferedReader(new InputStreamReader(inputStream));
        cachedChannel = reader.readLine();
        if (TextUtils.isEmpty(cachedChannel)) {
          cachedChannel = DEFAULT_CHANNEL;
        }
        return cachedChannel;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Runs on the success path as well, because the early return still passes through finally.
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      return DEFAULT_CHANNEL;
    } else {
      return cachedChannel;
    }
  }
}
