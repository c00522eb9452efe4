package com.kwai.yoda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebChromeClient;

import com.kuaishou.android.solar.AppHost;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.model.LaunchModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A page's __yodaBridge__.invoke gets its handler's answer only where the server's config allows it. */
@RunWith(RobolectricTestRunner.class)
public class YodaBridgeTest {
    private static StubServer server;

    /** Before the app starts: the app's gateway hosts are read once, at its start. */
    @BeforeClass
    public static void setUp() throws Exception {
        server = StubServer.start();
        server.pointApp();
    }

    @AfterClass
    public static void tearDown() {
        server.close();
    }

    /** The page's call as the bridge script makes it; returns the script the app answers with. */
    private static String call(YodaBaseWebView webView, String ns, String name, String callbackId) {
        webView.getJavascriptBridge().invoke(ns, name, "{}", callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The engine loads the page: its progress callbacks check the page and inject the bridge. */
    private static void load(YodaBaseWebView webView, String url) {
        webView.loadUrl(url);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 30);
        chrome.onProgressChanged(webView, 60);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOfAllowedDomainGetsHandlersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/files/web/help.html";
        YodaWebViewActivity.start(app, new LaunchModel.Builder(page).build());
        YodaWebViewActivity activity = (YodaWebViewActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        // Coming to the front, the app asked the server for its config (the domains and APIs pages may use).
        for (long end = System.currentTimeMillis() + 10000; HybridManager.getAppConfigParams() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        YodaBaseWebView webView = activity.getWebView();
        load(webView, page);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("__yodaBridgeCallback__"));

        String answer = call(webView, "system", "getNetworkType", "cb1");
        assertTrue(answer, answer.contains("__yodaBridgeCallback__('cb1'") && answer.contains("\"result\":1"));
        // An API the config does not list for the domain, and a page of a domain it does not list.
        assertTrue(call(webView, "tool", "launchApp", "cb2").contains("125013"));
        load(webView, "https://other.test/index.html");
        assertTrue(call(webView, "system", "getNetworkType", "cb3").contains("125013"));
    }
}
