package com.velbeno.gifshow.model;

import java.util.Iterator;

public final class LyricsTrimmer {

    /**
     * Returns a copy of the lyrics without the lines that end at or before {@code startTime}
     * or begin at or after {@code startTime + duration}.
     */
    private static Lyrics trimLyrics(Lyrics lyrics, long startTime, long duration) {
        // Null or empty lyrics are returned as is rather than copied.
        if (lyrics == null || lyrics.mLines.isEmpty()) {
            return lyrics;
        }


        // Lines are removed from trimmed, never through the lyrics argument.
        Lyrics trimmed = new Lyrics(lyrics);
        Iterator<Lyrics.Line> iterator = trimmed.mLines.iterator();
        while (iterator.hasNext()) {
            Lyrics.Line line = iterator.next();
            if (line.mStart >= startTime + duration) {
                iterator.remove();
            } else if (line.mStart + line.mDuration <= startTime) {
                iterator.remove();
            }
        }

        return trimmed;
    }

    private LyricsTrimmer() {
        // No instance
    }
}
