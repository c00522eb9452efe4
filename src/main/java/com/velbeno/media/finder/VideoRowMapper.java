/*
 * Maps the current row of a video cursor to a TimedMediaKey of id, path, duration and date added.
 * CursorEmitter positions the cursor and calls this once per row.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.TimedMediaKey;

import io.reactivex.functions.Function;

final class VideoRowMapper implements Function {

    static final Function INSTANCE = new VideoRowMapper();

    private VideoRowMapper() {
        // empty
    }

    @Override
    public final Object apply(Object row) {
        final Cursor cursor = (Cursor) row;

        // Column indices follow VideoFinder's projection order.
        final long _key = cursor.getLong(0);
        final String _data = cursor.getString(1);
        final long _duration = cursor.getLong(3);
        final long _dateAdded = cursor.getLong(2);

        // MediaStore stores DATE_ADDED in seconds, and times 1000 gives milliseconds: 4 becomes
        // 4000.
        final long dateAddedInMillis = _dateAdded * 1000;

        return new TimedMediaKey(_key, _data, _duration, dateAddedInMillis);
    }
}
