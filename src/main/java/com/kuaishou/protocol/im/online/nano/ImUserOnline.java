package com.kuaishou.protocol.im.online.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reply of "Profile.BatchOnlineTime": one entry per user asked (field 1). The caller reads no
 * field of an entry, so entries keep none (unknown fields are skipped).
 */
public interface ImUserOnline {

    final class UserInfo2 extends MessageNano {
        public UserInfo2() {
            cachedSize = -1;
        }

        @Override
        public UserInfo2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    final class UserInfoResponse extends MessageNano {
        public UserInfo2[] userInfos;

        public UserInfoResponse() {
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

        public static UserInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfoResponse(), data);
        }
    }
}
