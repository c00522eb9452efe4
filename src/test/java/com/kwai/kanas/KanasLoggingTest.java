package com.kwai.kanas;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.middleware.LocalGateway;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.log.biz.activity.LoggerActivity;
import com.kwai.log.biz.activity.LoggerFragment;
import com.kwai.middleware.azeroth.Azeroth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Kanas events stored and uploaded, and the page-show dispatch of LoggerActivity. */
@RunWith(RobolectricTestRunner.class)
public class KanasLoggingTest {
  private LocalGateway collector;
  private final AtomicInteger result = new AtomicInteger(1);

  @Before
  public void setUp() throws Exception {
    collector = new LocalGateway();
    collector.routes.put(KanasLogger.UPLOAD_PATH, call -> "{\"result\":" + result.get() + "}");
    collector.routes.put("/rest/zt/appsupport/configs", call -> "{\"result\":1,\"data\":{}}");
    System.setProperty(AppAzerothConfig.HOSTS_PROPERTY, collector.url());
    System.setProperty(KanasLogger.LOG_HOST_PROPERTY, collector.url());
    LocalGateway.resetAzeroth();
    // A debuggable build: Kanas shows its page-info overlay and opens its debug channel.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |=
        android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-7");
    // What the app's start logged (the web view SDK's load event) goes out before the test.
    if (KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS) > 0) {
      collector.next(KanasLogger.UPLOAD_PATH);
    }
  }

  @After
  public void tearDown() {
    System.clearProperty(AppAzerothConfig.HOSTS_PROPERTY);
    System.clearProperty(KanasLogger.LOG_HOST_PROPERTY);
    collector.close();
  }

  private JsonArray uploadedEvents() throws Exception {
    LocalGateway.Call call = collector.next(KanasLogger.UPLOAD_PATH);
    JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
    assertEquals("did-7", body.getAsJsonObject("common").get("deviceId").getAsString());
    return body.getAsJsonArray("events");
  }

  @Test
  public void loggerActivityAndAttachedFragmentReportPageShows() throws Exception {
    LoggerActivity activity = Robolectric.buildActivity(LoggerActivity.class).setup().get();
    assertEquals("LoggerActivity", KanasLogger.getInstance().getCurrentPage().name());
    activity.attachCurrentPage(new LoggerFragment());
    assertEquals("LoggerFragment", KanasLogger.getInstance().getCurrentPage().name());
    assertEquals("LoggerActivity", KanasLogger.getInstance().getReferPage().name());
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    android.widget.TextView overlay = activity.getWindow().getDecorView()
        .findViewById(com.kwai.kanas.R.id.kanas_debug_tv_page_info);
    assertEquals("curPage = LoggerFragment \n refPage = LoggerActivity", overlay.getText().toString());

    assertEquals(2, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    JsonArray events = uploadedEvents();
    JsonObject second = events.get(1).getAsJsonObject();
    assertEquals("PAGE_SHOW", second.get("type").getAsString());
    assertEquals("LoggerFragment", second.get("name").getAsString());
    assertEquals("LoggerActivity", second.get("referPage").getAsString());
  }

  @Test
  public void refusedUploadKeepsEventsForTheNextFlush() throws Exception {
    Azeroth.get().getLogger().logCustomEvent("imsdk", "", "link_state",
        Collections.singletonMap("state", "up"));
    result.set(0);
    assertEquals(0, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    uploadedEvents();
    result.set(1);
    assertEquals(1, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    JsonObject event = uploadedEvents().get(0).getAsJsonObject();
    assertEquals("CUSTOM", event.get("type").getAsString());
    assertEquals("up", event.getAsJsonObject("params").getAsJsonObject("value").get("state").getAsString());
  }

  @Test
  public void debugDeepLinkSendsUploadsToTheProbedHost() throws Exception {
    LocalGateway debugCollector = new LocalGateway();
    try {
      debugCollector.routes.put(KanasLogger.UPLOAD_PATH, call -> "{\"result\":1}");
      android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
          android.net.Uri.parse("example://openloggerchannel?data="
              + android.net.Uri.encode("{\"host\":\"" + debugCollector.url() + "\",\"duration\":60}")));
      Robolectric.buildActivity(com.kwai.kanas.debug.DebugLoggerActivity.class, link).setup();
      long deadline = System.currentTimeMillis() + 5000;
      while (!KanasLogger.getInstance().logHost().equals(debugCollector.url())
          && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      KanasLogger.getInstance().setUserProperty("debug_probe", "{}");
      assertEquals(1, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
      assertEquals("debug_probe", new JsonParser().parse(debugCollector.next(KanasLogger.UPLOAD_PATH).body)
          .getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject().get("name").getAsString());
    } finally {
      KanasLogger.getInstance().setDebugHost(null, 0);
      debugCollector.close();
    }
  }
}
