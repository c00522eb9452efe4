/*
 * Installs RingtoneToaster as the app-wide toaster, shows an info toast and then an error toast.
 * It checks that the first toast is cancelled and that the second is the latest, not cancelled and
 * long. The default ToasterImpl is put back after each test.
 */
package com.velbeno.ringtone.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.kwai.app.toast.ToasterImpl;
import com.kwai.app.toast.Toasts;
import com.velbeno.utility.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The app's toaster shows one toast at a time; a new one replaces the one shown. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneToasterTest {

  @After
  public void restoreDefaultToaster() {
    Toasts.setToaster(new ToasterImpl());
  }

  @Test
  public void newToastReplacesShownOne() {
    AppConfig.setAppContext(RuntimeEnvironment.getApplication());
    Toasts.setToaster(new RingtoneToaster());

    Toasts.info("saved");
    // Kept so the test can check later that showing the second toast cancelled it.
    Toast first = ShadowToast.getLatestToast();
    Toasts.errorText("network error");

    assertEquals("network error", ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(first).isCancelled());
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
  }
}
