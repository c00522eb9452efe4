package com.kuaishou.android.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

        Activity launcher = AppHost.launch();

        assertTrue(launcher instanceof RouterActivity);
        assertTrue(launcher.isFinishing());
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
