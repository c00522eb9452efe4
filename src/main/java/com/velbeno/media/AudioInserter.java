/*
 * Builds a MediaStore audio row from an AudioInfo and inserts it into the external audio table
 * through the ContentResolver of AppContextHolder.sContext, returning the Uri that insert gives
 * back.
 */
package com.velbeno.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.velbeno.utility.AppContextHolder;

public final class AudioInserter {
    private static Uri insertAudio(AudioInfo audioInfo) {
        // AppContextHolder.sContext must already be set, or this line throws a
        // NullPointerException.
        ContentResolver resolver = AppContextHolder.sContext.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, audioInfo.path);
        values.put(MediaStore.Audio.Media.DATE_ADDED, audioInfo.dateAdded);
        // The MIME type is always audio/aac, whatever the file at audioInfo.path holds.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/aac");
        values.put(MediaStore.Audio.Media.DURATION, audioInfo.duration);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, audioInfo.name);
        // The same name fills both DISPLAY_NAME and TITLE.
        values.put(MediaStore.Audio.Media.TITLE, audioInfo.name);
        values.put(MediaStore.Audio.Media.ARTIST, audioInfo.artist);
        values.put(MediaStore.Audio.Media.SIZE, audioInfo.size);
        values.put(MediaStore.Audio.Media.ALBUM, audioInfo.album);

        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

}
