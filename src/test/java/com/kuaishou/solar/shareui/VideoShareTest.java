/*
 * Writes an 8x8 JPEG as cover/3001.jpg into a temporary directory and passes that directory
 * through the stubs.files system property before the server starts. The test fetches video 3001
 * and opens its share sheet through ShareExecutor on a bare activity. After picking the first item
 * it checks the intent sent to WeChat's package: the webpage URL built from the server's address,
 * then the title and description of that video.
 */
package com.kuaishou.solar.shareui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.shareui.executor.ShareExecutor;
import com.kuaishou.solar.shareui.view.ShareFragment;
import com.kwai.retrofit.response.ResponseFunction;
import com.velbeno.solar.entity.VideoInfo;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * A video shared from its share sheet to a WeChat chat goes to WeChat (SDK stand-in) with
 * the share link and title that the API gives for that video and platform.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
  private StubServer server;

  /**
   * Fails at the wait itself when AppHost.idleUntil gives up and returns false, rather than at a
   * later, less clear step.
   */
  private static void waitUntil(BooleanSupplier done) {
    assertTrue(AppHost.idleUntil(done));
  }

  @Before
  public void setUp() throws Exception {
    File files = Files.createTempDirectory("stub-files").toFile();
    // The file name matches the video id 3001 fetched in the test.
    File cover = new File(files, "cover/3001.jpg");
    cover.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(cover)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // Set before StubServer.start so the property is in place when the server starts.
    System.setProperty("stubs.files", files.getPath());
    server = StubServer.start();
    server.pointApp();
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
  }

  @After
  public void tearDown() {
    server.close();
    // Cleared so later tests do not start their servers with this test's directory.
    System.clearProperty("stubs.files");
  }

  @Test
  public void videoSharedToWeChatCarriesTheApiLink() {
    // The first map unwraps the response and the second takes the feed out of it.
    TestObserver<VideoInfo> feed = ApiManager.INSTANCE.getApiService().getFeedDetail("3001")
        .map(new ResponseFunction<>()).map(wrapper -> wrapper.getFeed()).test();
    waitUntil(() -> feed.valueCount() > 0 || feed.errorCount() > 0);
    // setupActivity creates and resumes the activity, so it has a fragment manager in which the
    // share sheet can be added.
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    ShareExecutor.INSTANCE.shareVideo(activity, feed.values().get(0));
    waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG) != null);
    ShareFragment sheet = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG);
    GridView grid = sheet.getView().findViewById(R.id.shareGridView);
    grid.performItemClick(null, 0, grid.getAdapter().getItemId(0)); // WeChat, the first target

    waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent request = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.tencent.mm", request.getComponent().getPackageName());
    // The expected link is the server's own base URL plus the share path for video 3001 on
    // platform 1.
    assertEquals(server.url() + "/s/3001?platform=1", request.getStringExtra("_wxwebpageobject_webpageUrl"));
    assertEquals("Mira", request.getStringExtra("_wxobject_title"));
    assertEquals("morning rain", request.getStringExtra("_wxobject_description"));
  }
}
