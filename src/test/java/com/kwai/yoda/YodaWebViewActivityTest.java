package com.kwai.yoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.model.LaunchModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The web page screen opens the model's URL under its title bar. */
@RunWith(RobolectricTestRunner.class)
public class YodaWebViewActivityTest {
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
    public void opensPageUnderItsTitleBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/files/web/help.html";
        YodaWebViewActivity.start(app, new LaunchModel.Builder(page).setTitle("Help").build());
        YodaWebViewActivity activity = (YodaWebViewActivity) AppHost.start(shadowOf(app).getNextStartedActivity());

        assertEquals(page, shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleBar).getVisibility());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.yoda_title_center)).getText().toString());
        // Every page gets the back-or-close button on the left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yoda_title_left1).getVisibility());
    }

    @Test
    public void launchOptionsKeepEqualsSignsAndSkipABadEscape() {
        LaunchModel.Builder b = new LaunchModel.Builder("https://x.test/");
        WebViewHelper.parseLaunchOptions("title=Q=A&webviewBgColor=100%&titleColor=%23336699", b);
        LaunchModel model = b.build();
        assertEquals("Q=A", model.getTitle());
        assertEquals("#336699", model.getTitleColor());
    }
}
