/*
 * Holds a list of strings as a repeated protobuf nano field 1. writeTo emits each non-null string
 * as its own record, and computeSerializedSize counts the same records. mergeFields appends each
 * run of consecutive records to the array already held.
 */
package com.kuaishou.protobuf.live;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TagList extends MessageNano {
  private static volatile TagList[] _emptyArray;

  /**
   * Built once under the shared lock, then returned to every caller.
   */
  private static TagList[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new TagList[0];
        }
      }
    }
    return _emptyArray;
  }

  public String[] values;

  public TagList() {
    clear();
  }

  private TagList clear() {
    // A shared zero-length array from the library; mergeFields replaces it with a new array rather
    // than writing into it.
    values = WireFormatNano.EMPTY_STRING_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.values != null && this.values.length > 0) {
      for (int i = 0; i < this.values.length; i++) {
        String element = this.values[i];
        // Null slots are skipped, as computeSerializedSize also does.
        if (element != null) {
          output.writeString(1, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.values != null && this.values.length > 0) {
      // Each non-null string costs its length varint plus UTF-8 bytes, plus one tag byte, since
      // tag 10 fits in one varint byte. For example, with {"ab", null, "c"}, dataSize is 3 + 2 = 5
      // and dataCount is 2, so the total is 7 bytes.
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < this.values.length; i++) {
        String element = this.values[i];
        if (element != null) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      size += 1 * dataCount;
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return mergeFields(input);
  }

  private TagList mergeFields(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // Strings of field 1 are not packed, so each has its own tag 10. The run is counted from
          // here and appended after the held values; for example, 2 held values and a run of 1
          // fill index 2 of a 3-slot array.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.values == null ? 0 : this.values.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.values, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readString();
            // Consumes the next string's tag within the counted run; the tag after the run is left
            // for the outer loop.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = input.readString();
          this.values = newArray;
          break;
        }
      }
    }
  }

  private static TagList parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new TagList(), data);
  }

  private static TagList parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    // Reads until end of input, so the input must be bounded to this message.
    return new TagList().mergeFields(input);
  }
}
