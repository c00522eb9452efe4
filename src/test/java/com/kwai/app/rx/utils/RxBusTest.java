/*
 * Checks the shared event bus singleton. Plain posts reach only subscribers of the posted class
 * and arrive on the main looper. Sticky posts are kept and replayed to later sticky subscribers
 * until they are cleared, and a one-shot subscription stops after its first value. The bus
 * outlives each test, so stored sticky events are cleared after every test.
 */
package com.kwai.app.rx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events posted on the bus reach the subscribers of their type, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

  static final class Ping {
    final int n;
    Ping(int n) { this.n = n; }
  }

  static final class Other {
  }

  @After
  public void clear() {
    // Without this, a sticky Ping from one test would be replayed to the sticky subscribers of the
    // next test.
    RxBus.INSTANCE.clearSticky();
  }

  @Test
  public void postedEventReachesSubscriberOfItsTypeOnMainThread() throws Exception {
    final List<Integer> received = new ArrayList<>();
    final List<Boolean> onMain = new ArrayList<>();
    Disposable d = RxBus.INSTANCE.toObservable(Ping.class).subscribe(p -> {
      received.add(p.n);
      onMain.add(Looper.myLooper() == Looper.getMainLooper());
    });
    // the bus subscribes on its own thread: post until the subscription is in place
    long end = System.currentTimeMillis() + 5000;
    while (received.isEmpty() && System.currentTimeMillis() < end) {
      // An Other is posted alongside every Ping, so the check also shows that a Ping subscriber
      // receives no other class; received holds only Ping numbers.
      RxBus.INSTANCE.post(new Other());
      RxBus.INSTANCE.post(new Ping(7));
      Thread.sleep(20);
      // The sleep gives the bus's own thread time to pass the event on, and idle then runs the
      // delivery queued on the main looper.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Disposing before the checks stops the repeated posts from adding entries; only the first
    // entry is checked.
    d.dispose();
    assertTrue(!received.isEmpty());
    assertEquals(7, (int) received.get(0));
    assertTrue(onMain.get(0));
  }

  @Test
  public void eventPostedRightAfterSubscribingArrives() {
    TestObserver<Ping> pings = RxBus.INSTANCE.toObservable(Ping.class).test();
    RxBus.INSTANCE.post(new Ping(3));
    shadowOf(Looper.getMainLooper()).idle();
    pings.assertValueCount(1);
    assertEquals(3, pings.values().get(0).n);
    pings.dispose();
  }

  @Test
  public void stickyEventIsReplayedToLaterSubscriberUntilCleared() {
    RxBus.INSTANCE.postSticky(new Ping(1));
    TestObserver<Ping> first = RxBus.INSTANCE.toObservableSticky(Ping.class).test();
    // No idle is needed here, because the stored Ping(1) has already arrived when test() returns.
    first.assertValueCount(1);
    assertEquals(1, first.values().get(0).n);
    // A plain post also reaches a sticky subscriber, which brings its count to two.
    RxBus.INSTANCE.post(new Ping(2));
    first.assertValueCount(2);

    RxBus.INSTANCE.clearSticky(Ping.class);
    RxBus.INSTANCE.toObservableSticky(Ping.class).test().assertNoValues();
    first.dispose();
  }

  @Test
  public void subscribeOnceTakesOnlyTheStickyEvent() {
    RxBus.INSTANCE.postSticky(new Ping(1));
    final List<Integer> received = new ArrayList<>();
    // subscribeOnce gets the sticky stream, so it takes the stored Ping(1) and the later Ping(2)
    // never reaches it.
    ObservableUtilsKt.subscribeOnce(RxBus.INSTANCE.toObservableSticky(Ping.class), p -> received.add(p.n), e -> { });
    RxBus.INSTANCE.post(new Ping(2));
    assertEquals(1, received.size());
  }
}
