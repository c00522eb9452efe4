package com.kuaishou.android.solar.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalraria.android.profile.ProfileActivity;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.video.detail.SingleVideoActivity;
import com.velbeno.solar.entity.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Solar:// links resolve to RouterActivity: a feed link opens that video with its comment,
 * a profile link that user's profile (through the profile module); a link without an id, a "not
 * found" toast.
 */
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

  /** Opens the link as the system does: the manifest's filter resolves it to the router. */
  private static Activity open(String uri) throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    link.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(link, 0).activityInfo.getComponentName());
    return AppHost.start(link);
  }

  /** Opens the link and returns the started activity of the given type. */
  private static Intent follow(String uri, Class<? extends Activity> type) throws Exception {
    Activity router = open(uri);
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(router).getNextStartedActivity();
      if (next != null && type.getName().equals(next.getComponent().getClassName())) {
        return next;
      }
    }
    return null;
  }

  @Test
  public void feedLinkOpensTheVideo() throws Exception {
    Intent video = follow("solar://feed/3001?commentId=77", SingleVideoActivity.class);
    assertNotNull(video);
    assertEquals("3001", ((VideoInfo) video.getSerializableExtra("VideoInfo")).getVideoId());
    assertEquals("77", video.getStringExtra("commentId"));
  }

  @Test
  public void profileLinkOpensTheProfile() throws Exception {
    Intent profile = follow("solar://profile/1002", ProfileActivity.class);
    assertNotNull(profile);
    assertEquals("1002", profile.getStringExtra(ProfileActivity.Companion.getUserIdKey()));
  }

  @Test
  public void linkWithoutIdToastsNotFound() throws Exception {
    open("solar://feed/");
    assertEquals("该作品不存在", ShadowToast.getTextOfLatestToast());
    open("solar://profile/");
    assertEquals("该作者不存在", ShadowToast.getTextOfLatestToast());
  }
}
