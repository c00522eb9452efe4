/*
 * Starts the server once for the class and points the app at it. The test then asks
 * SolarWebViewActivity to start itself for a help page URL, takes the intent it issued from the
 * application's shadow and launches it through AppHost. It checks the URL last loaded into the web
 * view, that JavaScript is on, and that the LaunchModel extra carries exactly one offline package
 * id, help.
 */
package com.kuaishou.android.solar.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.kuaishou.android.solar.AppHost;
import com.kwai.yoda.model.LaunchModel;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The app's web page screen opens a page on the yoda web view, with the offline package
 * that assets/config.json names for it.
 */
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
        // the help page that assets/config.json names with its offline package
        String page = "http://127.0.0.1/files/web/help.html";
        SolarWebViewActivity.startWebViewActivity(app, page);
        // Under Robolectric, startWebViewActivity only records the start request on the
        // application; AppHost.start is what creates the activity from that intent.
        Activity activity = AppHost.start(shadowOf(app).getNextStartedActivity());

        SolarWebViewActivity web = (SolarWebViewActivity) activity;
        assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertTrue(web.getWebView().getSettings().getJavaScriptEnabled());
        LaunchModel model = (LaunchModel) web.getIntent().getSerializableExtra("model");
        assertEquals(Collections.singleton("help"), model.getHyIdSet());
    }
}
