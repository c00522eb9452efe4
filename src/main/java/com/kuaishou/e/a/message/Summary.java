/*
 * Describes a named record with a unit: a name string, two uint64 values named start and end, a
 * repeated uint32 list and a unit string, as fields 1 to 5. mergeFields decodes scalars by
 * overwriting them and the list by appending, accepting unpacked (tag 32) or packed (tag 34)
 * entries. writeTo emits the fields in number order with the list unpacked. computeSerializedSize
 * mirrors it, so both must change together.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Summary extends MessageNano {

  private static volatile Summary[] defaultArray;

  /**
   * Field 1; an empty name is the default and is not written.
   */
  public String name = "";
  
  /**
   * Fields 2 and 3, carried as uint64 in a long; nothing here relates endTime to startTime.
   */
  public long startTime = 0L;
  
  public long endTime = 0L;
  
  /**
   * Field 4; each merge appends to it by replacing it with a larger copy.
   */
  public int[] values = WireFormatNano.EMPTY_INT_ARRAY;
  
  public String unit = "";

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano mergeFrom) throws IOException {
    return mergeFields(mergeFrom);
  }

  private static Summary[] getDefaultArray() {
    if (defaultArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (defaultArray == null) {
          defaultArray = new Summary[0];
        }
      }
    }
    return defaultArray;
  }

  public Summary() {
    cachedSize = -1;
  }

  private Summary clearFields() {
    name = "";
    startTime = 0L;
    endTime = 0L;
    values = WireFormatNano.EMPTY_INT_ARRAY;
    unit = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!name.equals("")) {
      output.writeString(1, name);
    }
    if (startTime != 0L) {
      output.writeUInt64(2, startTime);
    }
    if (endTime != 0L) {
      output.writeUInt64(3, endTime);
    }
    // Writes one tag 32 per element; for example, three values give three tag/value pairs.
    if (values != null && values.length > 0) {
      for (int i = 0; i < values.length; i++) {
        output.writeUInt32(4, values[i]);
      }
    }
    if (!unit.equals("")) {
      output.writeString(5, unit);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
    }
    if (startTime != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, startTime);
    }
    if (endTime != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, endTime);
    }
    if (values != null && values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < values.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeUInt32SizeNoTag(values[i]);
      }
      size += dataSize;
      // Each element adds a one-byte tag; for example, {1, 300} gives 3 data bytes plus 2 tag
      // bytes, 5 in all.
      size += 1 * values.length;
    }
    if (!unit.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, unit);
    }
    return size;
  }

  private Summary mergeFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          name = input.readString();
          break;
        }
        case 16: {
          startTime = input.readUInt64();
          break;
        }
        case 24: {
          endTime = input.readUInt64();
          break;
        }
        case 32: {
          // Counts this entry plus the run of tag-32 entries after it, then rewinds to read them.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          // Reads the tag after every value except the last, leaving the next field's tag for the
          // outer readTag.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readUInt32();
            input.readTag();
          }
          newArray[i] = input.readUInt32();
          values = newArray;
          break;
        }
        case 34: {
          // packed encoding
          int length = input.readRawVarint32();
          // Bounds reads to the packed block so the loops below stop at its end; popLimit restores
          // the outer bound.
          final int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          // The count pass reads values only to find how many there are; for example, 2 held
          // values plus 3 counted give an array of 5.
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
        case 42: {
          // A later occurrence of field 5 overwrites the earlier unit.
          unit = input.readString();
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

  private static Summary parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Summary(), data);
  }

  private static Summary parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Summary().mergeFields(input);
  }
}
