/*
 * Collects a content URI, a projection and an optional sort order through chained setters, then
 * runs one ContentResolver query on the app context held in AppConfig. Any failure is printed and
 * returned as a null cursor, so callers must check for null. The caller owns a returned cursor and
 * must close it.
 */
package com.velbeno.media.finder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.velbeno.utility.AppConfig;

public final class CursorBuilder {

    /**
     * The constant names go verbatim into the sort clause, so they must stay ASC and DESC.
     */
    public enum SortDirection {ASC, DESC}

    private Uri uri;
    private String[] columns;
    private String sortColumn;
    private SortDirection sortDirection;

    private Uri getUri() {
        return uri;
    }

    public final CursorBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    private String[] getColumns() {
        return columns;
    }

    public final CursorBuilder setColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    private String getSortColumn() {
        return sortColumn;
    }

    public final CursorBuilder setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
        return this;
    }

    private SortDirection getSortDirection() {
        return sortDirection;
    }

    public final CursorBuilder setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }

    public final Cursor query() {
        Cursor cursor = null;
        try {
            String sort = null;
            // The sort applies only when both column and direction are set, for example
            // "date_added DESC". Otherwise null is passed and the provider's default order is
            // used.
            if (sortColumn != null && sortDirection != null) {
                sort = sortColumn + " " + sortDirection.name();
            }
            ContentResolver resolver = AppConfig.appContext.getContentResolver();
            // No selection is passed, so every row of the table is returned.
            cursor = resolver.query(uri, columns, null, null, sort);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
