/*
 * Maps the current row of a video query cursor to a MediaFileInfo using positional columns 0 to 3.
 * It is stateless and shared through one instance.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.MediaFileInfo;

import io.reactivex.functions.Function;

final class VideoCursorMapper implements Function<Cursor, MediaFileInfo> {
    static final Function<Cursor, MediaFileInfo> instance;

    static {
        instance = new VideoCursorMapper();
    }

    private VideoCursorMapper() {
    }

    @Override
    public final MediaFileInfo apply(Cursor cursor) throws Exception {
        // Column 3 precedes column 2 in the argument order, and column 2 is scaled by 1000 (for
        // example, 12 becomes 12000).
        return new MediaFileInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(3), cursor.getLong(2) * 1000L);
    }
}
