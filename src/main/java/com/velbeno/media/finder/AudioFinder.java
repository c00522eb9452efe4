/*
 * Gives MediaFinder what it needs to list audio tracks from MediaStore. getCursors opens a cursor
 * on the internal audio table and, when storage is mounted, one on the external table.
 * AudioRowMapper turns each row into an AudioInfo, AudioExistsFilter drops rows whose file is
 * missing, and AudioDateComparator sorts the result newest first. The column order in
 * getProjection is shared with the row mappers, which read columns by index. The cursors returned
 * here are closed by CursorCloser once the inner stream ends.
 */
package com.velbeno.media.finder;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velbeno.media.AudioInfo;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AudioFinder extends MediaFinder<AudioInfo> {

    /**
     * The order is fixed: 0 id, 1 path, 2 date added, 3 duration, 4 title, 5 artist, 6 size, 7
     * album. Reordering it breaks AudioRowMapper and toAudioItem, which read by index.
     */
    private static String[] getProjection() {
        String[] projection = {
                BaseColumns._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.ALBUM
        };
        return projection;
    }

    @Override
    public final List<Cursor> getCursors() {
        // The internal cursor goes first, so under MediaFinder's row limit its rows are read
        // before any external rows.
        List<Cursor> cursors = new ArrayList<>();

        // The sort constant comes from the image columns but holds the shared date_added column
        // name, so the audio table is sorted newest first.
        Cursor internalCursor = new CursorBuilder()
                .setUri(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)
                .setColumns(getProjection())
                .setSortColumn(MediaStore.Images.ImageColumns.DATE_ADDED)
                .setSortDirection(CursorBuilder.SortDirection.DESC)
                .query();
        // CursorBuilder.query returns null when the query fails, and null cursors are left out of
        // the list.
        if (internalCursor != null) {
            cursors.add(internalCursor);
        }

        // The external table is queried only when storage is mounted, whether read-write or
        // read-only.
        if (MediaStoreUtils.isExternalStorageMounted()) {
            Cursor externalCursor = new CursorBuilder()
                    .setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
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
     * Builds the same AudioInfo as AudioRowMapper from the same column indices.
     */
    private static AudioInfo toAudioItem(Cursor cursor) throws Exception {
        // Column indices follow the projection order.
        long _id = cursor.getLong(0);
        String path = cursor.getString(1);
        long duration = cursor.getLong(3);
        long dateAdded = cursor.getLong(2);
        String title = cursor.getString(4);
        String artist = cursor.getString(5);
        long size = cursor.getLong(6);
        String album = cursor.getString(7);
        // DATE_ADDED is stored in seconds, and multiplying by 1000 gives milliseconds: 12 becomes
        // 12000.
        return new AudioInfo(_id, path, duration, dateAdded * 1000, title, artist, size, album);
    }

    @Override
    public final Function<Cursor, AudioInfo> getRowMapper() {
        return AudioRowMapper.INSTANCE;
    }

    @Override
    public final Predicate<AudioInfo> getFilter() {
        return AudioExistsFilter.INSTANCE;
    }

    /**
     * Runs the same check as AudioExistsFilter: the URI path part, or the raw string when that
     * part is empty.
     */
    private static boolean audioFileExists(AudioInfo item) throws Exception {
        String path = Uri.parse(item.path).getPath();
        if (TextUtils.isEmpty(path)) path = item.path;
        return new File(path).exists();
    }

    /**
     * Arguments are swapped so later dateAdded values sort first.
     */
    private static int compareByDateAdded(AudioInfo lhv, AudioInfo rhv) {
        return Long.compare(rhv.dateAdded, lhv.dateAdded);
    }

    @Override
    public final Comparator<AudioInfo> getComparator() {
        return AudioDateComparator.INSTANCE;
    }
}
