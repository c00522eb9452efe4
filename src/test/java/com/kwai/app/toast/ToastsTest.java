/*
 * Checks the static toast front end through Robolectric's toast shadow. Info and error texts show
 * with short durations, and resource ids resolve to their strings. Once another toaster is set,
 * every call goes to it and no platform toast appears. The toaster is static state, so each test
 * starts and ends with the default one.
 */
package com.kwai.app.toast;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.velbeno.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Toasts show through the active toaster; a replaced toaster gets every later call. */
@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

  @Before
  public void setUp() {
    // The application context is set first so the default toaster can build toasts and resolve
    // string resources.
    AppConfig.setAppContext(RuntimeEnvironment.getApplication());
    // The app starts with its own toaster (RingtoneInitModule); this test is of the default one.
    Toasts.setToaster(new ToasterImpl());
  }

  @After
  public void tearDown() {
    // Restoring the default keeps a test's replacement toaster from receiving calls made in later
    // tests.
    Toasts.setToaster(new ToasterImpl());
  }

  @Test
  public void infoAndErrorShowToastsWithTheirDurations() {
    Toasts.info("saved");
    assertEquals("saved", ShadowToast.getTextOfLatestToast());
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

    // The resource id is resolved to its text before the toast is shown, which is why the latest
    // toast reads "Network error".
    Toasts.error(com.kwai.widget.common.R.string.network_error_title);
    assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    // 4000 ms is not above the long threshold
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void replacedToasterReceivesCalls() {
    final StringBuilder shown = new StringBuilder();
    // Each method records its calls in shown, and only info appends the duration. The expected
    // "info:a7error:b" therefore checks that info passes getInfoDuration, here 7, and that
    // errorText reaches showError.
    Toasts.setToaster(new Toaster() {
      @Override public void showInfo(String text, long d) { shown.append("info:").append(text).append(d); }
      @Override public void showError(String text, long d) { shown.append("error:").append(text); }
      @Override public void showWarning(String text, long d) { }
      @Override public void showDebug(String text, long d) { }
      @Override public void cancel(String text) { }
      @Override public long getInfoDuration() { return 7; }
      @Override public long getErrorDuration() { return 0; }
      @Override public long getWarningDuration() { return 0; }
      @Override public long getDebugDuration() { return 0; }
    });
    Toasts.info("a");
    Toasts.errorText("b");
    assertEquals("info:a7error:b", shown.toString());
    // Zero shown toasts proves that the replacement toaster took the calls instead of the default
    // one.
    assertEquals(0, ShadowToast.shownToastCount());
  }
}
