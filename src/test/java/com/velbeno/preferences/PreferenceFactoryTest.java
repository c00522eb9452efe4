/*
 * Writes preferences through PreferenceFactory in multi-process mode and reads them back through a
 * second instance with the same name. It checks that values, a clear and the plain
 * SharedPreferences file of that name all agree. The last test routes StorageFacade through these
 * preferences with Gson. It checks that ConfigStore stores values as JSON text, reads them back by
 * type and returns the given default for a key that was never written.
 */
package com.velbeno.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smile.gifshow.annotation.store.StorageFacade;
import com.smile.gifshow.annotation.store.Store;
import com.velbeno.ringtone.ConfigStore;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Multi-process preferences through the manifest's provider, and ConfigStore over them. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFactoryTest {

  @Test
  public void valueWrittenThroughProviderIsReadByAnotherInstance() {
    Context context = RuntimeEnvironment.getApplication();
    // Writer and reader are asked for with the same name and mode, so they must reach the same
    // stored data.
    SharedPreferences writer = PreferenceFactory.getPreferences(context, "shared",
        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    assertTrue(writer.edit().putString("user", "ann").putInt("count", 3).commit());
    // Runs anything the commit posted to the main looper before the second instance reads.
    ShadowLooper.idleMainLooper();

    SharedPreferences reader = PreferenceFactory.getPreferences(context, "shared",
        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    assertEquals("ann", reader.getString("user", null));
    assertEquals(3, reader.getInt("count", 0));
    // the provider's backend wrote the plain preferences file of that name
    assertEquals("ann", context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("user", null));
  }

  @Test
  public void clearIsWrittenThroughProvider() {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences writer = PreferenceFactory.getPreferences(context, "cleared",
        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    assertTrue(writer.edit().putString("user", "ann").commit());
    // The clear is a separate commit after the put, so the reader checks that the key was removed,
    // not just that it was never written.
    assertTrue(writer.edit().clear().commit());
    ShadowLooper.idleMainLooper();

    SharedPreferences reader = PreferenceFactory.getPreferences(context, "cleared",
        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    assertNull(reader.getString("user", null));
  }

  @Test
  public void configStoreKeepsObjectsAsJson() {
    final Gson gson = new Gson();
    final Context context = RuntimeEnvironment.getApplication();
    StorageFacade.delegate = new Store() {
      @Override public String getId() { return ""; }
      // Whatever name ConfigStore passes to load becomes a multi-process preferences instance of
      // that name.
      @Override public <T> T load(String key) {
        return (T) PreferenceFactory.getPreferences(context, key, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
      }
      // read and toJson hand all serialising to Gson, so values are stored as JSON strings.
      @Override public <D> D read(String data, Type type) { return gson.fromJson(data, type); }
      @Override public String toJson(Object value) { return gson.toJson(value); }
    };
    ConfigStore.INSTANCE.setValue("AdTrackTime", 1234L);
    ConfigStore.INSTANCE.setValue("tags", Arrays.asList("a", "b"));
    ConfigStore.INSTANCE.setValue("coldStart", true);

    assertEquals(Long.valueOf(1234L), ConfigStore.INSTANCE.getObject("AdTrackTime", Long.class, 0L));
    // With the raw List type, Gson reads the JSON array back as a list of strings, which equals
    // the list that was written.
    assertEquals(Arrays.asList("a", "b"), ConfigStore.INSTANCE.getObject("tags", List.class, null));
    assertTrue(ConfigStore.INSTANCE.getBoolean("coldStart"));
    // The key was never written, so the default of 9 comes back.
    assertEquals(Long.valueOf(9L), ConfigStore.INSTANCE.getObject("missing", Long.class, 9L));
    // The preferences hold 1234L as its JSON text, "1234".
    assertEquals("1234", ConfigStore.INSTANCE.getPersistentStore2().getString("AdTrackTime", ""));
  }
}
