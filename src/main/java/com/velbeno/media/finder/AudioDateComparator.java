/*
 * Orders AudioInfo items newest first by comparing dateAdded with the arguments swapped.
 * AudioFinder hands it to MediaFinder.buildStream, which uses it for the final sort.
 */
package com.velbeno.media.finder;

import com.velbeno.media.AudioInfo;

import java.util.Comparator;

final class AudioDateComparator implements Comparator {

    static final Comparator INSTANCE = new AudioDateComparator();

    private AudioDateComparator() {
        // empty
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final AudioInfo one = (AudioInfo) o1;
        final AudioInfo two = (AudioInfo) o2;
        // Swapping the arguments makes the order descending: an item at 5000 against one at 3000
        // returns negative, so 5000 comes first.
        return Long.compare(two.dateAdded, one.dateAdded);
    }
}
