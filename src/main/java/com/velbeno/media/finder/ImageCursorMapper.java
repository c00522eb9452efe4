/*
 * Maps the current cursor row to a MediaKey by reading columns 0, 1 and 2 by position. It is a
 * stateless mapper shared through a single instance.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.MediaKey;

import io.reactivex.functions.Function;

final class ImageCursorMapper implements Function<Cursor, MediaKey> {
    static final Function<Cursor, MediaKey> instance;

    static {
        instance = new ImageCursorMapper();
    }

    private ImageCursorMapper() {
    }

    @Override
    public final MediaKey apply(Cursor cursor) throws Exception {
        // Column 2 is multiplied by 1000, so a stored 7 becomes 7000.
        return new MediaKey(cursor.getLong(0), cursor.getString(1), cursor.getLong(2) * 1000L);
    }
}
