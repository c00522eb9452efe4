/*
 * Pushes mapped rows from a list of cursors into an RxJava emitter, one cursor after another. It
 * stops when the rows run out, the finder's limit is reached or the subscriber disposes, and then
 * calls onComplete. The cursors are only read here; CursorCloser closes them.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;

final class CursorEmitter implements ObservableOnSubscribe {

    private final MediaFinder finder;
    private final List cursors;
    private final Function mapper;

    CursorEmitter(final MediaFinder finder, final List cursors, final Function mapper) {
        this.finder = finder;
        this.cursors = cursors;
        this.mapper = mapper;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // count spans all cursors. With a limit of 6000 and 4000 rows in the first cursor, at most
        // 2000 rows are taken from the second.
        long count = 0;
        for (Object cursorItem : cursors) {
            Cursor cursor = (Cursor) cursorItem;
            try {
                // Stops after the finder's limit across all cursors, or once disposed.
                while (cursor.moveToNext() && count < finder.limit && !emitter.isDisposed()) {
                    // A row that fails to map is printed and skipped, and it does not count toward
                    // the limit.
                    try {
                        emitter.onNext(mapper.apply(cursor));
                        count++;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        emitter.onComplete();
    }
}
