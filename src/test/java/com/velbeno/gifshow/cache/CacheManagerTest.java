package com.velbeno.gifshow.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.app.common.utils.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The disk cache that the app's cache-clean module points at the app's cache folder at
 * start, asked for a file as the image cache-file resolver asks (by a path's hash): it opens in
 * that folder and sweeps away the files there that it does not hold.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void opensInTheAppCacheFolderAndSweepsWhatItDoesNotHold() throws Exception {
        File stray = new File(AppDirs.getCacheDir(), "stray.jpg");
        Files.write(stray.toPath(), new byte[64]);
        String name = new File(AppDirs.getFilesDir(), "cover.jpg").getAbsolutePath().hashCode() + ".jpg";

        File file = CacheManager.getInstance().getCacheFile(name);

        assertEquals(new File(AppDirs.getCacheDir(), name), file);
        assertTrue(new File(AppDirs.getCacheDir(), "journal").exists());
        long end = System.currentTimeMillis() + 10_000;
        while (stray.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(stray.exists());
    }
}
