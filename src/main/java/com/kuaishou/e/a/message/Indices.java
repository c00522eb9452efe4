/*
 * Holds one repeated unsigned 32-bit list as field 1. mergeFields appends to values from either
 * unpacked entries (tag 8) or a packed block (tag 10). writeTo always writes the unpacked form,
 * one tag per element, and computeSerializedSize counts exactly those bytes. Event carries this
 * message as field 6.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Indices extends MessageNano {

  private static volatile Indices[] defaultArray;

  /**
   * Decoding copies into a new, larger array and then swaps it in; the old array itself is not
   * written to.
   */
  public int[] values = WireFormatNano.EMPTY_INT_ARRAY;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano mergeFrom) throws IOException {
    return mergeFields(mergeFrom);
  }

  private static Indices[] getDefaultArray() {
    if (defaultArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (defaultArray == null) {
          defaultArray = new Indices[0];
        }
      }
    }
    return defaultArray;
  }

  public Indices() {
    cachedSize = -1;
  }

  private Indices clearFields() {
    values = WireFormatNano.EMPTY_INT_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A null or empty array writes nothing.
    if (values != null && values.length > 0) {
      for (int i = 0; i < values.length; i++) {
        output.writeUInt32(1, values[i]);
      }
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (values != null && values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < values.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeUInt32SizeNoTag(values[i]);
      }
      size += dataSize;
      // One tag byte per element, since tag 8 fits in a byte; for example, {5, 5, 5} counts 3 data
      // bytes plus 3 tag bytes, 6 in all.
      size += 1 * values.length;
    }
    return size;
  }

  private Indices mergeFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          // Counts the current entry plus consecutive tag-8 entries after it, then rewinds, so the
          // result is at least 1.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          // Consumes the tag between values but not after the last one, so the next field's tag is
          // left for the outer loop.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readUInt32();
            input.readTag();
          }
          newArray[i] = input.readUInt32();
          values = newArray;
          break;
        }
        case 10: {
          // packed encoding
          int length = input.readRawVarint32();
          // Limits reading to the packed block, whose length came from the prefix just read.
          final int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          // Counts the values first so the array is sized once; for example, a block of bytes 01
          // 02 03 counts 3, then reading restarts at startPos.
          while (input.getBytesUntilLimit() > 0) {
            input.readUInt32();
            arrayLength++;
          }
          input.rewindToPosition(startPos);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readUInt32();
          }
          values = newArray;
          input.popLimit(limit);
          break;
        }
        default: {
          // Unknown tags are skipped and not kept; a false result stops parsing.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  private static Indices parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Indices(), data);
  }

  private static Indices parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Indices().mergeFields(input);
  }
}
