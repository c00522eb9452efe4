/*
 * Protobuf nano wire form of a remove request with five scalar fields: clear sets each to its
 * default, writeTo and computeSerializedSize emit only non-default fields in field order so their
 * results agree, and mergeFrom maps each varint or string tag back to its field.
 */
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Removes a conversation: a single chat by the peer uid, a group or channel by its id; keepReadOffset keeps the read position on the server.
 */
public final class SessionRemoveRequest extends MessageNano {

    public int targetType;
    public long targetUid;
    public String targetId;
    /**
     * Field 4 is an int32; any non-zero value is sent, and a negative one takes ten bytes as a
     * varint.
     */
    public int removeType;
    /**
     * Field 5; only true is written, since false is the default and is omitted.
     */
    public boolean keepReadOffset;

    public SessionRemoveRequest() {
        clear();
    }

    public SessionRemoveRequest clear() {
        targetType = 0;
        targetUid = 0L;
        targetId = "";
        removeType = 0;
        keepReadOffset = false;
        // -1 marks the size as stale.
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
        // An empty targetId is left out; it must not be null because equals is called on it.
        if (!targetId.equals("")) {
            output.writeString(3, targetId);
        }
        if (removeType != 0) {
            output.writeInt32(4, removeType);
        }
        if (keepReadOffset != false) {
            // A true flag costs two bytes: tag byte 40 and the value 1.
            output.writeBool(5, keepReadOffset);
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
        if (removeType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, removeType);
        }
        if (keepReadOffset != false) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, keepReadOffset);
        }
        return size;
    }

    @Override
    public SessionRemoveRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 32 is field 4 as a varint (4 << 3 | 0).
                case 32:
                    removeType = input.readInt32();
                    break;
                // Tag 40 is field 5 as a varint; any non-zero value reads as true.
                case 40:
                    keepReadOffset = input.readBool();
                    break;
                default:
                    // Unknown fields are skipped; a false return, as for an end-group tag, stops
                    // the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SessionRemoveRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SessionRemoveRequest(), data);
    }
}
