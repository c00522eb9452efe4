/*
 * Defines protocol-buffer nano messages for feed statistics: a SourceType holds repeated FeedPage
 * messages, and each page holds a cursor and repeated PhotoFeedItem records carrying ids, tags,
 * times and a score. Each class follows the same pattern: computeSerializedSize and writeTo walk
 * the fields in field-number order and skip default values (zero, empty string, null or empty
 * array), so the two passes must apply identical conditions. mergeFrom reads tags until end of
 * input, appends runs of repeated entries and skips unknown fields. Nested messages are
 * length-delimited, so writing a SourceType recurses into its pages and then their items.
 */
package com.kuaishou.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FeedStatsProto {
    /**
     * Top-level container with one field: field 1, a repeated FeedPage, encoded as one
     * length-delimited entry per non-null page.
     */
    public final static class SourceType extends
            MessageNano {

        /**
         * Lazily created shared zero-length array; volatile so that a thread seeing it non-null
         * also sees a fully constructed array under the double-checked locking in emptyArray.
         */
        private static volatile SourceType[] emptyArrayCache;
        /**
         * Defaults to the shared empty array rather than null, so an unset list serializes to
         * nothing; writeTo and mergeFrom also tolerate null here.
         */
        public FeedPage[] pages = FeedPage.emptyArray();

        /**
         * Double-checked locking on the library-wide LAZY_INIT_LOCK: the unlocked check keeps
         * later calls cheap, and the locked recheck stops two threads from each creating an array.
         */
        private static SourceType[] emptyArray() {
            if (emptyArrayCache == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArrayCache == null) {
                        emptyArrayCache = new SourceType[0];
                    }
                }
            }
            return emptyArrayCache;
        }

        public SourceType() {
            super();

            // -1 marks the size as not yet computed, so the first getSerializedSize call runs
            // computeSerializedSize instead of trusting a stale value.
            this.cachedSize = -1;
        }

        /**
         * Restores the default list and clears the cached size so a reused instance is measured
         * again before writing.
         */
        private SourceType reset() {
            pages = FeedPage.emptyArray();

            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Null entries are skipped; computeSerializedSize applies the same rule, which keeps
            // the measured size equal to the bytes written.
            if (this.pages != null && this.pages.length > 0) {
                for (int i = 0; i < this.pages.length; i++) {
                    final FeedPage element = this.pages[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base class size and adds tag, length prefix and body for each
            // non-null page, mirroring writeTo.
            int size = super.computeSerializedSize();
            if (this.pages != null && this.pages.length > 0) {
                for (int i = 0; i < this.pages.length; i++) {
                    final FeedPage element = this.pages[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1,
                                element);
                    }
                }
            }
            return size;
        }

        @Override
        public final MessageNano mergeFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 at end of input, which ends the loop and returns the message
                // as merged so far.
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (1<<3 | 2), a length-delimited page.
                    case 10: {
                        // Counts how many consecutive tag-10 entries follow, including the one
                        // just read, so the array grows once per run instead of once per page;
                        // pages already present are kept, so merging appends.
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                                10);
                        int i = this.pages == null ? 0 : this.pages.length;
                        final FeedPage[] newArray = new FeedPage[i
                                + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.pages, 0, newArray, 0, i);
                        }
                        // Worked case: 2 pages already present and a run of 3 give a newArray of
                        // 5; for i = 2 and 3 the loop reads a page and then consumes the next tag
                        // 10, and i = 4 reads the last page without reading a tag, leaving the
                        // following tag to the outer loop's readTag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new FeedPage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new FeedPage();
                        input.readMessage(newArray[i]);
                        this.pages = newArray;
                        break;
                    }
                    default: {
                        // Any other tag is skipped according to its wire type and not stored, so
                        // re-serializing drops it; parseUnknownField returns false for an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a fresh instance; MessageNano.mergeFrom throws
         * InvalidProtocolBufferNanoException on malformed bytes.
         */
        private static SourceType parseFrom(final byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SourceType(), data);
        }

        /**
         * Reads from an existing stream until tag 0 or an end-group tag; the cast is needed
         * because mergeFrom is declared to return MessageNano.
         */
        private static SourceType parseFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            return (SourceType) new SourceType().mergeFrom(input);
        }
    }

    /**
     * One feed page: field 1 is a uint64 cursor and field 2 a repeated PhotoFeedItem.
     */
    public final static class FeedPage extends
            MessageNano {

        private static volatile FeedPage[] emptyArrayCache;
        /**
         * Kept in a signed long though encoded as uint64, so wire values of 2^63 and above read
         * back negative; 0 means unset and is not written.
         */
        public long cursor = 0L;
        public PhotoFeedItem[] items = PhotoFeedItem.emptyArray();

        /**
         * Public because SourceType uses it to initialise its pages list; it follows the same
         * double-checked locking as the other emptyArray methods.
         */
        public static FeedPage[] emptyArray() {
            if (emptyArrayCache == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArrayCache == null) {
                        emptyArrayCache = new FeedPage[0];
                    }
                }
            }
            return emptyArrayCache;
        }

        public FeedPage() {
            super();

            this.cachedSize = -1;
        }

        private FeedPage reset() {
            cursor = 0L;
            items = PhotoFeedItem.emptyArray();

            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A zero cursor is omitted, so a reader cannot tell an explicit 0 from an absent
            // field.
            if (this.cursor != 0L) {
                output.writeUInt64(1, this.cursor);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    final PhotoFeedItem element = this.items[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same conditions as writeTo; if one side changes without the other, the length prefix
            // written by the parent message disagrees with the bytes that follow.
            if (this.cursor != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.cursor);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    final PhotoFeedItem element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public final MessageNano mergeFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint; a later occurrence overwrites an earlier
                    // cursor.
                    case 8: {
                        this.cursor = input.readUInt64();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited; each run is appended to any items
                    // already present, in the same way SourceType.mergeFrom appends pages.
                    case 18: {
                        final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                                18);
                        int i = this.items == null ? 0 : this.items.length;
                        final PhotoFeedItem[] newArray = new PhotoFeedItem[i
                                + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PhotoFeedItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PhotoFeedItem();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        private static FeedPage parseFrom(final byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedPage(), data);
        }

        private static FeedPage parseFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            return (FeedPage) new FeedPage().mergeFrom(input);
        }
    }

    /**
     * One feed entry with eighteen scalar fields numbered 1 to 18, each written only when it
     * differs from its default.
     */
    public final static class PhotoFeedItem extends
            MessageNano {

        /**
         * int constants used in place of a Java enum for feedType; SOURCE retention means the
         * annotation is not kept in class files, while the constants are compile-time values
         * inlined where used.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FeedType {
            int UNKNOWN = 0;
            int PHOTO = 1;
            int LIVE_STREAM = 2;
            int STORY = 3;
            int FOLLOW = 4;
            int SEARCH = 5;
            int RECOMMEND = 6;
            int HOT = 7;
            int NEARBY = 8;
            int SHARE = 9;
            int GAME = 10;
        }

        /**
         * Values 0 to 3, the only ones mergeFrom accepts for sourceType (field 7).
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Level {
            int NONE = 0;
            int LOW = 1;
            int MEDIUM = 2;
            int HIGH = 3;
        }

        private static volatile PhotoFeedItem[] emptyArrayCache;
        /**
         * Holds a FeedType value; mergeFrom only ever stores 0 to 10 here, while direct assignment
         * is unchecked.
         */
        public int feedType = 0;
        public long authorId = 0L;
        public long photoId = 0L;
        /**
         * String fields default to empty rather than null; writeTo and computeSerializedSize call
         * equals on them, so each must be non-null when serialized or a NullPointerException is
         * thrown.
         */
        public String liveStreamId = "";
        public String expTag = "";
        public long timestamp = 0L;
        public int sourceType = 0;
        public long duration = 0L;
        public String reason = "";
        /**
         * Encoded as a fixed 64-bit double with wire type 1.
         */
        public double score = 0.0;
        public long position = 0L;
        public String traceId = "";
        public String requestId = "";
        public String sAuthorId = "";
        public String sPhotoId = "";
        /**
         * startTime and endTime are uint64 fields 16 and 17; their tags exceed 127, so each tag
         * takes two bytes on the wire.
         */
        public long startTime = 0L;
        public long endTime = 0L;
        public String gameId = "";

        public static PhotoFeedItem[] emptyArray() {
            if (emptyArrayCache == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (emptyArrayCache == null) {
                        emptyArrayCache = new PhotoFeedItem[0];
                    }
                }
            }
            return emptyArrayCache;
        }

        public PhotoFeedItem() {
            super();

            this.cachedSize = -1;
        }

        private PhotoFeedItem reset() {
            feedType = 0;
            authorId = 0L;
            photoId = 0L;
            liveStreamId = "";
            expTag = "";
            timestamp = 0L;
            sourceType = 0;
            duration = 0L;
            reason = "";
            score = 0.0;
            position = 0L;
            traceId = "";
            requestId = "";
            sAuthorId = "";
            sPhotoId = "";
            startTime = 0L;
            endTime = 0L;
            gameId = "";

            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields are written in ascending field number; int32 values go out as varints, so a
            // negative feedType is sign-extended and takes ten bytes.
            if (this.feedType != 0) {
                output.writeInt32(1, this.feedType);
            }
            if (this.authorId != 0L) {
                output.writeUInt64(2, this.authorId);
            }
            if (this.photoId != 0L) {
                output.writeUInt64(3, this.photoId);
            }
            if (!this.liveStreamId.equals("")) {
                output.writeString(4, this.liveStreamId);
            }
            if (!this.expTag.equals("")) {
                output.writeString(5, this.expTag);
            }
            if (this.timestamp != 0L) {
                output.writeUInt64(6, this.timestamp);
            }
            if (this.sourceType != 0) {
                output.writeInt32(7, this.sourceType);
            }
            if (this.duration != 0L) {
                output.writeUInt64(8, this.duration);
            }
            if (!this.reason.equals("")) {
                output.writeString(9, this.reason);
            }
            // Compares bit patterns rather than values: -0.0 has different bits from 0.0, so -0.0
            // is written while +0.0 is skipped.
            if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(
                    0.0D)) {
                output.writeDouble(10, this.score);
            }
            if (this.position != 0L) {
                output.writeUInt64(11, this.position);
            }
            if (!this.traceId.equals("")) {
                output.writeString(12, this.traceId);
            }
            if (!this.requestId.equals("")) {
                output.writeString(13, this.requestId);
            }
            if (!this.sAuthorId.equals("")) {
                output.writeString(14, this.sAuthorId);
            }
            if (!this.sPhotoId.equals("")) {
                output.writeString(15, this.sPhotoId);
            }
            // The int literal 0 widens to 0L, so this check behaves like the other uint64 checks.
            if (startTime != 0) {
                output.writeUInt64(16, startTime);
            }
            if (endTime != 0) {
                output.writeUInt64(17, endTime);
            }
            if (!gameId.equals("")) {
                output.writeString(18, gameId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each check repeats the matching one in writeTo; the total is tag size plus encoded
            // value for exactly the fields writeTo emits.
            if (this.feedType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1,
                        this.feedType);
            }
            if (this.authorId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2,
                        this.authorId);
            }
            if (this.photoId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3,
                        this.photoId);
            }
            if (!this.liveStreamId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4,
                        this.liveStreamId);
            }
            if (!this.expTag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5,
                        this.expTag);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6,
                        this.timestamp);
            }
            if (this.sourceType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7,
                        this.sourceType);
            }
            if (this.duration != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(8,
                        this.duration);
            }
            if (!this.reason.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9,
                        this.reason);
            }
            // A written double always costs a one-byte tag plus 8 bytes, 9 in total for field 10.
            if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(
                    0.0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(10,
                        this.score);
            }
            if (this.position != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(11,
                        this.position);
            }
            if (!this.traceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12,
                        this.traceId);
            }
            if (!this.requestId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13,
                        this.requestId);
            }
            if (!this.sAuthorId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14,
                        this.sAuthorId);
            }
            if (!this.sPhotoId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15,
                        this.sPhotoId);
            }
            // Field numbers 16 and above need a two-byte tag, which computeUInt64Size includes.
            if (startTime != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(16, startTime);
            }
            if (endTime != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(17, endTime);
            }
            if (!gameId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(18, gameId);
            }
            return size;
        }

        @Override
        public final MessageNano mergeFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // Tag 8 is field 1, read as a varint int32; values outside the FeedType
                    // constants are dropped and feedType keeps whatever it held before.
                    case 8: {
                        final int value = input.readInt32();
                        switch (value) {
                            case FeedType.UNKNOWN:
                            case FeedType.PHOTO:
                            case FeedType.LIVE_STREAM:
                            case FeedType.STORY:
                            case FeedType.FOLLOW:
                            case FeedType.SEARCH:
                            case FeedType.RECOMMEND:
                            case FeedType.HOT:
                            case FeedType.NEARBY:
                            case FeedType.SHARE:
                            case FeedType.GAME:
                                this.feedType = value;
                                break;
                            default:
                                // unknown enum values are ignored
                                break;
                        }
                        break;
                    }
                    case 16: {
                        this.authorId = input.readUInt64();
                        break;
                    }
                    case 24: {
                        this.photoId = input.readUInt64();
                        break;
                    }
                    case 34: {
                        this.liveStreamId = input.readString();
                        break;
                    }
                    case 42: {
                        this.expTag = input.readString();
                        break;
                    }
                    case 48: {
                        this.timestamp = input.readUInt64();
                        break;
                    }
                    // Tag 56 is field 7 and is checked against the Level constants, so only 0 to 3
                    // are stored; a wire value of 5, for example, is read and discarded, leaving
                    // sourceType unchanged.
                    case 56: {
                        final int value = input.readInt32();
                        switch (value) {
                            case Level.NONE:
                            case Level.LOW:
                            case Level.MEDIUM:
                            case Level.HIGH:
                                this.sourceType = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 64: {
                        this.duration = input.readUInt64();
                        break;
                    }
                    case 74: {
                        this.reason = input.readString();
                        break;
                    }
                    // Tag 81 is field 10 with wire type 1 (10<<3 | 1), a fixed 8-byte
                    // little-endian double.
                    case 81: {
                        this.score = input.readDouble();
                        break;
                    }
                    case 88: {
                        this.position = input.readUInt64();
                        break;
                    }
                    case 98: {
                        this.traceId = input.readString();
                        break;
                    }
                    case 106: {
                        this.requestId = input.readString();
                        break;
                    }
                    case 114: {
                        this.sAuthorId = input.readString();
                        break;
                    }
                    case 122: {
                        this.sPhotoId = input.readString();
                        break;
                    }
                    // Tag 128 is field 16 as a varint (16<<3 = 128), read from a two-byte tag.
                    case 128: {
                        startTime = input.readUInt64();
                        break;
                    }
                    case 136: {
                        endTime = input.readUInt64();
                        break;
                    }
                    // Tag 146 is field 18, length-delimited (18<<3 | 2).
                    case 146: {
                        gameId = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh item; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        private static PhotoFeedItem parseFrom(final byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PhotoFeedItem(), data);
        }

        /**
         * Merges from the stream into a new item until tag 0 or an end-group tag, then casts the
         * MessageNano result back to PhotoFeedItem.
         */
        private static PhotoFeedItem parseFrom(
                final CodedInputByteBufferNano input) throws java.io.IOException {
            return (PhotoFeedItem) new PhotoFeedItem().mergeFrom(input);
        }
    }
}
