package com.kwai.yoda.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.yoda.RecordingLogger;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.LaunchModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** YODA-3: a hybrid package is downloaded, MD5-checked, unzipped, and its files answer the page's requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridPackageTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("_manifest_.json"));
            zip.write(("{\"m.example.test/app/index.html\":{\"Status\":200,"
                    + "\"Content-Type\":\"text/html; charset=utf-8\"}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("m.example.test/app/index.html"));
            zip.write("<html>offline</html>".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Downloads the package and waits for its outcome: null when it finished, else the failure. */
    private static ResultType download(String hyId, String url, String checksum, File dir) throws Exception {
        final Object[] outcome = new Object[1];
        HybridManager.getInstance().downloadPackage(hyId, url, false, checksum, dir.getAbsolutePath(),
                new HybridCallback() {
                    @Override
                    public void onFinish(long fileSize) {
                        outcome[0] = "done";
                    }

                    @Override
                    public void onFailure(ResultType resultType, String errorContent) {
                        outcome[0] = resultType;
                    }
                });
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no outcome", outcome[0]);
        return outcome[0] instanceof ResultType ? (ResultType) outcome[0] : null;
    }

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
        AzerothClient.get().mContext = app;
        RecordingLogger.install();
        final byte[] zip = zip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/app.zip";

        File badDir = new File(app.getFilesDir(), "bad");
        assertEquals(ResultType.UNZIP_ERROR, download("bad", url, md5(new byte[] {1}), badDir));
        assertFalse(new File(badDir, "_manifest_.json").exists());

        File dir = new File(app.getFilesDir(), "app");
        assertNull(download("app", url, md5(zip), dir));
        assertTrue(new File(dir, "m.example.test/app/index.html").isFile());

        YodaWebView webView = new YodaWebView(app);
        webView.setLaunchModel(new LaunchModel.Builder("https://m.example.test/app/index.html").setHyIds("app").build());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, get("https://m.example.test/app/index.html?x=1"));
        assertNotNull(page);
        assertEquals("text/html", page.getMimeType());
        assertEquals("utf-8", page.getEncoding());
        byte[] body = new byte[64];
        int n = page.getData().read(body);
        assertEquals("<html>offline</html>", new String(body, 0, n, StandardCharsets.UTF_8));
        assertNull(client.shouldInterceptRequest(webView, get("https://m.example.test/app/other.html")));
    }
}
