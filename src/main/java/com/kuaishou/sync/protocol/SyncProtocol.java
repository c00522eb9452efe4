/*
 * Defines protobuf-nano message classes for a sync protocol. GroupRequest, GroupInfo and
 * GroupReply each carry one string id. SyncRecord carries a session id, a read sequence and a
 * status. SessionSnapshot holds two nested messages from another proto package, and Payload pairs
 * an integer type with raw bytes. Every message runs the same cycle: the constructor calls clear()
 * to set defaults, writeTo and computeSerializedSize skip fields still at their default, and
 * mergeFields loops over tags until the input ends.
 */
package com.kuaishou.sync.protocol;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.Messages.Ack;
import com.kuaishou.proto.Messages.Target2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Only holds the message classes and the PayloadType constants as nested members; it declares no
 * methods of its own.
 */
public interface SyncProtocol {
  /**
   * Message with a single string field, number 1, sent on the wire under tag 10.
   */
  public static final class GroupRequest extends MessageNano {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built array.
     */
    private static volatile GroupRequest[] _emptyArray;
    private static GroupRequest[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // Double-checked locking on the lock shared by all nano messages. The second null check
        // inside stops two racing threads from each allocating an array.
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string groupId = 1;
    public String groupId;

    public GroupRequest() {
      clear();
    }

    /**
     * cachedSize of -1 marks the serialized size as not yet computed, so the next
     * getSerializedSize call recomputes it instead of reusing a stale value.
     */
    private GroupRequest clear() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // The empty string is the default and is never written, so an empty id and an absent id both
      // read back as "".
      if (!this.groupId.equals("")) {
        output.writeString(1, this.groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Must test exactly the same conditions as writeTo. If the two diverged, the length prefix
      // an enclosing message writes would not match the bytes actually emitted.
      int size = super.computeSerializedSize();
      if (!this.groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // Each tag is (field number << 3) | wire type. readTag returns 0 at the end of input,
        // which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2.
          case 10:
            this.groupId = input.readString();
            break;
          default:
            // Skips the bytes of a field this class does not know. It returns false only for an
            // end-group tag, which ends this message's parse.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    /**
     * Parses the bytes in crc as one complete message into a fresh instance. A malformed buffer
     * surfaces as InvalidProtocolBufferNanoException rather than a plain IOException.
     */
    public static GroupRequest parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupRequest(), crc);
    }

    /**
     * Reads from the stream's current position until end of input or an end-group tag, and returns
     * the new instance.
     */
    private static GroupRequest parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupRequest().mergeFields(input);
    }
  }
  /**
   * Integer codes for Payload.type. mergeFields there accepts exactly 0 through 8. INVALID is also
   * the field default, so it is never written.
   */
  interface PayloadType {
    int INVALID = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_8 = 8;
  }
  /**
   * Same field layout as GroupRequest: string field 1 under tag 10. Bytes serialized from one
   * therefore parse into the other with the same id.
   */
  public static final class GroupInfo extends MessageNano {
    private static volatile GroupInfo[] _emptyArray;
    private static GroupInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string groupId = 1;
    public String groupId;

    public GroupInfo() {
      clear();
    }

    private GroupInfo clear() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.groupId.equals("")) {
        output.writeString(1, this.groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.groupId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static GroupInfo parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupInfo(), crc);
    }

