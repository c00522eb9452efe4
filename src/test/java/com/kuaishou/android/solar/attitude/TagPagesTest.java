package com.kuaishou.android.solar.attitude;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.AppHost;
import com.kwai.widget.common.AppTipsRecyclerViewContainer;
import com.kwai.widget.common.ViewPagerEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The home screen's tag square lists the server's tags; a tag's label page (as the app
 * module opens it) shows the tag and its videos, with their likes under the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPagesTest {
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

  /** The list of the tips container under root, once it shows at least [count] rows. */
  private static RecyclerView listOf(View root, int count) throws InterruptedException {
    RecyclerView list = ((AppTipsRecyclerViewContainer) root.findViewById(R.id.tipsRecyclerViewContainer)).getRecyclerView();
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end
        && (list.getAdapter() == null || list.getAdapter().getItemCount() < count)) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list;
  }

  private static String textOf(RecyclerView list, int position, int id) {
    return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
  }

  @Test
  public void tagSquareAndLabelPageShowTheServersTags() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    // the tag square is the home pager's first tab
    ((ViewPagerEx) home.findViewById(R.id.contentPager)).setCurrentItem(0);

    // stubs/data.json: four tags, the first "happy" (201) with five videos
    RecyclerView square = listOf(home.getWindow().getDecorView(), 4);
    assertEquals(4, square.getAdapter().getItemCount());
    assertEquals("happy", textOf(square, 0, R.id.titleView));

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolarTagLabelActivity.class)
        .putExtra("solar_id", "201").putExtra("solar_name", "happy");
    Activity label = AppHost.start(intent);
    RecyclerView videos = listOf(label.findViewById(R.id.root), 1);
    assertEquals("happy", ((TextView) label.findViewById(R.id.labelTitleView)).getText().toString());
    assertEquals(5, videos.getAdapter().getItemCount());
    // Each shows its likes under this tag: 3001's two, as "happy" is its first tag; none of
    // 3004's, whose first tag is another.
    assertEquals("2", textOf(videos, 0, R.id.approvalCountView));
    assertEquals("0", textOf(videos, 1, R.id.approvalCountView));
  }
}
