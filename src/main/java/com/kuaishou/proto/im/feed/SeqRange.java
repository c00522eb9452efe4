/*
 * Encodes two 64-bit sequence bounds as protobuf varint fields 1 and 2 and reads them back. Zero
 * is the default for each, so a zero bound is not written and reads back as zero when absent.
 * Decoding stores whatever values arrive and does not compare minSeq with maxSeq.
 */
package com.kuaishou.proto.im.feed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A range of message sequence numbers (a placeholder for messages not yet pulled).
 */
public final class SeqRange extends MessageNano {

    public long minSeq;
    public long maxSeq;

    public SeqRange() {
        clear();
    }

    public SeqRange clear() {
        minSeq = 0L;
        maxSeq = 0L;
        // Resets the cached size so that the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (minSeq != 0L) {
            // writeInt64 uses a plain varint, so a small value such as 5 costs one tag byte plus
            // one value byte, while any negative value takes ten value bytes.
            output.writeInt64(1, minSeq);
        }
        if (maxSeq != 0L) {
            output.writeInt64(2, maxSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (minSeq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, minSeq);
        }
        if (maxSeq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, maxSeq);
        }
        return size;
    }

    @Override
    public SeqRange mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint and tag 16 is field 2 as a varint.
                case 8:
                    minSeq = input.readInt64();
                    break;
                case 16:
                    maxSeq = input.readInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SeqRange parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeqRange(), data);
    }
}
