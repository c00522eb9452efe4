/*
 * Holds one lyric line (its text, start and duration) plus Meta segments, each marking a text
 * index where a part starts along with that part's own start and duration.
 */
package com.velbeno.gifshow.widget.lrc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LyricsLine {

    public List<Meta> mMeta = new ArrayList();
    public String mText = "";
    public int mDuration;
    public int mStart;

    public static class Meta implements Serializable {
        private static final long serialVersionUID = -6299270819514116767L;
        public int mDuration;
        public int mStart;
        public int mStartTextIndex;

        public Meta(int index) {
            this.mStartTextIndex = index;
        }

        public Meta() {
        }
    }
}
