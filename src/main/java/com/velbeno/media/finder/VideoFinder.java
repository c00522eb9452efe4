/*
 * Gives MediaFinder what it needs to list videos from MediaStore. getCursors opens a cursor on the
 * internal video table and, when storage is mounted, the external one, skipping any null result.
 * VideoRowMapper turns rows into TimedMediaKey items, VideoExistsFilter drops rows whose file is
 * missing, and VideoDateComparator sorts the result newest first. The projection order is shared
 * with the mappers, which read columns by index.
 */
package com.velbeno.media.finder;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velbeno.media.TimedMediaKey;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class VideoFinder extends MediaFinder<TimedMediaKey> {

    /**
     * The order is 0 id, 1 path, 2 date added, 3 duration, which VideoRowMapper and toVideoItem
     * read by index.
     */
    private static String[] getProjection() {
        String[] projection = {
                BaseColumns._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
        };
        return projection;
    }

    @Override
    public final List<Cursor> getCursors() {
        // The internal cursor goes first, so under the row limit its rows are read before external
        // ones.
        List<Cursor> cursors = new ArrayList<>();

        // The sort constant comes from the image columns but holds the shared date_added column
        // name.
        Cursor internalCursor = new CursorBuilder()
                .setUri(MediaStore.Video.Media.INTERNAL_CONTENT_URI)
                .setColumns(getProjection())
                .setSortColumn(MediaStore.Images.ImageColumns.DATE_ADDED)
                .setSortDirection(CursorBuilder.SortDirection.DESC)
                .query();
        // A null result from a failed query is left out of the list.
        if (internalCursor != null) {
            cursors.add(internalCursor);
        }

        // The external table is queried only when storage is mounted, read-write or read-only.
        if (MediaStoreUtils.isExternalStorageMounted()) {
            Cursor externalCursor = new CursorBuilder()
                    .setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    .setColumns(getProjection())
                    .setSortColumn(MediaStore.Images.ImageColumns.DATE_ADDED)
                    .setSortDirection(CursorBuilder.SortDirection.DESC)
                    .query();
            if (externalCursor != null) {
                cursors.add(externalCursor);
            }
        }

        return cursors;
    }

    /**
     * Builds the same TimedMediaKey as VideoRowMapper from the same indices.
     */
    private static TimedMediaKey toVideoItem(Cursor cursor) throws Exception {
        // Column indices follow the projection order.
        long _id = cursor.getLong(0);
        String path = cursor.getString(1);
        long duration = cursor.getLong(3);
        long dateAdded = cursor.getLong(2);
        // Converts seconds to milliseconds: 9 becomes 9000.
        return new TimedMediaKey(_id, path, duration, dateAdded * 1000);
    }

    @Override
    public final Function<Cursor, TimedMediaKey> getRowMapper() {
        return VideoRowMapper.INSTANCE;
    }

    @Override
    public final Predicate<TimedMediaKey> getFilter() {
        return VideoExistsFilter.INSTANCE;
    }

    /**
     * Runs the same check as VideoExistsFilter: the URI path part, or the raw string when that
     * part is empty.
     */
    private static boolean videoFileExists(TimedMediaKey item) throws Exception {
        String path = Uri.parse(item.path).getPath();
        if (TextUtils.isEmpty(path)) path = item.path;
        return new File(path).exists();
    }

    /**
     * Arguments are swapped so later dateAdded values sort first.
     */
    private static int compareByDateAdded(TimedMediaKey lhv, TimedMediaKey rhv) {
        return Long.compare(rhv.dateAdded, lhv.dateAdded);
    }

    @Override
    public final Comparator<TimedMediaKey> getComparator() {
        return VideoDateComparator.INSTANCE;
    }
}
