/*
 * Protobuf nano wire form of a delete request: clear sets defaults, writeTo and
 * computeSerializedSize skip the same default values in the same field order so the cached size
 * matches the written bytes, and mergeFrom reads tags until the input ends.
 */
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Deletes messages of a conversation by sequence number: a single chat by the peer uid, a group or channel by its id.
 */
public final class DeleteMessageRequest extends MessageNano {

    public int targetType;
    public long targetUid;
    public String targetId;
    public long[] seqIds;

    public DeleteMessageRequest() {
        clear();
    }

    public DeleteMessageRequest clear() {
        targetType = 0;
        targetUid = 0L;
        targetId = "";
        seqIds = WireFormatNano.EMPTY_LONG_ARRAY;
        // -1 marks the serialized size as not yet computed, so the next size request recomputes it
        // after the fields have changed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (targetType != 0) {
            output.writeInt32(1, targetType);
        }
        if (targetUid != 0L) {
            output.writeInt64(2, targetUid);
        }
        // An empty targetId is the default and is left out; the field must stay non-null because
        // equals is called on it.
        if (!targetId.equals("")) {
            output.writeString(3, targetId);
        }
        if (seqIds != null) {
            // Each id writes tag byte 32 plus its varint, so ids 5 and 300 take 2 and 3 bytes.
            for (long v : seqIds) {
                output.writeInt64(4, v);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, targetType);
        }
        if (targetUid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, targetUid);
        }
        if (!targetId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, targetId);
        }
        if (seqIds != null) {
            for (long v : seqIds) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, v);
            }
        }
        return size;
    }

    @Override
    public DeleteMessageRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    targetType = input.readInt32();
                    break;
                case 16:
                    targetUid = input.readInt64();
                    break;
                case 26:
                    targetId = input.readString();
                    break;
                case 32: {
                    // Counts how many consecutive tag-32 fields start here, including the one just
                    // read, then rewinds so the values can be read.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    // New ids are appended after any already present, so merging twice
                    // concatenates; with 2 ids held and a run of 3, grown has 5 slots.
                    int i = seqIds == null ? 0 : seqIds.length;
                    long[] grown = new long[i + length];
                    if (i != 0) {
                        System.arraycopy(seqIds, 0, grown, 0, i);
                    }
                    // Every value but the last is followed by the next tag of its run, which is
                    // consumed here; the tag after the last value is left for the outer readTag.
                    for (; i < grown.length - 1; i++) {
                        grown[i] = input.readInt64();
                        input.readTag();
                    }
                    grown[i] = input.readInt64();
                    seqIds = grown;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DeleteMessageRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeleteMessageRequest(), data);
    }
}
