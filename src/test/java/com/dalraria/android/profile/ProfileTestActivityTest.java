package com.dalraria.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalraria.android.profile.tag.ProfileTagFragment;
import com.dalraria.android.profile.widget.ProfileChildTipsListContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The profile's debug page, started from its intent (the manifest's entry; nothing in the app
 * starts it): it shows the tag tab of its fixed user 100000, whose list the server refuses (it
 * knows no such user), so the tab ends on its error tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTestActivityTest {

  @Test
  public void showsTheTagTabOfItsFixedUser() throws Exception {
    try (StubServer server = StubServer.start()) {
      server.pointApp();
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileTestActivity.class);
      ProfileTestActivity activity = Robolectric.buildActivity(ProfileTestActivity.class, intent).setup().get();

      Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
      assertTrue(shown instanceof ProfileTagFragment);
      assertEquals("100000", shown.getArguments().getString(ProfileActivity.Companion.getUserIdKey()));
      ProfileChildTipsListContainer list = shown.getView().findViewById(R.id.refresh_target_view);
      long end = System.currentTimeMillis() + 10000;
      while (list.getErrorView().getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(View.VISIBLE, list.getErrorView().getVisibility());
    }
  }
}
