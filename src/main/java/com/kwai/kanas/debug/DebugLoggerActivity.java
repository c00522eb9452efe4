/*
 * Deep-link entry activity that turns on a debug upload channel. It acts only when debug is
 * enabled and the intent URI matches the logger channel pattern. It then parses the "data" query
 * parameter as JSON into a DebugLoggerConfig and starts a probe of that host on LogUploader.
 * Whatever the outcome, it launches the app's main activity and finishes.
 */
package com.kwai.kanas.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.kwai.kanas.KanasLogger;
import com.kwai.kanas.upload.DebugConfigConsumer;
import com.kwai.kanas.upload.DefaultConsumer;
import com.kwai.kanas.upload.LogUploader;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.PackageUtils;
import com.kwai.middleware.azeroth.device.SdkUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class DebugLoggerActivity extends Activity {
  /**
   * Matched with find(), so the text may appear anywhere in the URI string, for example followed
   * by a query such as "?data=...".
   */
  private static final Pattern loggerChannelPattern = Pattern.compile("example://openloggerchannel");

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {

      // Every early return below still runs the finally block, so the main activity is launched
      // and this activity finishes even when debug is off or the URI does not match.
      if (!KanasLogger.getInstance().getConfig().isDebugEnabled()) {
        return;
      }

      Intent intent = getIntent();

      Uri url = intent.getData();
      if (url == null || StringUtils2.isEmpty(url.toString())) {
        return;
      }

      if (!loggerChannelPattern.matcher(url.toString()).find()) {
        return;
      }

      String json = url.getQueryParameter("data");
      try {
        DebugLoggerConfig config = SdkUtils.GSON.fromJson(json, DebugLoggerConfig.class);
        new StringBuilder("DebugLoggerConfig: ").append(SdkUtils.GSON.toJson(config));

        LogUploader logUploader = LogUploader.getInstance();
        // Gson returns null for a null or empty "data" parameter, and in that case no probe is
        // started.
        if (config != null) {
          final String host = config.host;
          // The earlier probe subscription is disposed before it is replaced, so only the probe
          // from the latest deep link delivers its result to DebugConfigConsumer.
          if (logUploader.debugSubscription != null) {
            logUploader.debugSubscription.dispose();
          }
          logUploader.debugSubscription = Observable.fromCallable(() -> LogUploader.probeUrlAsync(host))
              .subscribeOn(Schedulers.io())
              .subscribe(new DebugConfigConsumer(logUploader, config), DefaultConsumer.INSTANCE);
        }
      } catch (JsonParseException e) {
        // 配置解析失败时忽略
      }
    } catch (Exception e) {
      KanasLogger.getInstance();
      // After this, getIntent() on this activity returns null.
      setIntent(null);
      return;
    } finally {
      // 进入主界面
      PackageUtils.launchMainActivity(Azeroth.get().getContext());
      finish();
    }
  }
}
