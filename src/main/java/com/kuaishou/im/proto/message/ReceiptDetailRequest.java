/*
 * Protobuf nano wire form of a receipt query: clear sets defaults, writeTo and
 * computeSerializedSize both omit a null target and a zero seqId, and mergeFrom reads tags until
 * it gets 0 or an end-group stop.
 */
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks who has read one message (by sequence number) of a conversation.
 */
public final class ReceiptDetailRequest extends MessageNano {

    public com.kuaishou.proto.Messages.Target2 target;
    /**
     * Field 2 is an int64; 0 is the default and is never written, so a seqId of 0 is sent as
     * absent.
     */
    public long seqId;

    public ReceiptDetailRequest() {
        clear();
    }

    public ReceiptDetailRequest clear() {
        target = null;
        seqId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (target != null) {
            output.writeMessage(1, target);
        }
        // A seqId of 300 adds tag byte 16 and a two-byte varint, three bytes in all.
        if (seqId != 0L) {
            output.writeInt64(2, seqId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (target != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, target);
        }
        if (seqId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, seqId);
        }
        return size;
    }

    @Override
    public ReceiptDetailRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; an existing target is merged into rather
                // than replaced.
                case 10:
                    if (target == null) {
                        target = new com.kuaishou.proto.Messages.Target2();
                    }
                    input.readMessage(target);
                    break;
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16:
                    seqId = input.readInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Builds a fresh instance and merges the whole byte array into it; malformed bytes throw
     * InvalidProtocolBufferNanoException.
     */
    public static ReceiptDetailRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReceiptDetailRequest(), data);
    }
}
