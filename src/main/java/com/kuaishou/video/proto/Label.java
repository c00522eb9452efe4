/*
 * Protocol buffer nano message holding a string in field 1 and a signed 32-bit integer in field 2.
 * writeTo and computeSerializedSize skip the same default-valued fields, so the size the base
 * class caches matches the bytes actually written. mergeFromInput reads tags until end of input
 * and overwrites each field it meets.
 */
package com.kuaishou.video.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Label extends MessageNano {
  /**
   * Shared zero-length array, created lazily under the library-wide lock; volatile so a thread
   * that sees it non-null also sees the finished array.
   */
  private static volatile Label[] _emptyArray;
  public String name = "";
  public int code = 0;

  public static Label[] getEmptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Label[0];
        }
      }
    }
    return _emptyArray;
  }

  public Label() {
    // -1 marks the serialized size as not yet computed, so the base class calls
    // computeSerializedSize on first use.
    cachedSize = -1;
  }

  private Label clear() {
    name = "";
    code = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!name.equals("")) {
      output.writeString(1, name);
    }
    // A negative code is still written, as a ten-byte varint, because int32 sign-extends on the
    // wire.
    if (code != 0) {
      output.writeInt32(2, code);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
    }
    if (code != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, code);
    }
    return size;
  }

  private Label mergeFromInput(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2) and 16 is field 2 as a
      // varint; readTag yields 0 at end of input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognized tags are skipped; a false result means an end-group tag, which ends this
          // message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          name = input.readString();
          break;
        }
        case 16: {
          code = input.readInt32();
          break;
        }
      }
    }
  }

  private static Label parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Label(), data);
  }

  private static Label parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Label().mergeFromInput(input);
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
    return this.mergeFromInput(in);
  }
}
