package com.velbeno.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.velbeno.upgrade.download.UpgradeDownloader;
import com.velbeno.upgrade.network.DownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** A download started the way the upgrade starts it, with progress, notifications and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFlowTest {

    private static final int SIZE = 64 * 1024;
    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private volatile long chunkDelayMs;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] chunk = new byte[4096];
                for (int sent = 0; sent < SIZE; sent += chunk.length) {
                    out.write(chunk);
                    out.flush();
                    if (chunkDelayMs > 0) {
                        Thread.sleep(chunkDelayMs);
                    }
                }
            } catch (Exception ignored) {
                // the client hung up
            }
        });
        server.start();
        // FileProvider keeps its roots in a static cache; each test has new app folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        dir = new File(app.getCacheDir(), "downloads");
        DownloadManager.init(app, dir, new DownloadNotificationListener(R.drawable.notification_icon_small));
       
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsWithProgressAndCompletionNotification() {
        int id = new UpgradeDownloader().download(url("/app.apk"), dir.getPath(), "app.apk", true, false, callback());
        startDownloadService();
        waitFor(() -> events.contains("complete"));

        File file = new File(dir, "app.apk");
        assertTrue(file.exists());
        assertEquals(SIZE, file.length());
        // Progress arrives in percent before the completion.
        assertTrue(events.get(0), events.get(0).startsWith("progress:"));
        assertEquals("complete", events.get(events.size() - 1));
        assertTrue(DownloadManager.getInstance().getTask(id).isCompleted());
        // The completion notification replaces the progress one, under the task id.
        assertEquals(1, shadowOf(notifications()).size());
        assertTrue(shadowOf(notifications()).getNotification(id) != null);
    }

    @Test
    public void cancelFromTheNotificationStopsAndForgetsTheTask() {
        chunkDelayMs = 50;
        int id = new UpgradeDownloader().download(url("/slow.apk"), dir.getPath(), "slow.apk", true, false, callback());
        startDownloadService();
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("progress:")));

        // The notification's cancel action is a broadcast to DownloadReceiver.
        Context context = RuntimeEnvironment.getApplication();
        new DownloadReceiver().onReceive(context, DownloadReceiver.getCancelIntent(context, id));
        idleMain();

        assertTrue(events.contains("canceled"));
        assertNull(DownloadManager.getInstance().getTask(id));
        assertFalse(new File(dir, "slow.apk").exists());
        assertEquals(0, shadowOf(notifications()).size());
    }

    private DownloadCallback callback() {
        return new DownloadCallback() {
            @Override public void onProgress(int progress) { events.add("progress:" + progress); }
            @Override public void onPaused() { events.add("paused"); }
            @Override public void onCanceled() { events.add("canceled"); }
            @Override public void onError(Throwable throwable) { events.add("error:" + throwable); }
            @Override public void onComplete() { events.add("complete"); }
        };
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the system does for the service that FileDownloader starts. */
    private static void startDownloadService() {
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        idleMain();
    }

    private static void idleMain() {
        // FileDownloader's message station delivers callbacks on the main looper, some delayed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleMain();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idleMain();
        assertTrue("timed out; events " + events, done.getAsBoolean());
    }
}
