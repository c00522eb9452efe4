/*
 * Carries a client statistics record as protobuf nano fields 1 to 9: start and end times, a user
 * id, a device id, nested app, network, location and device packages, and a list of WiFi packages.
 * writeTo and computeSerializedSize go through the fields in the same order with the same skip
 * rules, so the computed size matches the bytes written. mergeFields reads the fields by tag.
 * Scalar fields are overwritten, nested packages are merged into any instance already present, and
 * WiFi entries are appended.
 */
package com.kuaishou.stat.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientCommon;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;

public final class ClientStatMessage extends MessageNano {
    private static volatile ClientStatMessage[] cache;
    /**
     * The defaults are zero, the empty string, null and the empty array. None of them is written,
     * so an unset field reads back as the same default.
     */
    public long startTime = 0L;
    public long endTime = 0L;
    public long userId = 0L;
    public String deviceId = "";
    public ClientCommon.AppPackage appPackage = null;
    public ClientBase.NetworkPackage networkPackage = null;
    public ClientBase.LocationPackage locationPackage = null;
    public ClientStat.WiFiPackage[] wifi = ClientStat.WiFiPackage.emptyArray();
    public ClientBase.DevicePackage devicePackage = null;

    /**
     * Lazily creates one shared zero-length array under the library's init lock. The second null
     * check inside the lock stops two threads from each creating an array, and the volatile field
     * publishes the result.
     */
    private static ClientStatMessage[] getCache() {
        if (cache == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new ClientStatMessage[0];
                }
            }
        }

        return cache;
    }

    public ClientStatMessage() {
        this.cachedSize = -1;
    }

    /**
     * Resets every field to the value its initializer gives and resets cachedSize, so a reused
     * instance never reports a stale size.
     */
    private ClientStatMessage clear() {
        this.startTime = 0L;
        this.endTime = 0L;
        this.userId = 0L;
        this.deviceId = "";
        this.appPackage = null;
        this.networkPackage = null;
        this.locationPackage = null;
        this.wifi = ClientStat.WiFiPackage.emptyArray();
        this.devicePackage = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int i;
        if (this.startTime != 0L) {
            output.writeInt64(1, this.startTime);
        }

        if (this.endTime != 0L) {
            output.writeInt64(2, this.endTime);
        }

        // userId is written as an unsigned varint, so a negative long is treated as a large
        // unsigned value and takes ten bytes.
        if (this.userId != 0L) {
            output.writeUInt64(3, this.userId);
        }

        if (!this.deviceId.equals("")) {
            output.writeString(4, this.deviceId);
        }

        // Nested packages are written only when present, and writeMessage prefixes each one with
        // its serialized size.
        if (this.appPackage != null) {
            output.writeMessage(5, this.appPackage);
        }

        if (this.networkPackage != null) {
            output.writeMessage(6, this.networkPackage);
        }

        if (this.locationPackage != null) {
            output.writeMessage(7, this.locationPackage);
        }

        // Each non-null WiFi element is written as its own field-8 entry, and null elements are
        // skipped.
        if (this.wifi != null && this.wifi.length > 0) {
            for(i = 0; i < this.wifi.length; ++i) {
                ClientStat.WiFiPackage element = this.wifi[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }

        if (this.devicePackage != null) {
            output.writeMessage(9, this.devicePackage);
        }

        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        // Must mirror writeTo field for field. A check added to one method and not the other makes
        // the size disagree with the bytes written, which breaks the length prefix whenever this
        // message is nested.
        int size = super.computeSerializedSize();
        int i;
        if (this.startTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.startTime);
        }

        if (this.endTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.endTime);
        }

        if (this.userId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.userId);
        }

        if (!this.deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.deviceId);
        }

        if (this.appPackage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.appPackage);
        }

        if (this.networkPackage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.networkPackage);
        }

        if (this.locationPackage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.locationPackage);
        }

        if (this.wifi != null && this.wifi.length > 0) {
            for(i = 0; i < this.wifi.length; ++i) {
                ClientStat.WiFiPackage element = this.wifi[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }

        if (this.devicePackage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.devicePackage);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return mergeFields(input);
    }

    private ClientStatMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left by 3, plus the wire type. Tags 8, 16 and
                // 24 are fields 1 to 3 as varints. Tags 34 to 74 are the length-delimited fields 4
                // to 9; for example, 42 = (5 << 3) | 2.
                case 8:
                    this.startTime = input.readInt64();
                    break;
                case 16:
                    this.endTime = input.readInt64();
                    break;
                case 24:
                    this.userId = input.readUInt64();
                    break;
                case 34:
                    this.deviceId = input.readString();
                    break;
                case 42:
                    // An existing appPackage is kept and the incoming bytes are merged into it, so
                    // two field-5 entries combine instead of the second replacing the first. The
                    // other nested packages behave the same way.
                    if (this.appPackage == null) {
                        this.appPackage = new ClientCommon.AppPackage();
                    }

                    input.readMessage(this.appPackage);
                    break;
                case 50:
                    if (this.networkPackage == null) {
                        this.networkPackage = new ClientBase.NetworkPackage();
                    }

                    input.readMessage(this.networkPackage);
                    break;
                case 58:
                    if (this.locationPackage == null) {
                        this.locationPackage = new ClientBase.LocationPackage();
                    }

                    input.readMessage(this.locationPackage);
                    break;
                case 66:
                    // Counts the consecutive tag-66 entries and rewinds, so the array grows once
                    // per run. For example, with 1 stored WiFi package and a run of 2, the new
                    // array has length 3 and indices 1 and 2 are filled.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    int i = this.wifi == null ? 0 : this.wifi.length;
                    ClientStat.WiFiPackage[] newArray = new ClientStat.WiFiPackage[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.wifi, 0, newArray, 0, i);
                    }

                    // Every entry except the last consumes the next tag, which is already known to
                    // be 66. The last entry leaves the following tag for the outer readTag.
                    while(i < newArray.length - 1) {
                        newArray[i] = new ClientStat.WiFiPackage();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        ++i;
                    }

                    newArray[i] = new ClientStat.WiFiPackage();
                    input.readMessage(newArray[i]);
                    this.wifi = newArray;
                    break;
                case 74:
                    if (this.devicePackage == null) {
                        this.devicePackage = new ClientBase.DevicePackage();
                    }

                    input.readMessage(this.devicePackage);
                    break;
                default:
                    // Unrecognized fields are skipped. A false result, as for an end-group tag,
                    // ends the merge.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh instance. The library throws
     * InvalidProtocolBufferNanoException on malformed data.
     */
    private static ClientStatMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientStatMessage(), data);
    }

    private static ClientStatMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new ClientStatMessage()).mergeFields(input);
    }
}
