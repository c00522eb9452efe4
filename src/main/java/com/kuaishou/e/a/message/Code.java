/*
 * Holds one integer as field 1 of a protobuf-nano message. mergeFrom hands the stream to
 * mergeFields, which reads tags until the input ends. writeTo and computeSerializedSize emit or
 * measure the field only when it is nonzero, so a default instance encodes to zero bytes. Event
 * embeds it as field 5.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Code extends MessageNano {

  private static volatile Code[] defaultArray;

  /**
   * Wire field 1, a varint int32; zero is the default and is never written.
   */
  public int value = 0;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano mergeFrom) throws IOException {
    return mergeFields(mergeFrom);
  }

  private static Code[] getDefaultArray() {
    if (defaultArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (defaultArray == null) {
          defaultArray = new Code[0];
        }
      }
    }
    return defaultArray;
  }

  public Code() {
    // -1 marks the encoded size as not yet computed, so MessageNano measures it again on first
    // use.
    cachedSize = -1;
  }

  private Code clearFields() {
    value = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (value != 0) {
      output.writeInt32(1, value);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (value != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, value);
    }
    return size;
  }

  private Code mergeFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input is exhausted, which ends the merge.
        case 0:
          return this;
        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0); a repeated occurrence overwrites the
        // earlier value.
        case 8: {
          value = input.readInt32();
          break;
        }
        default: {
          // Unknown fields are skipped; a false result stops parsing here.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  private static Code parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Code(), data);
  }

  private static Code parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Code().mergeFields(input);
  }
}
