/*
 * Maps the row the cursor is currently on to an AudioInfo. CursorEmitter moves the cursor with
 * moveToNext and calls this once per row, so the mapper never moves the cursor itself.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.AudioInfo;

import io.reactivex.functions.Function;

final class AudioRowMapper implements Function {

    static final Function INSTANCE = new AudioRowMapper();

    private AudioRowMapper() {
        // empty
    }

    @Override
    public final Object apply(Object row) {
        final Cursor cursor = (Cursor) row;

        // Column indices follow AudioFinder's projection order.
        final long _key = cursor.getLong(0);
        final String _data = cursor.getString(1);
        final long _duration = cursor.getLong(3);
        final long _dateAdded = cursor.getLong(2);
        final String _title = cursor.getString(4);
        final String _artist = cursor.getString(5);
        final long _size = cursor.getLong(6);
        final String _album = cursor.getString(7);

        // MediaStore stores DATE_ADDED in seconds, and times 1000 gives milliseconds: 7 becomes
        // 7000.
        final long dateAddedInMillis = _dateAdded * 1000;

        return new AudioInfo(_key, _data, _duration, dateAddedInMillis, _title, _artist, _size, _album);
    }
}
