package com.velbeno.upgrade.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.upgrade.HuiDuManager;
import com.kuaishou.solar.upgrade.UpgradeConfigHelper;
import com.kuaishou.solar.upgrade.UpgradeProcessListenerImpl;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velbeno.upgrade.R;
import com.velbeno.upgrade.model.UpgradeConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The upgrade, as the gray check (HuiDuManager) runs the flow over a shown screen: the check against the
 * gateway's upgrade API, the dialog with the server's release, the package download and the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFlowTest {
    private static StubServer server;

    /** Before the app starts: the gateway's host is read at its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        server.pointApp();
    }

    @AfterClass
    public static void closeServer() {
        server.close();
    }

    @Test
    public void offersTheReleaseDownloadsItAndOpensTheInstaller() throws Exception {
        Activity home = startHome();
        HuiDuManager.INSTANCE.getUpgradeModule().start(UpgradeConfigHelper.INSTANCE.newConfigBuilder(),
                new UpgradeProcessListenerImpl(), null, null);

        // stubs/data.json: release 1.0.4 is newer than the app's 1.0.3
        waitFor(() -> dialog(home) != null);
        TextView title = dialog(home).getView().findViewById(R.id.tv_title);
        assertEquals("New version", title.getText().toString());

        dialog(home).getView().findViewById(R.id.tv_upgrade_now).performClick();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File("stubs/files/apk/solar-1.0.4.apk").length(), UpgradeHelper.getApkFile("1.0.4").length());
        assertNull(dialog(home));
    }

    @Test
    public void aMarketReleaseWithAVideoStillOffersTheMarketOnceTheVideoLands() throws Exception {
        Activity home = startHome();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        UpgradeController2 module = new UpgradeController2();
        module.prepare(UpgradeConfigHelper.INSTANCE.newConfigBuilder(), new UpgradeProcessListenerImpl(), null, null);
        // a release that the app market delivers (no package url), with a video above the texts: any
        // file that the server sends stands for it
        module.onUpgradeInfo(new UpgradeConfig.Builder().setCanUpgrade(true).setUseMarket(true)
                .setContent("New version", "Faster start").setDownloadInfo("", "1.0.4", 1911200)
                .setMedia(server.url() + "/files/cover/3001.jpg", UpgradeConfig.MEDIA_TYPE_VIDEO).build());

        waitFor(() -> dialog(home) != null);
        TextView button = dialog(home).getView().findViewById(R.id.tv_upgrade_now);
        assertEquals(home.getString(R.string.upgrade_by_market), button.getText().toString());
    }

    /** Starts the app to its home screen and joins the upgrade module to it. */
    private static Activity startHome() throws Exception {
        // As on a device, the public Downloads folder lies inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory("Download").getParentFile().toPath());
        // the device's free space there, which the download manager checks before it writes
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory("Download"), 1024, 1024, 1024);
        Activity home = AppHost.follow(AppHost.launch());
        HuiDuManager.INSTANCE.init(home);
        UpgradeManager.setApplication(home.getApplication());
        UpgradeManager.setProvider(new ActivityTracker(home));
        return home;
    }

    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpgradeDialog");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(done.getAsBoolean());
    }
}
