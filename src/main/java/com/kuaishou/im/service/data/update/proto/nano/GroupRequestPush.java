/*
 * Holds one group id string and converts it to and from the protobuf nano wire format as field 1.
 * writeTo and computeSerializedSize test the same condition, because MessageNano sizes the output
 * from the latter before the former writes it. An empty id is left off the wire, so a default
 * message encodes to zero bytes. parseFrom feeds a byte array into a fresh instance through
 * mergeFrom, which reads tags until the input ends.
 */
package com.kuaishou.im.service.data.update.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A data-update push about a request to join a group.
 */
public final class GroupRequestPush extends MessageNano {

    public String groupId;

    public GroupRequestPush() {
        clear();
    }

    public GroupRequestPush clear() {
        groupId = "";
        // -1 marks the size as not computed, so the next size query runs computeSerializedSize
        // again instead of reusing a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!groupId.equals("")) {
            output.writeString(1, groupId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!groupId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
        }
        return size;
    }

    @Override
    public GroupRequestPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2); if the id appears twice, the
                // last value read wins.
                case 10:
                    groupId = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GroupRequestPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GroupRequestPush(), data);
    }
}
