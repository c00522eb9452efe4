/*
 * Registers three error listeners out of priority order, sends one error through RxErrorConsumer,
 * and checks which of them see it.
 */
package com.velbeno.app.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

/** An Rx error reaches the error listeners by priority; the first that consumes it ends it. */
@RunWith(RobolectricTestRunner.class)
public class GlobalErrorHandlerTest {

  /**
   * The listener logs its name and the error message for every error it gets, then returns the
   * consumes flag it was given.
   */
  private static GlobalErrorHandler.ErrorListener listener(List<String> log, String name, int priority,
      boolean consumes) {
    return new GlobalErrorHandler.ErrorListener() {
      @Override public boolean handleError(Throwable throwable) {
        log.add(name + ":" + throwable.getMessage());
        return consumes;
      }
      @Override public int getPriority() { return priority; }
    };
  }

  @Test
  public void lowestPriorityFirstAndConsumedErrorStops() {
    List<String> log = new ArrayList<>();
    // Registered in the order 100, 10, 20; the expected log shows the handler goes by priority,
    // not by this order.
    GlobalErrorHandler.register(listener(log, "fallback", 100, true));
    GlobalErrorHandler.register(listener(log, "api", 10, false));
    GlobalErrorHandler.register(listener(log, "auth", 20, true));

    Observable.error(new IllegalStateException("401")).subscribe(o -> { }, new RxErrorConsumer(null));

    // api (10) sees the error and passes it on, auth (20) consumes it, so fallback (100) is never
    // called.
    assertEquals("[api:401, auth:401]", log.toString());
  }
}
