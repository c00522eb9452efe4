/*
 * Defines protobuf-nano messages for user actions. ActionWrapper carries at most one ActionBatch
 * or ActionRequest, under four field numbers, plus a sequence number. ActionRequest holds a
 * session id, an action type and one ElementInfo target, while ActionBatch holds a session id and
 * repeated ElementInfo targets. Each message writes itself in writeTo, and computeSerializedSize
 * must count the same fields under the same conditions. Parsing goes through mergeFrom into
 * parseFields, which loops over wire tags until end of input and hands child instances to
 * input.readMessage, so parsing recurses from wrapper to request or batch to ElementInfo. Fields
 * still at their default value are left out on write.
 */
package com.kuaishou.protobuf.action3;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionMessages
{
    /**
     * Source-retention constants for action kinds, so the annotation is not kept in class files; 0
     * to 3 are also the only values ActionRequest.parseFields stores into actionType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionTypeDef
    {
        int TYPE_TAP = 0;
        int TYPE_SWIPE = 1;
        int TYPE_LONG_PRESS = 2;
        int TYPE_SCROLL = 3;
    }

    /**
     * Keeps its oneof in oneofCase and oneofValue, and every setter overwrites both, so at most
     * one member is set at a time. CASE_BATCH and CASE_NESTED both hold an ActionBatch, and
     * CASE_SINGLE and CASE_TAP both hold an ActionRequest; only oneofCase tells them apart.
     */
    final class ActionWrapper extends MessageNano
    {
        /**
         * The case constants are also the wire field numbers used by writeTo and
         * computeSerializedSize, so changing one changes the encoding.
         */
        public static final int CASE_BATCH = 1;
        public static final int CASE_SINGLE = 2;
        public static final int CASE_NESTED = 3;
        public static final int CASE_TAP = 4;

        // Field number of the set oneof member (0 when none) and its message.
        private int oneofCase = 0;
        private Object oneofValue = null;

        /**
         * Field 7, encoded as an unsigned varint and left out when 0.
         */
        public long sequenceNumber = 0L;

        private static volatile ActionWrapper[] _emptyArray;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            return parseFields(input);
        }

        /**
         * Lazily creates one shared zero-length array with double-checked locking on the
         * library-wide lock; the volatile field makes the published array visible to other
         * threads.
         */
        private static ActionWrapper[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionWrapper[0];
                    }
                }
            }
            return _emptyArray;
        }

        private int oneofCase() { return oneofCase; }

        /**
         * Resets only the oneof; sequenceNumber is kept, unlike in clear().
         */
        private ActionWrapper clearOneof()
        {
            oneofCase = 0;
            oneofValue = null;
            return this;
        }

        public ActionWrapper()
        {
            oneofCase =0;
            oneofValue = null;
            // -1 means no serialized size has been cached yet.
            cachedSize = -1;
        }

        private boolean hasBatch() { return oneofCase == CASE_BATCH; }

        private ActionBatch getBatch()
        {
            // Returns null rather than throwing when another case is set, so a caller cannot tell
            // an unset oneof from a different member without hasBatch.
            return oneofCase == CASE_BATCH ? (ActionBatch) oneofValue : null;
        }

        private ActionWrapper setBatch(ActionBatch value)
        {
            // Rejecting null keeps oneofCase from naming a member that writeTo would then cast and
            // serialize.
            if (value == null) throw new NullPointerException();
            oneofCase = CASE_BATCH;
            oneofValue = value;
            return this;
        }

        private boolean hasSingle() {return oneofCase == CASE_SINGLE;}

        private ActionRequest getSingle()
        {
            return oneofCase == CASE_SINGLE ? (ActionRequest)oneofValue : null;
        }

        private ActionWrapper setSingle(ActionRequest value)
        {
            if (value == null) throw new NullPointerException();
            oneofCase = CASE_SINGLE;
            oneofValue = value;
            return this;
        }

        private boolean hasNested() {return oneofCase == CASE_NESTED;}

        private ActionBatch getNested()
        {
            return oneofCase == CASE_NESTED ? (ActionBatch) oneofValue : null;
        }

        private ActionWrapper setNested(ActionBatch value)
        {
            if (value == null) throw new NullPointerException();
            oneofCase = CASE_NESTED;
            oneofValue = value;
            return this;
        }

        private boolean hasTap() { return oneofCase == CASE_TAP; }

        private ActionRequest getTap()
        {
            return oneofCase == CASE_TAP ? (ActionRequest) oneofValue : null;
        }

        private ActionWrapper setTap(ActionRequest value)
        {
            if (value == null) throw new NullPointerException();
            oneofCase = CASE_TAP;
            oneofValue = value;
            return this;
        }

        private ActionWrapper clear() {
            sequenceNumber = 0L;
            oneofCase = 0;
            oneofValue = null;
            // Resetting the size cache keeps a reused instance from reporting the size of its old
            // contents.
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException
        {
            // Since oneofCase holds a single value, at most one of these four branches runs.
            // Writing the oneof before field 7 is only an ordering; parseFields accepts the fields
            // in any order.
            if (oneofCase == CASE_BATCH) {
                output.writeMessage(CASE_BATCH, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_SINGLE) {
                output.writeMessage(CASE_SINGLE, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_NESTED) {
                output.writeMessage(CASE_NESTED, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_TAP) {
                output.writeMessage(CASE_TAP, (MessageNano) oneofValue);
            }
            // Example: 300 is written as tag byte 56 followed by varint bytes 0xAC 0x02. A
            // negative long is written as a ten-byte varint.
            if (sequenceNumber != 0L) {
                output.writeUInt64(7, sequenceNumber);
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            // Must add exactly what writeTo writes, because a parent's writeMessage uses this
            // message's size as its length prefix.
            int size = super.computeSerializedSize();
            if (oneofCase == CASE_BATCH) {
                size += CodedOutputByteBufferNano.computeMessageSize(CASE_BATCH, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_SINGLE) {
                size += CodedOutputByteBufferNano.computeMessageSize(CASE_SINGLE, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_NESTED) {
                size += CodedOutputByteBufferNano.computeMessageSize(CASE_NESTED, (MessageNano) oneofValue);
            }
            if (oneofCase == CASE_TAP) {
                size += CodedOutputByteBufferNano.computeMessageSize(CASE_TAP, (MessageNano) oneofValue);
            }
            if (sequenceNumber != 0L) {
                // Example: 300 costs 1 tag byte plus 2 varint bytes, so 3 bytes.
                size += CodedOutputByteBufferNano.computeUInt64Size(7, sequenceNumber);
            }
            return size;
        }

        private ActionWrapper parseFields(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                // Tag is field number times 8 plus wire type: 10, 18, 26 and 34 are fields 1 to 4
                // as length-delimited messages, and 56 is field 7 as a varint. readTag returns 0
                // at end of input.
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                        {
                            // Unknown fields are skipped and not kept; a false result means an
                            // end-group tag was reached, which ends this message.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    case 10: {
                        // When field 1 is already the set member, the new bytes merge into the
                        // existing ActionBatch; any other member is dropped for a fresh instance.
                        // Example: fields 1, 1, 2 leave a single ActionRequest, and the merged
                        // batch is discarded.
                        if (oneofCase != CASE_BATCH) {
                            oneofValue = new ActionBatch();
                        }
                        input.readMessage((MessageNano) oneofValue);
                        oneofCase = CASE_BATCH;
                        continue;
                    }
                    case 18: {
                        if (oneofCase != CASE_SINGLE) {
                            oneofValue = new ActionRequest();
                        }
                        input.readMessage((MessageNano) oneofValue);
                        oneofCase = CASE_SINGLE;
                        continue;
                    }
                    // Field 3 uses the same ActionBatch type as field 1 but its own case, so a
                    // batch read from field 1 is replaced, not merged into.
                    case 26: {
                        if (oneofCase != CASE_NESTED) {
                            oneofValue = new ActionBatch();
                        }
                        input.readMessage((MessageNano) oneofValue);
                        oneofCase = CASE_NESTED;
                        continue;
                    }

                    case 34: {
                        // Same rule against field 2: an ActionRequest read as field 2 is replaced
                        // by a new one here.
                        if (oneofCase != CASE_TAP) {
                        oneofValue = new ActionRequest();
                    }
                        input.readMessage((MessageNano) oneofValue);
                        oneofCase = CASE_TAP;
                        continue;
                    }
                    case 56: {
                        // A later field 7 overwrites an earlier one.
                        sequenceNumber = input.readUInt64();
                        continue;
                    }
                }
            }
        }

        /**
         * Parses a whole buffer; MessageNano.mergeFrom reports malformed input as
         * InvalidProtocolBufferNanoException.
         */
        private static ActionWrapper parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActionWrapper(), data);
        }

        /**
         * Reads from the current position until end of input or an end-group tag, without checking
         * which of the two ended it.
         */
        private static ActionWrapper parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ActionWrapper().parseFields(input);
        }
    }


    /**
     * Message with an int32 field 1 restricted to a fixed list of values, a string field 2 and a
     * repeated string field 3.
     */
    final class ElementInfo extends MessageNano
    {
        /**
         * Only the values listed in parseFields are taken from the wire; 0 is the default and is
         * not written.
         */
        public int type = 0;
        public String id = "";
        /**
         * Starts as the library's empty array; parseFields builds a new array to grow it and never
         * writes into the existing one.
         */
        public String[] tags = WireFormatNano.EMPTY_STRING_ARRAY;

        private static volatile ElementInfo[] _emptyArray;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            return parseFields(input);
        }

        /**
         * Public because ActionBatch uses this shared array as the default for its targets.
         */
        public static ElementInfo[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ElementInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ElementInfo() {cachedSize = -1;}

        private ElementInfo clear()
        {
            type = 0;
            id = "";
            tags = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException
        {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!id.equals("")) {
                output.writeString(2, id);
            }
            // Each non-null element becomes its own field-3 entry, not a packed list; null entries
            // are skipped here and in computeSerializedSize.
            if ((tags != null) && (tags.length > 0)) {
                for (String element : tags) {
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, id);
            }
            // Sums each non-null string's length-prefixed size without a tag, then adds one tag
            // byte per counted element, since tag 26 fits in a single varint byte. Example: {"a",
            // null, "bc"} gives 2 + 3 = 5 plus 2 tag bytes, so 7.
            if ((tags != null) && (tags.length > 0)) {
                int i = 0;
                int count = 0;
                for (int n = 0; n < tags.length; n += 1) {
                    String element = tags[n];
                    if (element != null)
                    {
                        count += 1;
                        i += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += i;
                size += 1 * count;
            }
            return size;
        }

        private ElementInfo parseFields(CodedInputByteBufferNano input)
                throws IOException
        {
            // Breaking out of this labeled loop ends the parse; a plain break only leaves the
            // switch and goes on to the next tag.
            parsing:
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        break parsing;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break parsing;
                        }
                        break;
                    }
                    case 8:
                        int value = input.readInt32();
                        // An int32 outside the listed values is read and dropped, leaving type
                        // unchanged.
                        switch (value)
                        {
                            default:
                                break;
                            case 0:
                            case 1:
                            case 128:
                            case 129:
                            case 130:
                            case 131:
                            case 132:
                            case 133:
                            case 134:
                            case 135:
                            case 256:
                            case 384:
                            case 512:
                            case 65536:
                                type = value;
                                break;
                        }
                        break;
                    case 18:
                        id = input.readString();
                        break;
                    case 26:
                        // getRepeatedFieldArrayLength counts this and the following consecutive
                        // tag-26 fields and rewinds, so the whole run is appended after any
                        // existing tags. Example: 2 existing tags and a run of 3 give a 5-slot
                        // array; slots 2 and 3 are each read and followed by readTag consuming the
                        // next tag 26, and slot 4 is read last, leaving the following tag to the
                        // outer loop.
                        int length = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = tags == null ? 0 : tags.length;
                        String[] newArray = new String[i + length];
                        if (i != 0) {
                            System.arraycopy(tags, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1)
                        {
                            newArray[i] = input.readString();
                            input.readTag();
                            i += 1;
                        }
                        newArray[i] = input.readString();
                        tags = newArray;
                }
            }
            return this;
        }

        private static ElementInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ElementInfo(), data);
        }

        private static ElementInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ElementInfo().parseFields(input);
        }
    }

    /**
     * Message with a string field 1, an int32 field 2 restricted to 0 to 3, and an optional
     * ElementInfo field 3.
     */
    final class ActionRequest extends MessageNano
    {
        /**
         * Field 1; the empty string is the default and is not written.
         */
        public String sessionId = "";

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            return parseFields(input);
        }

        /**
         * Field 2; values other than 0 to 3 read from the wire are dropped, keeping the previous
         * value.
         */
        public int actionType = 0;
        /**
         * Field 3; null means absent and nothing is written.
         */
        public ElementInfo target = null;

        private static volatile ActionRequest[] _emptyArray;

        private static ActionRequest[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionRequest() {cachedSize = -1;}

        private ActionRequest clear()
        {
            sessionId = "";
            actionType = 0;
            target = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException
        {
            if (!sessionId.equals("")) {
                output.writeString(1, sessionId);
            }
            if (actionType != 0) {
                output.writeInt32(2, actionType);
            }
            if (target != null) {
                output.writeMessage(3, target);
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
            }
            if (actionType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, actionType);
            }
            if (target != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, target);
            }
            return size;
        }

        private ActionRequest parseFields(CodedInputByteBufferNano input)
                throws IOException
        {
            parsing:
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        break parsing;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break parsing;
                        }
                        // Going straight to the next readTag has the same effect as the break used
                        // by the other cases.
                        continue;
                    case 10:
                        sessionId = input.readString();
                        break;
                    case 16:
                        int value = input.readInt32();
                        // Unlike the switch in ElementInfo, the stored case has no break and ends
                        // the inner switch by falling off its end.
                        switch (value)
                        {
                            default:
                                break;
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                actionType = value;
                        }
                        break;

                    case 26:
                        // A repeated field 3 merges into the existing target instead of replacing
                        // it, so later values overwrite only the fields they carry.
                        if (target == null) {
                            target = new ElementInfo();
                        }
                        input.readMessage(target);
                }
            }
            return this;
        }

        private static ActionRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActionRequest(), data);
        }

        private static ActionRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ActionRequest().parseFields(input);
        }
    }

    /**
     * Message with a string field 1 and a repeated ElementInfo field 2.
     */
    final class ActionBatch extends MessageNano
    {
        public String sessionId = "";

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            return parseFields(input);
        }

        /**
         * Field 2; defaults to the shared zero-length array from ElementInfo.emptyArray.
         */
        public ElementInfo[] targets = ElementInfo.emptyArray();

        private static volatile ActionBatch[] _emptyArray;

        private static ActionBatch[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionBatch() {cachedSize = -1;}

        private ActionBatch clear() {
            sessionId = "";
            targets = ElementInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException
        {
            if (!sessionId.equals("")) {
                output.writeString(1, sessionId);
            }
            if ((targets != null) && (targets.length > 0)) {
                // Each non-null element is written as a separate length-prefixed field 2, and
                // nulls are skipped, matching computeSerializedSize.
                for (ElementInfo element : targets) {
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
            }
            if ((targets != null) && (targets.length > 0)) {
                for (int i = 0; i < targets.length; i += 1) {
                    ElementInfo element = targets[i];
                    if (element != null) {
                        // computeMessageSize asks each child for its own size, so nested sizes are
                        // computed recursively.
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        private ActionBatch parseFields(CodedInputByteBufferNano input) throws IOException
        {
            // Returns from inside the loop instead of breaking a labeled loop; the result is the
            // same as in the other parsers.
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;

                    case 10:
                        sessionId = input.readString();
                        break;

                    case 18:
                        // Same run-reading scheme as ElementInfo.tags, with readTag between slots
                        // consuming each following tag 18. Every slot gets a new ElementInfo
                        // filled by readMessage, so unlike ActionRequest.target, repeated entries
                        // are appended and never merged.
                        int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = targets == null ? 0 : targets.length;
                        ElementInfo[] newArray = new ElementInfo[i + length];
                        if (i != 0) {
                            System.arraycopy(targets, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1)
                        {
                            newArray[i] = new ElementInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i += 1;
                        }
                        newArray[i] = new ElementInfo();
                        input.readMessage(newArray[i]);
                        targets = newArray;
                }
            }
        }

        private static ActionBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActionBatch(), data);
        }

        private static ActionBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Like the other parseFrom overloads, builds a fresh instance, so nothing is merged
            // into existing data.
            return new ActionBatch().parseFields(input);
        }
    }
}
