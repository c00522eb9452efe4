package com.kuaishou.android.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.kuaishou.android.solar.api.DeviceIds;
import com.kwai.middleware.azeroth.Azeroth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app starts through SolarApplication; the launcher activity, RouterActivity, starts
 * HomeActivity and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsHomeAndFinishes() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SolarApplication);
        assertEquals(RuntimeEnvironment.getApplication(), SolarApplication.getInstance());
        // The device id is in the common params of gateway requests ("did") and of Kanas' logs.
        // Checked here, at the class's one start: a later start would find the id a former one left.
        assertFalse(DeviceIds.deviceId.isEmpty());
        assertEquals(DeviceIds.deviceId, Azeroth.get().getCommonParams().getDeviceId());

        Activity launcher = AppHost.launch();

        assertTrue(launcher instanceof RouterActivity);
        assertTrue(launcher.isFinishing());
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
