package com.kuaishou.android.solar.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.video.detail.SingleVideoActivity;
import com.velbeno.solar.entity.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** APP-3: a solar://feed/<id> link reaches RouterActivity and opens that video, with its comment. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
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

  @Test
  public void feedLinkOpensTheVideo() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solar://feed/3001?commentId=77"))
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The manifest's filter resolves the link to the router.
    link.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(link, 0).activityInfo.getComponentName());
    Activity router = AppHost.start(link);

    Intent video = null;
    long end = System.currentTimeMillis() + 10000;
    while (video == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(router).getNextStartedActivity();
      if (next != null && SingleVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
        video = next;
      }
    }
    assertNotNull(video);
    assertEquals("3001", ((VideoInfo) video.getSerializableExtra("VideoInfo")).getVideoId());
    assertEquals("77", video.getStringExtra("commentId"));
  }
}
