/*
 * Defines protobuf nano messages for a result holding a list of spans, a message string and an
 * extra nested message. Result2 holds a SpanList (field 2), msg (field 5) and extra (field 10),
 * SpanList holds repeated Span messages (field 1), and each Span holds color, start, len, text and
 * flagged in fields 1 to 5. Parsing runs from Result2's mergeFrom down through SpanList into each
 * Span. At each level a loop reads tags until end of input or an end-group tag and skips unknown
 * fields. Writing skips each field at its default, and computeSerializedSize mirrors writeTo field
 * by field.
 */
package com.kuaishou.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface RenderProto {

    /**
     * FIELDS:
     *  <li>{@link RenderProto.SpanList#spans}</li>
     */
    final class SpanList extends MessageNano {

        /**
         * Lazily created shared zero-length array; volatile so a thread that sees it set also sees
         * the finished array.
         */
        private static volatile SpanList[] _emptyArray;

        /**
         * Repeated field 1 (tag 10); null slots are skipped on write and on sizing, and an empty
         * array writes nothing.
         */
        public RenderProto.SpanList.Span[] spans;

        /**
         * Double-checked creation: the outer test avoids the lock once the array exists, and the
         * inner test under the lock keeps racing threads from each creating one.
         */
        private static RenderProto.SpanList[] emptyArray() {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new RenderProto.SpanList[0];
                    }
                }
            }

            return _emptyArray;
        }


        public SpanList() {
            spans = RenderProto.SpanList.Span.emptyArray();
            // A cachedSize of -1 marks the size as not yet computed.
            cachedSize = -1;
        }

        private SpanList clear() {
            spans = RenderProto.SpanList.Span.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Appends parsed spans after any already held rather than replacing them.
         */
        @Override public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readSpans(input);
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Must stay in step with computeSerializedSize, since enclosing length prefixes come
            // from the computed size.
            if (spans != null && spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    RenderProto.SpanList.Span element = spans[i];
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
            if (spans != null && spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    RenderProto.SpanList.Span element = spans[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }



        /**
         * Tag 0 ends input; an unknown tag for which parseUnknownField returns false is an
         * end-group tag and ends this message; other unknown fields are skipped.
         */
        private RenderProto.SpanList readSpans(CodedInputByteBufferNano input) throws IOException {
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
                        // Counts the run of consecutive tag-10 records, so the array grows once
                        // per run; e.g. 1 existing span plus a run of 2 yields length 3, with
                        // slots 1 and 2 read here.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = spans == null ? 0 : spans.length;
                        RenderProto.SpanList.Span[] newArray = new RenderProto.SpanList.Span[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(spans, 0, newArray, 0, i);
                        }
                        // Reading the tag after each non-final span consumes the next counted tag
                        // 10; after the final span the outer loop reads the following tag itself.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new RenderProto.SpanList.Span();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new RenderProto.SpanList.Span();
                        input.readMessage(newArray[i]);
                        this.spans = newArray;
                        break;
                    }
                }
            }
        }


        /**
         * Wraps the bytes and merges them into a fresh list; malformed data raises
         * InvalidProtocolBufferNanoException.
         */
        private static SpanList parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RenderProto.SpanList(), data);
        }

        /**
         * Reads from the stream's current position until end of input or an end-group tag, with no
         * length limit pushed.
         */
        private static SpanList parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new RenderProto.SpanList().readSpans(input);
        }

        /**
         * FIELDS:
         *  <li>{@link RenderProto.SpanList.Span#color}</li>
         *  <li>{@link RenderProto.SpanList.Span#start}</li>
         *  <li>{@link RenderProto.SpanList.Span#len}</li>
         *  <li>{@link RenderProto.SpanList.Span#text}</li>
         *  <li>{@link RenderProto.SpanList.Span#flagged}</li>
         */
        public static final class Span extends MessageNano {

            /**
             * Shared zero-length default for span arrays, created once under the library's
             * lazy-init lock.
             */
            private static volatile RenderProto.SpanList.Span[] _emptyArray;

            /**
             * Public so SpanList can start and reset its spans field with this shared array.
             */
            public static RenderProto.SpanList.Span[] emptyArray() {
                if (_emptyArray == null)
                {
                    synchronized (InternalNano.LAZY_INIT_LOCK)
                    {
                        if (_emptyArray == null)
                        {
                            _emptyArray = new RenderProto.SpanList.Span[0];
                        }
                    }
                }

                return _emptyArray;
            }

            

            /**
             * Fields 1 to 3 are int32 with tags 8, 16 and 24 (field<<3 with varint wire type 0). A
             * zero value is not written, and a negative value takes ten bytes as a varint.
             */
            public int color;
            public int start;
            public int len;
            /**
             * Field 4, tag 34 (4<<3|2); the empty string is not written.
             */
            public String text;
            /**
             * Field 5, tag 40 (5<<3|0); only true is written.
             */
            public boolean flagged;

            public Span() {
                color = 0;
                start = 0;
                len = 0;
                text = "";
                flagged = false;
                cachedSize = -1;
            }

            /**
             * Resets every field to its constructor default and returns this.
             */
            private Span clear() {
                color = 0;
                start = 0;
                len = 0;
                text = "";
                flagged = false;
                cachedSize = -1;
                return this;
            }

            @Override public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
                return readSpan(input);
            }

            @Override
            public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Each field is written only when it differs from its default, so a Span left at
                // all defaults writes no bytes.
                if (color != 0) {
                    output.writeInt32(1, color);
                }
                if (start != 0) {
                    output.writeInt32(2, start);
                }
                if (len != 0) {
                    output.writeInt32(3, len);
                }
                if (!text.equals("")) {
                    output.writeString(4, text);
                }
                if (flagged != false) {
                    output.writeBool(5, flagged);
                }
                super.writeTo(output);
            }

            @Override
            protected final int computeSerializedSize() {
                // Adds the same fields under the same conditions as writeTo, so the two must be
                // changed together.
                int size = super.computeSerializedSize();
                if (color != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, color);
                }
                if (start != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, start);
                }
                if (len != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, len);
                }
                if (!text.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, text);
                }
                if (flagged != false) {
                    size += CodedOutputByteBufferNano.computeBoolSize(5, flagged);
                }
                return size;
            }



            /**
             * A repeated tag overwrites the earlier value, so the last occurrence of each field
             * wins.
             */
            private Span readSpan(CodedInputByteBufferNano input) throws IOException {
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
                        case 8: {
                            this.color = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.start = input.readInt32();
                            break;
                        }
                        case 24: {
                            this.len = input.readInt32();
                            break;
                        }
                        case 34: {
                            this.text = input.readString();
                            break;
                        }
                        case 40: {
                            this.flagged = input.readBool();
                            break;
                        }
                    }
                }
            }


            /**
             * Merges the bytes into a new Span; malformed input raises
             * InvalidProtocolBufferNanoException.
             */
            private static Span parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new RenderProto.SpanList.Span(), data);
            }

            /**
             * Reads a Span from the stream's current position until tag 0 or an end-group tag.
             */
            private static Span parseFromStream(CodedInputByteBufferNano input) throws IOException {
                return new RenderProto.SpanList.Span().readSpan(input);
            }
        }
    }


    /**
     * FIELDS:
     *  <li>{@link RenderProto.Result2#spanList}</li>
     *  <li>{@link RenderProto.Result2#msg}</li>
     *  <li>{@link RenderProto.Result2#extra}</li>
     */
    final class Result2 extends MessageNano {

        /**
         * Shared zero-length array built lazily under the library lock; volatile so it is seen
         * fully built once non-null.
         */
        private static volatile RenderProto.Result2[] _emptyArray;

        private static RenderProto.Result2[] emptyArray() {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new RenderProto.Result2[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Field 2 (tag 18); null means absent and is not written.
         */
        public RenderProto.SpanList spanList;
        public String msg;
        /**
         * Field 10 (tag 82 = 10<<3|2); null means absent and is not written.
         */
        public ProtoMessages.StringList extra;

        public Result2() {
            // Nested messages start null and are created on first parse; msg starts as the empty
            // string, which is not written.
            spanList = null;
            msg = "";
            extra = null;
            cachedSize = -1;
        }

        private Result2 clear() {
            spanList = null;
            msg = "";
            extra = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Merges into the existing state, so repeated nested fields combine rather than replace.
         */
        @Override public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readResult(input);
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Field order on write is 2, 5, 10, and computeSerializedSize counts the same fields
            // under the same null and empty checks.
            if (spanList != null) {
                output.writeMessage(2, spanList);
            }
            if (!msg.equals("")) {
                output.writeString(5, msg);
            }
            if (extra != null) {
                output.writeMessage(10, extra);
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (spanList != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, spanList);
            }
            if (!msg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, msg);
            }
            if (extra != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, extra);
            }
            return size;
        }



        /**
         * Tag 0 ends parsing, an end-group tag stops it through parseUnknownField, and other
         * unknown tags are skipped.
         */
        private Result2 readResult(CodedInputByteBufferNano input) throws IOException {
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
                    case 18: {
                        // An existing SpanList is reused, so two field-2 records each holding one
                        // span leave spanList.spans with 2 entries.
                        if (this.spanList == null) {
                            this.spanList = new RenderProto.SpanList();
                        }
                        input.readMessage(this.spanList);
                        break;
                    }
                    case 42: {
                        this.msg = input.readString();
                        break;
                    }
                    case 82: {
                        // An existing extra object is reused, so a repeated field 10 merges into
                        // it rather than replacing it.
                        if (this.extra == null) {
                            this.extra = new ProtoMessages.StringList();
                        }
                        input.readMessage(this.extra);
                        break;
                    }
                }
            }
        }


        /**
         * Runs mergeFrom on a fresh Result2 over the whole byte array; bad input raises
         * InvalidProtocolBufferNanoException.
         */
        private static Result2 parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RenderProto.Result2(), data);
        }

        /**
         * Reads a Result2 from the stream's current position until tag 0 or an end-group tag.
         */
        private static Result2 parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new RenderProto.Result2().readResult(input);
        }
    }


    /**
     * Each constant's value equals the number in its name.
     */
    interface StatusCodes {
        int CODE_0 = 0;
        int CODE_10000 = 10000;
    }

}
