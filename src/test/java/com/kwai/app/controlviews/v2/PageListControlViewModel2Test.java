/*
 * Drives a paging list view model under Robolectric with canned pages, and checks its list, its
 * more-pages flag and the start and end events that a listener records. A subclass answers each
 * request from the current cursor: a null cursor yields the first page and any other cursor yields
 * the last page. The test steps the main looper until each load has reported both of its events.
 * The second test emits two pages before the main looper runs, then checks that both pages end up
 * in the list.
 */
package com.kwai.app.controlviews.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwai.net.paging.PageListener;
import com.kwai.retrofit.response.CursorResponse;
import com.velbeno.mvvm.SimpleItemViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Paging: refresh loads the first page in place of the list, load appends the page after
 * the cursor, and the last page ends hasMore; listeners hear each start and end.
 */
@RunWith(RobolectricTestRunner.class)
public class PageListControlViewModel2Test {

  /**
   * Canned response. hasMore is false only when the cursor is "no_more", and getItems returns a
   * fresh copy on each call, so a caller can change it without touching the page.
   */
  static final class Page implements CursorResponse<String> {
    final List<String> items;
    final String cursor;

    Page(String cursor, String... items) {
      this.cursor = cursor;
      this.items = Arrays.asList(items);
    }

    @Override public List<String> getItems() { return new ArrayList<>(items); }
    @Override public boolean hasMore() { return !"no_more".equals(cursor); }
    @Override public String getCursor() { return cursor; }
  }

  /**
   * The cursor picks the page: no cursor gives a and b with cursor p2, any cursor gives c with
   * cursor no_more. One refresh and one load therefore turn hasMore false.
   */
  static final class FeedVM extends PageListControlViewModel2<SimpleItemViewModel<String>, String> {
    int requests;

    @Override
    public Observable<? extends CursorResponse<String>> request() {
      requests++;
      return getCursor() == null
          ? Observable.just(new Page("p2", "a", "b"))
          : Observable.just(new Page("no_more", "c"));
    }

    /**
     * Each child view model wraps the data stored under its id in the base class's id-to-data map.
     */
    @Override
    public SimpleItemViewModel<String> buildChildVM(long id) {
      return new SimpleItemViewModel<>(getId2DataMap().get(id));
    }
  }

  /**
   * Each load adds a start entry and a loaded entry, so loads of 1, 2 and 3 wait for 2, 4 and 6
   * entries. Idling the main looper runs the queued deliveries. After five seconds the loop gives
   * up and leaves the assertions to fail. An error adds a single entry, so it throws the count
   * off.
   */
  private static void await(FeedVM vm, int loads, List<String> events) {
    long end = System.currentTimeMillis() + 5000;
    while (events.size() < loads * 2 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void refreshLoadsFirstPageAndLoadAppendsNext() {
    FeedVM vm = new FeedVM();
    final List<String> events = new ArrayList<>();
    vm.getObservers().add(new PageListener() {
      @Override public void onLoadStarted(boolean firstPage, boolean isCache) { events.add("start " + firstPage); }
      @Override public void onPageLoaded(boolean firstPage, boolean isCache) { events.add("loaded " + firstPage); }
      @Override public void onError(boolean firstPage, Throwable error) { events.add("error"); }
    });

    vm.refresh();
    await(vm, 1, events);
    assertEquals(Arrays.asList("a", "b"), vm.getDataSource().getValue());
    assertTrue(vm.hasMore());

    vm.load();
    await(vm, 2, events);
    assertEquals(Arrays.asList("a", "b", "c"), vm.getDataSource().getValue());
    assertFalse(vm.hasMore());

    // Refreshing after the last page starts again with firstPage true, and the list holds only a
    // and b rather than a, b and c.
    vm.refresh();
    await(vm, 3, events);
    assertEquals(Arrays.asList("a", "b"), vm.getDataSource().getValue());
    assertEquals(Arrays.asList("start true", "loaded true", "start false", "loaded false",
        "start true", "loaded true"), events);
  }

  @Test
  public void pagesArrivingTogetherAreBothAdded() throws Exception {
    final CountDownLatch delivered = new CountDownLatch(2);
    PageListControlViewModel2<SimpleItemViewModel<String>, String> vm =
        new PageListControlViewModel2<SimpleItemViewModel<String>, String>() {
          int requests;

          // The counter picks the page, not the cursor, because both loads run before either page
          // has set a cursor.
          @Override
          public Observable<? extends CursorResponse<String>> request() {
            Page page = requests++ == 0 ? new Page("p2", "a", "b") : new Page("no_more", "c");
            // counted once the page is handed to the main thread
            return Observable.just(page).doAfterNext(p -> delivered.countDown());
          }

          @Override
          public SimpleItemViewModel<String> buildChildVM(long id) {
            return new SimpleItemViewModel<>(getId2DataMap().get(id));
          }
        };

    // both pages reach the main thread before either is added to the list
    vm.load();
    vm.load();
    assertTrue(delivered.await(5, TimeUnit.SECONDS));
    // Both pages are already emitted, so one idle runs both queued main-thread additions. A set is
    // compared because the order of the two pages is not part of the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), new HashSet<>(vm.getDataSource().getValue()));
  }
}
