/*
 * Carries a list of users as repeated message field 1 and encodes or decodes it in protobuf nano
 * form. Null slots in the array are skipped both on write and in the size count, so the two stay
 * in step. mergeFrom appends to whatever users already holds, so merging twice accumulates users
 * rather than replacing them.
 */
package com.kuaishou.im.service.profile.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;

import java.io.IOException;

/** Body of "Profile.BatchOnlineTime": the users whose last online time is asked (field 1). */
public final class BatchOnlineTimeRequest extends MessageNano {
    public AppUser[] users;

    public BatchOnlineTimeRequest() {
        users = AppUser.getDefaults();
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (users != null) {
            for (AppUser user : users) {
                if (user != null) {
                    output.writeMessage(1, user);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (users != null) {
            for (AppUser user : users) {
                if (user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, user);
                }
            }
        }
        return size;
    }

    @Override
    public BatchOnlineTimeRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                // Counts how many tag-10 records follow back to back, starting with the one just
                // read, then rewinds the input, so the array is grown only once for the whole run.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int i = users == null ? 0 : users.length;
                AppUser[] grown = new AppUser[i + count];
                if (i != 0) {
                    System.arraycopy(users, 0, grown, 0, i);
                }
                // Every element but the last is followed by reading the next tag, which the count
                // guarantees is another 10. The last element is read outside the loop, so the tag
                // after the run is left for the outer readTag. Example: 2 users held and 3 new
                // records give an array of 5, with indexes 2 and 3 filled in the loop and 4 after
                // it.
                for (; i < grown.length - 1; i++) {
                    grown[i] = new AppUser();
                    input.readMessage(grown[i]);
                    input.readTag();
                }
                grown[i] = new AppUser();
                input.readMessage(grown[i]);
                users = grown;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static BatchOnlineTimeRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchOnlineTimeRequest(), data);
    }
}
