package com.velbeno.upgrade.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.AppInfo;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.velbeno.download.DownloadManager;
import com.velbeno.upgrade.R;
import com.velbeno.upgrade.UpgradeProgressListener;
import com.velbeno.upgrade.UpgradeSettings;
import com.velbeno.upgrade.model.UpgradeConfig;
import com.velbeno.upgrade.network.CheckUpgradeRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Check against the upgrade API, the dialog, the package download and the install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeFlowTest {

    private static final int APK_SIZE = 32 * 1024;
    private HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile String checkReply;
    private Object savedAppInfo;

    @Before
    public void setUp() throws Exception {
        // The upgrade API and the package host, on this machine.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk")
                    ? new byte[APK_SIZE] : checkReply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // FileProvider keeps its roots in a static cache; each test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // As on a device, the public Downloads folder lies inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory("Download").getParentFile().toPath());
        Application app = RuntimeEnvironment.getApplication();
        useAppVersionFromManifest(app);
        UpgradeManager.setNetworkProvider(() -> this::checkUpgrade);
        DownloadManager.init(app, app.getCacheDir(), null);
    }

    @After
    public void tearDown() throws Exception {
        UpgradeManager.setNetworkProvider(null);
        server.stop(0);
        appInfoField().set(Azeroth.get(), savedAppInfo);
    }

    @Test
    public void offersTheUpgradeDownloadsItAndOpensTheInstaller() {
        // The app's own build number is the 4th part of its version (1911121); the offer is newer.
        checkReply = "{\"canUpgrade\":true,\"releaseInfo\":{\"downloadUrl\":\"" + url("/solar-2.apk")
                + "\",\"version\":\"2.0.0\",\"versionCode\":1911200,"
                + "\"title\":\"Solar 2\",\"message\":\"Faster\",\"upgradeType\":1,\"useMarket\":false}}";
        Activity activity = start();

        waitFor(() -> dialog(activity) != null);
        TextView title = dialog(activity).getView().findViewById(R.id.tv_title);
        assertEquals("Solar 2", title.getText().toString());
        assertEquals("check:1911200", events.get(0));

        dialog(activity).getView().findViewById(R.id.tv_upgrade_now).performClick();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        waitFor(() -> events.contains("result:0"));

        assertTrue(events.contains("downloadStart"));
        assertTrue(events.contains("downloadComplete"));
        assertNull(dialog(activity));
        File apk = UpgradeHelper.getApkFile("2.0.0");
        assertEquals(APK_SIZE, apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noDialogWhenTheServerOffersNothingNewer() {
        checkReply = "{\"canUpgrade\":false}";
        Activity activity = start();
        waitFor(() -> events.contains("result:3"));
        assertNull(dialog(activity));
    }

    private Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager.setApplication(app);
        UpgradeManager.setProvider(new ActivityTracker(activity));
        new UpgradeController2().start(new UpgradeSettings(), new UpgradeProgressListener() {
            @Override public void onCheckResult(UpgradeConfig info) { events.add("check:" + info.mVersionCode); }
            @Override public void onDownloadStart() { events.add("downloadStart"); }
            @Override public void onDownloadComplete() { events.add("downloadComplete"); }
            @Override public void onResult(int resultCode) { events.add("result:" + resultCode); }
        }, null, null);
        return activity;
    }

    /** The flow's network seam, asking the upgrade API on this machine. */
    private void checkUpgrade(CheckUpgradeRequestListener listener) {
        new OkHttpClient().newCall(new Request.Builder().url(url("/rest/zt/appsupport/checkupgrade")).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        listener.onResponse(new Gson().fromJson(response.body().string(),
                                CheckUpgradeRequestListener.UpgradeResponse.class));
                    }
                });
    }

    /**
     * The flow reads the app version from the middleware's common params. Azeroth is a process-wide
     * hub that other tests set up against their own gateway, so it is not set up here: only its
     * cached app info is filled in for this test (the version as the manifest gives it), then put
     * back.
     */
    private void useAppVersionFromManifest(Application app) throws Exception {
        savedAppInfo = appInfoField().get(Azeroth.get());
        if (savedAppInfo == null) {
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            appInfoField().set(Azeroth.get(), Proxy.newProxyInstance(AppInfo.class.getClassLoader(),
                    new Class<?>[]{AppInfo.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getAppVersion")) {
                            return version;
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == double.class ? 0d : null;
                    }));
        }
    }

    private static Field appInfoField() throws NoSuchFieldException {
        Field field = Azeroth.class.getDeclaredField("commonParams");
        field.setAccessible(true);
        return field;
    }

    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpgradeDialog");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("timed out; events " + events, done.getAsBoolean());
    }
}
