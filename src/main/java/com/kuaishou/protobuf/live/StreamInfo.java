/*
 * Groups repeated LiveStream sub-messages with msg and idc strings and mode and type ints, as
 * protobuf nano fields 1 to 5. writeTo and computeSerializedSize walk the fields in the same order
 * and skip the same defaults and null elements, so the size equals the bytes written. mergeFields
 * appends each run of stream records to the existing array, and it stores mode and type only when
 * they are 0, 1 or 2.
 */
package com.kuaishou.protobuf.live;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StreamInfo extends MessageNano {
  private static volatile StreamInfo[] _emptyArray;

  /**
   * Created once under the shared lock and then reused by every caller.
   */
  private static StreamInfo[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new StreamInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * 流
   */
  public LiveStream[] streams;

  public String msg;

  public String idc;

  public int mode;

  public int type;

  public StreamInfo() {
    clear();
  }

  private StreamInfo clear() {
    // Starts with LiveStream's shared zero-length array. mergeFields never writes into it but
    // builds a new array, so instances can share it.
    streams = LiveStream.emptyArray();
    msg = "";
    idc = "";
    mode = 0;
    type = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Each non-null stream becomes a field-1 record; null slots are skipped, matching
    // computeSerializedSize.
    if (this.streams != null && this.streams.length > 0) {
      for (int i = 0; i < this.streams.length; i++) {
        LiveStream element = this.streams[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (!this.msg.equals("")) {
      output.writeString(2, this.msg);
    }
    if (!this.idc.equals("")) {
      output.writeString(3, this.idc);
    }
    // 0 is the default for mode and type and is not written.
    if (this.mode != 0) {
      output.writeInt32(4, this.mode);
    }
    if (this.type != 0) {
      output.writeInt32(5, this.type);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.streams != null && this.streams.length > 0) {
      for (int i = 0; i < this.streams.length; i++) {
        LiveStream element = this.streams[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (!this.msg.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
    }
    if (!this.idc.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.idc);
    }
    if (this.mode != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.mode);
    }
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.type);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return mergeFields(input);
  }

  private StreamInfo mergeFields(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags are field number times 8 plus wire type: 10, 18 and 26 are fields 1 to 3
      // length-delimited, and 32 and 40 are fields 4 and 5 varint. Tag 0 means end of input.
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
          // Counts the run of consecutive field-1 records from here and appends them after any
          // held streams. For example, 1 held stream and a run of 2 give a 3-slot array filled at
          // indexes 1 and 2.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.streams == null ? 0 : this.streams.length;
          LiveStream[] newArray = new LiveStream[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.streams, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new LiveStream();
            input.readMessage(newArray[i]);
            // Consumes the next record's tag, which lies inside the counted run.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new LiveStream();
          // The tag after the run stays unread so the outer loop dispatches it.
          input.readMessage(newArray[i]);
          this.streams = newArray;
          break;
        }
        case 18: {
          this.msg = input.readString();
          break;
        }
        case 26: {
          this.idc = input.readString();
          break;
        }
        case 32: {
          int value = input.readInt32();
          // A mode other than 0, 1 or 2 is read and dropped, so mode keeps its earlier value.
          switch (value) {
            case 0:
            case 1:
            case 2:
              this.mode = value;
              break;
          }
          break;
        }
        case 40: {
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
              this.type = value;
              break;
          }
          break;
        }
      }
    }
  }

  private static StreamInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new StreamInfo(), data);
  }

  private static StreamInfo parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    // Stops only at end of input or an end-group tag, so the input must be bounded to this
    // message.
    return new StreamInfo().mergeFields(input);
  }
}
