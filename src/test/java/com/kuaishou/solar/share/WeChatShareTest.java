/*
 * Fetches video 3001 from the stub server and opens its page with it as the VideoInfo extra, then
 * taps share and the sheet's first item. The activity started next must be in WeChat's package. A
 * reply is then started at WXEntryActivity with errcode 0 and the request's own transaction, and
 * the test waits for the share-success toast. setUp installs a package under WeChat's name so the
 * app finds WeChat on the device.
 */
package com.kuaishou.solar.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.shareui.view.ShareFragment;
import com.kuaishou.solar.video.detail.SingleVideoActivity;
import com.kuaishou.solar.wechat.WXEntryActivity;
import com.velbeno.solar.entity.VideoInfo;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * A video shared from its page to a WeChat chat goes to the WeChat app (SDK stand-in);
 * WeChat's answer comes back through the app's WeChat entry activity and is shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
  /**
   * Held for building intents and reading strings throughout the test.
   */
  private Application app;
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    app = RuntimeEnvironment.getApplication();
    // Only the package name is set; that is enough for the package manager to report the package
    // as installed.
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(weChat);
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void shareFromTheVideoPageReachesWeChatAndItsAnswerIsShown() throws Exception {
    // the video page as the feed router opens it
    TestObserver<VideoInfo> video = ApiManager.INSTANCE.getApiService().getFeedDetail("3001")
        .map(response -> response.getData().getFeed()).test();
    // Waits for a value or an error; after an error, values().get(0) below throws and the test
    // fails there.
    AppHost.idleUntil(() -> video.valueCount() > 0 || video.errorCount() > 0);
    FragmentActivity page = (FragmentActivity) AppHost.start(
        new Intent(app, SingleVideoActivity.class).putExtra("VideoInfo", video.values().get(0)));
    // A one-element array lets the lambda keep the view it finds, since a lambda can only capture
    // effectively final locals.
    View[] share = new View[1];
    AppHost.idleUntil(() -> (share[0] = page.findViewById(com.kuaishou.solar.video.detail.R.id.shareView)) != null);
    share[0].performClick();
    AppHost.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG) != null);
    View sheet = page.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG).getView();
    GridView grid = sheet.findViewById(com.kuaishou.solar.shareui.R.id.shareGridView);
    grid.performItemClick(null, 0, grid.getAdapter().getItemId(0)); // WeChat, the first target

    AppHost.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
    // This takes the started intent off the queue; its transaction extra is copied into the reply
    // below so the reply answers this request.
    Intent request = shadowOf(page).getNextStartedActivity();
    assertEquals("com.tencent.mm", request.getComponent().getPackageName());

    // WeChat answers "done" under the request's transaction to the app's entry activity
    AppHost.start(new Intent(app, WXEntryActivity.class)
        .putExtra("_wxapi_command_type", 2)
        .putExtra("_wxapi_baseresp_errcode", 0)
        .putExtra("_wxapi_baseresp_transaction", request.getStringExtra("_wxapi_basereq_transaction")));
    String done = app.getString(com.chenzhongapp.android.solar.R.string.share_success);
    // The toast appears after the reply is handled on the main looper, so the test waits for it
    // before asserting.
    AppHost.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(done, ShadowToast.getTextOfLatestToast());
  }
}
