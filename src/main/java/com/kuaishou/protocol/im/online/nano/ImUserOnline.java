/*
 * Two message classes nested in an interface, which makes them implicitly public and static.
 * UserInfo2 holds one user's reply: a nested user message (field 1), a status varint (field 2) and
 * a 64-bit time (field 3), each skipped on write when null or zero. UserInfoResponse is a list of
 * UserInfo2 entries in repeated field 1. Its writeTo and computeSerializedSize loop over the same
 * array with the same null check, so the size matches the output. Only UserInfoResponse has a
 * parseFrom; each UserInfo2 is decoded through its own mergeFrom as the list is read.
 */
package com.kuaishou.protocol.im.online.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages;

import java.io.IOException;

/**
 * Reply of "Profile.BatchOnlineTime": one entry per user asked (field 1), with the user, the
 * online status and the last offline time.
 */
public interface ImUserOnline {

    final class UserInfo2 extends MessageNano {
        /** The user asked about (field 1). */
        public ProtoMessages.AppUser user;
        /** Online status (field 2). */
        public int status;
        /** Last time the user went offline (field 3). */
        public long lastOfflineTime;

        public UserInfo2() {
            user = null;
            status = 0;
            lastOfflineTime = 0L;
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (status != 0) {
                output.writeInt32(2, status);
            }
            if (lastOfflineTime != 0L) {
                output.writeInt64(3, lastOfflineTime);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, status);
            }
            if (lastOfflineTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, lastOfflineTime);
            }
            return size;
        }

        @Override
        public UserInfo2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    if (user == null) {
                        user = new ProtoMessages.AppUser();
                    }
                    input.readMessage(user);
                } else if (tag == 16) {
                    status = input.readInt32();
                } else if (tag == 24) {
                    lastOfflineTime = input.readInt64();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class UserInfoResponse extends MessageNano {
        public UserInfo2[] userInfos;

        public UserInfoResponse() {
            // Starts empty rather than null, because writeTo, computeSerializedSize and mergeFrom
            // all iterate userInfos or read its length directly.
            userInfos = new UserInfo2[0];
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (UserInfo2 info : userInfos) {
                if (info != null) {
                    output.writeMessage(1, info);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            for (UserInfo2 info : userInfos) {
                if (info != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, info);
                }
            }
            return size;
        }

        @Override
        public UserInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    // Each entry is decoded fully before it is appended, and the array is copied
                    // into one a slot longer for every entry. Three entries give arrays of length
                    // 1, 2 and 3 in turn, with the entries kept in arrival order.
                    UserInfo2 info = new UserInfo2();
                    input.readMessage(info);
                    UserInfo2[] grown = new UserInfo2[userInfos.length + 1];
                    System.arraycopy(userInfos, 0, grown, 0, userInfos.length);
                    grown[userInfos.length] = info;
                    userInfos = grown;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Decodes a whole reply; input with no field-1 records yields an empty array, not null.
         */
        public static UserInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfoResponse(), data);
        }
    }
}
