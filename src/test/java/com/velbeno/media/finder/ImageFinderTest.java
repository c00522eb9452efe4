/*
 * Gives ImageFinder a fake MediaStore provider with four image rows and checks what its stream
 * emits. The row whose file lies in the app's storage folder is dropped, and so is the row whose
 * file does not exist. The two rows left come back with the largest date added first, and the date
 * is turned from seconds into milliseconds.
 */
package com.velbeno.media.finder;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velbeno.media.MediaKey;
import com.velbeno.utility.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The image finder lists MediaStore rows whose files exist outside the app's folder, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ImageFinderTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Device MediaStore: answers each images query with the rows it was given. */
  static final class Images extends ContentProvider {
    /**
     * MatrixCursor.addRow fills columns by position. These rows therefore line up only with a
     * projection of id, path and date added, in that order.
     */
    final List<Object[]> rows = new ArrayList<>();
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor cursor = new MatrixCursor(projection);
      // Only the external images URI gets rows; any other query gets an empty cursor with the
      // columns that were asked for.
      if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
        for (Object[] row : rows) cursor.addRow(row);
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void existingImagesOutsideAppFolderNewestFirst() throws Exception {
    AppConfig.setAppContext(RuntimeEnvironment.getApplication());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File appDir = tmp.newFolder("app");
    // Files under this folder count as the app's own, which is why own.jpg is created inside it.
    AppConfig.setStorageDir(appDir);
    File old = tmp.newFile("old.jpg");
    File recent = tmp.newFile("recent.jpg");
    File own = new File(appDir, "own.jpg");
    own.createNewFile();

    Images images = new Images();
    images.rows.add(new Object[]{1L, old.getPath(), 100L});
    images.rows.add(new Object[]{2L, recent.getPath(), 300L});
    images.rows.add(new Object[]{3L, own.getPath(), 400L});
    // gone.jpg is never created, so this row points at a missing file even though its date, 500,
    // is the newest.
    images.rows.add(new Object[]{4L, new File(tmp.getRoot(), "gone.jpg").getPath(), 500L});
    // Queries the resolver sends to the MediaStore authority now reach this provider.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, images);

    List<MediaKey> found = new ImageFinder().buildStream().toList().blockingGet();

    assertEquals(2, found.size());
    assertEquals(recent.getPath(), found.get(0).path);
    // The row's 300 seconds become 300000 milliseconds.
    assertEquals(300000L, found.get(0).dateAdded);
    assertEquals(old.getPath(), found.get(1).path);
  }
}
