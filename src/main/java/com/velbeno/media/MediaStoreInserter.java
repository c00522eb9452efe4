/*
 * Copies an AudioInfo's fields into a ContentValues row and inserts it into the external audio
 * MediaStore table through the app context's content resolver. It returns the new row's Uri.
 */
package com.velbeno.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.velbeno.utility.AppConfig;

/**
 * insert file to media store
 */
public final class MediaStoreInserter {

  private static Uri insertAudio(AudioInfo audioModel) {
    ContentResolver resolver = AppConfig.appContext.getContentResolver();
    ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.Audio.AudioColumns.DATA, audioModel.path);
    contentValues.put(MediaStore.Audio.AudioColumns.DATE_ADDED, audioModel.dateAdded);
    // The MIME type is fixed to audio/aac whatever the file at path holds.
    contentValues.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/aac");
    contentValues.put(MediaStore.Audio.AudioColumns.DURATION, audioModel.duration);
    contentValues.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, audioModel.name);
    // The name fills both the display name and the title columns.
    contentValues.put(MediaStore.Audio.AudioColumns.TITLE, audioModel.name);
    contentValues.put(MediaStore.Audio.AudioColumns.ARTIST, audioModel.artist);
    contentValues.put(MediaStore.Audio.AudioColumns.SIZE, audioModel.size);
    contentValues.put(MediaStore.Audio.AudioColumns.ALBUM, audioModel.album);

    // ContentResolver.insert returns null when the provider does not create the row.
    return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
  }
}
