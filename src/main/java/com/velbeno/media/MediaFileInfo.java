/*
 * Holds one media file's id, path, duration and date added, with value equality over all four
 * fields.
 */
package com.velbeno.media;

import java.util.Objects;

public final class MediaFileInfo {
    public long id;
    public long duration;
    public String path;
    public long dateAdded;

    /**
     * Arguments come in the order id, path, duration, dateAdded, which differs from the field
     * order; duration and dateAdded are both long, so swapping them still compiles.
     */
    public MediaFileInfo(long id, String path, long duration, long dateAdded) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        MediaFileInfo that = (MediaFileInfo)o;
        return id == that.id
                && duration == that.duration
                && dateAdded == that.dateAdded
                && Objects.equals(path, that.path);
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal objects get the same hash.
        return Objects.hash(id, path, duration, dateAdded);
    }
}
