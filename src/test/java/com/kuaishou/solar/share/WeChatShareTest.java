package com.kuaishou.solar.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.solar.share.content.IShareContentSimpleImp;
import com.kuaishou.solar.wechat.WXEntryActivity;
import com.velbeno.utility.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A share to a WeChat chat goes to the WeChat app (SDK stand-in) as a web page with the
 * content's title, text and link; WeChat's answer comes back through the app's WeChat entry
 * activity and is shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppConfig.setAppContext(app);
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(weChat);
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
    RxAndroidPlugins.reset();
  }

  @Test
  public void shareReachesWeChatAndItsAnswerIsShown() throws Exception {
    File picture = new File(app.getCacheDir(), "cover.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    IShareContentSimpleImp content = new IShareContentSimpleImp() {
      @Override public Observable<String> mainTitle() { return Observable.just("A sunny day"); }
      @Override public Observable<String> subTitle() { return Observable.just("Watch it"); }
      @Override public Observable<String> shareUrl() { return Observable.just("http://localhost/s/v1"); }
      @Override public Observable<File> shareFile() { return Observable.just(picture); }
    };
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    new WeChatShareHelper(activity).shareToWeChat(content);

    Intent request = shadowOf(app).getNextStartedActivity();
    assertNotNull(request);
    assertEquals("com.tencent.mm", request.getComponent().getPackageName());
    assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    assertEquals("A sunny day", request.getStringExtra("_wxobject_title"));
    assertEquals("Watch it", request.getStringExtra("_wxobject_description"));
    assertEquals("http://localhost/s/v1", request.getStringExtra("_wxwebpageobject_webpageUrl"));
    String transaction = request.getStringExtra("_wxapi_basereq_transaction");
    assertTrue(transaction.startsWith("webpage"));

    // WeChat answers "done" to the app's entry activity
    Intent answer = new Intent(app, WXEntryActivity.class)
        .putExtra("_wxapi_command_type", 2)
        .putExtra("_wxapi_baseresp_errcode", 0)
        .putExtra("_wxapi_baseresp_transaction", transaction);
    Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

    assertEquals(app.getString(com.chenzhongapp.android.solar.R.string.share_success), ShadowToast.getTextOfLatestToast());
  }
}