    private static GroupInfo parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupInfo().mergeFields(input);
    }
  }
  /**
   * Message holding a session id, a 64-bit read sequence and a status code, each skipped on write
   * when zero or empty.
   */
  public static final class SyncRecord extends MessageNano {
    private static volatile SyncRecord[] _emptyArray;
    private static SyncRecord[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SyncRecord[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string sessionId = 1;
    public String sessionId;

    // optional int64 readSeq = 2;
    public long readSeq;

    // optional enum status = 3; only 0 and 2..6 are accepted when parsing
    public int status;

    public SyncRecord() {
      clear();
    }

    private SyncRecord clear() {
      sessionId = "";
      readSeq = 0L;
      status = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // Written as a varint. For readSeq 300 the field is tag byte 16 followed by 0xAC 0x02, three
      // bytes in all. A negative value takes ten bytes.
      if (this.readSeq != 0L) {
        output.writeInt64(2, this.readSeq);
      }
      // The write side does not check the accepted set, so any nonzero status is serialized,
      // including values such as 1 that mergeFields does not store.
      if (this.status != 0) {
        output.writeInt32(3, this.status);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.readSeq != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.readSeq);
      }
      // computeInt32Size sign-extends negative values, so a negative status counts as one tag byte
      // plus ten varint bytes.
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private SyncRecord mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.sessionId = input.readString();
            break;
          // 16 is field 2 with wire type 0 (varint): 2 << 3 | 0.
          case 16:
            this.readSeq = input.readInt64();
            break;
          // 24 is field 3 as a varint. The braces scope the local value to this case.
          case 24: {
            int value = input.readInt32();
            // Unknown enum values are dropped
            switch (value) {
              case 0:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
                this.status = value;
                break;
              default:
                break;
            }
            break;
          }
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SyncRecord parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncRecord(), crc);
    }

    private static SyncRecord parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SyncRecord().mergeFields(input);
    }
  }
  /**
   * Wraps a Target2 and an Ack as nested messages. null stands for an absent field, in place of an
   * empty default.
   */
  public static final class SessionSnapshot extends MessageNano {
    private static volatile SessionSnapshot[] _emptyArray;
    private static SessionSnapshot[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SessionSnapshot[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional Target2 target = 1;
    public Target2 target;

    // optional Ack group = 2;
    public Ack group;

    public SessionSnapshot() {
      clear();
    }

    private SessionSnapshot clear() {
      target = null;
      group = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // writeMessage prefixes the nested bytes with the nested message's cached size.
      // computeMessageSize fills that size in during the size pass, which MessageNano.toByteArray
      // runs before writing.
      if (this.target != null) {
        output.writeMessage(1, this.target);
      }
      if (this.group != null) {
        output.writeMessage(2, this.group);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.target != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.target);
      }
      if (this.group != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.group);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private SessionSnapshot mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            // A second occurrence of tag 10 merges into the existing Target2 instead of replacing
            // it. The object is created only when the tag first appears.
            if (this.target == null) {
              this.target = new Target2();
            }
            // Reads the length prefix, limits input to that many bytes, and lets the nested
            // message's mergeFrom consume them.
            input.readMessage(this.target);
            break;
          // 18 is field 2, length-delimited: 2 << 3 | 2.
          case 18:
            if (this.group == null) {
              this.group = new Ack();
            }
            input.readMessage(this.group);
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static SessionSnapshot parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SessionSnapshot(), crc);
    }

    private static SessionSnapshot parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SessionSnapshot().mergeFields(input);
    }
  }
  /**
   * Same single-string layout as GroupRequest and GroupInfo, under tag 10.
   */
  public static final class GroupReply extends MessageNano {
    private static volatile GroupReply[] _emptyArray;
    private static GroupReply[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupReply[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string groupId = 1;
    public String groupId;

    public GroupReply() {
      clear();
    }

    private GroupReply clear() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.groupId.equals("")) {
        output.writeString(1, this.groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupReply mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            this.groupId = input.readString();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public static GroupReply parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupReply(), crc);
    }

    private static GroupReply parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupReply().mergeFields(input);
    }
  }
  /**
   * Pairs an integer type code, checked against 0 through 8 on parse, with an opaque byte array.
   */
  public static final class Payload extends MessageNano {
    private static volatile Payload[] _emptyArray;
    private static Payload[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Payload[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional int32 type = 1; only 0..8 are accepted when parsing
    public int type;

    // optional bytes content = 2;
    public byte[] content;

    public Payload() {
      clear();
    }

    private Payload clear() {
      type = 0;
      // Starts from the shared zero-length array rather than null.
      content = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      // Arrays.equals compares contents, so any zero-length array counts as the default and is
      // omitted, not only the shared EMPTY_BYTES instance.
      if (!Arrays.equals(this.content, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, this.content);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!Arrays.equals(this.content, WireFormatNano.EMPTY_BYTES)) {
        // Counts the tag byte, the length varint and the data. Three bytes of content add 1 + 1 +
        // 3 = 5.
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.content);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private Payload mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 8 is field 1 as a varint.
          case 8: {
            int value = input.readInt32();
            // Unknown enum values are dropped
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
                this.type = value;
                break;
              default:
                break;
            }
            break;
          }
          case 18:
            // Each occurrence of tag 18 replaces the whole content, so when the field repeats, the
            // last occurrence wins.
            this.content = input.readBytes();
            break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    /**
     * Same entry point as in the other messages: the whole buffer in crc must parse as one
     * Payload.
     */
    public static Payload parseFrom(byte[] crc) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Payload(), crc);
    }

    private static Payload parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new Payload().mergeFields(input);
    }
  }

}
