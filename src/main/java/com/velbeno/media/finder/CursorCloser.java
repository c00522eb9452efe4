/*
 * Closes each cursor in a list and prints any failure, so one bad close does not stop the rest. It
 * is attached with doFinally, so cursors close on completion, error or disposal.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import io.reactivex.functions.Action;

import java.util.List;

final class CursorCloser implements Action {

    private final List cursors;

    CursorCloser(final List cursors) {
        this.cursors = cursors;
    }

    @Override
    public final void run() throws Exception {
        for (Object cursorItem : cursors) {
            Cursor cursor = (Cursor) cursorItem;
            try {
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
