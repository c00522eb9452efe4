/*
 * Defines a set of protocol buffer messages on the nano runtime, each as a nested class that
 * sizes, writes and parses itself field by field. Envelope wraps an optional Event and an optional
 * Item, Event carries an AppUser, an action code limited to the ActionType values and a timestamp,
 * and Entries, Events, Tags, Keys and Names each hold one repeated field 1. Every class keeps the
 * same contract: computeSerializedSize must match what writeTo emits byte for byte, and fields at
 * their default value are left off the wire. Parsing merges into the current instance, appending
 * to repeated fields and overwriting scalars, until the input ends or an end-group tag appears.
 * cachedSize starts at -1 so the library computes the size on first demand.
 */
package com.kuaishou.stats.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;

import java.io.IOException;

/**
 * Serves only as a namespace: it declares no methods of its own, and every message class and the
 * ActionType constants are nested inside it.
 */
public interface StatsProto {

    /**
     * Pairs an optional Event in field 1 with an optional Item in field 2; a null field is simply
     * left out of the encoding, and parsing into an existing instance merges into whichever
     * sub-message is already present.
     */
    public static final class Envelope extends MessageNano {
        /**
         * Shared zero-length array handed out by emptyArray; volatile so that a thread that sees
         * it non-null also sees the finished array.
         */
        private static volatile Envelope[] emptyCache;
        public Event event = null;
        public Item item = null;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        @Override
        protected final int computeSerializedSize() {
            // Starts from the base class size, then adds each present sub-message as tag plus
            // length varint plus body; this must track writeTo exactly, or the length prefix
            // written by any enclosing message will not match the bytes that follow.
            int computeSerializedSize = super.computeSerializedSize();
            if (this.event != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.event);
            }
            if (this.item != null) {
                return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(2, this.item);
            }
            return computeSerializedSize;
        }

        public Envelope() {
            // -1 marks the size as not yet computed, so the first getSerializedSize call runs
            // computeSerializedSize and caches its result in cachedSize.
            this.cachedSize = -1;
        }

