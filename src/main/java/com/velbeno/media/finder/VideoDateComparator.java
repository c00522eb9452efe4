/*
 * Orders TimedMediaKey items newest first by comparing dateAdded with the arguments swapped.
 * VideoFinder supplies it for the final sort in buildStream.
 */
package com.velbeno.media.finder;

import com.velbeno.media.TimedMediaKey;

import java.util.Comparator;

final class VideoDateComparator implements Comparator {

    static final Comparator INSTANCE = new VideoDateComparator();

    private VideoDateComparator() {
        // empty
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final TimedMediaKey one = (TimedMediaKey) o1;
        final TimedMediaKey two = (TimedMediaKey) o2;
        return Long.compare(two.dateAdded, one.dateAdded);
    }
}
