/*
 * Defines wire messages for the protobuf nano runtime, each a final class with public fields, a
 * clear() that restores defaults, writeTo and computeSerializedSize for encoding, and mergeFields
 * for decoding. Encoding leaves out any field equal to its default, and the two encoding methods
 * must agree byte for byte because the runtime sizes its output buffer from the computed size.
 * Decoding loops over tags, overwriting scalars, merging nested messages into existing instances,
 * appending repeated entries, dropping enum values outside an accepted set and skipping unknown
 * fields. RpcRequest, SessionInfo, RouteInfo, ChunkBatch, ReportBatch and EventBatch compose the
 * smaller classes.
 */
package com.kuaishou.proto;

/**
 * Acts only as a namespace: member classes of an interface are implicitly public and static, so
 * each message is reached as ProtoMessages.ServerAddress and so on, and none of them holds a
 * reference to an outer instance.
 */
public interface ProtoMessages {

    /**
     * Interface fields are implicitly public static final, so each constant is a compile-time int
     * that the compiler copies into every use site; changing a value therefore needs callers
     * recompiled. The numeric suffix of each name equals its value, running 0 through 11 with no
     * gaps.
     */
    interface ErrorCodes {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
    }

    /**
     * Address pair: ip is field 1 (string, wire tag 10) and port is field 2 (int32, wire tag 16).
     * Every tag in this file is the field number shifted left three bits ORed with the wire type,
     * 0 for varint, 2 for length-delimited and 5 for fixed 32-bit, so 10 = (1 << 3) | 2 and 16 =
     * (2 << 3) | 0.
     */
    final class ServerAddress extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared zero-length array created on first request; volatile so that a thread which reads
         * it as non-null also sees the array fully built inside the lock.
         */
        private static volatile ServerAddress[] _emptyArray;

        public String ip;
        public int port;

        /**
         * Double-checked lazy initialisation: the outer null test skips the library-wide
         * LAZY_INIT_LOCK once the array exists, and the inner test stops two racing threads from
         * each storing their own array, so every caller receives one shared instance.
         */
        private static ServerAddress[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ServerAddress[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starting from clear() means a new instance already holds exactly the values writeTo
         * treats as absent, so an untouched message encodes to zero bytes and decodes back to an
         * equal instance.
         */
        public ServerAddress() { clear(); }

        /**
         * Resets every field to the value writeTo skips and sets cachedSize to -1, the marker the
         * runtime uses for a size not yet computed, so the next size request recomputes instead of
         * returning a number left over from earlier field values.
         */
        private ServerAddress clear() {
            ip = "";
            port = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // ip must be non-null here because equals is invoked on it; the empty string is the
            // default and is left off the wire entirely, so an empty ip and a missing one decode
            // the same.
            if (!ip.equals("")) {
                output.writeString(1, ip);
            }
            // A port of 0 cannot be told apart from an unset one after a round trip, since zero is
            // never written and a missing field decodes as 0. A negative port would be
            // sign-extended by writeInt32 into a ten-byte varint.
            if (port != 0) {
                output.writeInt32(2, port);
            }
            // Hands off to the base class after the declared fields; computeSerializedSize
            // likewise starts from the base size, which keeps the two methods counting the same
            // bytes.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!ip.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, ip);
            }
            if (port != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, port);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * Reads tag after tag until readTag returns 0 at the end of the input or of the current
         * length limit. A later occurrence of a field overwrites an earlier one, so merging two
         * encodings keeps the last ip and the last port seen.
         */
        private ServerAddress mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 is never a valid field tag, so the runtime returns it to signal that
                    // no bytes remain inside the current limit.
                    case 0:
                        return this;
                    case 10:
                        ip = input.readString();
                        break;
                    case 16:
                        port = input.readInt32();
                        break;
                    default:
                        // parseUnknownField skips the bytes of a field this class does not
                        // recognise and returns true; it returns false on an end-group tag, which
                        // ends this message. Skipped fields are not stored, so re-encoding this
                        // instance drops them.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Fills a fresh instance from the whole array through MessageNano.mergeFrom, which reports
         * malformed bytes as InvalidProtocolBufferNanoException; being private, it is reachable
         * only from inside ServerAddress.
         */
        private static ServerAddress parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ServerAddress(), data);
        }

