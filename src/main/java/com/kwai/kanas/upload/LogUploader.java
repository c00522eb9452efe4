package com.kwai.kanas.upload;

import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Kanas's upload side: holds the pending switch to a debug log host.
 */
public final class LogUploader {
  private static final OkHttpClient PROBE_CLIENT = new OkHttpClient.Builder()
      .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

  /** The probe of a debug host that is still running, if any. */
  @Nullable
  public Disposable debugSubscription;

  private LogUploader() {
  }

  private static final class Holder {
    static final LogUploader INSTANCE = new LogUploader();
  }

  public static LogUploader getInstance() {
    return Holder.INSTANCE;
  }

  /** The host as a base URL: "host:port" becomes "http://host:port". */
  static String baseUrl(String host) {
    String url = host.contains("://") ? host : "http://" + host;
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  /** True when the host answers HTTP at all (blocking; run it off the main thread). */
  public static boolean probeUrlAsync(String host) {
    try (Response ignored = PROBE_CLIENT.newCall(new Request.Builder().url(baseUrl(host)).get().build()).execute()) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
