/*
 * Base for the media finders. buildStream wires a subclass's cursors, row mapper, filter and
 * comparator into one RxJava pipeline. The cursor list goes through CursorListSource, which emits
 * mapped rows up to limit; those rows are then filtered and sorted. Because sorted collects every
 * item first, nothing reaches a subscriber until all rows have been read. CursorCloser closes the
 * cursors when the inner stream ends.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Comparator;
import java.util.List;

public abstract class MediaFinder<T> {
    /**
     * Caps the rows read across all cursors of one stream. Rows the filter later drops still count
     * toward it.
     */
    long limit = MediaStoreUtils.DEFAULT_LIMIT;

    public Observable<T> buildStream() {
        // getCursors runs when buildStream is called, not at subscription. The queries therefore
        // run on the calling thread, and every subscription to the returned stream gets the same
        // cursor list.
        return Observable.just(getCursors())
                .concatMap(new CursorListSource(this))
                .filter(getFilter())
                .sorted(getComparator());
    }

    /**
     * Builds the same inner stream as CursorListSource, using this finder's row mapper.
     */
    private ObservableSource createDefaultSource(List cursors) throws Exception {
        return Observable.create(new CursorEmitter(this, cursors, getRowMapper()))
                .doFinally(new CursorCloser(cursors));
    }

    /**
     * Builds the same inner stream, but with the given mapper instead of getRowMapper.
     */
    private Observable<T> createSource(final List<Cursor> cursors, final Function<Cursor, T> mapper) {
        return Observable.create(new CursorEmitter(this, cursors, mapper))
                .doFinally(new CursorCloser(cursors));
    }

    /**
     * Runs the same loop as CursorEmitter: the local limit counts emitted rows across all cursors
     * and stops at this.limit, and mapping failures are printed and skipped.
     */
    private void emitRows(final List cursors, final Function mapper, final ObservableEmitter emitter) throws Exception {
        long limit = 0;
        for (Object cursorItem : cursors) {
            Cursor cursor = (Cursor) cursorItem;
            try {
                while (cursor.moveToNext() && limit < this.limit && !emitter.isDisposed()) {
                    try {
                        emitter.onNext(mapper.apply(cursor));
                        limit++;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } //end_for
        emitter.onComplete();
    }

    /**
     * Closes cursors the same way CursorCloser does, printing each failure and continuing.
     */
    private static void closeCursors(List cursors) throws Exception {
        for (Object cursorItem : cursors) {
            Cursor cursor = (Cursor) cursorItem;
            try {
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public abstract List<Cursor> getCursors();

    public abstract Function<Cursor, T> getRowMapper();

    public abstract Predicate<T> getFilter();

    public abstract Comparator<T> getComparator();
}
