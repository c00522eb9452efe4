/*
 * Checks the hybrid package flow end to end under Robolectric against the stub server: a screen
 * launched with a package id makes the app fetch that package and unpack it under the app's files
 * directory, after which the WebView client answers a page request from the unpacked files. The
 * manager's downloadPackage is then called directly with a checksum that does not match the zip,
 * and the failure callback together with the missing manifest shows that the check runs before
 * anything is unzipped. A last test checks how the downloader names the saved file.
 */
package com.kwai.yoda.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.kuaishou.android.solar.AppHost;
import com.kwai.yoda.YodaWebViewActivity;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.LaunchModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The server's hybrid package is downloaded, MD5-checked, unzipped, and its files answer the page's requests. */
@RunWith(RobolectricTestRunner.class)
public class HybridPackageTest {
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

    /**
     * A minimal main-frame GET with no headers, no redirect and no gesture, enough for
     * shouldInterceptRequest to look the URL up.
     */
    private static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void packageIsFetchedCheckedUnzippedAndServed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/files/web/help.html";
        // setHyIds ties the page to the package "help", whose files are unpacked under a folder of
        // that name, as the wait below checks.
        YodaWebViewActivity.start(app, new LaunchModel.Builder(page).setHyIds("help").build());
        YodaWebViewActivity activity = (YodaWebViewActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        // Coming to the front, the app asked the server for its packages and fetched the new one.
        AppHost.idleUntil(() -> new File(app.getFilesDir(), "help/_manifest_.json").isFile());

        YodaBaseWebView webView = activity.getWebView();
        // The query string is added to show that the package still answers a URL carrying
        // parameters the packaged file does not have.
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, get(page + "?x=1"));
        assertNotNull(response);
        assertEquals("text/html", response.getMimeType());
        byte[] body = new byte[4096];
        String html = new String(body, 0, response.getData().read(body), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>Help</title>"));

        // The same zip under another checksum is refused and not unzipped.
        final ResultType[] failed = new ResultType[1];
        File dir = new File(app.getFilesDir(), "bad");
        // Only onFailure is overridden, and it stores the ResultType so that the wait below can
        // tell when the download has been refused.
        HybridManager.getInstance().downloadPackage("bad", server.url() + "/files/hybrid/help.zip", false,
                "00000000000000000000000000000000", dir.getPath(), new HybridCallback() {
                    @Override
                    public void onFailure(ResultType resultType, String errorContent) {
                        failed[0] = resultType;
                    }
                });
        // idleUntil keeps the app running until the failure callback has fired, since the download
        // and check finish after this call returns.
        AppHost.idleUntil(() -> failed[0] != null);
        assertNotNull(failed[0]);
        assertFalse(new File(dir, "_manifest_.json").exists());
    }

    @Test
    public void packageAddressWithoutExtensionNamesItsFile() {
        // The name is the given checksum plus the URL's extension, so "help.zip" gives
        // "0123abcd.zip" and an address without an extension gives the bare "0123abcd".
        assertEquals("0123abcd.zip", HybridPackageDownloader.buildFileName("https://cdn.test/pkg/help.zip", "0123abcd"));
        assertEquals("0123abcd", HybridPackageDownloader.buildFileName("https://cdn.test/pkg/help", "0123abcd"));
    }
}
