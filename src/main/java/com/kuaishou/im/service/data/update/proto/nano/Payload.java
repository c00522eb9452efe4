/*
 * Pairs an int kind (field 1) with an opaque byte array (field 2) and moves both through the
 * protobuf nano wire format. The bytes are never decoded here; building or reading the message
 * they hold is left to the caller. writeTo and computeSerializedSize apply the same skip rules, so
 * the computed size matches what is written. A zero type and an empty or null array are both left
 * off the wire.
 */
package com.kuaishou.im.service.data.update.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A data-update push: its kind and the message of that kind.
 */
public final class Payload extends MessageNano {

    public int type;
    public byte[] content;

    public Payload() {
        clear();
    }

    public Payload clear() {
        type = 0;
        // Starts as the shared empty array rather than null, so the length test in writeTo skips
        // it and an untouched payload encodes no bytes.
        content = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (content != null && content.length > 0) {
            output.writeBytes(2, content);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (content != null && content.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, content);
        }
        return size;
    }

    @Override
    public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 18 is field 2
                // length-delimited (2 << 3 | 2); a repeated field keeps its last value.
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    content = input.readBytes();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Payload(), data);
    }
}
