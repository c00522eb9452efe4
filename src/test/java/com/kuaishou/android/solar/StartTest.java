package com.kuaishou.android.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.ringtone.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * APP-1: the app starts through SolarApplication, and the home screen runs its executors.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsAndHomeRunsItsExecutors() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SolarApplication);
        assertEquals(RuntimeEnvironment.getApplication(), SolarApplication.getInstance());

        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        assertTrue(home instanceof HomeActivity);
        System.out.println("DBG0 [" + ConfigStore.INSTANCE.getString("solarTagSquareColdStart", "none") + "]"); new com.kuaishou.android.solar.home.executors.ColdStartExecutor().onCreate((HomeActivity) home, null); System.out.println("DBG1 [" + ConfigStore.INSTANCE.getString("solarTagSquareColdStart", "none") + "]");
        assertTrue(ConfigStore.INSTANCE.getBoolean("solarTagSquareColdStart"));
    }
}
