/*
 * Each test builds HomeActivity through a full Robolectric setup. The first test checks the
 * application shadow's registered receivers through netReceiverRegistered before and after
 * destroying the activity. The second test reads KanasLogger's current page before and after
 * switching the content pager's tab.
 */
package com.kuaishou.android.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.account.NetBroadcastReceiver;
import com.kwai.kanas.KanasLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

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

        // setup runs create, start and resume, so the receiver is registered by this point.
        assertTrue(netReceiverRegistered());

        // Destroy follows pause and stop, in the order the activity lifecycle requires.
        home.pause().stop().destroy();
        assertFalse(netReceiverRegistered());
    }

    /** The home tabs report their page shows to Kanas: the video stream it opens on, the tag square. */
    @Test
    public void homeTabsReportTheirPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        assertEquals("HOME", KanasLogger.getInstance().getCurrentPage().name());

        ((ViewPager) home.findViewById(R.id.contentPager)).setCurrentItem(0);
        // Running the looper first lets the report of the page change take effect before the page
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("SOLAR", KanasLogger.getInstance().getCurrentPage().name());
    }

    /**
     * Returns true at the first NetBroadcastReceiver it finds among the registered receivers,
     * however many there are.
     */
    private static boolean netReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetBroadcastReceiver) {
                return true;
            }
        }
        return false;
    }
}
