/*
 * Defines one protobuf-nano message, EventItem, made of an int type and an id encoded as an
 * unsigned 64-bit varint, along with the EventType constants its type field uses. Writing omits
 * default values, and writeTo and computeSerializedSize must stay in step. Reading merges into the
 * current object and stores a decoded type only when it is one of the eleven EventType values 0 to
 * 10.
 */
package com.kuaishou.protobuf.action;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface EventProtos {

  final class EventItem extends MessageNano {

    /**
     * Double-checked lazy creation of a shared zero-length array; volatile makes the published
     * array visible across threads.
     */
    private static volatile EventItem[] _emptyArray;
    private static EventItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventItem[0];
          }
        }
      }
      return _emptyArray;
    }

    // enum Type
    public int type;
    public long id;

    public EventItem() {
      clear();
    }

    /**
     * Sets cachedSize to -1 so the serialized size is recomputed on the next query.
     */
    private EventItem clear() {
      type = 0;
      id = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Zero is the default for both fields and is omitted; a reader that sees neither field
      // leaves both at 0.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (id != 0L) {
        output.writeUInt64(2, id);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must add the same fields under the same conditions as writeTo, or an enclosing length
      // prefix would not match the written bytes.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (id != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, id);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return readFrom(input);
    }

    private EventItem readFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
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
          // Tag 8 is field 1 as a varint (1 << 3 | 0). A decoded value outside 0 to 10 is consumed
          // but ignored, so type keeps its previous value.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case EventProtos.EventType.UNKNOWN_TYPE:
              case EventProtos.EventType.VALUE_1:
              case EventProtos.EventType.VALUE_2:
              case EventProtos.EventType.VALUE_3:
              case EventProtos.EventType.VALUE_4:
              case EventProtos.EventType.BAIDU:
              case EventProtos.EventType.VALUE_6:
              case EventProtos.EventType.VALUE_7:
              case EventProtos.EventType.COVER:
              case EventProtos.EventType.VALUE_9:
              case EventProtos.EventType.VALUE_10:
                type = value;
                break;
            }
            break;
          }
          // Tag 16 is field 2 as a varint. The raw 64 bits go into a long, so large unsigned ids
          // read back as negative.
          case 16: {
            id = input.readUInt64();
            break;
          }
        }
      }
    }

    /**
     * Merges the whole array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    private static EventItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventItem(), data);
    }

    private static EventItem parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new EventItem().readFrom(input);
    }
  }

  /**
   * Source-only holder for the eleven accepted type values, 0 through 10, which EventItem.readFrom
   * checks against.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface EventType {
    int UNKNOWN_TYPE = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int BAIDU = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int COVER = 8;
    int VALUE_9 = 9;
    int VALUE_10 = 10;
  }
}
