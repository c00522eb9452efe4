/*
 * Holds one client action record as a protobuf-nano message made of integer, long, string and
 * boolean fields plus two nested messages, and converts it to and from the protobuf wire format.
 * Writing goes through writeTo, which emits a field only when it differs from its default.
 * computeSerializedSize runs the same checks in the same order, so the size the base class caches
 * matches the bytes actually written. Reading goes through mergeFrom into readFields, which loops
 * over tags until the input ends, overwriting the fields it finds and leaving absent ones
 * untouched. clear resets every field and the cached size so the instance can be refilled from
 * nothing.
 */
package com.kuaishou.protobuf.stat.action;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Every field starts at its protobuf default: zero, empty string, false or null. Those defaults
 * are exactly the values writeTo leaves off the wire, so a fresh instance contributes no bytes of
 * its own when serialized.
 */
public final class ClientActionLog extends MessageNano {
    /**
     * Shared zero-length array, built on first use. It is volatile so that any thread reading it
     * as non-null also sees the finished array.
     */
    private static volatile ClientActionLog[] emptyArray;
    public int actionType = 0;
    public long actionId = 0;
    /**
     * String fields must stay non-null. writeTo and computeSerializedSize call equals on them
     * directly, so a null here throws during serialization instead of being treated as absent.
     */
    public String actionTag = "";
    public int sourceType = 0;
    public int sourceSubType = 0;
    public long photoId = 0;
    public long authorId = 0;
    public long contentId = 0;
    public String expTag = "";
    public String idfa = "";
    public String imei = "";
    public String androidId = "";
    public String deviceInfo = "";
    public String clientExtra = "";
    public long referId = 0;
    public long targetId = 0;
    public int targetType = 0;
    public long targetTime = 0;
    public int targetStatus = 0;
    public String targetTag = "";
    public String extData = "";
    public String extParams = "";
    public int position = 0;
    public String sPhotoId = "";
    public String sAuthorId = "";
    public String sourceTag = "";
    /**
     * Nested messages use null as their absent value. readFields allocates one the first time its
     * tag appears and merges later occurrences into that same object.
     */
    public ContentInfo contentInfo = null;
    public int contentType = 0;
    public String liveStreamId = "";
    public long streamValue = 0;
    public int displayType = 0;
    public ClientActionDetail detailInfo = null;
    public String detailTag = "";
    public long detailValue = 0;
    /**
     * Boolean field 40 is the last field written and sized. Only true goes on the wire.
     */
    public boolean enabled = false;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Delegates to readFields, so calling this on a populated instance merges. Fields present
        // in the input replace the current values, and every other field keeps what it had.
        return readFields(input);
    }

    /**
     * Double-checked lazy initialization. The unlocked check skips the lock once the array exists,
     * and the second check under InternalNano's shared lock stops two racing threads from each
     * building an array.
     */
    private static ClientActionLog[] emptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ClientActionLog[0];
                }
            }
        }
        return emptyArray;
    }

    public ClientActionLog() {
        // -1 marks the serialized size as not yet computed. The base class therefore calls
        // computeSerializedSize on the first size request instead of trusting a stale number.
        this.cachedSize = -1;
    }

    /**
     * Puts every field back to the same default its initializer uses and returns this so calls can
     * be chained. Nested messages are dropped rather than cleared in place.
     */
    private ClientActionLog clear() {
        this.actionType = 0;
        this.actionId = 0;
        this.actionTag = "";
        this.sourceType = 0;
        this.sourceSubType = 0;
        this.photoId = 0;
        this.authorId = 0;
        this.contentId = 0;
        this.expTag = "";
        this.idfa = "";
        this.imei = "";
        this.androidId = "";
        this.deviceInfo = "";
        this.clientExtra = "";
        this.referId = 0;
        this.targetId = 0;
        this.targetType = 0;
        this.targetTime = 0;
        this.targetStatus = 0;
        this.targetTag = "";
        this.extData = "";
        this.extParams = "";
        this.position = 0;
        this.sPhotoId = "";
        this.sAuthorId = "";
        this.sourceTag = "";
        this.contentInfo = null;
        this.contentType = 0;
        this.liveStreamId = "";
        this.streamValue = 0;
        this.displayType = 0;
        this.detailInfo = null;
        this.detailTag = "";
        this.detailValue = 0;
        this.enabled = false;
        // Reset last, so a size computed for the old contents is never reused for the emptied
        // message.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Writes fields in ascending field-number order and skips defaults. The order and the skip
     * conditions must stay in step with computeSerializedSize, because callers such as toByteArray
     * size their buffer from that result and a mismatch overflows or underfills it.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.actionType != 0) {
            // Emits tag 8, which is field 1 shifted left three bits with wire type 0, then the
            // value as a varint. A negative value is sign-extended and takes ten bytes.
            output.writeInt32(1, this.actionType);
        }
        if (this.actionId != 0) {
            // Longs go out as unsigned 64-bit varints. For example, 300 takes two bytes, while any
            // negative long takes ten.
            output.writeUInt64(2, this.actionId);
        }
        if (!this.actionTag.equals("")) {
            output.writeString(3, this.actionTag);
        }
        if (this.sourceType != 0) {
            output.writeInt32(4, this.sourceType);
        }
        if (this.sourceSubType != 0) {
            output.writeInt32(5, this.sourceSubType);
        }
        if (this.photoId != 0) {
            output.writeUInt64(6, this.photoId);
        }
        if (this.authorId != 0) {
            output.writeUInt64(7, this.authorId);
        }
        if (this.contentId != 0) {
            output.writeUInt64(8, this.contentId);
        }
        if (!this.expTag.equals("")) {
            output.writeString(9, this.expTag);
        }
        if (!this.idfa.equals("")) {
            output.writeString(10, this.idfa);
        }
        if (!this.imei.equals("")) {
            output.writeString(11, this.imei);
        }
        if (!this.androidId.equals("")) {
            output.writeString(12, this.androidId);
        }
        if (!this.deviceInfo.equals("")) {
            output.writeString(13, this.deviceInfo);
        }
        if (!this.clientExtra.equals("")) {
            output.writeString(14, this.clientExtra);
        }
        if (this.referId != 0) {
            // Field numbers jump from 14 to 20. From field 16 onward each tag costs two bytes
            // instead of one; for example, field 20 gives tag 160, which exceeds 127.
            output.writeUInt64(20, this.referId);
        }
        if (this.targetId != 0) {
            output.writeUInt64(21, this.targetId);
        }
        if (this.targetType != 0) {
            output.writeInt32(22, this.targetType);
        }
        if (this.targetTime != 0) {
            output.writeUInt64(23, this.targetTime);
        }
        if (this.targetStatus != 0) {
            output.writeInt32(24, this.targetStatus);
        }
        if (!this.targetTag.equals("")) {
            output.writeString(25, this.targetTag);
        }
        if (!this.extData.equals("")) {
            output.writeString(26, this.extData);
        }
        if (!this.extParams.equals("")) {
            output.writeString(27, this.extParams);
        }
        if (this.position != 0) {
            // position is written as unsigned 32-bit. A negative int is therefore sent as its
            // two's-complement bit pattern in five bytes.
            output.writeUInt32(28, this.position);
        }
        if (!this.sPhotoId.equals("")) {
            output.writeString(29, this.sPhotoId);
        }
        if (!this.sAuthorId.equals("")) {
            output.writeString(30, this.sAuthorId);
        }
        if (!this.sourceTag.equals("")) {
            output.writeString(31, this.sourceTag);
        }
        if (this.contentInfo != null) {
            // Writes tag 258 (32 << 3 | 2), then the nested message's length, then its bytes. A
            // nested message with all defaults still appears as a zero-length entry, because only
            // null is skipped.
            output.writeMessage(32, this.contentInfo);
        }
        if (this.contentType != 0) {
            output.writeInt32(33, this.contentType);
        }
        if (!this.liveStreamId.equals("")) {
            output.writeString(34, this.liveStreamId);
        }
        if (this.streamValue != 0) {
            output.writeUInt64(35, this.streamValue);
        }
        if (this.displayType != 0) {
            output.writeInt32(36, this.displayType);
        }
        if (this.detailInfo != null) {
            output.writeMessage(37, this.detailInfo);
        }
        if (!this.detailTag.equals("")) {
            output.writeString(38, this.detailTag);
        }
        if (this.detailValue != 0) {
            output.writeUInt64(39, this.detailValue);
        }
        if (this.enabled) {
            output.writeBool(40, this.enabled);
        }
        // Lets the base class append whatever it contributes after the declared fields.
        super.writeTo(output);
    }

    /**
     * Starts from the base class size and adds, for each non-default field, its tag bytes plus its
     * encoded value. For example, actionType 5 adds 1 tag byte and 1 value byte, 2 in all, and
     * referId 1 adds 2 tag bytes and 1 value byte, 3 in all.
     */
    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.actionType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.actionType);
        }
        if (this.actionId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.actionId);
        }
        if (!this.actionTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.actionTag);
        }
        if (this.sourceType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.sourceType);
        }
        if (this.sourceSubType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.sourceSubType);
        }
        if (this.photoId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, this.photoId);
        }
        if (this.authorId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.authorId);
        }
        if (this.contentId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(8, this.contentId);
        }
        if (!this.expTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.expTag);
        }
        if (!this.idfa.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.idfa);
        }
        if (!this.imei.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.imei);
        }
        if (!this.androidId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.androidId);
        }
        if (!this.deviceInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.deviceInfo);
        }
        if (!this.clientExtra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.clientExtra);
        }
        if (this.referId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(20, this.referId);
        }
        if (this.targetId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(21, this.targetId);
        }
        if (this.targetType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(22, this.targetType);
        }
        if (this.targetTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(23, this.targetTime);
        }
        if (this.targetStatus != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(24, this.targetStatus);
        }
        if (!this.targetTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(25, this.targetTag);
        }
        if (!this.extData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(26, this.extData);
        }
        if (!this.extParams.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(27, this.extParams);
        }
        if (this.position != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(28, this.position);
        }
        if (!this.sPhotoId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(29, this.sPhotoId);
        }
        if (!this.sAuthorId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(30, this.sAuthorId);
        }
        if (!this.sourceTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(31, this.sourceTag);
        }
        if (this.contentInfo != null) {
            // computeMessageSize asks the nested message for its own size. It then adds the two
            // tag bytes for field 32 and the varint length prefix around that size.
            size += CodedOutputByteBufferNano.computeMessageSize(32, this.contentInfo);
        }
        if (this.contentType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(33, this.contentType);
        }
        if (!this.liveStreamId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(34, this.liveStreamId);
        }
        if (this.streamValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(35, this.streamValue);
        }
        if (this.displayType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(36, this.displayType);
        }
        if (this.detailInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(37, this.detailInfo);
        }
        if (!this.detailTag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(38, this.detailTag);
        }
        if (this.detailValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(39, this.detailValue);
        }
        // When true, the final boolean adds 3 bytes: two for tag 320 and one for the value.
        return this.enabled ? size + CodedOutputByteBufferNano.computeBoolSize(40, this.enabled) : size;
    }

    /**
     * Reads tag by tag until readTag returns 0. Each tag packs field number and wire type, so tag
     * 26 is field 3 (26 >> 3) with wire type 2 (26 & 7), a length-delimited string. A known field
     * arriving with a different wire type matches no branch and is skipped as unknown.
     */
    private ClientActionLog readFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A zero tag means no bytes remain. This is the normal way out of the loop.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // An unlisted value reaches the default branch, whose continue jumps to the next
                // loop iteration without assigning. actionType then keeps its previous value, and
                // the number is dropped rather than kept as an unknown field.
                int value = input.readInt32();
                // Only known enum values are accepted
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 45:
                    case 46:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 70:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 120:
                    case 121:
                    case 122:
                    case 123:
                    case 124:
                    case 150:
                    case 160:
                    case 170:
                    case 180:
                    case 190:
                    case 200:
                    case 210:
                    case 300:
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 310:
                    case 311:
                    case 312:
                    case 313:
                    case 314:
                    case 320:
                    case 321:
                    case 322:
                    case 330:
                    case 340:
                    case 341:
                    case 342:
                    case 343:
                    case 344:
                        // An accepted value overwrites any earlier actionType. If the tag repeats,
                        // the last listed value read wins.
                        this.actionType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 16) {
                // Read as unsigned 64-bit. The raw 64 bits land in a signed long, so wire values
                // above Long.MAX_VALUE show up as negative here.
                this.actionId = input.readUInt64();
            } else if (tag == 26) {
                this.actionTag = input.readString();
            } else if (tag == 32) {
                // Same filtering as actionType, but over the contiguous range 0 to 30. For
                // example, a 31 on the wire is read and discarded.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                        this.sourceType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 40) {
                // sourceSubType accepts only 0 to 5. A 6 read from the wire is skipped, and the
                // field stays as it was.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        this.sourceSubType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 48) {
                this.photoId = input.readUInt64();
            } else if (tag == 56) {
                this.authorId = input.readUInt64();
            } else if (tag == 64) {
                this.contentId = input.readUInt64();
            } else if (tag == 74) {
                this.expTag = input.readString();
            } else if (tag == 82) {
                this.idfa = input.readString();
            } else if (tag == 90) {
                this.imei = input.readString();
            } else if (tag == 98) {
                this.androidId = input.readString();
            } else if (tag == 106) {
                this.deviceInfo = input.readString();
            } else if (tag == 114) {
                this.clientExtra = input.readString();
            } else if (tag == 160) {
                this.referId = input.readUInt64();
            } else if (tag == 168) {
                this.targetId = input.readUInt64();
            } else if (tag == 176) {
                // targetType accepts 0 to 9. Anything outside that range leaves the current value
                // in place.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        this.targetType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 184) {
                this.targetTime = input.readUInt64();
            } else if (tag == 192) {
                // targetStatus accepts 0 to 5, filtered the same way as sourceSubType.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        this.targetStatus = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 202) {
                this.targetTag = input.readString();
            } else if (tag == 210) {
                this.extData = input.readString();
            } else if (tag == 218) {
                this.extParams = input.readString();
            } else if (tag == 224) {
                // Uses readUInt32, the counterpart of writeUInt32. The same 32 bits come back,
                // including values that print as negative.
                this.position = input.readUInt32();
            } else if (tag == 234) {
                this.sPhotoId = input.readString();
            } else if (tag == 242) {
                this.sAuthorId = input.readString();
            } else if (tag == 250) {
                this.sourceTag = input.readString();
            } else if (tag == 258) {
                // Reusing an existing object means a second field-32 entry merges into the first
                // rather than replacing it. Scalars inside it that appear again are overwritten,
                // and the others are kept.
                if (this.contentInfo == null) {
                    this.contentInfo = new ContentInfo();
                }
                input.readMessage(this.contentInfo);
            } else if (tag == 264) {
                // contentType accepts 0 to 4. An out-of-range value is consumed from the input but
                // never stored.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        this.contentType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 274) {
                this.liveStreamId = input.readString();
            } else if (tag == 280) {
                this.streamValue = input.readUInt64();
            } else if (tag == 288) {
                // Accepted display values fall in three bands: 0 to 7, 10 to 13 and 100 to 109.
                // Anything else, such as 8 or 14, is skipped.
                int value = input.readInt32();
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                        this.displayType = value;
                        break;
                    default:
                        continue;
                }
            } else if (tag == 298) {
                // Same merge-into-existing rule as contentInfo, applied to field 37 with tag 298
                // (37 << 3 | 2).
                if (this.detailInfo == null) {
                    this.detailInfo = new ClientActionDetail();
                }
                input.readMessage(this.detailInfo);
            } else if (tag == 306) {
                this.detailTag = input.readString();
            } else if (tag == 312) {
                this.detailValue = input.readUInt64();
            } else if (tag == 320) {
                // Any nonzero varint reads as true.
                this.enabled = input.readBool();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Builds a fresh instance and fills it from the whole array through the base class. The base
     * class wraps the bytes in an input buffer and reports malformed data as
     * InvalidProtocolBufferNanoException.
     */
    private static ClientActionLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientActionLog(), data);
    }

    /**
     * Reads from the buffer's current position into a new instance. It stops at a zero or
     * end-group tag, so the buffer's limit decides where the message ends.
     */
    private static ClientActionLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClientActionLog().readFields(input);
    }
}
