/*
 * A protobuf-nano message with sixteen scalar fields, numbered 1 to 16, made of uint64, uint32 and
 * string values. writeTo emits a field only when it differs from its default (0 or ""), and
 * computeSerializedSize counts exactly the same fields, so the two must be changed together.
 * mergeFrom reads tags until the end of input, maps each known tag to its field, and skips unknown
 * ones. A later value for the same field overwrites the earlier one.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeviceInfoMessage extends MessageNano {
    /**
     * Lazily created, shared zero-length array; initialisation is guarded by the library-wide
     * LAZY_INIT_LOCK.
     */
    private static volatile DeviceInfoMessage[] _emptyArray;
    // uint64, field 1
    public long userId = 0L;
    // uint64, field 2
    public long sessionId = 0L;
    // string, field 3
    public String deviceId = "";
    // uint32, field 4
    public int clientId = 0;
    // string, field 5
    public String osVersion = "";
    // string, field 6
    public String brand = "";
    // string, field 7
    public String mod = "";
    // string, field 8
    public String location = "";
    // string, field 9
    public String net = "";
    // string, field 10
    public String appName = "";
    // string, field 11
    public String channel = "";
    // uint64, field 12
    public long serverTimestamp = 0L;
    // string, field 13
    public String timezone = "";
    // string, field 14
    public String locale = "";
    // uint32, field 15
    public int screenDensity = 0;
    // string, field 16
    public String extra = "";

    private static DeviceInfoMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeviceInfoMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * -1 marks the serialized size as not yet computed, so getSerializedSize recomputes it on
     * first use.
     */
    public DeviceInfoMessage() {
        cachedSize = -1;
    }

    /**
     * Resets every field to its default and invalidates cachedSize, so a reused instance
     * serializes as empty.
     */
    private DeviceInfoMessage clear() {
        userId = 0L;
        sessionId = 0L;
        deviceId = "";
        clientId = 0;
        osVersion = "";
        brand = "";
        mod = "";
        location = "";
        net = "";
        appName = "";
        channel = "";
        serverTimestamp = 0L;
        timezone = "";
        locale = "";
        screenDensity = 0;
        extra = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields are written in ascending field-number order, and default values are omitted, so a
        // message with all defaults encodes to zero bytes.
        if (this.userId != 0L) {
            output.writeUInt64(1, this.userId);
        }
        if (this.sessionId != 0L) {
            output.writeUInt64(2, this.sessionId);
        }
        // The string fields must not be null, because equals is called on each of them here and in
        // computeSerializedSize.
        if (!this.deviceId.equals("")) {
            output.writeString(3, this.deviceId);
        }
        if (this.clientId != 0) {
            output.writeUInt32(4, this.clientId);
        }
        if (!this.osVersion.equals("")) {
            output.writeString(5, this.osVersion);
        }
        if (!this.brand.equals("")) {
            output.writeString(6, this.brand);
        }
        if (!this.mod.equals("")) {
            output.writeString(7, this.mod);
        }
        if (!this.location.equals("")) {
            output.writeString(8, this.location);
        }
        if (!this.net.equals("")) {
            output.writeString(9, this.net);
        }
        if (!this.appName.equals("")) {
            output.writeString(10, this.appName);
        }
        if (!this.channel.equals("")) {
            output.writeString(11, this.channel);
        }
        if (this.serverTimestamp != 0L) {
            output.writeUInt64(12, this.serverTimestamp);
        }
        if (!this.timezone.equals("")) {
            output.writeString(13, this.timezone);
        }
        if (!this.locale.equals("")) {
            output.writeString(14, this.locale);
        }
        if (this.screenDensity != 0) {
            output.writeUInt32(15, this.screenDensity);
        }
        if (!this.extra.equals("")) {
            output.writeString(16, this.extra);
        }
        // The superclass call comes last and writes any data stored there after the known fields.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the superclass's size and adds the tag-plus-value size for each non-default
        // field, using the same conditions as writeTo.
        int size = super.computeSerializedSize();
        if (this.userId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
        }
        if (this.sessionId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(2, this.sessionId);
        }
        if (!this.deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
        }
        if (this.clientId != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, this.clientId);
        }
        if (!this.osVersion.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(5, this.osVersion);
        }
        if (!this.brand.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.brand);
        }
        if (!this.mod.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.mod);
        }
        if (!this.location.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(8, this.location);
        }
        if (!this.net.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.net);
        }
        if (!this.appName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.appName);
        }
        if (!this.channel.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(11, this.channel);
        }
        if (this.serverTimestamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(12,
                    this.serverTimestamp);
        }
        if (!this.timezone.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(13, this.timezone);
        }
        if (!this.locale.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.locale);
        }
        if (this.screenDensity != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(15,
                    this.screenDensity);
        }
        if (!this.extra.equals("")) {
            // Field 16 has a two-byte tag (varint of 130), which computeStringSize accounts for.
            size += CodedOutputByteBufferNano.computeStringSize(16, this.extra);
        }
        return size;
    }

    @Override
    public DeviceInfoMessage mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        // The loop ends when readTag returns 0 at the end of input, or when an end-group tag is
        // met in the default branch.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case value is (field number << 3) | wire type: 8 is field 1 varint, and 26
                // is field 3 length-delimited (3*8+2).
                case 8: {
                    this.userId = input.readUInt64();
                    break;
                }
                case 16: {
                    this.sessionId = input.readUInt64();
                    break;
                }
                case 26: {
                    this.deviceId = input.readString();
                    break;
                }
                case 32: {
                    this.clientId = input.readUInt32();
                    break;
                }
                case 42: {
                    this.osVersion = input.readString();
                    break;
                }
                case 50: {
                    this.brand = input.readString();
                    break;
                }
                case 58: {
                    this.mod = input.readString();
                    break;
                }
                case 66: {
                    this.location = input.readString();
                    break;
                }
                case 74: {
                    this.net = input.readString();
                    break;
                }
                case 82: {
                    this.appName = input.readString();
                    break;
                }
                case 90: {
                    this.channel = input.readString();
                    break;
                }
                case 96: {
                    this.serverTimestamp = input.readUInt64();
                    break;
                }
                case 106: {
                    this.timezone = input.readString();
                    break;
                }
                case 114: {
                    this.locale = input.readString();
                    break;
                }
                case 120: {
                    this.screenDensity = input.readUInt32();
                    break;
                }
                // 130 is 16*8+2, the length-delimited tag for field 16.
                case 130: {
                    this.extra = input.readString();
                    break;
                }
                // parseUnknownField skips the value of an unrecognised tag and returns false on an
                // end-group tag, which ends parsing here.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh instance; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    private static DeviceInfoMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeviceInfoMessage(), data);
    }

    private static DeviceInfoMessage parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new DeviceInfoMessage().mergeFrom(input);
    }
}
