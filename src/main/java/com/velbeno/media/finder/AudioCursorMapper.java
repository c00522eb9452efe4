/*
 * Turns the current row of an audio query cursor into an AudioInfo by reading eight columns by
 * position. One shared instance serves every call, so the cursor's column order must match the
 * indexes used here.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import com.velbeno.media.AudioInfo;

import io.reactivex.functions.Function;

final class AudioCursorMapper implements Function<Cursor, AudioInfo> {
    static final Function<Cursor, AudioInfo> instance;

    static {
        instance = new AudioCursorMapper();
    }

    private AudioCursorMapper() {
    }

    @Override
    public final AudioInfo apply(Cursor cursor) throws Exception {
        // Column 3 is passed before column 2, and column 2 is scaled by 1000 (a value of 5 becomes
        // 5000), so the query's projection order matters.
        AudioInfo audioInfo = new AudioInfo(cursor.getLong(0), cursor.getString(1), cursor.getLong(3), cursor.getLong(2) * 1000L, cursor.getString(4),
                cursor.getString(5), cursor.getLong(6), cursor.getString(7));
        return audioInfo;
    }
}
