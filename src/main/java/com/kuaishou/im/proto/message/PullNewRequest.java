/*
 * Protobuf nano wire form of a pull request: the constructor clears to defaults, writeTo and
 * computeSerializedSize both leave out null, empty and zero fields so size and bytes agree, and
 * mergeFrom dispatches on each tag until the input ends.
 */
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Pulls the messages of a conversation newer than minSeq, at most count: a single chat by its peer user, a group or channel by its id.
 */
public final class PullNewRequest extends MessageNano {

    /**
     * Field 1 is an embedded message written with a length prefix; null means absent.
     */
    public com.kuaishou.proto.ProtoMessages.AppUser user;
    public String targetId;
    public long minSeq;
    public int count;

    public PullNewRequest() {
        clear();
    }

    public PullNewRequest clear() {
        user = null;
        targetId = "";
        minSeq = 0L;
        count = 0;
        // -1 forces the size to be recomputed the next time it is needed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (user != null) {
            output.writeMessage(1, user);
        }
        if (!targetId.equals("")) {
            output.writeString(2, targetId);
        }
        if (minSeq != 0L) {
            output.writeInt64(3, minSeq);
        }
        // A count of 0 is never sent, so a reader cannot tell it apart from an unset count.
        if (count != 0) {
            output.writeInt32(4, count);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (user != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, user);
        }
        if (!targetId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, targetId);
        }
        if (minSeq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, minSeq);
        }
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, count);
        }
        return size;
    }

    @Override
    public PullNewRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); a repeated occurrence merges
                // into the same user object instead of replacing it.
                case 10:
                    if (user == null) {
                        user = new com.kuaishou.proto.ProtoMessages.AppUser();
                    }
                    input.readMessage(user);
                    break;
                case 18:
                    targetId = input.readString();
                    break;
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24:
                    minSeq = input.readInt64();
                    break;
                case 32:
                    count = input.readInt32();
                    break;
                // Unknown fields are skipped; a false return, as for an end-group tag, stops the
                // parse and keeps what was read.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PullNewRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PullNewRequest(), data);
    }
}
