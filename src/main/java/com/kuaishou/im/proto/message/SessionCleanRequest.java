/*
 * Protobuf nano wire form holding a single embedded target: writeTo and computeSerializedSize both
 * skip it when it is null, so a request without one adds no bytes of its own, and mergeFrom reads
 * until the input ends.
 */
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Clears the messages of one conversation.
 */
public final class SessionCleanRequest extends MessageNano {

    public com.kuaishou.proto.Messages.Target2 target;

    public SessionCleanRequest() {
        clear();
    }

    public SessionCleanRequest clear() {
        target = null;
        // -1 marks the size as stale so that it is recomputed after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (target != null) {
            output.writeMessage(1, target);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (target != null) {
            // Counts the tag, the length prefix and the target's own encoded size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, target);
        }
        return size;
    }

    @Override
    public SessionCleanRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; repeated occurrences merge into one target.
                case 10:
                    if (target == null) {
                        target = new com.kuaishou.proto.Messages.Target2();
                    }
                    input.readMessage(target);
                    break;
                // Other fields are skipped; a false return ends the parse with what has been read.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SessionCleanRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SessionCleanRequest(), data);
    }
}
