/*
 * A protobuf-nano message holding a string (field 1) and a repeated int64 list (field 2). writeTo
 * emits the list unpacked, one tag per value, and computeSerializedSize counts one tag byte per
 * value to match. mergeFrom accepts field 2 both unpacked (tag 16) and packed (tag 18), and in
 * both cases appends to any values already present instead of replacing them.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LongListMessage extends MessageNano {
    private static volatile LongListMessage[] _emptyArray;
    // repeated int64, field 2
    public long[] values = WireFormatNano.EMPTY_LONG_ARRAY;
    // string, field 1
    public String text = "";

    private static LongListMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LongListMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public LongListMessage() {
        cachedSize = -1;
    }

    /**
     * Restores the empty defaults and invalidates cachedSize.
     */
    private LongListMessage clear() {
        text = "";
        values = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (!this.text.equals("")) {
            output.writeString(1, this.text);
        }
        // Each element gets its own tag 16, which is unpacked encoding. An empty array writes
        // nothing.
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                output.writeInt64(2, this.values[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
        }
        if (this.values != null && this.values.length > 0) {
            // Negative int64 values take the full 10 varint bytes, so {1, -1} gives 1 + 10 = 11
            // data bytes plus 2 tag bytes, 13 in total.
            int dataSize = 0;
            for (int i = 0; i < this.values.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeInt64SizeNoTag(this.values[i]);
            }
            size += dataSize;
            // Tag 16 fits in a single byte, so each element adds exactly one byte.
            size += 1 * this.values.length;
        }
        return size;
    }

    @Override
    public LongListMessage mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.text = input.readString();
                    break;
                }
                // getRepeatedFieldArrayLength counts consecutive tag-16 entries and rewinds, so
                // all of them are read in one pass into an array grown by that count.
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 16);
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    // A tag is read after every value except the last, so the stream stops right
                    // after the final value and the outer loop reads the next tag itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt64();
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readInt64();
                    this.values = newArray;
                    break;
                }
                // Packed form: a byte length followed by varints. The limit stops reads from
                // running past it, and the first pass counts the values so the array is sized
                // once. For example, payload bytes 01 AC 02 hold 1 and 300, so with existing
                // values {5} the result is {5, 1, 300}.
                case 18: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    // First pass to compute array length.
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        arrayLength++;
                    }
                    // Rewinding to the start of the payload lets the second pass read the values
                    // that were only counted.
                    input.rewindToPosition(startPos);
                    int i = this.values == null ? 0 : this.values.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt64();
                    }
                    this.values = newArray;
                    // Restores the outer limit so parsing continues with the rest of the message.
                    input.popLimit(limit);
                    break;
                }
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
     * Builds a fresh instance from the full byte array; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    private static LongListMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LongListMessage(), data);
    }

    private static LongListMessage parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new LongListMessage().mergeFrom(input);
    }
}
