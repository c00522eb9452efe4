/*
 * Carries a group id string (field 1) and one user message (field 2) through protobuf nano
 * encoding. An empty id and a null user are both left off the wire. writeTo and
 * computeSerializedSize check the same conditions, so the cached size matches the bytes written.
 * parseFrom decodes a byte array into a new instance through mergeFrom.
 */
package com.kuaishou.im.service.social.group;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for one member of a group: the group id and the member.
 */
public final class MemberGet extends MessageNano {

    public String groupId;
    public com.kuaishou.proto.ProtoMessages.AppUser user;

    public MemberGet() {
        clear();
    }

    public MemberGet clear() {
        groupId = "";
        // Null means no user; mergeFrom creates one only when a field-2 record shows up.
        user = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!groupId.equals("")) {
            output.writeString(1, groupId);
        }
        if (user != null) {
            output.writeMessage(2, user);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!groupId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
        }
        if (user != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, user);
        }
        return size;
    }

    @Override
    public MemberGet mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited.
                case 10:
                    groupId = input.readString();
                    break;
                case 18:
                    // A second field-2 record is merged into the existing user rather than
                    // replacing it, unlike groupId, where the last string read wins.
                    if (user == null) {
                        user = new com.kuaishou.proto.ProtoMessages.AppUser();
                    }
                    input.readMessage(user);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static MemberGet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MemberGet(), data);
    }
}
