/*
 * Runs two Vader instances in one test. The first uploads to a port where nothing listens, so its
 * logs with minSeq 1 and 2 stay stored. The second points at a live stub server and sends a third
 * log. The test polls the server's received logs for up to fifteen seconds and expects channel
 * sequence ids 1, 2 and 3, in that order, all on REAL_TIME.
 */
package com.kuaishou.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.upload.Uploader;
import com.kuaishou.proto.im.feed.SeqRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * Logs are stored with their sequence ids and kept until the collector takes them, so logs
 * of a run that could not upload reach the collector from the next run, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class VaderUploadTest {
  /**
   * Ignores every log line and error, so upload failures from the offline instance are not
   * reported.
   */
  private static final VaderLogger REPORTER = new VaderLogger() {
    @Override public void log(String tag, String data) {}
    @Override public void reportError(Exception ex) {}
  };

  private static boolean send(Vader vader, long seq) throws Exception {
    SeqRange log = new SeqRange();
    log.minSeq = seq;
    // The future's result is asserted true even while offline, so true means the log was accepted,
    // not that it was uploaded.
    return vader.submit(new SendAndWaitTask(vader, log, Channel.REAL_TIME, "range")).get(10, TimeUnit.SECONDS);
  }

  @Test
  public void storedLogsReachTheCollectorInOrderAfterARestart() throws Exception {
    Vader offline = new Vader(RuntimeEnvironment.getApplication(),
        new LogConfig(REPORTER, "vader", new Uploader("http://127.0.0.1:1/rest/log/vader/upload")), "");
    assertTrue(send(offline, 1));
    assertTrue(send(offline, 2));

    try (StubServer server = StubServer.start()) {
      Vader vader = new Vader(RuntimeEnvironment.getApplication(),
          new LogConfig(REPORTER, "vader", new Uploader(server.url() + "/rest/log/vader/upload")), "");
      assertTrue(send(vader, 3));
      long end = System.currentTimeMillis() + 15000;
      while (server.vaderLogs.size() < 3 && System.currentTimeMillis() < end) {
        Thread.sleep(100);
      }
      assertEquals(3, server.vaderLogs.size());
      for (int i = 0; i < 3; i++) {
        JsonObject log = server.vaderLogs.get(i);
        assertEquals(i + 1, log.get("channelSeqId").getAsInt());
        assertEquals("REAL_TIME", log.get("channel").getAsString());
      }
    }
  }
}
