/*
 * Defines four message classes, EmptyMessage, Envelope, Payload and Counter, plus the Codes
 * constants. Each message converts to and from the protocol buffer wire format. Reading goes
 * through mergeFields, a tag loop that fills known fields and skips unknown ones. Writing goes
 * through writeTo, while computeSerializedSize applies the same per-field tests to report the byte
 * count. Null messages, empty byte arrays and zero ints are not written and read back as those
 * defaults. Envelope and Payload share attributes, content bytes and an int contentType; Envelope
 * adds an AppUser header at field 2, which shifts its later field numbers up by one.
 */
package com.kuaishou.group.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.Messages.Target2;

import java.io.IOException;
import java.util.Arrays;

public interface Feedback {

    /**
     * Has no fields: parsing discards everything until the input ends or an end-group tag appears,
     * and writing adds nothing beyond the base class.
     */
    public static final class EmptyMessage extends MessageNano {

        private static volatile EmptyMessage[] cachedInstances;

        /**
         * Double-checked lazy init: a volatile read first, then a second null check under
         * InternalNano.LAZY_INIT_LOCK, so only one zero-length array is ever kept.
         */
        private static EmptyMessage[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new EmptyMessage[0];
                }
                return cachedInstances;
            }
        }

        public EmptyMessage() {
            // -1 means no cached size yet, forcing the next size query to compute one.
            cachedSize = -1;
        }

        private EmptyMessage clear() {
            cachedSize = -1;
            return this;
        }

        /**
         * Returns on tag 0 (end of input); every other tag is skipped by parseUnknownField unless
         * it is an end-group tag, which also ends this message.
         */
        private EmptyMessage mergeFields(final CodedInputByteBufferNano input)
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
         * Decodes a complete array and throws InvalidProtocolBufferNanoException if the bytes are
         * malformed or the last tag read is not 0.
         */
        private static EmptyMessage parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EmptyMessage(), out);
        }

        private static EmptyMessage parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new EmptyMessage()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Four fields: attributes (Target2, field 1), header (AppUser, field 2), content bytes (field
     * 3) and contentType (int, field 4).
     */
    public static final class Envelope extends MessageNano {

        public Target2 attributes;
        public AppUser header;
        /**
         * Starts as the shared WireFormatNano.EMPTY_BYTES; readBytes replaces the reference
         * instead of filling the array.
         */
        public byte[] content;
        public int contentType;
        private static volatile Envelope[] cachedInstances;

        private static Envelope[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Envelope[0];
                }
                return cachedInstances;
            }
        }

        public Envelope() {
            attributes = null;
            header = null;
            content = WireFormatNano.EMPTY_BYTES;
            contentType = 0;
            cachedSize = -1;
        }

        private Envelope clear() {
            attributes = null;
            header = null;
            content = WireFormatNano.EMPTY_BYTES;
            contentType = 0;
            cachedSize = -1;
            return this;
        }

        private Envelope mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited; existing attributes are merged into,
                    // not replaced.
                    case 10: {
                        if (attributes == null)
                            attributes = new Target2();
                        input.readMessage(attributes);
                        break;
                    }
                    // Tag 18 is field 2; as with attributes, an existing header is merged into.
                    case 18: {
                        if (header == null)
                            header = new AppUser();
                        input.readMessage(header);
                        break;
                    }
                    // Tag 26 is field 3, length-delimited; a later occurrence replaces content
                    // entirely.
                    case 26: {
                        content = input.readBytes();
                        break;
                    }
                    // Tag 32 is field 4 as a varint; a later occurrence overwrites the earlier
                    // value.
                    case 32: {
                        contentType = input.readInt32();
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
            if (attributes != null)
                out.writeMessage(1, attributes);
            if (header != null)
                out.writeMessage(2, header);
            // Arrays.equals compares contents, so any zero-length content, not only the shared
            // instance, counts as unset and is omitted.
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES))
                out.writeBytes(3, content);
            // 0 is omitted. A negative contentType is sign-extended on the wire and takes 10
            // varint bytes plus the tag.
            if (contentType != 0)
                out.writeInt32(4, contentType);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (attributes != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, attributes);
            if (header != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        2, header);
            // Each branch mirrors writeTo. Example: 3 content bytes cost 1 tag + 1 length + 3 = 5
            // bytes, and contentType 5 costs 1 tag + 1 value byte = 2.
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES))
                size += CodedOutputByteBufferNano.computeBytesSize(3, content);
            if (contentType != 0)
                size += CodedOutputByteBufferNano.computeInt32Size(4,
                        contentType);
            return size;
        }

        /**
         * Public decoder for a complete byte array; throws InvalidProtocolBufferNanoException when
         * the bytes are malformed or end inside a field.
         */
        public static Envelope parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Envelope(), out);
        }

        private static Envelope parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Envelope()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Same fields as Envelope minus header, so content and contentType sit at fields 2 and 3 with
     * tags 18 and 24, not 26 and 32. The two layouts therefore cannot be read as each other.
     */
    public static final class Payload extends MessageNano {

        public Target2 attributes;
        public byte[] content;
        public int contentType;
        private static volatile Payload[] cachedInstances;

        private static Payload[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Payload[0];
                }
                return cachedInstances;
            }
        }

        public Payload() {
            attributes = null;
            content = WireFormatNano.EMPTY_BYTES;
            contentType = 0;
            cachedSize = -1;
        }

        private Payload clear() {
            attributes = null;
            content = WireFormatNano.EMPTY_BYTES;
            contentType = 0;
            cachedSize = -1;
            return this;
        }

        private Payload mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (attributes == null)
                            attributes = new Target2();
                        input.readMessage(attributes);
                        break;
                    }
                    // Tag 18 is field 2, length-delimited, read as raw bytes here rather than as a
                    // nested message.
                    case 18: {
                        content = input.readBytes();
                        break;
                    }
                    // Tag 24 is field 3 with wire type 0, read as a 32-bit int.
                    case 24: {
                        contentType = input.readInt32();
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
            if (attributes != null)
                out.writeMessage(1, attributes);
            // An empty content array is omitted, so it reads back as the shared empty default.
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES))
                out.writeBytes(2, content);
            if (contentType != 0)
                out.writeInt32(3, contentType);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            if (attributes != null)
                size += CodedOutputByteBufferNano.computeMessageSize(
                        1, attributes);
            // Must match writeTo branch for branch, because the returned count sizes the output
            // buffer.
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES))
                size += CodedOutputByteBufferNano.computeBytesSize(2, content);
            if (contentType != 0)
                size += CodedOutputByteBufferNano.computeInt32Size(3,
                        contentType);
            return size;
        }

        private static Payload parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Payload(), out);
        }

        private static Payload parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Payload()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Holds one int at field 1, written only when it is non-zero.
     */
    public static final class Counter extends MessageNano {

        public int value;
        private static volatile Counter[] cachedInstances;

        private static Counter[] lazyInstances() {
            if (cachedInstances != null) {
                return cachedInstances;
            }
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedInstances == null) {
                    cachedInstances = new Counter[0];
                }
                return cachedInstances;
            }
        }

        public Counter() {
            value = 0;
            cachedSize = -1;
        }

        private Counter clear() {
            value = 0;
            cachedSize = -1;
            return this;
        }

        private Counter mergeFields(final CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint.
                    case 8: {
                        value = input.readInt32();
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
            if (value != 0)
                out.writeInt32(1, value);
            super.writeTo(out);
        }

        @Override
        protected final int computeSerializedSize() {
            int size;
            size = super.computeSerializedSize();
            // Example: value 300 needs a 2-byte varint, so the size is 1 tag byte + 2 = 3; value 0
            // adds nothing.
            if (value != 0)
                size += CodedOutputByteBufferNano.computeInt32Size(1, value);
            return size;
        }

        /**
         * Public decoder; an empty array yields a Counter whose value is 0.
         */
        public static Counter parseFrom(final byte[] out)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Counter(), out);
        }

        private static Counter parseFromStream(final CodedInputByteBufferNano input) throws IOException {
            return (new Counter()).mergeFields(input);
        }

        @Override
        public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Plain int constants. An int field holding KIND_IDLE, being 0, is skipped on write by the !=
     * 0 checks above and reads back as the default.
     */
    public interface Codes {

        int KIND_IDLE = 0;
        int KIND_ACTIVE = 1;
    }
}
