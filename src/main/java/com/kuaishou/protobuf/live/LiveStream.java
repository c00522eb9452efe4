/*
 * Holds a stream entry as a protobuf nano message: name and liveStreamId strings and an enabled
 * flag as fields 1 to 3. writeTo and computeSerializedSize skip defaults identically, so the size
 * matches the output, and mergeFields fills fields from tags until input ends. Its public
 * emptyArray gives StreamInfo the default for its repeated streams.
 */
package com.kuaishou.protobuf.live;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LiveStream extends MessageNano {
  private static volatile LiveStream[] _emptyArray;

  /**
   * Public because StreamInfo.clear calls it; the double check under the shared lock builds the
   * array only once.
   */
  public static LiveStream[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new LiveStream[0];
        }
      }
    }
    return _emptyArray;
  }

  public String name;

  /**
   * 流ID
   */
  public String liveStreamId;

  /**
   * 是否可用
   */
  public boolean enabled;

  public LiveStream() {
    clear();
  }

  /**
   * cachedSize -1 forces the next size query to recompute. Both strings start as "" since writeTo
   * calls equals on them.
   */
  private LiveStream clear() {
    name = "";
    liveStreamId = "";
    enabled = false;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.name.equals("")) {
      output.writeString(1, this.name);
    }
    if (!this.liveStreamId.equals("")) {
      output.writeString(2, this.liveStreamId);
    }
    // false is the bool default and is not written; a reader missing field 3 keeps false.
    if (this.enabled != false) {
      output.writeBool(3, this.enabled);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    }
    if (!this.liveStreamId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.liveStreamId);
    }
    if (this.enabled != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return mergeFields(input);
  }

  private LiveStream mergeFields(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags 10 and 18 are fields 1 and 2 as length-delimited data, and 24 is field 3 as varint. A
      // field that appears twice keeps its last value.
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
          this.name = input.readString();
          break;
        }
        case 18: {
          this.liveStreamId = input.readString();
          break;
        }
        case 24: {
          this.enabled = input.readBool();
          break;
        }
      }
    }
  }

  private static LiveStream parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LiveStream(), data);
  }

  private static LiveStream parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    // Reads until end of input, so the caller must bound the input to this message.
    return new LiveStream().mergeFields(input);
  }
}
