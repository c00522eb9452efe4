/*
 * Gives MediaFinder what it needs to list images from MediaStore. getCursors queries the internal
 * image table and, when storage is mounted, the external one, both newest first. ImageRowMapper
 * turns rows into MediaKey items, ImageExistsFilter keeps existing files outside the app's storage
 * directory, and ImageDateComparator sorts the result newest first. The three-column projection
 * order is shared with the mappers, which read by index.
 */
package com.velbeno.media.finder;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velbeno.media.MediaKey;
import com.velbeno.utility.AppConfig;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ImageFinder extends MediaFinder<MediaKey> {

    /**
     * The order is 0 id, 1 path, 2 date added, which ImageRowMapper and toImageItem rely on.
     */
    private static String[] getProjection() {
        String[] projection = {
                BaseColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
        };
        return projection;
    }

    @Override
    public final List<Cursor> getCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // The query result is added as returned, without a null check. A null entry makes
        // CursorEmitter and CursorCloser print an exception and move on to the next cursor.
        cursors.add(new CursorBuilder()
                .setUri(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                .setColumns(getProjection())
                .setSortColumn(MediaStore.Images.ImageColumns.DATE_ADDED)
                .setSortDirection(CursorBuilder.SortDirection.DESC)
                .query());
        // The external table is added only when storage is mounted, read-write or read-only.
        if (MediaStoreUtils.isExternalStorageMounted()) {
            cursors.add(new CursorBuilder()
                    .setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setColumns(getProjection())
                    .setSortColumn(MediaStore.Images.ImageColumns.DATE_ADDED)
                    .setSortDirection(CursorBuilder.SortDirection.DESC)
                    .query());
        }
        return cursors;
    }

    /**
     * Builds the same MediaKey as ImageRowMapper from the same column indices.
     */
    private static MediaKey toImageItem(Cursor cursor) throws Exception {
        // Column indices follow the projection order.
        long _id = cursor.getLong(0);
        String path = cursor.getString(1);
        long dateAdded = cursor.getLong(2);
        // Converts seconds to milliseconds: 3 becomes 3000.
        return new MediaKey(_id, path, dateAdded * 1000);
    }

    @Override
    public final Function<Cursor, MediaKey> getRowMapper() {
        return ImageRowMapper.INSTANCE;
    }

    @Override
    public final Predicate<MediaKey> getFilter() {
        return ImageExistsFilter.INSTANCE;
    }

    /**
     * Runs the same test as ImageExistsFilter: a non-empty path outside the app storage directory
     * that names an existing file.
     */
    private static boolean imageFileExists(MediaKey item) throws Exception {
        String appPath = AppConfig.storageDir.getAbsolutePath();
        return !TextUtils.isEmpty(item.path) &&
                !item.path.startsWith(appPath) &&
                new File(item.path).exists();
    }

    /**
     * Arguments are swapped so later dateAdded values sort first.
     */
    private static int compareByDateAdded(MediaKey lhv, MediaKey rhv) {
        return Long.compare(rhv.dateAdded, lhv.dateAdded);
    }

    @Override
    public final Comparator<MediaKey> getComparator() {
        return ImageDateComparator.INSTANCE;
    }
}
