/*
 * Maps the current row of an image cursor to a MediaKey of id, path and date added. CursorEmitter
 * positions the cursor and calls this once per row.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.MediaKey;

import io.reactivex.functions.Function;

final class ImageRowMapper implements Function {

    static final Function INSTANCE = new ImageRowMapper();

    private ImageRowMapper() {
        // empty
    }

    @Override
    public final Object apply(Object row) {
        final Cursor cursor = (Cursor) row;

        // Column indices follow ImageFinder's projection order.
        final long _key = cursor.getLong(0);
        final String _data = cursor.getString(1);
        final long _dateAdded = cursor.getLong(2);

        // Converts seconds to milliseconds: 2 becomes 2000.
        long dateAddedInMillis = _dateAdded * 1000;

        return new MediaKey(_key, _data, dateAddedInMillis);
    }
}
