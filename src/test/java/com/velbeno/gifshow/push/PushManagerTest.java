package com.velbeno.gifshow.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.callback.PushCallback;
import com.velbeno.gifshow.push.callback.PushComponent;
import com.velbeno.gifshow.push.callback.PushConfig;
import com.velbeno.gifshow.push.callback.PushErrorReporter;
import com.velbeno.gifshow.push.callback.PushHelper;
import com.velbeno.gifshow.push.callback.PushMessageHandler;
import com.velbeno.gifshow.push.callback.PushNotificationManager;
import com.velbeno.gifshow.push.callback.PushStateListener;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Push set-up, token registration, message de-duplication and the click report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void registersTokensNotifiesOnceAndReportsClick() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager manager = PushManager.getInstance();
        manager.init(new TestConfig(app));
        manager.startPushService(app);

        // A token goes to the push API once; the answer's interval holds back the same token.
        manager.register(PushChannel.XIAOMI, "token-1");
        idleWorker(manager);
        manager.register(PushChannel.XIAOMI, "token-1");
        idleWorker(manager);
        assertEquals("token-1", manager.getProviderTokens().get(PushChannel.XIAOMI.mName));
        // A new token is sent at once, whatever the interval.
        manager.register(PushChannel.XIAOMI, "token-2");
        idleWorker(manager);
        assertEquals(2, count("register"));
        assertEquals("token-2", manager.getProviderTokens().get(PushChannel.XIAOMI.mName));

        // The same message twice: one notification, then "duplicated".
        PushMessageData data = manager.parseMessage("{\"id\":\"m1\",\"title\":\"T\",\"body\":\"B\",\"uri\":\"x://feed/1\"}");
        assertNotNull(data);
        PushNotifier.handleMessageAsync(app, data, PushChannel.XIAOMI, false);
        idleWorker(manager);
        PushNotifier.handleMessageAsync(app, data, PushChannel.XIAOMI, false);
        idleWorker(manager);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(1, count("result:notified"));
        assertEquals(1, count("result:duplicated"));

        // The home screen hands the intent of the tapped notification back: a click is reported.
        Intent clicked = new Intent();
        clicked.putExtra(PushConstants2.PROVIDER, PushChannel.XIAOMI.mName);
        clicked.putExtra(PushConstants2.MESSAGE_ID, "m1");
        clicked.putExtra("PUSH_MSG_DATA", data);
        manager.handleIntent(clicked);
        assertEquals(1, count("click:XIAOMI:m1"));
    }

    private int count(String call) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }

    private static void idleWorker(PushManager manager) {
        shadowOf(manager.getWorkHandler().getLooper()).idle();
        shadowOf(manager.getWorkHandler().getLooper()).idle();
    }

    private final class TestConfig implements PushConfig {
        private final Context context;
        private final Gson gson;

        TestConfig(Context context) {
            this.context = context;
            this.gson = PushHelper.createGson(this);
        }

        @Override public Context getApplicationContext() { return context; }
        @Override public Context getContext() { return context; }
        @Override public Gson getGson() { return gson; }
        @Override public Class<? extends PushMessageData> getMessageDataClass() { return PushMessageData.class; }
        @Override public boolean isChannelSupported(PushChannel channel) { return channel == PushChannel.XIAOMI; }
        @Override public PushErrorReporter getLogger() { return null; }
        @Override public boolean isDebug() { return false; }
        @Override public PushComponent getComponent() { return null; }
        @Override public boolean isHomeActivity(Activity activity) { return false; }
        @Override public boolean isPushEnabled() { return true; }
        @Override public int getMaxUniqueIds() { return 10; }
        @Override public long getTimeoutMillis() { return 5000L; }
        @Override public PushStateListener getLifecycleListener() { return null; }
        @Override public PushNotificationManager getNotificationListener() { return null; }
        @Override public boolean isAllowSound() { return false; }
        @Override public boolean isBackgroundPush() { return false; }
        @Override public NotificationChannel getNotificationChannel() { return null; }

        @Override
        public PushMessageHandler getMessageAdapter() {
            return new PushMessageHandler<PushMessageData>() {
                @Override public int getNotificationId(PushMessageData data) { return data.mId.hashCode(); }
                @Override public String getMessageId(PushMessageData data) { return data.mId; }
                @Override public Intent buildIntent(PushMessageData data) { return new Intent(Intent.ACTION_VIEW); }
                @Override public boolean isMessageEnabled() { return true; }
                @Override public void onMessageInit() { }
            };
        }

        @Override
        public PushCallback getPushCallback() {
            return new PushCallback() {
                @Override
                public void registerDevice(PushChannel channel, String token, PushRegisterListener listener) {
                    calls.add("register");
                    PushRegisterResponse response = new PushRegisterResponse();
                    response.mPushRegisterInterval = 3_600_000L;
                    listener.onRegisterSuccess(response);
                }

                @Override
                public void reportMessage(PushChannel channel, PushMessageData data) {
                    calls.add("click:" + channel + ":" + data.mId);
                }

                @Override
                public void reportMessageResult(PushChannel channel, PushMessageData data, String status, boolean force) {
                    calls.add("result:" + status);
                }
            };
        }
    }
}
