/*
 * Pairs a notice's text with optional spans, each marking a start index, a length and a target id
 * within that text; both are set once in the constructor and only read afterwards.
 */
package com.kwai.imsdk.internal.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.chat.components.mylogger.MyLog;

import java.util.List;

public final class MultiFormatNotice {

    private String mText;
    private List<FormatSpan> spans;

    public MultiFormatNotice(@NonNull String text, @Nullable List<FormatSpan> spans) {
        this.spans = spans;
        this.mText = text;
        // A null text is replaced with an empty string and logged as an error, so mText is never
        // null; spans may stay null.
        if (text == null) {
            this.mText = "";
            MyLog.e("MessageUtils", "multiformatNotice text=null");
        }
    }

    @NonNull
    private List<FormatSpan> getSpans() {
        return spans;
    }

    @NonNull
    private String getText() {
        return mText;
    }

    public static final class FormatSpan {
        private final String mTargetId;
        private final int startIndex;
        private final int mLength;

        public FormatSpan(int startIndex, int length, String targetId) {
            this.mTargetId = targetId;
            this.startIndex = startIndex;
            this.mLength = length;
        }

        private String getTargetId() {
            return mTargetId;
        }

        private int getStartIndex() {
            return startIndex;
        }

        private int getLength() {
            return mLength;
        }
    }

}
