package com.kwai.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.models.ButtonParams;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** YODA-1: the web page screen opens the model's URL with its title, shows the error page on failure and the page again after retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YodaWebViewActivityTest {

    @Test
    public void opensPageWithTitleAndRecoversFromErrorOnRetry() {
        Application app = RuntimeEnvironment.getApplication();
        AzerothClient.get().mContext = app;
        List<String> events = RecordingLogger.install();
        String url = "https://m.example.test/page.html";
        LaunchModel model = new LaunchModel.Builder(url).setTitle("Hello").build();
        Intent intent = new Intent(app, YodaWebViewActivity.class).putExtra(YodaWebViewActivity.INPUT_EXTRA, model);
        YodaWebViewActivity activity = Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();

        YodaBaseWebView webView = activity.getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        TextView title = activity.findViewById(ButtonParams.PositionId.CENTER.mPositionId);
        assertEquals("Hello", title.getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        View error = activity.findViewById(R.id.error_layout);
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(events.contains("yoda_webview_load_event"));

        activity.findViewById(R.id.retry_btn).performClick();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
