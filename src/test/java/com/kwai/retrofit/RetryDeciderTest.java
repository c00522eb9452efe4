/*
 * Checks the retry rules of RetryDecider with the default limits of a RetrofitConfigImpl. apply
 * gives back the retry count when the error may be retried, and throws the same error when it may
 * not. Only a RetrofitException wrapping an IOException is retried: up to 3 tries with this
 * config, and just once for a timeout.
 */
package com.kwai.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.kwai.net.retrofit.model.RetrofitException;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Request;

import org.junit.Test;

/** Retry rules: only network failures are retried, a timeout once, at most maxRetries. */
public class RetryDeciderTest {

  /**
   * The trampoline scheduler runs work on the calling thread, so nothing in these checks is
   * asynchronous.
   */
  private final RetryDecider decider =
      new RetryDecider(new RetrofitConfigImpl(Schedulers.trampoline(), "http://localhost/"));
  private final Request request = new Request.Builder().url("http://localhost/x").build();

  /**
   * Gives back what apply threw. A normal return means the error was retried, which fails the
   * test.
   */
  private Throwable rejected(Throwable error, int count) {
    try {
      decider.apply(error, count);
    } catch (Exception e) {
      return e;
    }
    fail("retried " + error + " at " + count);
    return null;
  }

  @Test
  public void networkFailureIsRetriedUpToMaxRetries() throws Exception {
    RetrofitException error = new RetrofitException(new IOException("reset"), request);
    assertEquals(1, decider.apply(error, 1));
    assertEquals(3, decider.apply(error, 3));
    // With this config, count 3 still passes and count 4 rethrows the same error object.
    assertSame(error, rejected(error, 4));
  }

  @Test
  public void timeoutIsRetriedOnlyFirstTime() throws Exception {
    RetrofitException timeout = new RetrofitException(new SocketTimeoutException(), request);
    assertEquals(1, decider.apply(timeout, 1));
    // A SocketTimeoutException is an IOException but gets its own limit: count 2 is already
    // rejected.
    assertSame(timeout, rejected(timeout, 2));
  }

  @Test
  public void otherErrorsAreNotRetried() {
    IllegalStateException notNetwork = new IllegalStateException();
    assertSame(notNetwork, rejected(notNetwork, 1));
    RetrofitException wrapped = new RetrofitException(new IllegalArgumentException(), request);
    // Being a RetrofitException is not enough: the wrapped cause has to be a network failure.
    assertSame(wrapped, rejected(wrapped, 1));
  }
}
