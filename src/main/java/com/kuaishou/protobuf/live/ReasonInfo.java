/*
 * Carries four strings, reason, detail, source and extra, as protobuf nano fields 1 to 4. Empty
 * strings are omitted both by writeTo and by computeSerializedSize, which must agree so the size
 * matches the bytes. mergeFields reads tags until input ends, overwriting a field each time its
 * tag appears and skipping tags it does not know.
 */
package com.kuaishou.protobuf.live;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReasonInfo extends MessageNano {
  private static volatile ReasonInfo[] _emptyArray;

  /**
   * Built once under the shared lock; the second null check covers a thread that waited on the
   * lock while another created the array.
   */
  private static ReasonInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ReasonInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public String reason;

  public String detail;

  public String source;

  public String extra;

  public ReasonInfo() {
    clear();
  }

  /**
   * All four strings must stay non-null, since writeTo and computeSerializedSize call equals on
   * them. cachedSize -1 means the size is not yet known.
   */
  private ReasonInfo clear() {
    reason = "";
    detail = "";
    source = "";
    extra = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Empty strings are skipped; a reader that finds no field keeps "", so the round trip is
    // unchanged.
    if (!this.reason.equals("")) {
      output.writeString(1, this.reason);
    }
    if (!this.detail.equals("")) {
      output.writeString(2, this.detail);
    }
    if (!this.source.equals("")) {
      output.writeString(3, this.source);
    }
    if (!this.extra.equals("")) {
      output.writeString(4, this.extra);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Mirrors writeTo check by check; a mismatch would give an enclosing message a wrong length
    // prefix.
    int size = super.computeSerializedSize();
    if (!this.reason.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.reason);
    }
    if (!this.detail.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.detail);
    }
    if (!this.source.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.source);
    }
    if (!this.extra.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.extra);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return mergeFields(input);
  }

  private ReasonInfo mergeFields(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is field number times 8 plus 2 for length-delimited: 10, 18, 26 and 34 for fields
      // 1 to 4. Tag 0 ends the input.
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
          this.reason = input.readString();
          break;
        }
        case 18: {
          this.detail = input.readString();
          break;
        }
        case 26: {
          this.source = input.readString();
          break;
        }
        case 34: {
          this.extra = input.readString();
          break;
        }
      }
    }
  }

  private static ReasonInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ReasonInfo(), data);
  }

  private static ReasonInfo parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new ReasonInfo().mergeFields(input);
  }
}
