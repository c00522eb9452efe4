package com.velbeno.download;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubs.server.StubServer;

/**
 * A download from the stub server's file server, started the way the upgrade starts it,
 * with progress, notifications, cancel, and a paused download that resumes where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFlowTest {

    private static final int SIZE = 768 * 1024;
    private StubServer server;
    private final List<String> events = new ArrayList<>();
    private File dir;
    private final byte[] apk = new byte[SIZE];

    @Before
    public void setUp() throws Exception {
        File files = Files.createTempDirectory("files").toFile();
        new Random(7).nextBytes(apk);
        Files.write(new File(files, "app.apk").toPath(), apk);
        System.setProperty("stubs.files", files.getPath());
        server = StubServer.start();
        // FileProvider keeps its roots in a static cache; each test has new app folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        dir = new File(app.getCacheDir(), "downloads");
        // the device's free space, which the download manager checks before it writes
        ShadowStatFs.registerStats(dir, 1024, 1024, 1024);
        DownloadManager.init(app, dir, new DownloadNotificationListener(R.drawable.notification_icon_small));
        // this run's download service, so that no earlier test's service takes the downloads
        startDownloadService();
       
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("stubs.files");
        DownloadManager.connectionConfig.enabled = false;
    }

    @Test
    public void downloadsWithProgressAndCompletionNotification() throws Exception {
        int id = new UpgradeDownloader().download(url(), dir.getPath(), "app.apk", true, false, callback());
        waitFor(() -> events.contains("complete"));

        File file = new File(dir, "app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Progress arrives in percent of the length the server sends, before the completion.
        assertTrue(events.get(0), events.get(0).startsWith("progress:"));
        assertTrue(events.stream().filter(e -> e.startsWith("progress:"))
                .allMatch(e -> Integer.parseInt(e.substring(9)) >= 0 && Integer.parseInt(e.substring(9)) <= 100));
        assertEquals("complete", events.get(events.size() - 1));
        assertTrue(DownloadManager.getInstance().getTask(id).isCompleted());
        // The completion notification replaces the progress one, under the task id.
        assertEquals(1, shadowOf(notifications()).size());
        assertTrue(shadowOf(notifications()).getNotification(id) != null);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        throttle();
        int id = new UpgradeDownloader().download(url(), dir.getPath(), "app.apk", true, false, callback());
        waitFor(() -> lastProgress() >= 2);
        DownloadManager.getInstance().getTask(id).userPause();
        waitFor(() -> events.contains("paused"));
        int pausedAt = lastProgress();
        // The download's thread stops after the read it is in (the limit holds each for 64 ms).
        Thread.sleep(500);

        // The same download again resumes the task: the rest comes as a range of the file.
        DownloadManager.connectionConfig.enabled = false;
        events.clear();
        new UpgradeDownloader().download(url(), dir.getPath(), "app.apk", true, false, callback());
        waitFor(() -> events.contains("complete"));
        assertTrue(events.toString(), events.stream().filter(e -> e.startsWith("progress:"))
                .allMatch(e -> Integer.parseInt(e.substring(9)) >= pausedAt));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }

    @Test
    public void cancelFromTheNotificationStopsAndForgetsTheTask() {
        throttle();
        int id = new UpgradeDownloader().download(url(), dir.getPath(), "app.apk", true, false, callback());
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("progress:")));

        // The notification's cancel action is a broadcast to DownloadReceiver.
        Context context = RuntimeEnvironment.getApplication();
        new DownloadReceiver().onReceive(context, DownloadReceiver.getCancelIntent(context, id));
        idleMain();

        assertTrue(events.contains("canceled"));
        assertNull(DownloadManager.getInstance().getTask(id));
        assertFalse(new File(dir, "app.apk").exists());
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

    private String url() {
        return server.url() + "/files/app.apk";
    }

    /** The download manager's own speed limit on this download, so that it is still running when paused. */
    private void throttle() {
        // FileDownloader keeps the connections of its first set-up in this process: use this one's.
        DownloadManager.resetDefaultConfig();
        DownloadManager.connectionConfig.limitKbps = 64;
        DownloadManager.connectionConfig.urls.add(url());
        DownloadManager.connectionConfig.enabled = true;
    }

    private int lastProgress() {
        String last = "progress:0";
        for (String e : events) {
            last = e.startsWith("progress:") ? e : last;
        }
        return Integer.parseInt(last.substring(9));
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
