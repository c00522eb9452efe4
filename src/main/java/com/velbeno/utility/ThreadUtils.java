/*
 * Groups static helpers for running code on the main thread, checking which thread is running,
 * making random numbers, building locale strings and URL-encoding. The Handler on the main Looper
 * is shared by every posting and removal helper. Each posting helper either runs at once when the
 * caller is already on the main thread or queues on that Handler with a different priority:
 * normal, a time in the past, or the front of the queue. Token-tagged messages can be cancelled in
 * bulk by passing the same token to removeMainCallbacksAndMessages.
 */
package com.velbeno.utility;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadUtils {
    private static final int oneSecondMillis = 1000;
    /**
     * Bound to the main Looper when the class loads, so queued runnables always run on the UI
     * thread, whatever thread first touches this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seeded from the wall clock and shared by nextRandomLong, randomChance and the pre-Lollipop
     * branch of randomLong.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    private static <T> T checkNotNull(T reference) {
        return checkNotNullWithMessage(reference, "");
    }

    private static <T> T checkNotNullWithMessage(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    private static void checkAllNotNull(Object... references) {
        for (Object reference : references) {
            checkNotNullWithMessage(reference, "");
        }
    }

    private static long nextRandomLong() {
        return random.nextLong();
    }

    /**
     * From API 21 on, ThreadLocalRandom returns a value in [0, bound) without contention. Older
     * devices scale nextDouble, which is in [0, 1), by the same bound written as a double, so the
     * result is also non-negative.
     */
    public static long randomLong() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(8070450532247928831L);
        }
        return (long) (random.nextDouble() * 8.070450532247929E18);
    }

    private static boolean randomChance(float probability) {
        // nextFloat is in [0, 1), so 0 is never true, 1 is always true and 0.25 is true about a
        // quarter of the time.
        return random.nextFloat() < probability;
    }

    private static void postWithToken(Runnable runnable, Object token) {
        // The token lets removeMainCallbacksAndMessages(token) cancel this message later
        // without holding the runnable.
        Message message = Message.obtain(mainHandler, runnable);
        message.obj = token;
        // A delay of 0 puts the message at the current uptime, behind messages that are already
        // due.
        mainHandler.sendMessageDelayed(message, 0);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Running in place when already on the main thread means the caller sees the effect before
        // this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // Posts with a time in the past so the runnable is queued ahead of normally posted ones.
    private static void postAtUptimeOffset(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        // For example, an uptime of 5000 gives 4000, which sorts ahead of anything queued for now.
        // An uptime of 400 would give -600, so the clamp below keeps the time at 0.
        long uptimeMillis = android.os.SystemClock.uptimeMillis() - 1000;
        if (uptimeMillis <= 0) {
            uptimeMillis = 0;
        }
        mainHandler.postAtTime(runnable, uptimeMillis);
    }

    private static void runOrPostAtFront(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            // Unlike postAtUptimeOffset, this jumps ahead even of messages queued with earlier
            // times.
            mainHandler.postAtFrontOfQueue(runnable);
        }
    }

    public static void postOnMainDelayed(Runnable runnable, long delayMillis) {
        // Always queues, even on the main thread, so the runnable never runs before this call
        // returns.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static void postWithTokenImmediate(Runnable runnable, Object token) {
        Message message = Message.obtain(mainHandler, runnable);
        message.obj = token;
        mainHandler.sendMessageDelayed(message, 0);
    }

    /**
     * Removes only pending posts of this exact Runnable instance; one that is already running is
     * unaffected.
     */
    private static void removeMainCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    private static void removeMainCallbacksAndMessages(@NonNull Object token) {
        // The null check runs only in debug builds. In release builds a null token reaches
        // Handler, which treats null as "remove everything" and clears every pending callback and
        // message.
        if (AppConfig.DEBUG) {
            checkNotNullWithMessage(token, "");
        }
        mainHandler.removeCallbacksAndMessages(token);
    }

    private static void ensureNotOnMainThread() {
        if (isOnMainThread()) {
            throw new IllegalStateException("This method cannot be called from the UI thread.");
        }
    }

    public static void assertOnMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalStateException("This method must be called from the UI thread.");
        }
    }

    private static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * An interrupt ends the sleep early and is not rethrown, so the caller cannot tell whether the
     * full time passed.
     */
    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException unused) {
        }
    }

    public static boolean isChineseLocale() {
        // The compare is case-sensitive, unlike isChineseLanguageIgnoreCase.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            // For example, language "zh" with country "CN" gives "zh-cn"; an empty country gives
            // just "zh".
            return language + "-" + country.toLowerCase();
        }
        return language;
    }

    private static String getLocaleString() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            // Keeps the country's case, so "zh" with "CN" gives "zh_CN".
            return language + "_" + country;
        }
        return language;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long elapsedSince(long startMillis) {
        // Uses wall-clock time, so a change to the system clock between the two readings shifts
        // the result.
        return System.currentTimeMillis() - startMillis;
    }

    private static void checkFutureException(Runnable runnable, Throwable throwable) {
        // Does nothing outside debug builds.
        if (AppConfig.DEBUG) {
            // With no throwable passed in, a finished Future is asked for its result so that a
            // failure stored inside it comes to light.
            if (throwable == null && (runnable instanceof Future)) {
                try {
                    Future future = (Future) runnable;
                    if (future.isDone()) {
                        future.get();
                    }
                } catch (InterruptedException unused) {
                } catch (ExecutionException e) {
                    // ExecutionException only wraps the real failure, so its cause is what gets
                    // checked.
                    throwable = e.getCause();
                } catch (RuntimeException e) {
                    throwable = e;
                }
            }
            // Only runtime exceptions are rethrown, wrapped; checked exceptions, Errors and a null
            // throwable end quietly.
            if (throwable instanceof RuntimeException) {
                throw new RuntimeException(throwable);
            }
        }
    }

    private static boolean isChineseLanguageIgnoreCase() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    private static String urlEncodeUtf8(String value) {
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c"; if UTF-8 were rejected, the input
            // would come back unchanged.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            return value;
        }
    }
}