        /**
         * Creates one zero-length array lazily under the library's shared init lock; the second
         * null check inside the lock stops two racing threads from each building one.
         */
        private static Envelope[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Envelope[0];
                    }
                }
            }
            return emptyCache;
        }

        /**
         * Reads tags until the input ends, dispatching on the raw tag value, which is the field
         * number shifted left by three, ORed with the wire type.
         */
        private Envelope mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    // readTag returns 0 at the end of the input, so this is the normal way out of
                    // the loop.
                    case 0:
                        return this;
                    // 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited sub-message.
                    case 10:
                        // An Event already present is merged into rather than replaced, so two
                        // field-1 records combine, with later scalar values winning.
                        if (this.event == null) {
                            this.event = new Event();
                        }
                        cis.readMessage(this.event);
                        break;
                    // 18 is field 2, length-delimited (2 << 3 | 2).
                    case 18:
                        if (this.item == null) {
                            this.item = new Item();
                        }
                        cis.readMessage(this.item);
                        break;
                    default:
                        // Unknown fields are skipped so newer encodings still parse;
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message.
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        /**
         * Restores every field to its default and drops the cached size, so a stale size is not
         * reused for the new contents.
         */
        private Envelope reset() {
            this.event = null;
            this.item = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (this.event != null) {
                cos.writeMessage(1, this.event);
            }
            if (this.item != null) {
                cos.writeMessage(2, this.item);
            }
            super.writeTo(cos);
        }

        /**
         * Parses a complete byte array into a fresh Envelope; malformed bytes surface as
         * InvalidProtocolBufferNanoException.
         */
        public static Envelope parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), bytes);
        }

        /**
         * Builds a fresh Envelope from a stream already positioned at a message body; it stops
         * where mergeFieldsFrom does, at the end of input or an end-group tag.
         */
        private static Envelope readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Envelope().mergeFieldsFrom(cis);
        }
    }

    /**
     * Holds one repeated string field 1; null entries in values are skipped both when sizing and
     * when writing, so they do not survive a round trip.
     */
    public static final class Tags extends MessageNano {
        private static volatile Tags[] emptyCache;
        /**
         * Starts as the library's shared empty array, though the size and write paths also accept
         * null.
         */
        public String[] values = WireFormatNano.EMPTY_STRING_ARRAY;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        @Override
        protected final int computeSerializedSize() {
            // i counts the strings that will actually be written; i2 below sums their
            // length-prefixed payloads.
            int i = 0;
            int computeSerializedSize = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int i2 = 0;
                for (String str : this.values) {
                    if (str != null) {
                        i++;
                        i2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                    }
                }
                // Each string costs one tag byte, since field 1 with wire type 2 encodes as the
                // single byte 10. Example: values {"ab", null, "c"} gives i = 2 and i2 = (1 + 2) +
                // (1 + 1) = 5, so 7 bytes are added.
                computeSerializedSize = (computeSerializedSize + i2) + (i * 1);
            }
            return computeSerializedSize;
        }

        public Tags() {
            this.cachedSize = -1;
        }

        private static Tags[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Tags[0];
                    }
                }
            }
            return emptyCache;
        }

        private Tags mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts how many field-1 records follow back to back, starting with the
                        // one whose tag was just read, then rewinds so they can be read below.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 10);
                        // readTag is reused as the write index, starting after any strings already
                        // held, so new ones are appended rather than replacing them.
                        readTag = this.values == null ? 0 : this.values.length;
                        // Example: 2 held strings and 3 consecutive new records give an array of
                        // 5, with indexes 2, 3 and 4 filled by the reads below.
                        String[] strArr = new String[(readTag + repeatedFieldArrayLength)];
                        if (readTag != 0) {
                            System.arraycopy(this.values, 0, strArr, 0, readTag);
                        }
                        // Every record but the last is followed by another tag 10, which the bare
                        // readTag call consumes; the last string is read after the loop so the tag
                        // after the run is left for the outer loop.
                        while (readTag < strArr.length - 1) {
                            strArr[readTag] = cis.readString();
                            cis.readTag();
                            readTag++;
                        }
                        strArr[readTag] = cis.readString();
                        // The array is swapped in only after every read succeeds, so an
                        // IOException midway leaves values as it was.
                        this.values = strArr;
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Tags reset() {
            // Returns to the shared empty array and invalidates the cached size.
            this.values = WireFormatNano.EMPTY_STRING_ARRAY;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            // Writes each non-null string as its own field-1 record in array order, so reading the
            // output back yields the same non-null sequence.
            if (this.values != null && this.values.length > 0) {
                for (String str : this.values) {
                    if (str != null) {
                        cos.writeString(1, str);
                    }
                }
            }
            super.writeTo(cos);
        }

        private static Tags parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array into a fresh Tags; malformed input throws
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Tags(), bytes);
        }

        private static Tags readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Tags().mergeFieldsFrom(cis);
        }
    }

    /**
     * Same layout as Tags: one repeated string field 1, null entries skipped on output.
     */
    public static final class Keys extends MessageNano {
        private static volatile Keys[] emptyCache;
        public String[] values = WireFormatNano.EMPTY_STRING_ARRAY;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        @Override
        protected final int computeSerializedSize() {
            int i = 0;
            int computeSerializedSize = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int i2 = 0;
                for (String str : this.values) {
                    if (str != null) {
                        i++;
                        i2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                    }
                }
                // One tag byte per non-null string plus each string's length varint and UTF-8
                // bytes, matching the records writeTo emits.
                computeSerializedSize = (computeSerializedSize + i2) + (i * 1);
            }
            return computeSerializedSize;
        }

        private Keys mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts the run of consecutive field-1 records and rewinds, exactly as in
                        // Tags.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 10);
                        // Index starts after the held strings, so repeated merges keep appending.
                        readTag = this.values == null ? 0 : this.values.length;
                        String[] strArr = new String[(readTag + repeatedFieldArrayLength)];
                        if (readTag != 0) {
                            System.arraycopy(this.values, 0, strArr, 0, readTag);
                        }
                        // The inner readTag consumes the tag of the next record in the run; the
                        // final string is read outside the loop so the following tag stays unread.
                        while (readTag < strArr.length - 1) {
                            strArr[readTag] = cis.readString();
                            cis.readTag();
                            readTag++;
                        }
                        strArr[readTag] = cis.readString();
                        this.values = strArr;
                        break;
                    default:
                        // Continues after a skipped unknown field and stops on an end-group tag,
                        // the same outcome as the other classes' check.
                        if (!WireFormatNano.parseUnknownField(cis, readTag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private Keys reset() {
            // Back to the shared empty string array, with the cached size dropped.
            this.values = WireFormatNano.EMPTY_STRING_ARRAY;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (this.values != null && this.values.length > 0) {
                for (String str : this.values) {
                    if (str != null) {
                        cos.writeString(1, str);
                    }
                }
            }
            super.writeTo(cos);
        }

        public Keys() {
            // Marks the size as not yet computed.
            this.cachedSize = -1;
        }

        /**
         * Same double-checked lazy creation of a shared zero-length array.
         */
        private static Keys[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Keys[0];
                    }
                }
            }
            return emptyCache;
        }

        private static Keys parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Keys(), bytes);
        }

        private static Keys readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Keys().mergeFieldsFrom(cis);
        }
    }

    /**
     * Holds one repeated Item sub-message in field 1; null slots are skipped on output.
     */
    public static final class Entries extends MessageNano {
        private static volatile Entries[] emptyCache;
        /**
         * Defaults to the zero-length array shared through Item.emptyArray, which reset also
         * restores.
         */
        public Item[] values = Item.emptyArray();

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Entries[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Entries[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                for (Item item : this.values) {
                    if (item != null) {
                        // Each present Item adds a tag byte, a length varint and the Item's own
                        // computed size.
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, item);
                    }
                }
            }
            return computeSerializedSize;
        }

        public Entries() {
            this.cachedSize = -1;
        }

        private Entries mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts the consecutive field-1 records and rewinds so the loop below can
                        // read them.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 10);
                        readTag = this.values == null ? 0 : this.values.length;
                        // Held Items are copied by reference into the larger array; new records go
                        // after them.
                        Item[] itemArr = new Item[(readTag + repeatedFieldArrayLength)];
                        if (readTag != 0) {
                            System.arraycopy(this.values, 0, itemArr, 0, readTag);
                        }
                        while (readTag < itemArr.length - 1) {
                            // Each new Item is a fresh instance filled in place by readMessage,
                            // which reads one length-prefixed body.
                            itemArr[readTag] = new Item();
                            cis.readMessage(itemArr[readTag]);
                            // Consumes the tag of the next record in the run; the last Item is
                            // read after the loop so the following tag stays for the outer loop.
                            cis.readTag();
                            readTag++;
                        }
                        itemArr[readTag] = new Item();
                        cis.readMessage(itemArr[readTag]);
                        // Assigned only after all reads succeed, so a failed parse leaves the
                        // previous Items untouched.
                        this.values = itemArr;
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Entries reset() {
            // Restores the shared empty Item array and drops the cached size.
            this.values = Item.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (this.values != null && this.values.length > 0) {
                for (Item item : this.values) {
                    if (item != null) {
                        // Writes each non-null Item as its own length-delimited field-1 record,
                        // preserving array order.
                        cos.writeMessage(1, item);
                    }
                }
            }
            super.writeTo(cos);
        }

        public static Entries parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Entries(), bytes);
        }

        private static Entries readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Entries().mergeFieldsFrom(cis);
        }
    }

    /**
     * Another single repeated string field 1 with the same sizing, parsing and writing rules as
     * Tags.
     */
    public static final class Names extends MessageNano {
        private static volatile Names[] emptyCache;
        public String[] values = WireFormatNano.EMPTY_STRING_ARRAY;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        @Override
        protected final int computeSerializedSize() {
            int i = 0;
            int computeSerializedSize = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                int i2 = 0;
                for (String str : this.values) {
                    if (str != null) {
                        i++;
                        i2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                    }
                }
                // One tag byte per non-null string plus its length-prefixed body; null entries
                // contribute nothing.
                computeSerializedSize = (computeSerializedSize + i2) + (i * 1);
            }
            return computeSerializedSize;
        }

        public Names() {
            this.cachedSize = -1;
        }

        private static Names[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Names[0];
                    }
                }
            }
            return emptyCache;
        }

        private Names mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts the run of consecutive field-1 records, then rewinds for the
                        // reads below.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 10);
                        readTag = this.values == null ? 0 : this.values.length;
                        String[] strArr = new String[(readTag + repeatedFieldArrayLength)];
                        if (readTag != 0) {
                            System.arraycopy(this.values, 0, strArr, 0, readTag);
                        }
                        // All but the last record are followed by their successor's tag, consumed
                        // by the bare readTag.
                        while (readTag < strArr.length - 1) {
                            strArr[readTag] = cis.readString();
                            cis.readTag();
                            readTag++;
                        }
                        strArr[readTag] = cis.readString();
                        // Replaces the array only once the whole run has been read.
                        this.values = strArr;
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Names reset() {
            this.values = WireFormatNano.EMPTY_STRING_ARRAY;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (this.values != null && this.values.length > 0) {
                for (String str : this.values) {
                    if (str != null) {
                        cos.writeString(1, str);
                    }
                }
            }
            super.writeTo(cos);
        }

        private static Names parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Names(), bytes);
        }

        private static Names readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Names().mergeFieldsFrom(cis);
        }
    }

    /**
     * Carries an AppUser in field 1, an action code in field 2 and a 64-bit timestamp in field 3,
     * each omitted when at its default.
     */
    public static final class Event extends MessageNano {
        private static volatile Event[] emptyCache;
        public AppUser detail = null;
        /**
         * Expected to hold an ActionType code; parsing only ever stores 0 to 3 here, though the
         * public field accepts any int.
         */
        public int action = 0;
        /**
         * 0 doubles as unset: a zero timestamp is never written, so it reads back as 0 either way.
         */
        public long timestamp = 0;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Event[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Event[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.detail != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
            }
            // A NONE action is left off the wire, so it reads back as the default 0.
            if (this.action != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.action);
            }
            if (this.timestamp != 0) {
                // A negative timestamp takes the full 10-byte varint, since int64 values are not
                // zigzag-encoded.
                return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(3, this.timestamp);
            }
            return computeSerializedSize;
        }

        public Event() {
            this.cachedSize = -1;
        }

        private Event mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                int readInt32;
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // An AppUser already present is merged into, not replaced, when field 1
                        // appears again.
                        if (this.detail == null) {
                            this.detail = new AppUser();
                        }
                        cis.readMessage(this.detail);
                        break;
                    // 16 is field 2 as a varint (2 << 3 | 0).
                    case 16:
                        readInt32 = cis.readInt32();
                        // Values outside ActionType are dropped.
                        switch (readInt32) {
                            // An out-of-range code such as 7 is consumed from the stream but
                            // leaves action at its previous value rather than resetting it to 0.
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.action = readInt32;
                                break;
                            default:
                                break;
                        }
                        break;
                    // 24 is field 3 as a varint (3 << 3 | 0); if it appears twice, the last value
                    // wins.
                    case 24:
                        this.timestamp = cis.readInt64();
                        break;
                    default:
                        // Skips unknown fields and stops on an end-group tag.
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Event reset() {
            // Drops the AppUser reference and zeroes both scalars, so a following parse starts
            // from defaults.
            this.detail = null;
            this.action = 0;
            this.timestamp = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            // Fields are written in field-number order, matching the sizes summed in
            // computeSerializedSize.
            if (this.detail != null) {
                cos.writeMessage(1, this.detail);
            }
            if (this.action != 0) {
                cos.writeInt32(2, this.action);
            }
            if (this.timestamp != 0) {
                cos.writeInt64(3, this.timestamp);
            }
            super.writeTo(cos);
        }

        private static Event parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Event(), bytes);
        }

        private static Event readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Event().mergeFieldsFrom(cis);
        }
    }

    /**
     * Integer codes for Event.action; Event's parser accepts exactly these four values and drops
     * any other.
     */
    public static interface ActionType {
        public static final int NONE = 0;
        public static final int START = 1;
        public static final int STOP = 2;
        public static final int PAUSE = 3;
    }

    /**
     * A name in field 1 and a count in field 2, both left out of the encoding when at their
     * default.
     */
    public static final class Item extends MessageNano {
        private static volatile Item[] emptyCache;
        /**
         * Must not be null: computeSerializedSize and writeTo call equals on it directly.
         */
        public String name = "";
        public int count = 0;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        /**
         * Public so Entries can use the shared empty Item array as its default and reset value.
         */
        public static Item[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Item[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.name.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            // Example: name "ab" and count 5 add 1 + 1 + 2 bytes for the string and 1 + 1 for the
            // int32, 6 in all; a negative count is sign-extended to a 10-byte varint.
            return this.count != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.count) : computeSerializedSize;
        }

        public Item() {
            this.cachedSize = -1;
        }

        private Item mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Scalars are overwritten, so the last name on the wire wins.
                        this.name = cis.readString();
                        break;
                    case 16:
                        // 16 is field 2 as a varint; a later record replaces an earlier count.
                        this.count = cis.readInt32();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Item reset() {
            // The empty string is the default and the value that keeps name out of the encoding.
            this.name = "";
            this.count = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            // Written in the same order and under the same default checks that
            // computeSerializedSize uses.
            if (!this.name.equals("")) {
                cos.writeString(1, this.name);
            }
            if (this.count != 0) {
                cos.writeInt32(2, this.count);
            }
            super.writeTo(cos);
        }

        private static Item parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Item(), bytes);
        }

        private static Item readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Item().mergeFieldsFrom(cis);
        }
    }

    /**
     * Holds one repeated AppUser message in field 1, with null slots skipped on output.
     */
    public static final class Events extends MessageNano {
        private static volatile Events[] emptyCache;
        /**
         * Starts from whatever AppUser.getDefaults() returns, and reset restores that same value.
         */
        public AppUser[] values = AppUser.getDefaults();

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Events[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Events[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.values != null && this.values.length > 0) {
                for (AppUser appUser : this.values) {
                    if (appUser != null) {
                        // Each present AppUser adds a tag byte, a length varint and its own size.
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, appUser);
                    }
                }
            }
            return computeSerializedSize;
        }

        public Events() {
            this.cachedSize = -1;
        }

        private Events mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts the consecutive field-1 records and rewinds the stream so they
                        // can be read in order.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 10);
                        readTag = this.values == null ? 0 : this.values.length;
                        // Existing AppUser references are kept at the front; the new records fill
                        // the slots after them.
                        AppUser[] appUserArr = new AppUser[(readTag + repeatedFieldArrayLength)];
                        if (readTag != 0) {
                            System.arraycopy(this.values, 0, appUserArr, 0, readTag);
                        }
                        while (readTag < appUserArr.length - 1) {
                            appUserArr[readTag] = new AppUser();
                            cis.readMessage(appUserArr[readTag]);
                            // Consumes the next record's tag inside the run; the final AppUser is
                            // read after the loop.
                            cis.readTag();
                            readTag++;
                        }
                        appUserArr[readTag] = new AppUser();
                        cis.readMessage(appUserArr[readTag]);
                        // Swapped in only after the whole run parsed, so an IOException leaves the
                        // old array.
                        this.values = appUserArr;
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Events reset() {
            this.values = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (this.values != null && this.values.length > 0) {
                for (AppUser appUser : this.values) {
                    if (appUser != null) {
                        cos.writeMessage(1, appUser);
                    }
                }
            }
            super.writeTo(cos);
        }

        public static Events parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Events(), bytes);
        }

        private static Events readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Events().mergeFieldsFrom(cis);
        }
    }

    /**
     * A single string in field 1, left off the wire when empty.
     */
    public static final class Text extends MessageNano {
        private static volatile Text[] emptyCache;
        /**
         * Must stay non-null, since sizing and writing call equals on it.
         */
        public String value = "";

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Text[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Text[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            // An empty value adds nothing; otherwise tag, length varint and UTF-8 bytes are
            // counted.
            return !this.value.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.value) : computeSerializedSize;
        }

        public Text() {
            this.cachedSize = -1;
        }

        private Text mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // A repeated field 1 overwrites, so the last string read wins.
                        this.value = cis.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Text reset() {
            this.value = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            // Skipped when empty, matching computeSerializedSize.
            if (!this.value.equals("")) {
                cos.writeString(1, this.value);
            }
            super.writeTo(cos);
        }

        private static Text parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Text(), bytes);
        }

        private static Text readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Text().mergeFieldsFrom(cis);
        }
    }

    /**
     * Has no fields of its own: it leaves sizing and writing to the base class, and parsing skips
     * every field it meets.
     */
    public static final class Heartbeat extends MessageNano {
        private static volatile Heartbeat[] emptyCache;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Heartbeat[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Heartbeat[0];
                    }
                }
            }
            return emptyCache;
        }

        public Heartbeat() {
            this.cachedSize = -1;
        }

        /**
         * Reads until the input ends or an end-group tag, discarding every field along the way.
         */
        private Heartbeat mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Heartbeat reset() {
            // Only the cached size needs clearing, as there are no fields to restore.
            this.cachedSize = -1;
            return this;
        }

        private static Heartbeat parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Heartbeat(), bytes);
        }

        private static Heartbeat readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Heartbeat().mergeFieldsFrom(cis);
        }
    }

    /**
     * A single string in field 1, omitted when empty.
     */
    public static final class Title extends MessageNano {
        private static volatile Title[] emptyCache;
        /**
         * Must stay non-null, since sizing and writing call equals on it.
         */
        public String text = "";

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Title[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Title[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            // Adds tag, length varint and UTF-8 bytes only for a non-empty text, matching writeTo.
            return !this.text.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.text) : computeSerializedSize;
        }

        public Title() {
            this.cachedSize = -1;
        }

        private Title mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // A repeated field 1 overwrites, so the last text read wins.
                        this.text = cis.readString();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Title reset() {
            this.text = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (!this.text.equals("")) {
                cos.writeString(1, this.text);
            }
            super.writeTo(cos);
        }

        private static Title parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Title(), bytes);
        }

        private static Title readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Title().mergeFieldsFrom(cis);
        }
    }

    /**
     * Has no fields of its own; parsing skips every field it meets and the base class handles
     * sizing and writing.
     */
    public static final class Ack extends MessageNano {
        private static volatile Ack[] emptyCache;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Ack[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Ack[0];
                    }
                }
            }
            return emptyCache;
        }

        public Ack() {
            this.cachedSize = -1;
        }

        /**
         * Reads until the input ends or an end-group tag, discarding every field along the way.
         */
        private Ack mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Ack reset() {
            this.cachedSize = -1;
            return this;
        }

        private static Ack parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Ack(), bytes);
        }

        private static Ack readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Ack().mergeFieldsFrom(cis);
        }
    }

    /**
     * A label in field 1 and a flag in field 2; an empty label and a false flag are never written.
     */
    public static final class Toggle extends MessageNano {
        private static volatile Toggle[] emptyCache;
        /**
         * Must stay non-null, since sizing and writing call equals on it.
         */
        public String label = "";
        public boolean enabled = false;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws IOException {
            return mergeFieldsFrom(cis);
        }

        private static Toggle[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new Toggle[0];
                    }
                }
            }
            return emptyCache;
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (!this.label.equals("")) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.label);
            }
            // A true flag costs two bytes, the tag 16 and the varint 1; false adds nothing.
            return this.enabled ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(2, this.enabled) : computeSerializedSize;
        }

        public Toggle() {
            this.cachedSize = -1;
        }

        private Toggle mergeFieldsFrom(CodedInputByteBufferNano cis) throws IOException {
            while (true) {
                int readTag = cis.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10:
                        // 10 is field 1, length-delimited; the last label read wins.
                        this.label = cis.readString();
                        break;
                    case 16:
                        // readBool treats any nonzero varint as true.
                        this.enabled = cis.readBool();
                        break;
                    default:
                        if (WireFormatNano.parseUnknownField(cis, readTag)) {
                            break;
                        }
                        return this;
                }
            }
        }

        private Toggle reset() {
            this.label = "";
            this.enabled = false;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano cos) throws IOException {
            if (!this.label.equals("")) {
                cos.writeString(1, this.label);
            }
            if (this.enabled) {
                // Only true is written, so a false flag reads back through the default rather than
                // from the wire.
                cos.writeBool(2, this.enabled);
            }
            super.writeTo(cos);
        }

        private static Toggle parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Toggle(), bytes);
        }

        private static Toggle readFrom(CodedInputByteBufferNano cis) throws IOException {
            return new Toggle().mergeFieldsFrom(cis);
        }
    }
}
