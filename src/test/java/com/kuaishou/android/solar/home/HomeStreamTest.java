package com.kuaishou.android.solar.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.video.detail.R;
import com.kwai.widget.common.AppTipsContentContainer;
import com.kwai.widget.common.ViewPagerEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * From the app's start, the home screen's video stream tab shows the server's videos (the
 * first page, the first video's author) and slides to the next one; when the server cannot be
 * reached, the stream hands its error to the global handler and shows error tips whose retry loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStreamTest {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
  }

  @After
  public void tearDown() {
    server.close();
  }

  private static String shownAuthor(ViewPager stream) {
    for (int i = 0; i < stream.getChildCount(); i++) {
      View page = stream.getChildAt(i);
      // the shown page is the one at the pager's scroll position
      if (page.getTop() == stream.getScrollY() && page.getLeft() == stream.getScrollX()) {
        return ((TextView) page.findViewById(R.id.authorNameView)).getText().toString();
      }
    }
    return null;
  }

  @Test
  public void streamShowsTheServersVideos() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    // the home pager opens on the stream, its second tab
    assertEquals(1, ((ViewPagerEx) home.findViewById(R.id.contentPager)).getCurrentItem());
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);

    // stubs/data.json: 14 videos, pages of 10; the first is by Mira, the second by Tao
    assertEquals(10, stream.getAdapter().getCount());
    stream.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    stream.layout(0, 0, 1080, 1920);
    assertEquals("Mira", shownAuthor(stream));

    stream.setCurrentItem(1, false);
    shadowOf(Looper.getMainLooper()).idle();
    stream.layout(0, 0, 1080, 1920);
    assertEquals("Tao", shownAuthor(stream));
  }

  @Test
  public void failedStreamShowsErrorTipsWhoseRetryLoadsIt() throws Exception {
    server.close();
    Activity home = AppHost.follow(AppHost.launch());
    View error = ((AppTipsContentContainer) home.findViewById(R.id.tipsContainer)).getErrorView();
    AppHost.idleUntil(() -> error.getVisibility() == View.VISIBLE);
    // the global handler took the error: the fallback's message
    assertEquals(home.getString(R.string.service_unavailable), ShadowToast.getTextOfLatestToast());
    assertEquals("Network error", ((TextView) error.findViewById(R.id.tcc_errorTextView)).getText().toString());

    server = StubServer.start();
    server.pointApp();
    TextView retry = error.findViewById(R.id.tcc_errorRetryView);
    assertEquals("Tap to retry", retry.getText().toString());
    retry.performClick();
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);
    assertEquals(10, stream.getAdapter().getCount());
  }
}
