/*
 * Holds a connection state as a protobuf nano message: status, a text message, repeated
 * ConnectionEntry sub-messages, a close reason, a strategy and a type, as fields 1 to 6. writeTo
 * and computeSerializedSize walk the fields in the same order with the same skip rules, so the
 * size matches the bytes written. mergeFields reads tags until input ends, and its int fields keep
 * only the values listed in their switches.
 */
package com.kuaishou.protobuf.live;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConnectionStatus extends MessageNano {
  /**
   * Zero-length array made once on first use; volatile and the second null check under the shared
   * lock stop two threads from each creating one.
   */
  private static volatile ConnectionStatus[] _emptyArray;

  private static ConnectionStatus[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ConnectionStatus[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * 状态
   */
  public int status;

  /**
   * 消息
   */
  public String message;

  public ConnectionEntry[] entries;

  /**
   * 关闭连接原因码
   */
  public int closeReason;

  public int strategy;

  public int type;

  public ConnectionStatus() {
    clear();
  }

  /**
   * Resets fields to their defaults, and cachedSize -1 marks the serialized size as not yet
   * computed. Strings start as "" because writeTo calls equals on them and would throw on null.
   */
  private ConnectionStatus clear() {
    status = 0;
    message = "";
    entries = ConnectionEntry.emptyArray();
    closeReason = 0;
    strategy = 0;
    type = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values (0, empty string) are not written; a reader that finds no field keeps the
    // same default, so the round trip is unchanged.
    if (this.status != 0) {
      output.writeInt32(1, this.status);
    }
    if (!this.message.equals("")) {
      output.writeString(2, this.message);
    }
    // Each non-null entry becomes its own field-3 record; null slots are skipped here and in
    // computeSerializedSize alike.
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        ConnectionEntry element = this.entries[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    if (this.closeReason != 0) {
      output.writeInt32(4, this.closeReason);
    }
    if (this.strategy != 0) {
      output.writeInt32(5, this.strategy);
    }
    if (this.type != 0) {
      output.writeInt32(6, this.type);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must count exactly what writeTo emits, since an enclosing message uses this size as the
    // length prefix of this one.
    int size = super.computeSerializedSize();
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
    }
    if (!this.message.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
    }
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        ConnectionEntry element = this.entries[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    if (this.closeReason != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.closeReason);
    }
    if (this.strategy != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.strategy);
    }
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.type);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return mergeFields(input);
  }

  private ConnectionStatus mergeFields(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is field number times 8 plus wire type: 8 is field 1 varint, 18 and 26 are fields 2
      // and 3 length-delimited, and 32, 40 and 48 are fields 4 to 6 varint. Tag 0 means end of
      // input. The default branch coming first does not change which case matches.
      switch (tag) {
        case 0:
          return this;
        default: {
          // Skips a field this message does not know; false comes back for an end-group tag, which
          // ends this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          int value = input.readInt32();
          // Values outside the list are read and dropped: a status of 5 leaves status at whatever
          // it held before.
          switch (value) {
            case 0:
            case 1:
            case 2:
              this.status = value;
              break;
          }
          break;
        }
        case 18: {
          this.message = input.readString();
          break;
        }
        case 26: {
          // The count covers the run of consecutive field-3 records from here. Existing entries
          // are kept and the run is appended; for example, 2 held entries plus a run of 3 fill
          // indexes 2 to 4 of a 5-slot array.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = this.entries == null ? 0 : this.entries.length;
          ConnectionEntry[] newArray = new ConnectionEntry[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.entries, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new ConnectionEntry();
            input.readMessage(newArray[i]);
            // Consumes the tag of the next record in the counted run.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new ConnectionEntry();
          // The tag after the run is left for the outer loop's readTag to dispatch.
          input.readMessage(newArray[i]);
          this.entries = newArray;
          break;
        }
        case 32: {
          int value = input.readInt32();
          // Accepts 0 to 10, the range named by CloseCode; any other value is ignored.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
              this.closeReason = value;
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
              this.strategy = value;
              break;
          }
          break;
        }
        case 48: {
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

  private static ConnectionStatus parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ConnectionStatus(), data);
  }

  private static ConnectionStatus parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    // Stops only at end of input or an end-group tag, so the input must already be bounded to this
    // message's bytes.
    return new ConnectionStatus().mergeFields(input);
  }

  /**
   * 状态
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
    int UNKNOWN = 0;
    /**
     * 连接中
     */
    int CONNECTING = 1;
    /**
     * 连接成功
     */
    int CONNECTED = 2;
  }

  /**
   * 关闭连接原因码
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface CloseCode {
    int NONE = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int SERVER_ERROR = 7;
    int TIME_OUT = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
  }
}
