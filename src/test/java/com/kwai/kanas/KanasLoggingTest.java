/*
 * Tests Kanas event logging against a stub collector. setUp starts the collector, points the app
 * at it, marks the application debuggable, initializes Kanas with device id did-7 and flushes the
 * startup events, so each test's uploads hold only what the test logged. The tests cover the
 * current and refer page after an activity and a fragment show, the debug overlay text, events
 * kept across an upload to a closed collector, and a debug deep link that sends uploads to another
 * host. Each flush future yields an integer: the tests expect 0 when the collector is down and 1
 * when their single event goes out.
 */
package com.kwai.kanas;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** Kanas events stored and uploaded to the log collector; page-show dispatch of LoggerActivity. */
@RunWith(RobolectricTestRunner.class)
public class KanasLoggingTest {
  /**
   * Not final: one test closes it and starts a new one, and tearDown closes whichever is current.
   */
  private StubServer collector;

  @Before
  public void setUp() throws Exception {
    collector = StubServer.start();
    collector.pointApp();
    // A debuggable build: Kanas shows its page-info overlay and opens its debug channel.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |=
        android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
    // Runs after the debuggable flag is set, so Kanas starts up already in debug mode.
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-7");
    // What the app's start logged (the web view SDK's load event) goes out before the test.
    KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS);
  }

  @After
  public void tearDown() {
    collector.close();
  }

  /** The events of the last batch the collector took. */
  private JsonArray uploadedEvents() {
    // Takes the last element of kanasUploads, so a test that flushes more than once reads only its
    // final batch. It throws if nothing was uploaded.
    JsonObject body = collector.kanasUploads.get(collector.kanasUploads.size() - 1);
    // Every batch is checked for the device id passed at init in setUp.
    assertEquals("did-7", body.getAsJsonObject("common").get("deviceId").getAsString());
    return body.getAsJsonArray("events");
  }

  @Test
  public void loggerActivityAndAttachedFragmentReportPageShows() throws Exception {
    LoggerActivity activity = Robolectric.buildActivity(LoggerActivity.class).setup().get();
    assertEquals("LoggerActivity", KanasLogger.getInstance().getCurrentPage().name());
    // The fragment becomes the current page and the activity turns into the refer page.
    activity.attachCurrentPage(new LoggerFragment());
    assertEquals("LoggerFragment", KanasLogger.getInstance().getCurrentPage().name());
    assertEquals("LoggerActivity", KanasLogger.getInstance().getReferPage().name());
    // Runs pending main-looper work, so the overlay text is updated before it is read.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    android.widget.TextView overlay = activity.getWindow().getDecorView()
        .findViewById(com.kwai.kanas.R.id.kanas_debug_tv_page_info);
    assertEquals("curPage = LoggerFragment \n refPage = LoggerActivity", overlay.getText().toString());

    // The page shows go out with what else the app logged meanwhile (the web view SDK's events).
    KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS);
    // Keeps only PAGE_SHOW events, because the same batch also carries other logged events.
    List<JsonObject> shows = new ArrayList<>();
    for (JsonElement event : uploadedEvents()) {
      if ("PAGE_SHOW".equals(event.getAsJsonObject().get("type").getAsString())) {
        shows.add(event.getAsJsonObject());
      }
    }
    // Two page shows: the first for the activity, the second for the fragment with the activity as
    // its refer page.
    assertEquals(2, shows.size());
    JsonObject second = shows.get(1);
    assertEquals("LoggerFragment", second.get("name").getAsString());
    assertEquals("LoggerActivity", second.get("referPage").getAsString());
  }

  @Test
  public void failedUploadKeepsEventsForTheNextFlush() throws Exception {
    Azeroth.get().getLogger().logCustomEvent("imsdk", "", "link_state",
        Collections.singletonMap("state", "up"));
    // Keeps the URL of the collector about to be closed, so the upload goes to a port where
    // nothing listens.
    String down = collector.url();
    collector.close();
    System.setProperty(KanasLogger.LOG_HOST_PROPERTY, down);
    // 0: the upload failed, and the event stays queued.
    assertEquals(0, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    collector = StubServer.start();
    collector.pointApp();
    // After pointing the app at a new collector, the next flush sends exactly the one kept event.
    assertEquals(1, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    JsonObject event = uploadedEvents().get(0).getAsJsonObject();
    assertEquals("CUSTOM", event.get("type").getAsString());
    assertEquals("up", event.getAsJsonObject("params").getAsJsonObject("value").get("state").getAsString());
  }

  @Test
  public void debugDeepLinkSendsUploadsToTheProbedHost() throws Exception {
    StubServer debugCollector = StubServer.start();
    try {
      // The link's data parameter is URL-encoded JSON with the debug host and a duration of 60.
      android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
          android.net.Uri.parse("example://openloggerchannel?data="
              + android.net.Uri.encode("{\"host\":\"" + debugCollector.url() + "\",\"duration\":60}")));
      Robolectric.buildActivity(com.kwai.kanas.debug.DebugLoggerActivity.class, link).setup();
      // Polls for up to 5 seconds until Kanas reports the debug collector as its log host, because
      // the switch is not done when setup returns.
      long deadline = System.currentTimeMillis() + 5000;
      while (!KanasLogger.getInstance().logHost().equals(debugCollector.url())
          && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      // Setting a user property logs one event named debug_probe, the event the debug collector
      // should receive.
      KanasLogger.getInstance().setUserProperty("debug_probe", "{}");
      assertEquals(1, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
      assertEquals("debug_probe", debugCollector.kanasUploads.get(0)
          .getAsJsonArray("events").get(0).getAsJsonObject().get("name").getAsString());
    } finally {
      // Clears the debug host in finally, so later tests upload to their own collector again.
      KanasLogger.getInstance().setDebugHost(null, 0);
      debugCollector.close();
    }
  }
}
