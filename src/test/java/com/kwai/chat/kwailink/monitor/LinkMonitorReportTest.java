/*
 * Checks that one link monitor record reaches a local report server as JSON, and that the link
 * service can be created before any link setup. The report must carry the app id given to init and
 * the command, error code, sequence id and uid of the record. The record is sent right away, and
 * the test polls the server's list of received reports.
 */
package com.kwai.chat.kwailink.monitor;

import static org.junit.Assert.assertEquals;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import stubs.server.ReportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Link quality records are stored and reported to the monitor server. */
@RunWith(RobolectricTestRunner.class)
public class LinkMonitorReportTest {

    @Test
    public void reportsARecordToTheMonitorServer() throws Exception {
        KwaiLinkGlobal.setContext(RuntimeEnvironment.getApplication());
        try (ReportServer server = new ReportServer()) {
            // The agent gets app id 7 and uid 1001, with the server's URL as the report target;
            // both ids come back in the report.
            MonitorAgent.init(7, "test", "device-1", 1001L, "1.0", server.getMonitorUrl());
            // The command, error code -1000 and sequence id 42 given here are the values checked
            // in the report.
            MonitorAgent.onMonitorImmediately("10.0.0.2", "127.0.0.1", 443, "Message.Send", -1000, 15, 42L, 1, "wifi");

            long end = System.currentTimeMillis() + 10000;
            List<JSONObject> reports = server.getReports();
            // Polls every 20 ms for up to 10 s, only sleeping and never idling the main looper; an
            // empty list after that fails the size check.
            while (reports.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                reports = server.getReports();
            }
            // Exactly one report means the single record was not sent twice.
            assertEquals(1, reports.size());
            JSONObject report = reports.get(0);
            assertEquals(7, report.getInt("appId"));
            JSONObject info = report.getJSONArray("monitorInfos").getJSONObject(0);
            assertEquals("Message.Send", info.getString("cmd"));
            assertEquals(-1000, info.getInt("errorCode"));
            assertEquals(42L, info.getLong("seqId"));
            assertEquals(1001L, info.getLong("uid"));
        }
    }

    @Test
    public void linkServiceStartsBeforeTheLinkIsSetUp() {
        // a sticky restart: the service logs its start while no link log config is set
        Robolectric.setupService(KwaiLinkService.class);
    }
}
