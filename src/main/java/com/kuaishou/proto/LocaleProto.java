/*
 * Defines protobuf nano messages for lists of per-locale translations, plus a set of integer code
 * constants. A TranslationList carries repeated Translation messages under field 1, and each
 * Translation carries a locale string (field 1) and a map from integer keys to strings (field 2).
 * Each class writes itself through writeTo and sizes itself through computeSerializedSize, and it
 * parses through mergeFrom, which hands off to a private tag-reading loop. Fields left at their
 * default (empty string, null map, empty array) are not written. Parsing a list creates each
 * nested Translation and fills it through that object's own mergeFrom.
 */
package com.kuaishou.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public interface LocaleProto {

    /**
     * FIELDS:
     *  <li>{@link LocaleProto.TranslationList#translations}</li>
     */
    final class TranslationList extends MessageNano {

        /**
         * Shared zero-length array, created lazily; volatile so a thread that sees it non-null
         * also sees the finished array.
         */
        private static volatile LocaleProto.TranslationList[] _emptyArray;

        /**
         * Double-checked creation: the outer check skips the lock once the array exists, and the
         * inner check under the lock keeps two racing threads from each building one.
         */
        private static LocaleProto.TranslationList[] emptyArray() {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new LocaleProto.TranslationList[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Written as repeated field 1 in array order; null slots are skipped both when writing and
         * when sizing. It starts as the shared empty array, so an untouched list serializes to
         * nothing.
         */
        public LocaleProto.Translation[] translations;

        public TranslationList() {
            translations = LocaleProto.Translation.emptyArray();
            // A cachedSize of -1 marks the serialized size as not yet computed.
            cachedSize = -1;
        }

        /**
         * Puts the message back to its constructor state and returns it for chaining.
         */
        private TranslationList clear() {
            translations = LocaleProto.Translation.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Merges into the current state rather than replacing it, so parsed translations are
         * appended after any already present.
         */
        @Override public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readTranslations(input);
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Must emit exactly what computeSerializedSize counts, because length prefixes around
            // this message are taken from the computed size. Field 1 with the length-delimited
            // wire type gives tag 10.
            if (translations != null && translations.length > 0) {
                for (int i = 0; i < translations.length; i++) {
                    LocaleProto.Translation element = translations[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (translations != null && translations.length > 0) {
                for (int i = 0; i < translations.length; i++) {
                    LocaleProto.Translation element = translations[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }



        /**
         * Reads tags until 0 (end of input) or until parseUnknownField reports an end-group tag;
         * any other unknown field is skipped and the loop goes on.
         */
        private TranslationList readTranslations(CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        // Counts the run of consecutive tag-10 records ahead, so the array grows
                        // once per run; e.g. 2 existing entries plus a run of 3 gives a new array
                        // of 5 with slots 2 to 4 filled here.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = translations == null ? 0 : translations.length;
                        LocaleProto.Translation[] newArray = new LocaleProto.Translation[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(translations, 0, newArray, 0, i);
                        }
                        // Each element but the last is followed by reading the next tag, which is
                        // the already counted tag 10; the last element leaves the following tag
                        // for the outer loop to read.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LocaleProto.Translation();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LocaleProto.Translation();
                        input.readMessage(newArray[i]);
                        this.translations = newArray;
                        break;
                    }
                }
            }
        }


        /**
         * Wraps the bytes and runs mergeFrom on a fresh list; malformed input surfaces as
         * InvalidProtocolBufferNanoException.
         */
        private static TranslationList parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LocaleProto.TranslationList(), data);
        }

        /**
         * Parses from the stream's current position until end of input or an end-group tag, with
         * no length prefix applied.
         */
        private static TranslationList parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new LocaleProto.TranslationList().readTranslations(input);
        }
    }


    /**
     * FIELDS:
     *  <li>{@link LocaleProto.Translation#locale}</li>
     *  <li>{@link LocaleProto.Translation#translationMap}</li>
     *  
     */
    final class Translation extends MessageNano {

        private static volatile LocaleProto.Translation[] _emptyArray;

        public static LocaleProto.Translation[] emptyArray() {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new LocaleProto.Translation[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Field 1 (tag 10); the empty-string default is not written, so an empty locale and an
         * absent one parse the same.
         */
        public String locale;
        /**
         * Field 2; null means absent and nothing is written. The map is created when the first
         * entry is parsed.
         */
        public Map<Integer, String> translationMap;

        public Translation() {
            locale = "";
            translationMap = null;
            cachedSize = -1;
        }

        private Translation clear() {
            locale = "";
            translationMap = null;
            cachedSize = -1;
            return this;
        }

        @Override public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readTranslation(input);
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!locale.equals("")) {
                output.writeString(1, locale);
            }
            if (translationMap != null) {
                // The type codes here must match those passed to computeMapFieldSize and
                // mergeMapEntry, or the size and the bytes written disagree.
                InternalNano.serializeMapField(output, translationMap, 2, 5, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!locale.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, locale);
            }
            if (translationMap != null) {
                size += InternalNano.computeMapFieldSize(translationMap, 2, 5, 9);
            }
            return size;
        }



        private Translation readTranslation(CodedInputByteBufferNano input) throws IOException {
            // Fetched once per parse and used to build the map when the first entry arrives while
            // translationMap is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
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
                    case 10: {
                        this.locale = input.readString();
                        break;
                    }
                    case 18: {
                        // Inside each entry, tag 8 is field 1 as a varint (1<<3|0) and tag 18 is
                        // field 2 length-delimited (2<<3|2). The result is reassigned because the
                        // call may return a newly created map.
                        this.translationMap = InternalNano.mergeMapEntry(input, this.translationMap, mapFactory, 5, 9, null, 8, 18);
                        break;
                    }
                }
            }
        }


        private static Translation parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LocaleProto.Translation(), data);
        }

        private static Translation parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new LocaleProto.Translation().readTranslation(input);
        }
    }


    /**
     * Each constant's value is the number in its name; declaration order is not numeric, since
     * CODE_19999 comes before CODE_10000.
     */
    interface ErrorCodes {
        int CODE_0 = 0;
        int CODE_10024 = 10024;
        int CODE_10025 = 10025;
        int CODE_10026 = 10026;
        int CODE_10027 = 10027;
        int CODE_10028 = 10028;
        int CODE_10029 = 10029;
        int CODE_10030 = 10030;
        int CODE_10031 = 10031;
        int CODE_10032 = 10032;
        int CODE_10033 = 10033;
        int CODE_10034 = 10034;
        int CODE_10035 = 10035;
        int CODE_10036 = 10036;
        int CODE_19999 = 19999;
        int CODE_10000 = 10000;
        int CODE_10001 = 10001;
        int CODE_10002 = 10002;
        int CODE_10003 = 10003;
        int CODE_10004 = 10004;
        int CODE_10005 = 10005;
        int CODE_10006 = 10006;
        int CODE_10007 = 10007;
        int CODE_10008 = 10008;
        int CODE_10009 = 10009;
        int CODE_10010 = 10010;
        int CODE_10011 = 10011;
        int CODE_10012 = 10012;
        int CODE_10013 = 10013;
        int CODE_10014 = 10014;
        int CODE_10016 = 10016;
        int CODE_10017 = 10017;
        int CODE_10018 = 10018;
        int CODE_10019 = 10019;
        int CODE_10020 = 10020;
        int CODE_10021 = 10021;
        int CODE_10022 = 10022;
        int CODE_10023 = 10023;
    }

}
