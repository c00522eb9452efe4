/*
 * Carries two unsigned 64-bit ids, a repeated unsigned 32-bit list and two string ids as fields 1
 * to 5. mergeFields accepts the list in either unpacked form (tag 24, one tag per element) or
 * packed form (tag 26, one length-prefixed block), and appends it to whatever values already
 * holds. writeTo always emits the unpacked form. computeSerializedSize mirrors writeTo field by
 * field, skipping zero ids, an empty list and empty strings.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Identity extends MessageNano {

  private static volatile Identity[] defaultArray;

  /**
   * Fields 1 and 2 go through uint64 in a Java long, so a value above Long.MAX_VALUE reads back
   * negative.
   */
  public long photoId = 0L;

  public long authorId = 0L;

  /**
   * Field 3 starts as the shared empty array; each merge replaces it with a larger copy.
   */
  public int[] values = WireFormatNano.EMPTY_INT_ARRAY;

  /**
   * Fields 4 and 5 default to the empty string, which is not written.
   */
  public String sPhotoId = "";

  public String sAuthorId = "";

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano mergeFrom) throws IOException {
    return mergeFields(mergeFrom);
  }

  private static Identity[] getDefaultArray() {
    if (defaultArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (defaultArray == null) {
          defaultArray = new Identity[0];
        }
      }
    }
    return defaultArray;
  }

  public Identity() {
    cachedSize = -1;
  }

  private Identity clearFields() {
    photoId = 0L;
    authorId = 0L;
    values = WireFormatNano.EMPTY_INT_ARRAY;
    sPhotoId = "";
    sAuthorId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (photoId != 0L) {
      output.writeUInt64(1, photoId);
    }
    if (authorId != 0L) {
      output.writeUInt64(2, authorId);
    }
    // Each element gets its own tag 24, so a list of three writes three tag/value pairs.
    if (values != null && values.length > 0) {
      for (int i = 0; i < values.length; i++) {
        output.writeUInt32(3, values[i]);
      }
    }
    if (!sPhotoId.equals("")) {
      output.writeString(4, sPhotoId);
    }
    if (!sAuthorId.equals("")) {
      output.writeString(5, sAuthorId);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (photoId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, photoId);
    }
    if (authorId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, authorId);
    }
    if (values != null && values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < values.length; i++) {
        dataSize += CodedOutputByteBufferNano
            .computeUInt32SizeNoTag(values[i]);
      }
      size += dataSize;
      // Each element carries a one-byte tag because field 3 is below 16. For example, {1, 300}
      // gives 1 + 2 data bytes plus 2 tag bytes, 5 in all; a negative int counts as 5 data bytes.
      size += 1 * values.length;
    }
    if (!sPhotoId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, sPhotoId);
    }
    if (!sAuthorId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, sAuthorId);
    }
    return size;
  }

  private Identity mergeFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          photoId = input.readUInt64();
          break;
        }
        case 16: {
          authorId = input.readUInt64();
          break;
        }
        case 24: {
          // Counts this entry plus any directly following tag-24 entries, then rewinds, so
          // arrayLength is at least 1.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
          int i = values == null ? 0 : values.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(values, 0, newArray, 0, i);
          }
          // Reads each value and the tag after it, except the last, whose following tag is left
          // for the outer readTag. For example, 2 held values plus a run of 3 give an array of 5,
          // with 2 inner tag reads.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readUInt32();
            input.readTag();
          }
          newArray[i] = input.readUInt32();
          values = newArray;
          break;
        }
        case 26: {
          // packed encoding
          int length = input.readRawVarint32();
          // Confines reads to the block so the counting loop stops at its end; popLimit below
          // restores the outer limit.
          final int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          // This first pass only counts varints: a 3-byte block holding 1 and 300 yields 2.
          // rewindToPosition then replays the same bytes into the grown array.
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
        case 34: {
          sPhotoId = input.readString();
          break;
        }
        case 42: {
          sAuthorId = input.readString();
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

  private static Identity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Identity(), data);
  }

  private static Identity parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Identity().mergeFields(input);
  }
}
