/*
 * Protobuf nano wire form of a push carrying two embedded messages, item as field 1 and event as
 * field 2: writeTo and computeSerializedSize skip whichever is null, and mergeFrom fills or merges
 * into them tag by tag until the input ends.
 */
package com.kuaishou.im.service.channel.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A push about a change of a channel: the channel and what happened.
 */
public final class ChannelBasicInfoPush extends MessageNano {

    public com.kuaishou.stats.proto.StatsProto.Item item;
    public com.kuaishou.stats.proto.StatsProto.Event event;

    public ChannelBasicInfoPush() {
        clear();
    }

    public ChannelBasicInfoPush clear() {
        item = null;
        event = null;
        // -1 marks the cached size as stale, so it is recomputed from the fields next time.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (item != null) {
            output.writeMessage(1, item);
        }
        if (event != null) {
            output.writeMessage(2, event);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (item != null) {
            // Each message adds its tag, its length varint and its own encoded size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, item);
        }
        if (event != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, event);
        }
        return size;
    }

    @Override
    public ChannelBasicInfoPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2); a second item in the input
                // merges into the first.
                case 10:
                    if (item == null) {
                        item = new com.kuaishou.stats.proto.StatsProto.Item();
                    }
                    input.readMessage(item);
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2); repeated events merge the same
                // way.
                case 18:
                    if (event == null) {
                        event = new com.kuaishou.stats.proto.StatsProto.Event();
                    }
                    input.readMessage(event);
                    break;
                // Any other field is skipped; a false return, as for an end-group tag, ends the
                // parse with what has been read.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ChannelBasicInfoPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChannelBasicInfoPush(), data);
    }
}
