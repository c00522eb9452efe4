/*
 * concatMap calls this with the list from getCursors. It returns an Observable of rows mapped by
 * the finder's row mapper, and doFinally closes those cursors when that inner stream completes,
 * errors or is disposed.
 */
package com.velbeno.media.finder;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class CursorListSource implements Function {

    private final MediaFinder finder;

    CursorListSource(final MediaFinder finder) {
        this.finder = finder;
    }

    @Override
    public final Object apply(Object t) {
        @SuppressWarnings("unchecked")
        List<Cursor> cursorList = (List) t;
        return Observable.create(new CursorEmitter(finder, cursorList, finder.getRowMapper()))
                .doFinally(new CursorCloser(cursorList));
    }
}
