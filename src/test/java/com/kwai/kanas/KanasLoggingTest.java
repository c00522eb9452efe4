package com.kwai.kanas;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.log.biz.activity.LoggerActivity;
import com.kwai.log.biz.activity.LoggerFragment;
import com.kwai.middleware.azeroth.AzerothClient;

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

/** MW-7 (Kanas events stored and uploaded) and MW-9 (page-show dispatch of LoggerActivity). */
@RunWith(RobolectricTestRunner.class)
public class KanasLoggingTest {
  private LocalCollector collector;
  private final AtomicInteger result = new AtomicInteger(1);

  @Before
  public void setUp() throws Exception {
    collector = new LocalCollector();
    collector.routes.put(KanasLogger.UPLOAD_PATH, call -> "{\"result\":" + result.get() + "}");
    collector.routes.put("/rest/zt/appsupport/configs", call -> "{\"result\":1,\"data\":{}}");
    System.setProperty(AppAzerothConfig.HOSTS_PROPERTY, collector.url());
    System.setProperty(KanasLogger.LOG_HOST_PROPERTY, collector.url());
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-7");
  }

  @After
  public void tearDown() {
    System.clearProperty(AppAzerothConfig.HOSTS_PROPERTY);
    System.clearProperty(KanasLogger.LOG_HOST_PROPERTY);
    collector.close();
  }

  private JsonArray uploadedEvents() throws Exception {
    LocalCollector.Call call = collector.next(KanasLogger.UPLOAD_PATH);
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

    assertEquals(2, (int) KanasLogger.getInstance().flush().get(10, TimeUnit.SECONDS));
    JsonArray events = uploadedEvents();
    JsonObject second = events.get(1).getAsJsonObject();
    assertEquals("PAGE_SHOW", second.get("type").getAsString());
    assertEquals("LoggerFragment", second.get("name").getAsString());
    assertEquals("LoggerActivity", second.get("referPage").getAsString());
  }

  @Test
  public void refusedUploadKeepsEventsForTheNextFlush() throws Exception {
    AzerothClient.get().getLogger().logCustomEvent("imsdk", "", "link_state",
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
}
