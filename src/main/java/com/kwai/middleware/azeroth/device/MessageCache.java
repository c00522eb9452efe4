/*
 * Static helpers shared by callers: precondition checks that throw NullPointerException or
 * IllegalArgumentException, random numbers from one shared seeded Random, and main-thread
 * scheduling through one Handler bound to the main Looper. It also has main-thread assertions,
 * default-locale strings, wall-clock time and UTF-8 URL encoding. No state is kept beyond RANDOM
 * and MAIN_HANDLER, so the methods need no call order. Work posted through MAIN_HANDLER runs on
 * the main thread whichever thread posts it.
 */
package com.kwai.middleware.azeroth.device;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class MessageCache {
  private static final int DELAY_THRESHOLD_MS = 1000;
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
  public static final Random RANDOM = new Random(System.currentTimeMillis());

  public static <T> T checkNotNull(final T value) {
    return checkNotNullWithMessage(value, "");
  }

  public static <T> T checkNotEmpty(final T value) {
    return checkNotEmptyWithMessage(value, "");
  }

  public static <T> T checkNotNullWithMessage(final T value, final String message) {
    if (value == null) {
      throw new NullPointerException(message);
    } else {
      return value;
    }
  }

  /**
   * Empty counts as failure only for CharSequence, Collection, Map and JsonObject; any other
   * non-null value passes. Example: "" or an empty list throws NullPointerException with the given
   * message, while "a" is returned unchanged.
   */
  public static <T> T checkNotEmptyWithMessage(final T value, final String message) {
    if (value == null
        || value instanceof CharSequence && TextUtils.isEmpty(((CharSequence) value))
        || value instanceof Collection && ((Collection<?>) value).isEmpty()
        || value instanceof Map && ((Map<?, ?>) value).isEmpty()
        || value instanceof JsonObject && ((JsonObject) value).entrySet().isEmpty()) {
      throw new NullPointerException(message);
    } else {
      return value;
    }
  }

  private static void checkAllNotNull(final Object... values) {
    for (final Object value : values) {
      checkNotNullWithMessage(value, "");
    }
  }

  /**
   * Stops at the first failing value; the message is empty, so the exception does not say which
   * argument failed.
   */
  public static void checkAllNotEmpty(final Object... values) {
    for (final Object value : values) {
      checkNotEmptyWithMessage(value, "");
    }
  }

  private static void checkArgument(final boolean predicate, final String message) {
    if (!predicate) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void checkArguments(final boolean... predicates) {
    for (final boolean predicate : predicates) {
      checkArgument(predicate, "");
    }
  }

  public static <T> T firstNonNull(final T first, final T second) {
    return first != null ? first : second;
  }

  public static long randomLong() {
    return RANDOM.nextLong();
  }

  /**
   * Expects upperBound > 0. On API 21 and up ThreadLocalRandom gives a value in [0, upperBound);
   * older devices scale the shared Random's double, e.g. 0.5 * 10 truncates to 5.
   */
  private static long randomLongBelow(final long upperBound) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? ThreadLocalRandom.current().nextLong(upperBound)
        : (long) (RANDOM.nextDouble() * upperBound);
  }

  /**
   * nextFloat lies in [0, 1), so probability 0 never succeeds and 1 or more always does.
   */
  private static boolean randomChance(final float probability) {
    return RANDOM.nextFloat() < probability;
  }

  /**
   * The runnable becomes the message callback and data its obj, so removeAllCallbacks(data)
   * cancels it while it is still queued; a zero delay queues it behind messages already due.
   */
  public static void postWithObject(final Runnable command, final Object data) {
    final Message message = Message.obtain(MessageCache.MAIN_HANDLER, command);
    message.obj = data;
    MessageCache.MAIN_HANDLER.sendMessageDelayed(message, 0);
  }

  public static void runOnUiThread(final Runnable runnable) {
    // On the main thread the runnable runs synchronously before this returns; elsewhere it is
    // appended to the main queue.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      MessageCache.MAIN_HANDLER.post(runnable);
    }
  }

  private static void runOnUiThreadDelayed(final Runnable runnable) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      // The target uptime is one second in the past, clamped at 0, e.g. uptime 5000 gives 4000, so
      // the runnable is due at once and sorts ahead of messages due later.
      final long time = SystemClock.uptimeMillis() - DELAY_THRESHOLD_MS;
      MessageCache.MAIN_HANDLER.postAtTime(runnable, time <= 0 ? 0 : time);
    }
  }

  private static void runOnUiThreadAtFront(final Runnable runnable) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      MessageCache.MAIN_HANDLER.postAtFrontOfQueue(runnable);
    }
  }

  private static void postDelayed(final Runnable task, final long delayMillis) {
    MessageCache.MAIN_HANDLER.postDelayed(task, delayMillis);
  }

  private static void postMessageWithObject(final Runnable command, final Object data) {
    final Message message = Message.obtain(MessageCache.MAIN_HANDLER, command);
    message.obj = data;
    MessageCache.MAIN_HANDLER.sendMessageDelayed(message, 0);
  }

  public static void removeCallbacks(final Runnable task) {
    MessageCache.MAIN_HANDLER.removeCallbacks(task);
  }

  /**
   * Handler treats a null token as "remove everything", hence the non-null contract on token.
   */
  private static void removeAllCallbacks(@NonNull final Object token) {
    MessageCache.MAIN_HANDLER.removeCallbacksAndMessages(token);
  }

  private static void ensureNotOnMainThread() {
    if (isMainThread()) {
      throw new IllegalStateException("This method cannot be called from the UI thread.");
    }
  }

  private static void ensureOnMainThread() {
    if (!isMainThread()) {
      throw new IllegalStateException("This method must be called from the UI thread.");
    }
  }

  /**
   * A thread with no Looper has myLooper() null, so it counts as not the main thread.
   */
  private static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  private static void checkMainThread() {
    if (!isMainThread()) {
      throw new IllegalArgumentException("You must call this method on the main thread");
    }
  }

  /**
   * Returns early on interrupt; Thread.sleep clears the interrupted flag when it throws, and the
   * flag is not set again here.
   */
  private static void sleepQuietly(final long millis) {
    try {
      Thread.sleep(millis);
    } catch (final InterruptedException ignored) {
      // Interruption is ignored.
    }
  }

  private static boolean isChineseLocale() {
    return "zh".equals(Locale.getDefault().getLanguage());
  }

  /**
   * Example: language zh and country CN give "zh-cn"; an empty country leaves only the language,
   * e.g. "en".
   */
  private static String getLocaleWithHyphen() {
    String locale = Locale.getDefault().getLanguage();
    final String country = Locale.getDefault().getCountry();
    if (!TextUtils.isEmpty(country)) {
      locale += "-" + country.toLowerCase();
    }
    return locale;
  }

  private static String getLocale() {
    String locale = Locale.getDefault().getLanguage();
    final String country = Locale.getDefault().getCountry();
    if (!TextUtils.isEmpty(country)) {
      locale += "_" + country;
    }
    return locale;
  }

  private static long now() {
    return System.currentTimeMillis();
  }

  private static long elapsedSince(final long previous) {
    return System.currentTimeMillis() - previous;
  }

  private static boolean isChineseLanguage() {
    return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
  }

  /**
   * Form encoding, so a space becomes "+"; on UnsupportedEncodingException the input comes back
   * unencoded.
   */
  private static String urlEncode(final String str) {
    try {
      return URLEncoder.encode(str, "UTF-8");
    } catch (final UnsupportedEncodingException e) {
      return str;
    }
  }
}
