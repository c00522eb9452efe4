package com.kuaishou.solar.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.LocalGateway;
import com.velbeno.upgrade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import stubs.server.StubServer;

/** The gray upgrade check asks the upgrade API and brings up the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class GrayUpgradeCheckTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.pointApp();
        // The gateway hosts are read when the middleware starts: start it again on this server.
        LocalGateway.resetAzeroth();
        BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-gray");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void grayCheckShowsTheNewerRelease() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Method check = HuiDuManager.class.getDeclaredMethod("checkUpgrade", Activity.class);
        check.setAccessible(true);
        check.invoke(null, activity);

        long end = System.currentTimeMillis() + 10_000;
        while (dialog(activity) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue("no upgrade dialog", dialog(activity) != null);
        TextView title = dialog(activity).getView().findViewById(R.id.tv_title);
        assertEquals("New version", title.getText().toString());
    }

    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpgradeDialog");
    }
}
