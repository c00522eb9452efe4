/*
 * Converts a list of query cursors into an Observable of mapped items. It uses the finder's row
 * mapper to build each item, and it closes the cursors once the stream finishes.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class CursorListMapper<T> implements Function<List, Observable<T>> {
    final private MediaFinder<T> finder;

    CursorListMapper(MediaFinder<T> finder) {
        this.finder = finder;
    }

    @Override
    public Observable<T> apply(List list) throws Exception {
        // The list is raw, so this cast is unchecked and relies on the caller supplying only
        // Cursor elements.
        List<Cursor> cursors = (List<Cursor>) list;
        Function<Cursor, T> mapper = finder.getRowMapper();
        // doFinally runs CursorCloser after completion, after an error or on disposal.
        return Observable.create(new CursorEmitter(finder, cursors, mapper))
                .doFinally(new CursorCloser(cursors));
    }
}
