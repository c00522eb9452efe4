package com.kuaishou.android.solar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kuaishou.solar.account.NetBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The home screen runs its executors; the network executor's receiver is registered on
 * the application while home lives, and dropped when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeRunsItsExecutors() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();

        assertTrue(netReceiverRegistered());

        home.pause().stop().destroy();
        assertFalse(netReceiverRegistered());
    }

    private static boolean netReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetBroadcastReceiver) {
                return true;
            }
        }
        return false;
    }
}
