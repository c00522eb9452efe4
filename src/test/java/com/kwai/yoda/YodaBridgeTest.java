package com.kwai.yoda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebChromeClient;

import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.yoda.bridge.JavascriptBridge;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.util.JsonUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** YODA-2: a page's __yodaBridge__.invoke reaches the registered handler only where the server's config allows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YodaBridgeTest {

    private static String call(YodaWebView webView, String ns, String name, String json, String callbackId) {
        webView.getJavascriptBridge().invoke(ns, name, json, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static void loadPage(YodaWebView webView, String url) {
        webView.loadUrl(url);
        // The engine's progress callbacks: the second one checks the page and injects the bridge.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 30);
        chrome.onProgressChanged(webView, 60);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handlersAnswerPagesOfAllowedDomainsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        AzerothClient.get().mContext = app;
        List<String> events = RecordingLogger.install();
        HybridManager.getInstance();
        // The server allows system.* calls from pages under example.test.
        HybridManager.setAppConfigParams(JsonUtils.fromJson(
                "{\"result\":1,\"appConfig\":{\"jsBridgeApi\":{\"example.test\":[\"^system\\\\.\"]}}}",
                AppConfigParams.class));
        YodaWebView webView = new YodaWebView(app);
        ShadowWebView shadow = shadowOf(webView);

        loadPage(webView, "https://m.example.test/index.html");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadow.getLastLoadedUrl().contains("__yodaBridgeCallback__"));

        String answer = call(webView, "system", "getNetworkType", "{}", "cb1");
        assertTrue(answer, answer.contains("__yodaBridgeCallback__('cb1'"));
        assertTrue(answer, answer.contains("\"result\":1"));
        assertTrue(events.contains("yoda_js_bridge_invoke_event"));
        // Not in the domain's API list.
        assertTrue(call(webView, "tool", "launchApp", "{\"scheme\":\"x://y\"}", "cb2").contains("125013"));
        // Allowed, but nothing is registered under the name.
        assertTrue(call(webView, "system", "nothing", "{}", "cb3").contains("125004"));

        // A page of another domain gets no handler at all.
        loadPage(webView, "https://other.test/index.html");
        assertTrue(call(webView, "system", "getNetworkType", "{}", "cb4").contains("125013"));
    }
}