        /**
         * Decodes from a stream that is already positioned, reading until tag 0 or an end-group
         * tag, and declares the wider IOException instead of the protocol-specific exception of
         * the array form.
         */
        private static ServerAddress parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ServerAddress().mergeFields(input);
        }
    }

    /**
     * Client identity record with sixteen fields numbered 1 through 16. Every field is a string
     * except uid and clientIp, which are int64 fields 4 and 6; clientIp here is a long, while
     * DeviceReport declares a field of the same name as a string.
     */
    final class ClientInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientInfo[] _emptyArray;

        public String kpn;
        public String kpf;
        public String subBiz;
        public long uid;
        public String did;
        /**
         * Encoded as a signed 64-bit varint, so any negative value takes ten bytes on the wire
         * while small positive values take one or two.
         */
        public long clientIp;
        public String appVer;
        public String ver;
        public String lat;
        public String lon;
        public String mod;
        public String net;
        public String sys;
        public String c;
        public String language;
        public String countryCode;

        private static ClientInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ClientInfo() { clear(); }

        /**
         * Every string starts as "" rather than null, which writeTo and computeSerializedSize rely
         * on because they call equals on each string; the two longs start at 0, their skipped
         * default.
         */
        private ClientInfo clear() {
            kpn = "";
            kpf = "";
            subBiz = "";
            uid = 0L;
            did = "";
            clientIp = 0L;
            appVer = "";
            ver = "";
            lat = "";
            lon = "";
            mod = "";
            net = "";
            sys = "";
            c = "";
            language = "";
            countryCode = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields are written in ascending number order, which gives a canonical encoding; a
            // decoder would accept any order, but computeSerializedSize must count exactly the
            // same set of fields that this method writes.
            if (!kpn.equals("")) {
                output.writeString(1, kpn);
            }
            if (!kpf.equals("")) {
                output.writeString(2, kpf);
            }
            if (!subBiz.equals("")) {
                output.writeString(3, subBiz);
            }
            // uid goes out as an int64 varint: a value below 128 costs one byte after the tag, one
            // below 16384 costs two, and any negative value always costs ten.
            if (uid != 0L) {
                output.writeInt64(4, uid);
            }
            if (!did.equals("")) {
                output.writeString(5, did);
            }
            if (clientIp != 0L) {
                output.writeInt64(6, clientIp);
            }
            if (!appVer.equals("")) {
                output.writeString(7, appVer);
            }
            if (!ver.equals("")) {
                output.writeString(8, ver);
            }
            if (!lat.equals("")) {
                output.writeString(9, lat);
            }
            if (!lon.equals("")) {
                output.writeString(10, lon);
            }
            if (!mod.equals("")) {
                output.writeString(11, mod);
            }
            if (!net.equals("")) {
                output.writeString(12, net);
            }
            if (!sys.equals("")) {
                output.writeString(13, sys);
            }
            if (!c.equals("")) {
                output.writeString(14, c);
            }
            if (!language.equals("")) {
                output.writeString(15, language);
            }
            // Field 16 is the first whose tag no longer fits in one byte: (16 << 3) | 2 = 130,
            // sent as the two varint bytes 0x82 0x01, and computeStringSize already includes that
            // second tag byte.
            if (!countryCode.equals("")) {
                output.writeString(16, countryCode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: kpn "abc" and uid 1 with every other field at its default give (1 tag + 1
            // length + 3) + (1 tag + 1 value) = 7 bytes.
            int size = super.computeSerializedSize();
            if (!kpn.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, kpn);
            }
            if (!kpf.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, kpf);
            }
            if (!subBiz.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, subBiz);
            }
            if (uid != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, uid);
            }
            if (!did.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, did);
            }
            if (clientIp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, clientIp);
            }
            if (!appVer.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, appVer);
            }
            if (!ver.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, ver);
            }
            if (!lat.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, lat);
            }
            if (!lon.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, lon);
            }
            if (!mod.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, mod);
            }
            if (!net.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, net);
            }
            if (!sys.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, sys);
            }
            if (!c.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(14, c);
            }
            if (!language.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(15, language);
            }
            if (!countryCode.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(16, countryCode);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * Each case label is the precomputed tag for one field, for instance 32 = (4 << 3) | 0 for
         * uid and 42 = (5 << 3) | 2 for did. A record that carries a known field number with an
         * unexpected wire type forms a different tag and falls through to the skip path.
         */
        private ClientInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        kpn = input.readString();
                        break;
                    case 18:
                        kpf = input.readString();
                        break;
                    case 26:
                        subBiz = input.readString();
                        break;
                    case 32:
                        uid = input.readInt64();
                        break;
                    case 42:
                        did = input.readString();
                        break;
                    case 48:
                        clientIp = input.readInt64();
                        break;
                    case 58:
                        appVer = input.readString();
                        break;
                    case 66:
                        ver = input.readString();
                        break;
                    case 74:
                        lat = input.readString();
                        break;
                    case 82:
                        lon = input.readString();
                        break;
                    case 90:
                        mod = input.readString();
                        break;
                    case 98:
                        net = input.readString();
                        break;
                    case 106:
                        sys = input.readString();
                        break;
                    case 114:
                        c = input.readString();
                        break;
                    case 122:
                        language = input.readString();
                        break;
                    // readTag decodes the two-byte varint 130 into a single int, so field 16 needs
                    // no special handling compared with the one-byte tags above it.
                    case 130:
                        countryCode = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ClientInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientInfo(), data);
        }

        private static ClientInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ClientInfo().mergeFields(input);
        }
    }

    /**
     * Carries an int32 type (field 1), a string content (field 2), an int32 count (field 3) and a
     * repeated string list items (field 4). type is stored exactly as received, with no range
     * filter, unlike the enum-like kind fields of other classes in this file.
     */
    final class ExtraInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ExtraInfo[] _emptyArray;

        public int type;
        public String content;
        public int count;
        /**
         * Starts as the shared zero-length EMPTY_STRING_ARRAY rather than null; decoding never
         * writes into the existing array but builds a longer one and swaps it in.
         */
        public String[] items;

        private static ExtraInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExtraInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ExtraInfo() { clear(); }

        private ExtraInfo clear() {
            type = 0;
            content = "";
            count = 0;
            items = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!content.equals("")) {
                output.writeString(2, content);
            }
            if (count != 0) {
                output.writeInt32(3, count);
            }
            // Each non-null element becomes its own field-4 record with tag 34, the unpacked form;
            // null slots are skipped, so the decoded array can be shorter than the one encoded,
            // while empty strings are still written because only null is filtered out.
            if (items != null && items.length > 0) {
                for (String item : items) {
                    if (item != null) {
                        output.writeString(4, item);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!content.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, content);
            }
            if (count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, count);
            }
            // The single byte per element is the size of tag 34, and null elements are left out of
            // both counts, matching writeTo. Example: {"a", null, "bc"} gives itemSize (1 + 1) +
            // (1 + 2) = 5, plus 2 tag bytes, for 7.
            if (items != null && items.length > 0) {
                int itemSize = 0;
                int itemCount = 0;
                for (String item : items) {
                    if (item != null) {
                        itemCount++;
                        itemSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSizeNoTag(item);
                    }
                }
                size += itemSize + itemCount * 1;
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private ExtraInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        content = input.readString();
                        break;
                    case 24:
                        count = input.readInt32();
                        break;
                    case 34:
                        // getRepeatedFieldArrayLength counts how many consecutive field-4 records
                        // begin at the tag just read and then rewinds, so the array grows once for
                        // the whole run instead of once per element.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int current = items == null ? 0 : items.length;
                        // New entries are appended after any existing ones. Example: items already
                        // holding 2 strings and an incoming run of 3 records give an array of
                        // length 5 filled from index 2.
                        String[] newItems = new String[current + length];
                        if (current != 0) {
                            System.arraycopy(items, 0, newItems, 0, current);
                        }
                        // Every element except the last is followed by a readTag that consumes the
                        // next tag 34 of the run; the tag after the last element is left for the
                        // outer loop, which may find a different field there.
                        while (current < newItems.length - 1) {
                            newItems[current++] = input.readString();
                            input.readTag();
                        }
                        newItems[current] = input.readString();
                        // items is replaced only after the whole run has been read, so an
                        // exception halfway through leaves the previous array untouched.
                        items = newItems;
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ExtraInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ExtraInfo(), data);
        }

        private static ExtraInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ExtraInfo().mergeFields(input);
        }
    }

    /**
     * A name (field 1) with a repeated string list tags (field 2, tag 18), encoded unpacked and
     * decoded with the same grow-once append used by ExtraInfo.items.
     */
    final class StringList extends com.google.protobuf.nano.MessageNano {
        private static volatile StringList[] _emptyArray;

        public String name;
        /**
         * Holds strings, not wire tags; the field name coincides with the protobuf term, which
         * matters when reading the loops below.
         */
        public String[] tags;

        private static StringList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StringList[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StringList() { clear(); }

        private StringList clear() {
            name = "";
            tags = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!name.equals("")) {
                output.writeString(1, name);
            }
            if (tags != null && tags.length > 0) {
                // The loop variable tag is a list element, not a wire tag; each non-null element
                // is written as one field-2 record.
                for (String tag : tags) {
                    if (tag != null) {
                        output.writeString(2, tag);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (tags != null && tags.length > 0) {
                int tagSize = 0;
                int tagCount = 0;
                for (String tag : tags) {
                    if (tag != null) {
                        tagCount++;
                        tagSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSizeNoTag(tag);
                    }
                }
                // One byte per element covers tag 18. Example: tags {"x", "yz"} give (1 + 1) + (1
                // + 2) = 5 payload bytes plus 2 tag bytes, for 7.
                size += tagSize + tagCount * 1;
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private StringList mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        name = input.readString();
                        break;
                    case 18:
                        // The second argument must equal the case label, because the helper counts
                        // consecutive records carrying exactly this tag; a mismatch would size the
                        // array for the wrong run.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int current = tags == null ? 0 : tags.length;
                        String[] newTags = new String[current + length];
                        if (current != 0) {
                            System.arraycopy(tags, 0, newTags, 0, current);
                        }
                        // Reads one element and then the separating tag per pass, stopping one
                        // short of the end so that the tag following the run stays with the outer
                        // switch.
                        while (current < newTags.length - 1) {
                            newTags[current++] = input.readString();
                            input.readTag();
                        }
                        // The last element is read without a following readTag; reading a tag here
                        // would swallow the first tag of the next field.
                        newTags[current] = input.readString();
                        tags = newTags;
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static StringList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StringList(), data);
        }

        private static StringList parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new StringList().mergeFields(input);
        }
    }

    /**
     * Single int64 timestamp as field 1, wire tag 8; a timestamp of 0 is never encoded, so a
     * message holding only that default serialises to zero bytes.
     */
    final class TimeValue extends com.google.protobuf.nano.MessageNano {
        private static volatile TimeValue[] _emptyArray;

        public long timestamp;

        private static TimeValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeValue[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TimeValue() { clear(); }

        private TimeValue clear() {
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (timestamp != 0L) {
                output.writeInt64(1, timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: timestamp 1 costs 1 tag byte + 1 varint byte = 2 bytes, while any negative
            // timestamp costs 1 + 10 = 11.
            if (timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private TimeValue mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Repeated field-1 records overwrite one another, so only the last
                        // timestamp in the input survives.
                        timestamp = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static TimeValue parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeValue(), data);
        }

        private static TimeValue parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new TimeValue().mergeFields(input);
        }
    }

    /**
     * Ten fields: an enum-like type (1), four strings deviceId, clientIp, appVersion and channel
     * (2 to 5), the nested messages AppInfo (6), DeviceInfo (7) and BinaryPayload (8), an int32
     * priority (9) and a string location (10). Nested fields default to null and are written only
     * when set.
     */
    final class DeviceReport extends com.google.protobuf.nano.MessageNano {
        private static volatile DeviceReport[] _emptyArray;

        public int type;
        public String deviceId;
        public String clientIp;
        public String appVersion;
        public String channel;
        public AppInfo appInfo;
        public DeviceInfo deviceInfo;
        public BinaryPayload payload;
        public int priority;
        public String location;

        private static DeviceReport[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeviceReport[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DeviceReport() { clear(); }

        private DeviceReport clear() {
            type = 0;
            deviceId = "";
            clientIp = "";
            appVersion = "";
            channel = "";
            appInfo = null;
            deviceInfo = null;
            payload = null;
            priority = 0;
            location = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!deviceId.equals("")) {
                output.writeString(2, deviceId);
            }
            if (!clientIp.equals("")) {
                output.writeString(3, clientIp);
            }
            if (!appVersion.equals("")) {
                output.writeString(4, appVersion);
            }
            if (!channel.equals("")) {
                output.writeString(5, channel);
            }
            // writeMessage emits the tag, the nested message's cached size as a length prefix and
            // then its fields; that cached size comes from the sizing pass, so nested fields
            // should not change between computing the size and writing.
            if (appInfo != null) {
                output.writeMessage(6, appInfo);
            }
            if (deviceInfo != null) {
                output.writeMessage(7, deviceInfo);
            }
            if (payload != null) {
                output.writeMessage(8, payload);
            }
            if (priority != 0) {
                output.writeInt32(9, priority);
            }
            if (!location.equals("")) {
                output.writeString(10, location);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!deviceId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, deviceId);
            }
            if (!clientIp.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, clientIp);
            }
            if (!appVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, appVersion);
            }
            if (!channel.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, channel);
            }
            if (appInfo != null) {
                // computeMessageSize asks the nested message for its serialized size, refreshing
                // that message's cached size, and adds the tag and length-prefix bytes. Example:
                // an AppInfo of 7 bytes costs 1 tag + 1 length + 7 = 9.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, appInfo);
            }
            if (deviceInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, deviceInfo);
            }
            if (payload != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, payload);
            }
            if (priority != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, priority);
            }
            if (!location.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, location);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private DeviceReport mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Only values 0 through 7 are accepted; any other number, negatives
                        // included, is read and then discarded, and type keeps whatever it held
                        // before, which is 0 on a fresh instance.
                        int typeValue = input.readInt32();
                        switch (typeValue) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                type = typeValue;
                                break;
                        }
                        break;
                    case 18:
                        deviceId = input.readString();
                        break;
                    case 26:
                        clientIp = input.readString();
                        break;
                    case 34:
                        appVersion = input.readString();
                        break;
                    case 42:
                        channel = input.readString();
                        break;
                    // A second field-6 record merges into the existing AppInfo instead of
                    // replacing it, following the protobuf rule for embedded messages: later
                    // scalar fields win and later repeated entries are appended.
                    case 50:
                        if (appInfo == null) {
                            appInfo = new AppInfo();
                        }
                        // readMessage reads the length prefix, limits the stream to that many
                        // bytes, runs the nested mergeFrom and restores the limit, so the nested
                        // loop's tag 0 marks the end of the embedded bytes rather than the end of
                        // the whole input.
                        input.readMessage(appInfo);
                        break;
                    case 58:
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceInfo();
                        }
                        input.readMessage(deviceInfo);
                        break;
                    case 66:
                        if (payload == null) {
                            payload = new BinaryPayload();
                        }
                        input.readMessage(payload);
                        break;
                    case 72:
                        // priority is stored as received with no range check, unlike type a few
                        // cases above.
                        priority = input.readInt32();
                        break;
                    case 82:
                        location = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static DeviceReport parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DeviceReport(), data);
        }

        private static DeviceReport parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new DeviceReport().mergeFields(input);
        }
    }

    /**
     * Pairs an enum-like kind (field 1, values 0 to 2 as listed in PayloadKind) with a byte array
     * data (field 2).
     */
    final class BinaryPayload extends com.google.protobuf.nano.MessageNano {
        private static volatile BinaryPayload[] _emptyArray;

        public int kind;
        public byte[] data;

        private static BinaryPayload[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BinaryPayload[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BinaryPayload() { clear(); }

        private BinaryPayload clear() {
            kind = 0;
            // data starts as the shared EMPTY_BYTES; writeTo compares by content with
            // Arrays.equals, so any zero-length array counts as unset, not only this particular
            // instance.
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kind != 0) {
                output.writeInt32(1, kind);
            }
            // Content comparison means a freshly allocated empty array is skipped exactly like the
            // default one, keeping the size and write passes consistent.
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                // Example: a 300-byte data array costs 1 tag byte + 2 length bytes (300 needs two
                // varint bytes) + 300 = 303.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private BinaryPayload mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Kinds outside 0 to 2 are dropped, and kind then keeps its previous
                        // value.
                        int kindValue = input.readInt32();
                        switch (kindValue) {
                            case 0:
                            case 1:
                            case 2:
                                kind = kindValue;
                                break;
                        }
                        break;
                    case 18:
                        // A later field-2 record replaces data wholesale; bytes fields are not
                        // concatenated across records.
                        data = input.readBytes();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static BinaryPayload parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BinaryPayload(), data);
        }

        private static BinaryPayload parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new BinaryPayload().mergeFields(input);
        }

        /**
         * Constants for kind; mergeFields keeps exactly these three values, so a new kind has to
         * be added both here and to the case labels there, or it will be discarded on decode.
         */
        public interface PayloadKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
        }
    }

    /**
     * Nine fields: an enum-like kind (field 1, values 0 to 7 as in DeviceKind), the strings
     * osVersion and manufacturer (2, 3), a bytes fingerprint (4), and five more strings numbered 5
     * through 9.
     */
    final class DeviceInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile DeviceInfo[] _emptyArray;

        public int kind;
        public String osVersion;
        public String manufacturer;
        /**
         * Raw bytes with no length rule of its own; an empty array counts as unset and is not
         * written.
         */
        public byte[] fingerprint;
        public String deviceId;
        public String softDid;
        public String kwaiDid;
        public String bundleId;
        public String deviceName;

        private static DeviceInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DeviceInfo() { clear(); }

        private DeviceInfo clear() {
            kind = 0;
            osVersion = "";
            manufacturer = "";
            fingerprint = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            deviceId = "";
            softDid = "";
            kwaiDid = "";
            bundleId = "";
            deviceName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kind != 0) {
                output.writeInt32(1, kind);
            }
            if (!osVersion.equals("")) {
                output.writeString(2, osVersion);
            }
            if (!manufacturer.equals("")) {
                output.writeString(3, manufacturer);
            }
            // fingerprint is treated as unset when it holds no bytes; its position among the
            // strings follows its field number 4, keeping the output in ascending order.
            if (!java.util.Arrays.equals(fingerprint, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, fingerprint);
            }
            if (!deviceId.equals("")) {
                output.writeString(5, deviceId);
            }
            if (!softDid.equals("")) {
                output.writeString(6, softDid);
            }
            if (!kwaiDid.equals("")) {
                output.writeString(7, kwaiDid);
            }
            if (!bundleId.equals("")) {
                output.writeString(8, bundleId);
            }
            if (!deviceName.equals("")) {
                output.writeString(9, deviceName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (!osVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, osVersion);
            }
            if (!manufacturer.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, manufacturer);
            }
            if (!java.util.Arrays.equals(fingerprint, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, fingerprint);
            }
            if (!deviceId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, deviceId);
            }
            if (!softDid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, softDid);
            }
            if (!kwaiDid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, kwaiDid);
            }
            if (!bundleId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, bundleId);
            }
            if (!deviceName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, deviceName);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private DeviceInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Values outside 0 to 7 are dropped, leaving kind unchanged; the accepted
                        // range matches DeviceKind's eight constants.
                        int kindValue = input.readInt32();
                        switch (kindValue) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                kind = kindValue;
                                break;
                        }
                        break;
                    case 18:
                        osVersion = input.readString();
                        break;
                    case 26:
                        manufacturer = input.readString();
                        break;
                    case 34:
                        fingerprint = input.readBytes();
                        break;
                    case 42:
                        deviceId = input.readString();
                        break;
                    case 50:
                        softDid = input.readString();
                        break;
                    case 58:
                        kwaiDid = input.readString();
                        break;
                    case 66:
                        bundleId = input.readString();
                        break;
                    case 74:
                        deviceName = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static DeviceInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DeviceInfo(), data);
        }

        private static DeviceInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new DeviceInfo().mergeFields(input);
        }

        /**
         * Eight constants equal to the eight kind values accepted while decoding; H5 has the value
         * 6.
         */
        public interface DeviceKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
            int VALUE_3 = 3;
            int VALUE_4 = 4;
            int VALUE_5 = 5;
            int H5 = 6;
            int VALUE_7 = 7;
        }
    }

    /**
     * Four string fields (1 to 4) and a string-to-string map extras stored under field 11; extras
     * stays null until a caller sets it or a map entry is decoded.
     */
    final class AppInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile AppInfo[] _emptyArray;

        public String appName;
        public String appVersion;
        public String appChannel;
        public String signature;
        /**
         * null by default, and writeTo tests only for null, so an empty but non-null map still
         * reaches serializeMapField, which then has no entries to write.
         */
        public java.util.Map<String, String> extras;

        private static AppInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppInfo() { clear(); }

        private AppInfo clear() {
            appName = "";
            appVersion = "";
            appChannel = "";
            signature = "";
            extras = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!appName.equals("")) {
                output.writeString(1, appName);
            }
            if (!appVersion.equals("")) {
                output.writeString(2, appVersion);
            }
            if (!appChannel.equals("")) {
                output.writeString(3, appChannel);
            }
            if (!signature.equals("")) {
                output.writeString(4, signature);
            }
            if (extras != null) {
                // serializeMapField writes each entry as its own length-delimited record under
                // field 11, with the key as entry field 1 and the value as entry field 2; both 9
                // arguments are the descriptor type code for string, one for the key and one for
                // the value.
                com.google.protobuf.nano.InternalNano.serializeMapField(output, extras, 11, 9, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!appName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, appName);
            }
            if (!appVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, appVersion);
            }
            if (!appChannel.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, appChannel);
            }
            if (!signature.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, signature);
            }
            if (extras != null) {
                // Must receive the same field number and type codes as serializeMapField so the
                // computed size matches the bytes written.
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(extras, 11, 9, 9);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private AppInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // The factory is fetched once per merge so each decoded entry can create the map on
            // demand when extras is still null.
            com.google.protobuf.nano.MapFactories.MapFactory extrasFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        appName = input.readString();
                        break;
                    case 18:
                        appVersion = input.readString();
                        break;
                    case 26:
                        appChannel = input.readString();
                        break;
                    case 34:
                        signature = input.readString();
                        break;
                    case 90:
                        // Tag 90 = (11 << 3) | 2. mergeMapEntry reads one entry using key tag 10
                        // and value tag 18 inside it, stores it and returns the map, which may be
                        // newly created and so must be assigned back; an entry whose key is
                        // already present replaces the earlier value.
                        extras = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, extras, extrasFactory, 9, 9, null, 10, 18);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static AppInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AppInfo(), data);
        }

        private static AppInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new AppInfo().mergeFields(input);
        }
    }

    /**
     * A locale string (field 1) and a timezone offset (field 2), the offset sent as sint32 so that
     * small negative numbers stay short on the wire.
     */
    final class LocaleInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile LocaleInfo[] _emptyArray;

        public String locale;
        /**
         * Signed value; the zigzag encoding used for it costs the same for -n as for n.
         */
        public int timezoneOffset;

        private static LocaleInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocaleInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LocaleInfo() { clear(); }

        private LocaleInfo clear() {
            locale = "";
            timezoneOffset = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!locale.equals("")) {
                output.writeString(1, locale);
            }
            if (timezoneOffset != 0) {
                // writeSInt32 zigzag-maps the value before varint encoding: -1 becomes 1 and -480
                // becomes 959, which fits in two bytes, whereas writeInt32 would spend ten bytes
                // on any negative value.
                output.writeSInt32(2, timezoneOffset);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!locale.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, locale);
            }
            if (timezoneOffset != 0) {
                // computeSInt32Size applies the same zigzag mapping, so -480 counts as 1 tag byte
                // + 2 value bytes = 3.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeSInt32Size(2, timezoneOffset);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private LocaleInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        locale = input.readString();
                        break;
                    case 16:
                        // Decoding must use readSInt32 to undo the zigzag mapping; reading the
                        // same bytes with readInt32 would return 959 for an offset of -480.
                        timezoneOffset = input.readSInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static LocaleInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LocaleInfo(), data);
        }

        private static LocaleInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new LocaleInfo().mergeFields(input);
        }
    }

    /**
     * Holds an enum-like kind (values 0 to 8 as in ChunkKind), a bytes data and a boolean
     * compressed; ChunkBatch and ReportBatch embed it both singly and as repeated lists.
     */
    final class BinaryChunk extends com.google.protobuf.nano.MessageNano {
        private static volatile BinaryChunk[] _emptyArray;

        public int kind;
        public byte[] data;
        public boolean compressed;

        /**
         * Public, unlike most of its siblings, because ChunkBatch and ReportBatch use this shared
         * empty array as the default for their chunks lists.
         */
        public static BinaryChunk[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BinaryChunk[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BinaryChunk() { clear(); }

        private BinaryChunk clear() {
            kind = 0;
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            compressed = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kind != 0) {
                output.writeInt32(1, kind);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, data);
            }
            // Only true is written, as tag 24 plus one value byte; false is the default and stays
            // off the wire.
            if (compressed) {
                output.writeBool(3, compressed);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            if (compressed) {
                // computeBoolSize counts 2 here: one tag byte and one value byte.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, compressed);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private BinaryChunk mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Accepts 0 through 8, nine values in all; any other kind is read and
                        // ignored.
                        int kindValue = input.readInt32();
                        switch (kindValue) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                kind = kindValue;
                                break;
                        }
                        break;
                    case 18:
                        data = input.readBytes();
                        break;
                    case 24:
                        compressed = input.readBool();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static BinaryChunk parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BinaryChunk(), data);
        }

        private static BinaryChunk parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new BinaryChunk().mergeFields(input);
        }

        /**
         * Nine constants equal to the nine kind values accepted in mergeFields.
         */
        public interface ChunkKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
            int VALUE_3 = 3;
            int VALUE_4 = 4;
            int VALUE_5 = 5;
            int VALUE_6 = 6;
            int VALUE_7 = 7;
            int VALUE_8 = 8;
        }
    }

    /**
     * Same shape as BinaryPayload, a kind (field 1) and bytes data (field 2), but only kinds 0 and
     * 1 are accepted; EventBatch embeds it as field 9.
     */
    final class ByteBlob extends com.google.protobuf.nano.MessageNano {
        private static volatile ByteBlob[] _emptyArray;

        public int kind;
        public byte[] data;

        private static ByteBlob[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ByteBlob[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ByteBlob() { clear(); }

        private ByteBlob clear() {
            kind = 0;
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kind != 0) {
                output.writeInt32(1, kind);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private ByteBlob mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Only 0 and 1 survive decoding; any other kind is consumed and ignored,
                        // so kind stays at its earlier value.
                        int kindValue = input.readInt32();
                        switch (kindValue) {
                            case 0:
                            case 1:
                                kind = kindValue;
                                break;
                        }
                        break;
                    case 18:
                        data = input.readBytes();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ByteBlob parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ByteBlob(), data);
        }

        private static ByteBlob parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ByteBlob().mergeFields(input);
        }

        /**
         * Two constants equal to the two kinds mergeFields keeps.
         */
        public interface ByteBlobKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
        }
    }

    /**
     * Endpoint record with an enum-like kind (0 to 2), a uint32 port, a fixed32 ipAddress, raw
     * addressBytes and a domain string, fields 1 through 5; RouteTable holds lists of these.
     */
    final class HostEndpoint extends com.google.protobuf.nano.MessageNano {
        private static volatile HostEndpoint[] _emptyArray;

        public int kind;
        public int port;
        public int ipAddress;
        public byte[] addressBytes;
        public String domain;

        /**
         * Public so that RouteTable can use this shared empty array as the default for both of its
         * endpoint lists.
         */
        public static HostEndpoint[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HostEndpoint[0];
                    }
                }
            }
            return _emptyArray;
        }

        public HostEndpoint() { clear(); }

        private HostEndpoint clear() {
            kind = 0;
            port = 0;
            ipAddress = 0;
            addressBytes = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            domain = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kind != 0) {
                output.writeInt32(1, kind);
            }
            if (port != 0) {
                // writeUInt32 treats the int as unsigned: port 443 costs two varint bytes, and a
                // negative int goes out as a large unsigned value in five bytes rather than the
                // ten a signed int32 would take.
                output.writeUInt32(2, port);
            }
            if (ipAddress != 0) {
                // fixed32 always costs four value bytes plus the one-byte tag 29 = (3 << 3) | 5,
                // whatever the value, so a non-zero ipAddress adds exactly 5 bytes.
                output.writeFixed32(3, ipAddress);
            }
            if (!java.util.Arrays.equals(addressBytes, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, addressBytes);
            }
            if (!domain.equals("")) {
                output.writeString(5, domain);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kind != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (port != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(2, port);
            }
            if (ipAddress != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFixed32Size(3, ipAddress);
            }
            if (!java.util.Arrays.equals(addressBytes, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, addressBytes);
            }
            if (!domain.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, domain);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private HostEndpoint mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        int kindValue = input.readInt32();
                        switch (kindValue) {
                            case 0:
                            case 1:
                            case 2:
                                kind = kindValue;
                                break;
                        }
                        break;
                    case 16:
                        // readUInt32 returns the raw 32 bits as an int, so a port written from a
                        // negative int reads back as the same negative int.
                        port = input.readUInt32();
                        break;
                    // Tag 29 carries wire type 5, four little-endian bytes, matching writeFixed32;
                    // the same field sent as a varint would arrive as tag 24 and be skipped.
                    case 29:
                        ipAddress = input.readFixed32();
                        break;
                    case 34:
                        addressBytes = input.readBytes();
                        break;
                    case 42:
                        domain = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static HostEndpoint parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new HostEndpoint(), data);
        }

        private static HostEndpoint parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new HostEndpoint().mergeFields(input);
        }

        /**
         * Three constants equal to the kinds accepted during decoding.
         */
        public interface HostKind {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
        }
    }

    /**
     * Wraps one RouteTable (field 1) with an int64 timestamp (field 2); its byte-array parseFrom
     * is one of the few public decoders in this file.
     */
    final class RouteInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile RouteInfo[] _emptyArray;

        public RouteTable route;
        public long timestamp;

        private static RouteInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RouteInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RouteInfo() { clear(); }

        private RouteInfo clear() {
            route = null;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (route != null) {
                output.writeMessage(1, route);
            }
            if (timestamp != 0L) {
                output.writeInt64(2, timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (route != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, route);
            }
            if (timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private RouteInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (route == null) {
                            route = new RouteTable();
                        }
                        // Merges into any existing table, so two field-1 records combine by
                        // appending their endpoint lists and weights.
                        input.readMessage(route);
                        break;
                    case 16:
                        timestamp = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Public entry point: decodes a complete byte array into a new RouteInfo and throws
         * InvalidProtocolBufferNanoException when the bytes are malformed.
         */
        public static RouteInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RouteInfo(), data);
        }

        private static RouteInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new RouteInfo().mergeFields(input);
        }
    }

    /**
     * Bundles an enum-like mode (0 or 1), an enum-like level (0 to 2), one chunk (field 3), a
     * repeated chunks list (field 4) and an int32 timeout (field 5).
     */
    final class ChunkBatch extends com.google.protobuf.nano.MessageNano {
        private static volatile ChunkBatch[] _emptyArray;

        public int mode;
        public int level;
        public BinaryChunk chunk;
        public BinaryChunk[] chunks;
        public int timeout;

        private static ChunkBatch[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChunkBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ChunkBatch() { clear(); }

        private ChunkBatch clear() {
            mode = 0;
            level = 0;
            chunk = null;
            // Shares BinaryChunk's zero-length array as the empty default; decoding never writes
            // into it and only replaces it with a larger array.
            chunks = BinaryChunk.emptyArray();
            timeout = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (mode != 0) {
                output.writeInt32(1, mode);
            }
            if (level != 0) {
                output.writeInt32(2, level);
            }
            if (chunk != null) {
                output.writeMessage(3, chunk);
            }
            // Each non-null chunk is written as its own field-4 record with its own length prefix;
            // null slots are skipped.
            if (chunks != null && chunks.length > 0) {
                for (BinaryChunk item : chunks) {
                    if (item != null) {
                        output.writeMessage(4, item);
                    }
                }
            }
            if (timeout != 0) {
                output.writeInt32(5, timeout);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (mode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            if (level != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, level);
            }
            if (chunk != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, chunk);
            }
            if (chunks != null && chunks.length > 0) {
                // Summed per element because computeMessageSize includes each element's tag and
                // length prefix and also refreshes the element's cached size that writeMessage
                // uses.
                for (BinaryChunk item : chunks) {
                    if (item != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, item);
                    }
                }
            }
            if (timeout != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, timeout);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private ChunkBatch mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // mode keeps only 0 or 1; any other value is read and discarded.
                        int modeValue = input.readInt32();
                        switch (modeValue) {
                            case 0:
                            case 1:
                                mode = modeValue;
                                break;
                        }
                        break;
                    case 16:
                        // level keeps only 0, 1 or 2, the same set ReportBatch applies to its
                        // level field.
                        int levelValue = input.readInt32();
                        switch (levelValue) {
                            case 0:
                            case 1:
                            case 2:
                                level = levelValue;
                                break;
                        }
                        break;
                    case 26:
                        if (chunk == null) {
                            chunk = new BinaryChunk();
                        }
                        input.readMessage(chunk);
                        break;
                    case 34:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int current = chunks == null ? 0 : chunks.length;
                        // Grows once for the whole run of field-4 records, copies existing chunks
                        // into the front and fills new BinaryChunk instances from index current
                        // onward.
                        BinaryChunk[] newChunks = new BinaryChunk[current + arrayLength];
                        if (current != 0) {
                            System.arraycopy(chunks, 0, newChunks, 0, current);
                        }
                        // Each element gets a fresh instance before readMessage so entries never
                        // share state; the readTag after each one consumes the next tag 34 of the
                        // run, and the last element is read outside the loop so the tag that
                        // follows is left for the outer switch.
                        while (current < newChunks.length - 1) {
                            newChunks[current] = new BinaryChunk();
                            input.readMessage(newChunks[current]);
                            input.readTag();
                            current++;
                        }
                        newChunks[current] = new BinaryChunk();
                        input.readMessage(newChunks[current]);
                        chunks = newChunks;
                        break;
                    case 40:
                        // timeout is stored as received with no range check; a negative value
                        // would cost ten bytes when written back.
                        timeout = input.readInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ChunkBatch parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ChunkBatch(), data);
        }

        private static ChunkBatch parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ChunkBatch().mergeFields(input);
        }
    }

    /**
     * Message with no fields: it overrides neither writeTo nor computeSerializedSize, so encoding
     * and sizing come from MessageNano alone, and decoding only skips whatever fields arrive.
     */
    final class EmptyRequest extends com.google.protobuf.nano.MessageNano {
        private static volatile EmptyRequest[] _emptyArray;

        private static EmptyRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EmptyRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EmptyRequest() { clear(); }

        private EmptyRequest clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * Every tag other than 0 goes to parseUnknownField, so any well-formed input decodes to an
         * instance equal to a fresh one.
         */
        private EmptyRequest mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static EmptyRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EmptyRequest(), data);
        }

        private static EmptyRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new EmptyRequest().mergeFields(input);
        }
    }

    /**
     * Same shape as EmptyRequest: no fields, base-class encoding and a decode loop that discards
     * everything it reads.
     */
    final class EmptyResponse extends com.google.protobuf.nano.MessageNano {
        private static volatile EmptyResponse[] _emptyArray;

        private static EmptyResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EmptyResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EmptyResponse() { clear(); }

        private EmptyResponse clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * Reads until the input ends, skipping each record; the result carries none of the skipped
         * data.
         */
        private EmptyResponse mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static EmptyResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EmptyResponse(), data);
        }

        private static EmptyResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new EmptyResponse().mergeFields(input);
        }
    }

    /**
     * Holds primaryRoutes (field 1) and backupRoutes (field 2) of HostEndpoint, a repeated uint32
     * weights (field 3) and a single fallback endpoint (field 4). weights is written unpacked but
     * accepted in both unpacked and packed form.
     */
    final class RouteTable extends com.google.protobuf.nano.MessageNano {
        private static volatile RouteTable[] _emptyArray;

        public HostEndpoint[] primaryRoutes;
        public HostEndpoint[] backupRoutes;
        /**
         * Starts as the shared EMPTY_INT_ARRAY; decoding always swaps in a newly built array
         * rather than writing into the current one.
         */
        public int[] weights;
        public HostEndpoint fallback;

        private static RouteTable[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RouteTable[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RouteTable() { clear(); }

        private RouteTable clear() {
            primaryRoutes = HostEndpoint.emptyArray();
            backupRoutes = HostEndpoint.emptyArray();
            weights = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
            fallback = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Both endpoint lists write each non-null element as its own record, primary first, so
            // every field-1 record precedes every field-2 record in the output.
            if (primaryRoutes != null && primaryRoutes.length > 0) {
                for (HostEndpoint endpoint : primaryRoutes) {
                    if (endpoint != null) {
                        output.writeMessage(1, endpoint);
                    }
                }
            }
            if (backupRoutes != null && backupRoutes.length > 0) {
                for (HostEndpoint endpoint : backupRoutes) {
                    if (endpoint != null) {
                        output.writeMessage(2, endpoint);
                    }
                }
            }
            // Primitive elements cannot be null, so every weight is written, zeros included, as a
            // separate tag-24 record.
            if (weights != null && weights.length > 0) {
                for (int weight : weights) {
                    output.writeUInt32(3, weight);
                }
            }
            if (fallback != null) {
                output.writeMessage(4, fallback);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (primaryRoutes != null && primaryRoutes.length > 0) {
                for (HostEndpoint endpoint : primaryRoutes) {
                    if (endpoint != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, endpoint);
                    }
                }
            }
            if (backupRoutes != null && backupRoutes.length > 0) {
                for (HostEndpoint endpoint : backupRoutes) {
                    if (endpoint != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, endpoint);
                    }
                }
            }
            if (weights != null && weights.length > 0) {
                int weightSize = 0;
                for (int weight : weights) {
                    weightSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32SizeNoTag(weight);
                }
                // One tag byte per weight plus each value's varint length. Example: weights {1,
                // 300} give 1 + 2 = 3 value bytes plus 2 tag bytes = 5.
                size += weightSize + weights.length * 1;
            }
            if (fallback != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, fallback);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private RouteTable mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Same grow-once append as ChunkBatch, here adding a run of field-1
                        // records to primaryRoutes with a fresh HostEndpoint per element.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int current = primaryRoutes == null ? 0 : primaryRoutes.length;
                        HostEndpoint[] newEndpoints = new HostEndpoint[current + arrayLength];
                        if (current != 0) {
                            System.arraycopy(primaryRoutes, 0, newEndpoints, 0, current);
                        }
                        while (current < newEndpoints.length - 1) {
                            newEndpoints[current] = new HostEndpoint();
                            input.readMessage(newEndpoints[current]);
                            input.readTag();
                            current++;
                        }
                        newEndpoints[current] = new HostEndpoint();
                        input.readMessage(newEndpoints[current]);
                        primaryRoutes = newEndpoints;
                        break;
                    case 18:
                        // Separate local names are needed because all cases of one switch share a
                        // single block scope; reusing arrayLength or current from the case above
                        // would not compile.
                        int backupLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int backupCurrent = backupRoutes == null ? 0 : backupRoutes.length;
                        HostEndpoint[] newBackups = new HostEndpoint[backupCurrent + backupLength];
                        if (backupCurrent != 0) {
                            System.arraycopy(backupRoutes, 0, newBackups, 0, backupCurrent);
                        }
                        while (backupCurrent < newBackups.length - 1) {
                            newBackups[backupCurrent] = new HostEndpoint();
                            input.readMessage(newBackups[backupCurrent]);
                            input.readTag();
                            backupCurrent++;
                        }
                        newBackups[backupCurrent] = new HostEndpoint();
                        input.readMessage(newBackups[backupCurrent]);
                        backupRoutes = newBackups;
                        break;
                    case 24:
                        // Unpacked weights arrive as tag 24 = (3 << 3) | 0, one varint per record,
                        // appended in arrival order after any existing weights.
                        int weightLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int weightCurrent = weights == null ? 0 : weights.length;
                        int[] newWeights = new int[weightCurrent + weightLength];
                        if (weightCurrent != 0) {
                            System.arraycopy(weights, 0, newWeights, 0, weightCurrent);
                        }
                        while (weightCurrent < newWeights.length - 1) {
                            newWeights[weightCurrent] = input.readUInt32();
                            input.readTag();
                            weightCurrent++;
                        }
                        newWeights[weightCurrent] = input.readUInt32();
                        weights = newWeights;
                        break;
                    case 26:
                        // packed encoding: count the values first, then read them into the grown array
                        int weightLimit = input.readRawVarint32();
                        // pushLimit confines reading to the packed payload and returns the
                        // previous limit for popLimit to restore; getBytesUntilLimit then reaches
                        // 0 exactly at the end of the payload.
                        int packedLimit = input.pushLimit(weightLimit);
                        int packedSize = 0;
                        int savedPos = input.getPosition();
                        // The first pass only counts values so the array can be sized exactly.
                        // Example: a payload holding 1 and 300 is 3 bytes long and yields
                        // packedSize 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt32();
                            packedSize++;
                        }
                        // Rewinding to the saved position lets the second pass read the same bytes
                        // again, this time storing each value.
                        input.rewindToPosition(savedPos);
                        int currentLength = weights == null ? 0 : weights.length;
                        int[] packedWeights = new int[currentLength + packedSize];
                        if (currentLength != 0) {
                            System.arraycopy(weights, 0, packedWeights, 0, currentLength);
                        }
                        // Fills every new slot; because the count came from the same bytes, the
                        // reads end exactly at the limit.
                        while (currentLength < packedWeights.length) {
                            packedWeights[currentLength++] = input.readUInt32();
                        }
                        weights = packedWeights;
                        // Restoring the outer limit is required: without it readTag would keep
                        // reporting 0 at the end of the payload and the rest of the table would be
                        // ignored.
                        input.popLimit(packedLimit);
                        break;
                    case 34:
                        // fallback is created on its first record and merged into on later ones,
                        // like every embedded message here.
                        if (fallback == null) {
                            fallback = new HostEndpoint();
                        }
                        input.readMessage(fallback);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static RouteTable parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RouteTable(), data);
        }

        private static RouteTable parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new RouteTable().mergeFields(input);
        }
    }

    /**
     * Groups a RouteTable (field 1), a bytes token (field 2), an int64 sessionId (field 3) and an
     * ExtraInfo meta (field 4); the byte-array parseFrom is public.
     */
    final class SessionInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile SessionInfo[] _emptyArray;

        public RouteTable route;
        public byte[] token;
        public long sessionId;
        public ExtraInfo meta;

        private static SessionInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SessionInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SessionInfo() { clear(); }

        private SessionInfo clear() {
            route = null;
            token = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            sessionId = 0L;
            meta = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (route != null) {
                output.writeMessage(1, route);
            }
            // An empty token is left out, so an empty token and an absent one decode identically.
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, token);
            }
            if (sessionId != 0L) {
                output.writeInt64(3, sessionId);
            }
            if (meta != null) {
                output.writeMessage(4, meta);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (route != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, route);
            }
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, token);
            }
            if (sessionId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, sessionId);
            }
            if (meta != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, meta);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private SessionInfo mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Nested route and meta records merge into existing instances, so a second
                        // route record appends its endpoints to those of the first.
                        if (route == null) {
                            route = new RouteTable();
                        }
                        input.readMessage(route);
                        break;
                    case 18:
                        token = input.readBytes();
                        break;
                    case 24:
                        sessionId = input.readInt64();
                        break;
                    case 34:
                        if (meta == null) {
                            meta = new ExtraInfo();
                        }
                        input.readMessage(meta);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Public decoding entry point from a byte array; nested fields of the result stay null
         * when their records are absent.
         */
        public static SessionInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SessionInfo(), data);
        }

        private static SessionInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new SessionInfo().mergeFields(input);
        }
    }

    /**
     * Largest envelope in this file: eleven fields combining AppInfo, DeviceInfo, BinaryPayload,
     * an enum-like mode (0 or 1) and level (0 to 2), raw data bytes, one chunk and a chunks list,
     * sessionId, timeout and a ClientInfo.
     */
    final class ReportBatch extends com.google.protobuf.nano.MessageNano {
        private static volatile ReportBatch[] _emptyArray;

        public AppInfo appInfo;
        public DeviceInfo deviceInfo;
        public BinaryPayload payload;
        public int mode;
        public int level;
        public byte[] data;
        public BinaryChunk chunk;
        public long sessionId;
        public BinaryChunk[] chunks;
        public int timeout;
        public ClientInfo clientInfo;

        private static ReportBatch[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReportBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ReportBatch() { clear(); }

        private ReportBatch clear() {
            appInfo = null;
            deviceInfo = null;
            payload = null;
            mode = 0;
            level = 0;
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            chunk = null;
            sessionId = 0L;
            chunks = BinaryChunk.emptyArray();
            timeout = 0;
            clientInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in number order 1 to 11; nested messages only when non-null, and
            // chunks element by element between sessionId and timeout.
            if (appInfo != null) {
                output.writeMessage(1, appInfo);
            }
            if (deviceInfo != null) {
                output.writeMessage(2, deviceInfo);
            }
            if (payload != null) {
                output.writeMessage(3, payload);
            }
            if (mode != 0) {
                output.writeInt32(4, mode);
            }
            if (level != 0) {
                output.writeInt32(5, level);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, data);
            }
            if (chunk != null) {
                output.writeMessage(7, chunk);
            }
            if (sessionId != 0L) {
                output.writeInt64(8, sessionId);
            }
            if (chunks != null && chunks.length > 0) {
                for (BinaryChunk item : chunks) {
                    if (item != null) {
                        output.writeMessage(9, item);
                    }
                }
            }
            if (timeout != 0) {
                output.writeInt32(10, timeout);
            }
            if (clientInfo != null) {
                output.writeMessage(11, clientInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, appInfo);
            }
            if (deviceInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, deviceInfo);
            }
            if (payload != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, payload);
            }
            if (mode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, mode);
            }
            if (level != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, level);
            }
            if (!java.util.Arrays.equals(data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(6, data);
            }
            if (chunk != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, chunk);
            }
            if (sessionId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, sessionId);
            }
            // Each chunk is sized separately, including its tag-74 byte and length prefix, through
            // computeMessageSize.
            if (chunks != null && chunks.length > 0) {
                for (BinaryChunk item : chunks) {
                    if (item != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, item);
                    }
                }
            }
            if (timeout != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, timeout);
            }
            if (clientInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, clientInfo);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private ReportBatch mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        if (appInfo == null) {
                            appInfo = new AppInfo();
                        }
                        input.readMessage(appInfo);
                        break;
                    case 18:
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceInfo();
                        }
                        input.readMessage(deviceInfo);
                        break;
                    case 26:
                        if (payload == null) {
                            payload = new BinaryPayload();
                        }
                        input.readMessage(payload);
                        break;
                    case 32:
                        // mode keeps only 0 and 1, the values listed in ReportMode; anything else
                        // is dropped without error.
                        int modeValue = input.readInt32();
                        switch (modeValue) {
                            case 0:
                            case 1:
                                mode = modeValue;
                                break;
                        }
                        break;
                    case 40:
                        // level keeps only 0, 1 and 2, the values listed in ReportKind.
                        int levelValue = input.readInt32();
                        switch (levelValue) {
                            case 0:
                            case 1:
                            case 2:
                                level = levelValue;
                                break;
                        }
                        break;
                    case 50:
                        data = input.readBytes();
                        break;
                    case 58:
                        if (chunk == null) {
                            chunk = new BinaryChunk();
                        }
                        input.readMessage(chunk);
                        break;
                    case 64:
                        sessionId = input.readInt64();
                        break;
                    case 74:
                        // Tag 74 = (9 << 3) | 2; grow-once append of fresh BinaryChunk instances
                        // as in ChunkBatch.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        int current = chunks == null ? 0 : chunks.length;
                        BinaryChunk[] newChunks = new BinaryChunk[current + arrayLength];
                        if (current != 0) {
                            System.arraycopy(chunks, 0, newChunks, 0, current);
                        }
                        while (current < newChunks.length - 1) {
                            newChunks[current] = new BinaryChunk();
                            input.readMessage(newChunks[current]);
                            input.readTag();
                            current++;
                        }
                        newChunks[current] = new BinaryChunk();
                        input.readMessage(newChunks[current]);
                        chunks = newChunks;
                        break;
                    case 80:
                        timeout = input.readInt32();
                        break;
                    case 90:
                        // Tag 90 = (11 << 3) | 2; the ClientInfo arrives length-delimited and
                        // merges into any existing instance.
                        if (clientInfo == null) {
                            clientInfo = new ClientInfo();
                        }
                        input.readMessage(clientInfo);
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ReportBatch parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ReportBatch(), data);
        }

        private static ReportBatch parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ReportBatch().mergeFields(input);
        }

        /**
         * Two constants whose values equal those accepted for mode.
         */
        public interface ReportMode {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
        }

        /**
         * Three constants whose values equal those accepted for level.
         */
        public interface ReportKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
        }
    }

    /**
     * Four integers: min, max and avg use fixed 32-bit encodings and count a varint, so each
     * non-zero fixed field costs exactly five bytes.
     */
    final class Metrics extends com.google.protobuf.nano.MessageNano {
        private static volatile Metrics[] _emptyArray;

        public int min;
        public int max;
        public int avg;
        public int count;

        private static Metrics[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Metrics[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Metrics() { clear(); }

        private Metrics clear() {
            min = 0;
            max = 0;
            avg = 0;
            count = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (min != 0) {
                // sfixed32 sends the signed value as four little-endian bytes after tag 13 = (1 <<
                // 3) | 5, so a negative minimum costs no more than a positive one.
                output.writeSFixed32(1, min);
            }
            if (max != 0) {
                // max and avg use unsigned fixed32 on a signed int; the 32 bits are copied
                // unchanged, so readFixed32 restores the original int, negatives included.
                output.writeFixed32(2, max);
            }
            if (avg != 0) {
                output.writeFixed32(3, avg);
            }
            if (count != 0) {
                // count is sent as an unsigned varint; a negative int would take five bytes and
                // read back unchanged.
                output.writeUInt32(4, count);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: min -5, max 100, avg 40 and count 3 give 5 + 5 + 5 + 2 = 17 bytes.
            if (min != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeSFixed32Size(1, min);
            }
            if (max != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFixed32Size(2, max);
            }
            if (avg != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFixed32Size(3, avg);
            }
            if (count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(4, count);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private Metrics mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 13, 21 and 29 carry wire type 5; the same fields sent as varints would
                    // arrive as tags 8, 16 and 24 and be skipped.
                    case 13:
                        min = input.readSFixed32();
                        break;
                    case 21:
                        max = input.readFixed32();
                        break;
                    case 29:
                        avg = input.readFixed32();
                        break;
                    case 32:
                        count = input.readUInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Public decoding entry point from a complete byte array.
         */
        public static Metrics parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Metrics(), data);
        }

        private static Metrics parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Metrics().mergeFields(input);
        }
    }

    /**
     * An enum-like code (0 to 2) with an unsigned detail; an unrecognised code leaves code at 0 on
     * a fresh instance, so the sender's value is not visible after decoding.
     */
    final class ResultCode extends com.google.protobuf.nano.MessageNano {
        private static volatile ResultCode[] _emptyArray;

        public int code;
        public int detail;

        private static ResultCode[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResultCode[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ResultCode() { clear(); }

        private ResultCode clear() {
            code = 0;
            detail = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (detail != 0) {
                output.writeUInt32(2, detail);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (detail != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(2, detail);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private ResultCode mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Codes 0, 1 and 2 are kept; any other code is read and ignored.
                        int codeValue = input.readInt32();
                        switch (codeValue) {
                            case 0:
                            case 1:
                            case 2:
                                code = codeValue;
                                break;
                        }
                        break;
                    case 16:
                        // detail is kept as received, with no range filter.
                        detail = input.readUInt32();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static ResultCode parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResultCode(), data);
        }

        private static ResultCode parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new ResultCode().mergeFields(input);
        }

        /**
         * Constants equal to the three code values accepted during decoding.
         */
        public interface ResultKind {
            int UNSPECIFIED = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
        }
    }

    /**
     * Command envelope with fields 1 to 7: command string, int64 seqId, int32 errorCode,
     * requestBody bytes, errorMsg string, responseBody bytes and subBiz string. errorCode is
     * stored as sent, with no range filter.
     */
    final class RpcCommand extends com.google.protobuf.nano.MessageNano {
        private static volatile RpcCommand[] _emptyArray;

        public String command;
        public long seqId;
        public int errorCode;
        public byte[] requestBody;
        public String errorMsg;
        public byte[] responseBody;
        public String subBiz;

        private static RpcCommand[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RpcCommand[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RpcCommand() { clear(); }

        private RpcCommand clear() {
            command = "";
            seqId = 0L;
            errorCode = 0;
            requestBody = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            errorMsg = "";
            responseBody = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            subBiz = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!command.equals("")) {
                output.writeString(1, command);
            }
            if (seqId != 0L) {
                output.writeInt64(2, seqId);
            }
            if (errorCode != 0) {
                output.writeInt32(3, errorCode);
            }
            // Both bodies are opaque byte arrays compared by content; an empty body is omitted, so
            // an empty body and a missing one decode the same.
            if (!java.util.Arrays.equals(requestBody, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, requestBody);
            }
            if (!errorMsg.equals("")) {
                output.writeString(5, errorMsg);
            }
            if (!java.util.Arrays.equals(responseBody, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, responseBody);
            }
            if (!subBiz.equals("")) {
                output.writeString(7, subBiz);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!command.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, command);
            }
            // Example: command "ping" with seqId 7 gives (1 tag + 1 length + 4) + (1 tag + 1
            // value) = 8 bytes.
            if (seqId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, seqId);
            }
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, errorCode);
            }
            if (!java.util.Arrays.equals(requestBody, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, requestBody);
            }
            if (!errorMsg.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, errorMsg);
            }
            if (!java.util.Arrays.equals(responseBody, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(6, responseBody);
            }
            if (!subBiz.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, subBiz);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * Every field is a plain overwrite, so when a field appears twice in the input the last
         * value wins.
         */
        private RpcCommand mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        command = input.readString();
                        break;
                    case 16:
                        seqId = input.readInt64();
                        break;
                    case 24:
                        errorCode = input.readInt32();
                        break;
                    case 34:
                        requestBody = input.readBytes();
                        break;
                    case 42:
                        errorMsg = input.readString();
                        break;
                    case 50:
                        responseBody = input.readBytes();
                        break;
                    case 58:
                        subBiz = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Public decoding entry point; an input that contains only unknown fields yields an
         * instance with all defaults.
         */
        public static RpcCommand parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RpcCommand(), data);
        }

        private static RpcCommand parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new RpcCommand().mergeFields(input);
        }
    }

    /**
     * Request envelope with twelve fields: command, seqId, unsigned retryCount and body bytes (1
     * to 4), AuthContext (5), errorCode (6), LocaleInfo (7), DeviceReport (8), subBiz (9),
     * ServerAddress (10), kpn (11) and a boolean enabled (12).
     */
    final class RpcRequest extends com.google.protobuf.nano.MessageNano {
        private static volatile RpcRequest[] _emptyArray;

        public String command;
        public long seqId;
        public int retryCount;
        public byte[] body;
        public AuthContext auth;
        public int errorCode;
        public LocaleInfo localeInfo;
        public DeviceReport report;
        public String subBiz;
        public ServerAddress address;
        public String kpn;
        public boolean enabled;

        private static RpcRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RpcRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RpcRequest() { clear(); }

        private RpcRequest clear() {
            command = "";
            seqId = 0L;
            retryCount = 0;
            body = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            auth = null;
            errorCode = 0;
            localeInfo = null;
            report = null;
            subBiz = "";
            address = null;
            kpn = "";
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!command.equals("")) {
                output.writeString(1, command);
            }
            if (seqId != 0L) {
                output.writeInt64(2, seqId);
            }
            // retryCount goes out as uint32, so a negative count takes five bytes and reads back
            // as the same negative int.
            if (retryCount != 0) {
                output.writeUInt32(3, retryCount);
            }
            if (!java.util.Arrays.equals(body, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, body);
            }
            // Nested messages are written whenever non-null, even with all fields at default; such
            // an instance still costs its tag plus a zero length byte, two bytes in all.
            if (auth != null) {
                output.writeMessage(5, auth);
            }
            if (errorCode != 0) {
                output.writeInt32(6, errorCode);
            }
            if (localeInfo != null) {
                output.writeMessage(7, localeInfo);
            }
            if (report != null) {
                output.writeMessage(8, report);
            }
            if (!subBiz.equals("")) {
                output.writeString(9, subBiz);
            }
            if (address != null) {
                output.writeMessage(10, address);
            }
            if (!kpn.equals("")) {
                output.writeString(11, kpn);
            }
            // Only true is encoded, costing two bytes; false stays off the wire.
            if (enabled) {
                output.writeBool(12, enabled);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!command.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, command);
            }
            if (seqId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, seqId);
            }
            if (retryCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(3, retryCount);
            }
            if (!java.util.Arrays.equals(body, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(4, body);
            }
            if (auth != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, auth);
            }
            if (errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, errorCode);
            }
            if (localeInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, localeInfo);
            }
            if (report != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, report);
            }
            if (!subBiz.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, subBiz);
            }
            if (address != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, address);
            }
            if (!kpn.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, kpn);
            }
            if (enabled) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(12, enabled);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        /**
         * No field here is range-filtered; nested records merge into existing instances, so
         * decoding two inputs into one object combines their nested content.
         */
        private RpcRequest mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        command = input.readString();
                        break;
                    case 16:
                        seqId = input.readInt64();
                        break;
                    case 24:
                        retryCount = input.readUInt32();
                        break;
                    case 34:
                        body = input.readBytes();
                        break;
                    case 42:
                        if (auth == null) {
                            auth = new AuthContext();
                        }
                        input.readMessage(auth);
                        break;
                    case 48:
                        errorCode = input.readInt32();
                        break;
                    case 58:
                        if (localeInfo == null) {
                            localeInfo = new LocaleInfo();
                        }
                        input.readMessage(localeInfo);
                        break;
                    case 66:
                        if (report == null) {
                            report = new DeviceReport();
                        }
                        input.readMessage(report);
                        break;
                    case 74:
                        subBiz = input.readString();
                        break;
                    case 82:
                        if (address == null) {
                            address = new ServerAddress();
                        }
                        input.readMessage(address);
                        break;
                    case 90:
                        kpn = input.readString();
                        break;
                    // Tag 96 = (12 << 3) | 0; readBool turns any non-zero varint into true.
                    case 96:
                        enabled = input.readBool();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static RpcRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RpcRequest(), data);
        }

        private static RpcRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new RpcRequest().mergeFields(input);
        }
    }

    /**
     * Pairs an AppUser (field 1) with an int64 sessionId (field 2).
     */
    final class AuthContext extends com.google.protobuf.nano.MessageNano {
        private static volatile AuthContext[] _emptyArray;

        public AppUser user;
        public long sessionId;

        private static AuthContext[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AuthContext[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AuthContext() { clear(); }

        private AuthContext clear() {
            user = null;
            sessionId = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (sessionId != 0L) {
                output.writeInt64(2, sessionId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (sessionId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, sessionId);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private AuthContext mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // The AppUser is created on the first field-1 record and merged into on
                        // later ones, so later appId or uid values overwrite earlier ones.
                        if (user == null) {
                            user = new AppUser();
                        }
                        input.readMessage(user);
                        break;
                    case 16:
                        sessionId = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static AuthContext parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AuthContext(), data);
        }

        private static AuthContext parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new AuthContext().mergeFields(input);
        }
    }

    /**
     * appId as int32 (field 1) and uid as int64 (field 2), each written only when non-zero.
     */
    final class AppUser extends com.google.protobuf.nano.MessageNano {
        private static volatile AppUser[] _emptyArray;

        public int appId;
        public long uid;

        /**
         * Same lazily created shared empty array as the emptyArray methods of the other classes,
         * exposed here under the name getDefaults.
         */
        public static AppUser[] getDefaults() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppUser[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppUser() { clear(); }

        private AppUser clear() {
            appId = 0;
            uid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (appId != 0) {
                output.writeInt32(1, appId);
            }
            if (uid != 0L) {
                output.writeInt64(2, uid);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: appId 1 and uid 1000 cost (1 + 1) + (1 + 2) = 5 bytes, 1000 needing two
            // varint bytes.
            if (appId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, appId);
            }
            if (uid != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, uid);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private AppUser mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        appId = input.readInt32();
                        break;
                    case 16:
                        uid = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        private static AppUser parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AppUser(), data);
        }

        private static AppUser parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new AppUser().mergeFields(input);
        }
    }

    /**
     * Event envelope: appId, uid, sessionId, unsigned flags and sequence, enum-like source (0 or
     * 1) and phase (0 to 2), a ByteBlob, seqId, a repeated enum-like eventIds (0 or 1) and kpn.
     * Field number 4 is neither written nor read, so a record carrying it is skipped on decode.
     */
    final class EventBatch extends com.google.protobuf.nano.MessageNano {
        private static volatile EventBatch[] _emptyArray;

        public int appId;
        public long uid;
        public long sessionId;
        public int flags;
        public int source;
        public int sequence;
        public int phase;
        public ByteBlob blob;
        public long seqId;
        public int[] eventIds;
        public String kpn;

        private static EventBatch[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EventBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EventBatch() { clear(); }

        private EventBatch clear() {
            appId = 0;
            uid = 0L;
            sessionId = 0L;
            flags = 0;
            source = 0;
            sequence = 0;
            phase = 0;
            blob = null;
            seqId = 0L;
            eventIds = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
            kpn = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (appId != 0) {
                output.writeInt32(1, appId);
            }
            if (uid != 0L) {
                output.writeInt64(2, uid);
            }
            if (sessionId != 0L) {
                output.writeInt64(3, sessionId);
            }
            // Field numbers jump from 3 to 5 here, matching tags 24 and 40 in mergeFields.
            if (flags != 0) {
                output.writeUInt32(5, flags);
            }
            if (source != 0) {
                output.writeInt32(6, source);
            }
            if (sequence != 0) {
                output.writeUInt32(7, sequence);
            }
            if (phase != 0) {
                output.writeInt32(8, phase);
            }
            if (blob != null) {
                output.writeMessage(9, blob);
            }
            if (seqId != 0L) {
                output.writeInt64(10, seqId);
            }
            // eventIds go out unpacked, one tag-88 record per value, without filtering; values
            // other than 0 and 1 written here are dropped when the same bytes are decoded.
            if (eventIds != null && eventIds.length > 0) {
                for (int eventId : eventIds) {
                    output.writeInt32(11, eventId);
                }
            }
            if (!kpn.equals("")) {
                output.writeString(12, kpn);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, appId);
            }
            if (uid != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, uid);
            }
            if (sessionId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, sessionId);
            }
            if (flags != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(5, flags);
            }
            if (source != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, source);
            }
            if (sequence != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(7, sequence);
            }
            if (phase != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, phase);
            }
            if (blob != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, blob);
            }
            if (seqId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(10, seqId);
            }
            if (eventIds != null && eventIds.length > 0) {
                int eventSize = 0;
                for (int eventId : eventIds) {
                    eventSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32SizeNoTag(eventId);
                }
                // One tag byte per element. Example: eventIds {0, 1, 1} give 3 value bytes plus 3
                // tag bytes = 6; a negative id would count ten value bytes.
                size += eventSize + eventIds.length * 1;
            }
            if (!kpn.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, kpn);
            }
            return size;
        }

        @Override
        public final com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return mergeFields(input);
        }

        private EventBatch mergeFields(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        appId = input.readInt32();
                        break;
                    case 16:
                        uid = input.readInt64();
                        break;
                    case 24:
                        sessionId = input.readInt64();
                        break;
                    case 40:
                        flags = input.readUInt32();
                        break;
                    case 48:
                        // source keeps only 0 or 1; other values are read and ignored.
                        int sourceValue = input.readInt32();
                        switch (sourceValue) {
                            case 0:
                            case 1:
                                source = sourceValue;
                                break;
                        }
                        break;
                    case 56:
                        sequence = input.readUInt32();
                        break;
                    case 64:
                        // phase keeps only 0, 1 or 2.
                        int phaseValue = input.readInt32();
                        switch (phaseValue) {
                            case 0:
                            case 1:
                            case 2:
                                phase = phaseValue;
                                break;
                        }
                        break;
                    case 74:
                        if (blob == null) {
                            blob = new ByteBlob();
                        }
                        input.readMessage(blob);
                        break;
                    case 80:
                        seqId = input.readInt64();
                        break;
                    case 88:
                        // arrayLength counts every record in the run, but only known values are
                        // kept, so values is sized for the largest case and valueCount tracks how
                        // many slots were filled.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 88);
                        int[] values = new int[arrayLength];
                        int valueCount = 0;
                        for (int i = 0; i < arrayLength; i++) {
                            // The first tag of the run was already consumed by the outer readTag,
                            // so a tag is read only before the second and later elements, leaving
                            // the tag after the run for the outer loop.
                            if (i != 0) {
                                input.readTag();
                            }
                            int enumValue = input.readInt32();
                            // Example: a run carrying 1, 5, 0 keeps 1 and 0, so valueCount is 2
                            // and the 5 is lost.
                            switch (enumValue) {
                                case 0:
                                case 1:
                                    values[valueCount++] = enumValue;
                                    break;
                            }
                        }
                        if (valueCount != 0) {
                            int current = eventIds == null ? 0 : eventIds.length;
                            // When nothing was stored before and every value was known, the
                            // scratch array already has the right length and is adopted without
                            // copying.
                            if (current == 0 && valueCount == arrayLength) {
                                eventIds = values;
                            } else {
                                // Otherwise existing ids are copied first and the kept values
                                // after them. Example: eventIds {1} plus kept values {1, 0} gives
                                // {1, 1, 0}.
                                int[] newValues = new int[current + valueCount];
                                if (current != 0) {
                                    System.arraycopy(eventIds, 0, newValues, 0, current);
                                }
                                System.arraycopy(values, 0, newValues, current, valueCount);
                                eventIds = newValues;
                            }
                        }
                        break;
                    case 90:
                        // packed encoding: count the known values first, then read them into the grown array
                        int packedLimit = input.readRawVarint32();
                        // The limit isolates the packed payload so the scans below stop at its
                        // end; the previous limit is kept for popLimit.
                        int packedOldLimit = input.pushLimit(packedLimit);
                        int packedValueCount = 0;
                        int savedPos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            switch (input.readInt32()) {
                                case 0:
                                case 1:
                                    packedValueCount++;
                                    break;
                            }
                        }
                        // With no known values the scan has already consumed the payload up to its
                        // limit, so skipping the second pass still leaves the stream positioned
                        // just after the payload.
                        if (packedValueCount != 0) {
                            input.rewindToPosition(savedPos);
                            int packedCurrent = eventIds == null ? 0 : eventIds.length;
                            int[] packedValues = new int[packedCurrent + packedValueCount];
                            if (packedCurrent != 0) {
                                System.arraycopy(eventIds, 0, packedValues, 0, packedCurrent);
                            }
                            // The second pass applies the same filter as the first, so
                            // packedCurrent ends exactly at the new array's length.
                            while (input.getBytesUntilLimit() > 0) {
                                int packedValue = input.readInt32();
                                switch (packedValue) {
                                    case 0:
                                    case 1:
                                        packedValues[packedCurrent++] = packedValue;
                                        break;
                                }
                            }
                            eventIds = packedValues;
                        }
                        // Restores the enclosing limit whether or not any value was stored, so
                        // later fields of the batch are still read.
                        input.popLimit(packedOldLimit);
                        break;
                    case 98:
                        kpn = input.readString();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Public decoding entry point from a complete byte array.
         */
        public static EventBatch parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EventBatch(), data);
        }

        private static EventBatch parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new EventBatch().mergeFields(input);
        }

        /**
         * Values 0 and 1, the same range that source and eventIds accept during decoding.
         */
        public interface EventLevel {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
        }

        /**
         * Values 0 to 2, the same range that phase accepts during decoding.
         */
        public interface EventKind {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
            int VALUE_2 = 2;
        }

        /**
         * Values 0 and 1.
         */
        public interface EventSource {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
        }

        /**
         * VALUE_1 and VALUE_1_ALT both equal 1, so comparisons against either name match the same
         * field value; the set has only two distinct values, 0 and 1.
         */
        public interface EventPhase {
            int VALUE_0 = 0;
            int VALUE_1 = 1;
            int VALUE_1_ALT = 1;
        }
    }
}
