package com.kuaishou.android.solar.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.kuaishou.android.solar.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The app's web page screen opens a page on the yoda web view. */
@RunWith(RobolectricTestRunner.class)
public class SolarWebViewActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void setUp() throws Exception {
        server = StubServer.start();
        server.pointApp();
    }

    @AfterClass
    public static void tearDown() {
        server.close();
    }

    @Test
    public void opensPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/files/web/help.html";
        SolarWebViewActivity.startWebViewActivity(app, page);
        Activity activity = AppHost.start(shadowOf(app).getNextStartedActivity());

        SolarWebViewActivity web = (SolarWebViewActivity) activity;
        assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertTrue(web.getWebView().getSettings().getJavaScriptEnabled());
    }
}
