/*
 * Orders MediaKey items newest first by comparing dateAdded with the arguments swapped.
 * ImageFinder supplies it for the final sort in buildStream.
 */
package com.velbeno.media.finder;

import com.velbeno.media.MediaKey;

import java.util.Comparator;

final class ImageDateComparator implements Comparator {

    static final Comparator INSTANCE = new ImageDateComparator();

    private ImageDateComparator() {
        // empty
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final MediaKey one = (MediaKey) o1;
        final MediaKey two = (MediaKey) o2;
        return Long.compare(two.dateAdded, one.dateAdded);
    }
}
