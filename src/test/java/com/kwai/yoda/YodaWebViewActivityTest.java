/*
 * Drives the web page screen under Robolectric against a local stub server, which is started once
 * for the class and pointed at by the app before any test launches the screen. Each screen test
 * builds a LaunchModel, starts the screen through its static start method, then turns the intent
 * Robolectric recorded into a live activity with AppHost.start and inspects its views and its
 * WebView shadow. The file chooser test answers the screen's chooser through the activity shadow,
 * and the last test calls the launch-option parser directly, with no screen at all.
 */
package com.kwai.yoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaWebChromeClient;
import com.kwai.yoda.model.LaunchModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The web page screen opens the model's URL under its title bar. */
@RunWith(RobolectricTestRunner.class)
public class YodaWebViewActivityTest {
    /**
     * Shared by every test in the class; it is started in setUp and closed in tearDown, so no test
     * should close it itself.
     */
    private static StubServer server;

    @BeforeClass
    public static void setUp() throws Exception {
        server = StubServer.start();
        // Done in BeforeClass so that the app is pointed at the stub server before the first
        // screen launches.
        server.pointApp();
    }

    @AfterClass
    public static void tearDown() {
        server.close();
    }

    @Test
    public void opensPageUnderItsTitleBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/files/web/help.html";
        YodaWebViewActivity.start(app, new LaunchModel.Builder(page).setTitle("Help").build());
        // start only records the intent on the application; AppHost.start takes that next started
        // intent and creates the activity from it, so the two calls stay in this order with no
        // other start between them.
        YodaWebViewActivity activity = (YodaWebViewActivity) AppHost.start(shadowOf(app).getNextStartedActivity());

        // The WebView loads exactly the model's URL, with nothing added to it.
        assertEquals(page, shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleBar).getVisibility());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.yoda_title_center)).getText().toString());
        // Every page gets the back-or-close button on the left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yoda_title_left1).getVisibility());
    }

    @Test
    public void fileTheUserPicksReachesThePagesFileInput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YodaWebViewActivity.start(app, new LaunchModel.Builder(server.url() + "/files/web/help.html").build());
        YodaWebViewActivity activity = (YodaWebViewActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        // The screen's WebView already has its chrome client set, and the test calls that client's
        // callbacks itself, as the engine would.
        WebChromeClient chrome = shadowOf(activity.getWebView()).getWebChromeClient();
        Uri file = Uri.parse("content://media/external/images/media/7");
        final List<Object> received = new ArrayList<>();

        // Asking for a file makes the screen start a chooser for a result; this callback records
        // only the first Uri of the array it gets.
        chrome.onShowFileChooser(activity.getWebView(), new ValueCallback<Uri[]>() {
            @Override public void onReceiveValue(Uri[] uris) { received.add(uris[0]); }
        }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The chooser the screen started; answering its intent with RESULT_OK and a data Uri
        // should hand that Uri to the pending callback.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The same through the file input callback of platforms before 5.0.
        ((YodaWebChromeClient) chrome).openFileChooser(new ValueCallback<Uri>() {
            @Override public void onReceiveValue(Uri uri) { received.add(uri); }
        }, "image/*", "");
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // One Uri from each path, in this order, shows that both callbacks were answered.
        assertEquals("[" + file + ", " + file + "]", received.toString());
    }

    @Test
    public void launchOptionsKeepEqualsSignsAndSkipABadEscape() {
        LaunchModel.Builder b = new LaunchModel.Builder("https://x.test/");
        // "title=Q=A" is split at its first equals sign only, so the value keeps the second one;
        // "100%" is a malformed escape, and the pair after it must still be read; "%23" decodes to
        // "#".
        WebViewHelper.parseLaunchOptions("title=Q=A&webviewBgColor=100%&titleColor=%23336699", b);
        LaunchModel model = b.build();
        assertEquals("Q=A", model.getTitle());
        assertEquals("#336699", model.getTitleColor());
    }
}
