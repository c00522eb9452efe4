/*
 * Defines seven message classes that convert to and from the protocol buffer wire format:
 * Heartbeat, Ack, Ping, Signal, Wrapper, Batch and Notice. Each reads through mergeFields, a loop
 * that fills known fields by tag and skips the rest. Each writes through writeTo, paired with
 * computeSerializedSize, which must apply the same per-field tests. Fields at their default (a
 * null message, false, or an empty list) are left off the wire and read back as those defaults.
 * Heartbeat and Ping carry no fields. Ack, Signal and Notice hold an AppUser, Wrapper and Batch
 * hold a TimeValue, and Batch also holds a repeated list of Notice entries.
 */
package com.kuaishou.group.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;

import java.io.IOException;

public interface ChatMessages {

    /**
     * Carries no fields, so parsing skips every field it meets until the input ends or an
     * end-group tag appears, and writing adds nothing beyond the base class.
     */
    public static final class Heartbeat extends MessageNano {

        /**
         * Shared zero-length array handed out by lazyInstances; volatile so a thread that sees it
         * non-null also sees the fully built array.
         */
        private static volatile Heartbeat[] cachedInstances;

        /**
         * Double-checked lazy init: the unlocked read serves the common case, and the second null
         * check under InternalNano.LAZY_INIT_LOCK stops two racing threads from each creating an
         * array. The result always has length zero.
         */
        private static Heartbeat[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Heartbeat[0];
                }
                return cachedInstances;
            }
        }

        public Heartbeat() {
            // -1 marks the serialized size as not yet computed, so the next size query recomputes
            // it instead of using a stale value.
            cachedSize = -1;
        }

        /**
         * Resets to the just-constructed state and returns this so calls can chain.
         */
        private Heartbeat clear() {
            cachedSize = -1;
            return this;
        }

        /**
         * readTag returns 0 at the end of input, which ends the loop. Any other tag goes to
         * WireFormatNano.parseUnknownField, which skips that field and returns false only for an
         * end-group tag, ending this message. Skipped fields are not kept, so they are lost if the
         * message is written again.
         */
        private Heartbeat mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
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
         * MessageNano.mergeFrom decodes the whole array and then requires the last tag read to be
         * 0, throwing InvalidProtocolBufferNanoException for truncated or malformed bytes.
         */
        private static Heartbeat parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Heartbeat(), out);
        }

        /**
         * Unlike parseFrom, reads from a stream the caller has positioned and does not check that
         * input ended cleanly, so a message stopped by an end-group tag comes back without error.
         */
        private static Heartbeat parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Heartbeat()).mergeFields(input);
        }

        /**
         * The library calls this to decode; delegating to mergeFields means fields merge into this
         * instance rather than into a fresh one.
         */
        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Wraps one optional AppUser at field 1.
     */
    public static final class Ack extends MessageNano {

        /**
         * Field 1; null means absent, and nothing is written for it.
         */
        public AppUser detail;
        private static volatile Ack[] cachedInstances;

        private static Ack[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Ack[0];
                }
                return cachedInstances;
            }
        }

        public Ack() {
            detail = null;
            cachedSize = -1;
        }

        private Ack clear() {
            detail = null;
            cachedSize = -1;
            return this;
        }

        private Ack mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, i.e. (1 << 3) | 2. An existing detail is
                    // reused, so a repeated field 1 merges into the same AppUser instead of
                    // replacing it.
                    case 10: {
                        if (detail == null)
                            detail = new AppUser();
                        input.readMessage(detail);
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
         * Writes field 1 only when set; super.writeTo then adds whatever the base class writes for
         * every message.
         */
        @Override
        public final void writeTo(final CodedOutputByteBufferNano out)
                throws IOException {
            if (detail != null)
                out.writeMessage(1, detail);
            super.writeTo(out);
        }

        /**
         * Must test the same conditions as writeTo, since the returned count sizes the output
         * buffer and a mismatch breaks serialization. Example: a detail whose own encoding is 5
         * bytes costs 1 tag byte + 1 length byte + 5 = 7.
         */
        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (detail != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, detail);
            return size;
        }

        /**
         * Same parse path as Heartbeat.parseFrom; when field 1 is missing, detail stays null.
         */
        private static Ack parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Ack(), out);
        }

        private static Ack parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Ack()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Same empty shape as Heartbeat: no fields, and every incoming field is skipped.
     */
    public static final class Ping extends MessageNano {

        private static volatile Ping[] cachedInstances;

        private static Ping[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Ping[0];
                }
                return cachedInstances;
            }
        }

        public Ping() {
            cachedSize = -1;
        }

        private Ping clear() {
            cachedSize = -1;
            return this;
        }

        private Ping mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        private static Ping parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Ping(), out);
        }

        private static Ping parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Ping()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Same single-field layout and encoding as Ack: one optional AppUser at field 1, tag 10.
     */
    public static final class Signal extends MessageNano {

        public AppUser detail;
        private static volatile Signal[] cachedInstances;

        private static Signal[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Signal[0];
                }
                return cachedInstances;
            }
        }

        public Signal() {
            detail = null;
            cachedSize = -1;
        }

        private Signal clear() {
            detail = null;
            cachedSize = -1;
            return this;
        }

        private Signal mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (detail == null)
                            detail = new AppUser();
                        input.readMessage(detail);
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

        @Override
        public final void writeTo(final CodedOutputByteBufferNano out)
                throws IOException {
            if (detail != null)
                out.writeMessage(1, detail);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (detail != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, detail);
            return size;
        }

        private static Signal parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Signal(), out);
        }

        private static Signal parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Signal()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Carries one optional TimeValue at field 1; apart from the field type, its read and write
     * logic matches Ack.
     */
    public static final class Wrapper extends MessageNano {

        public TimeValue summary;
        private static volatile Wrapper[] cachedInstances;

        private static Wrapper[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Wrapper[0];
                }
                return cachedInstances;
            }
        }

        public Wrapper() {
            summary = null;
            cachedSize = -1;
        }

        private Wrapper clear() {
            summary = null;
            cachedSize = -1;
            return this;
        }

        private Wrapper mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited; a second occurrence merges into the
                    // existing summary.
                    case 10: {
                        if (summary == null)
                            summary = new TimeValue();
                        input.readMessage(summary);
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

        @Override
        public final void writeTo(final CodedOutputByteBufferNano out)
                throws IOException {
            if (summary != null)
                out.writeMessage(1, summary);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (summary != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, summary);
            return size;
        }

        private static Wrapper parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Wrapper(), out);
        }

        private static Wrapper parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Wrapper()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Holds a repeated Notice list at field 1 and an optional TimeValue at field 2. After
     * construction or clear, items is the shared empty array, not null.
     */
    public static final class Batch extends MessageNano {

        public Notice[] items;
        public TimeValue summary;
        private static volatile Batch[] cachedInstances;

        private static Batch[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Batch[0];
                }
                return cachedInstances;
            }
        }

        public Batch() {
            // The shared zero-length array from Notice.lazyInstances avoids an allocation per
            // message; having no slots, it cannot be altered through items.
            items = Notice.lazyInstances();
            summary = null;
            cachedSize = -1;
        }

        private Batch clear() {
            items = Notice.lazyInstances();
            summary = null;
            cachedSize = -1;
            return this;
        }

        private Batch mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // repeated field: grow the array and read the consecutive entries
                        int i = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int k = (items == null ? 0 : items.length);
                        // New entries are appended after existing ones, so merging twice
                        // concatenates the lists. Example: items holds 2 and 3 entries follow, so
                        // i = 3, k = 2, merged has 5 slots, and the old 2 are copied into slots 0
                        // and 1.
                        Notice[] merged = new Notice[i + k];
                        if (k != 0) {
                            System.arraycopy(items, 0, merged, 0, k);
                        }
                        // Continuing the example, this loop fills slots 2 and 3. After each entry,
                        // readTag consumes the next tag, which the count has shown to be 10.
                        for (; k < merged.length - 1; ++k) {
                            merged[k] = new Notice();
                            input.readMessage(merged[k]);
                            input.readTag();
                        }
                        // The last entry, slot 4 in the example, is read without consuming a tag,
                        // because the outer loop's readTag must see the tag that follows the run.
                        merged[k] = new Notice();
                        input.readMessage(merged[k]);
                        items = merged;
                        break;
                    }
                    // Tag 18 is field 2, length-delimited; an existing summary is merged into.
                    case 18: {
                        if (summary == null)
                            summary = new TimeValue();
                        input.readMessage(summary);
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

        @Override
        public final void writeTo(final CodedOutputByteBufferNano out)
                throws IOException {
            // Each non-null entry is written as its own field-1 record. Null slots are skipped, so
            // they do not survive a round trip.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; ++i) {
                    Notice item = items[i];
                    if (item != null)
                        out.writeMessage(1, item);
                }
            }
            if (summary != null)
                out.writeMessage(2, summary);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            // Mirrors the loop in writeTo, including skipping nulls, so the computed size matches
            // the bytes written.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; ++i) {
                    Notice item = items[i];
                    if (item != null)
                        size += CodedOutputByteBufferNano.computeMessageSize(
                                1, item);
                }
            }
            if (summary != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        2, summary);
            return size;
        }

        private static Batch parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Batch(), out);
        }

        private static Batch parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Batch()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Pairs an optional AppUser at field 1 with a boolean at field 2; Batch stores a list of
     * these.
     */
    public static final class Notice extends MessageNano {

        public AppUser detail;
        public boolean enabled;
        private static volatile Notice[] cachedInstances;

        /**
         * Public, unlike the other lazyInstances methods in this interface, because Batch takes
         * its empty items default from here.
         */
        public static Notice[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Notice[0];
                }
                return cachedInstances;
            }
        }

        public Notice() {
            detail = null;
            enabled = false;
            cachedSize = -1;
        }

        private Notice clear() {
            detail = null;
            enabled = false;
            cachedSize = -1;
            return this;
        }

        private Notice mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (detail == null)
                            detail = new AppUser();
                        input.readMessage(detail);
                        break;
                    }
                    // Tag 16 is field 2 with wire type 0, a varint read as a boolean; a later
                    // occurrence overwrites an earlier one.
                    case 16: {
                        enabled = input.readBool();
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

        @Override
        public final void writeTo(final CodedOutputByteBufferNano out)
                throws IOException {
            if (detail != null)
                out.writeMessage(1, detail);
            // false is the default and is omitted, so a written Notice has either no field 2 or
            // field 2 set to true.
            if (enabled)
                out.writeBool(2, enabled);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (detail != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, detail);
            // A true value costs 2 bytes: 1 tag byte plus 1 varint byte.
            if (enabled)
                size += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
            return size;
        }

        private static Notice parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Notice(), out);
        }

        private static Notice parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Notice()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }
}
