/*
 * Defines four protobuf-nano message types that turn into and out of protobuf wire bytes, nested
 * so that a StatusEnvelope carries a PlayerInfo, which carries a DeviceInfo. Each type keeps its
 * fields as public mutable members and writes only fields that differ from their defaults. Each
 * computeSerializedSize must test the same conditions as its writeTo so that sizes match the bytes
 * written. Parsing reads tags in a loop, dispatches on the tag value, skips unknown fields and
 * merges nested messages into any instance already present. StatusEnvelope.parseFromBytes is the
 * only public byte-array entry point.
 */
package com.kuaishou.player.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Acts only as a namespace for the nested message classes and declares no methods of its own.
 */
public interface PlayerMessages {

  /**
   * Carries one unsigned version number as field 1.
   */
  public static final class VersionInfo extends MessageNano {
    
    /**
     * Shared zero-length array, created once; volatile so the unlocked null test in emptyArray
     * sees a fully built array.
     */
    private static volatile VersionInfo[] cachedInstances;
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException  {
      return mergeFromInput(input);
    }
    
    /**
     * Double-checked locking on the library-wide lock, so concurrent first callers still share a
     * single instance.
     */
    private static VersionInfo[] emptyArray() {
      if (cachedInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedInstances == null) {
            cachedInstances = new VersionInfo[0];
          }
        }
      }
      return cachedInstances;
    }

    public int version;

    public VersionInfo() {
      this.version = 0;
      // A cachedSize of -1 marks the serialized size as not yet computed, so the next size query
      // recomputes it.
      this.cachedSize = -1;
    }
    
    /**
     * Resets every field to its default in place and returns this for chaining.
     */
    private VersionInfo clear() {
      this.version = 0;
      this.cachedSize = -1;
      return this;
    }



    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Zero is the default and is omitted; a reader that finds no field 1 gets 0 again.
      if (this.version != 0) {
        // Written as an unsigned varint; for example, version 300 costs one tag byte plus two
        // varint bytes, 3 bytes in all.
        output.writeUInt32(1, this.version);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int cozi = super.computeSerializedSize();
      if (this.version != 0) {
        cozi += CodedOutputByteBufferNano.computeUInt32Size(1, this.version);
      }
      return cozi;
    }
    
    private VersionInfo mergeFromInput(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of input, which case 0 turns into a normal return.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips the field for any unrecognised tag; a false result, as for an end-group tag,
            // ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                      return this;
             }
            break;
          }
          // Tag 8 is (field 1 << 3) | wire type 0, a varint.
          case 8: {
            this.version = input.readUInt32();
            break;
          }
        }
      }
    }

    private static VersionInfo parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
      // Parses the whole array; malformed bytes raise InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new VersionInfo(), data);
    }
    
    private static VersionInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads until end of input, so the stream must be limited to this message's bytes.
      return new VersionInfo().mergeFromInput(input);
    }
  }

  /**
   * Holds a name string as field 1 and a signed priority as field 2.
   */
  public static final class DeviceInfo extends MessageNano {
    
    private static volatile DeviceInfo[] emptyInstances;
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException  {
      return mergeFromInput(input);
    }
    
    private static DeviceInfo[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new DeviceInfo[0];
          }
        }
      }
      return emptyInstances;
    }

    public String name;

    public int priority;

    public DeviceInfo() {
      this.name = "";
      this.priority = 0;
      this.cachedSize = -1;
    }
    
    private DeviceInfo clear() {
      this.name = "";
      this.priority = 0;
      this.cachedSize = -1;
      return this;
    }



    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Calls equals on name, so name must be non-null when writing or sizing.
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.priority != 0) {
        // A negative priority is sign-extended to a 64-bit varint and takes 10 bytes.
        output.writeInt32(2, this.priority);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int cozi = super.computeSerializedSize();
      if (!this.name.equals("")) {
        cozi += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.priority != 0) {
        cozi += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
      }
      return cozi;
    }
    
    private DeviceInfo mergeFromInput(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is (1 << 3) | 2, a length-delimited string; a repeated field 1 leaves the last
          // value.
          case 10: {
            this.name = input.readString();
            break;
          }
          // Tag 16 is (2 << 3) | 0, a varint.
          case 16: {
            this.priority = input.readInt32();
            break;
          }
        }
      }
    }

    private static DeviceInfo parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceInfo(), data);
    }
    
    private static DeviceInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceInfo().mergeFromInput(input);
    }
  }

  /**
   * Status record holding error code, retry count, nested device, timeout, flags and message text
   * as fields 1 to 6.
   */
  public static final class PlayerInfo extends MessageNano {
    
    private static volatile PlayerInfo[] emptyInstances;
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException  {
      return mergeFromInput(input);
    }
    
    private static PlayerInfo[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new PlayerInfo[0];
          }
        }
      }
      return emptyInstances;
    }

    public int errorCode;

    public int retryCount;

    /**
     * Null means absent, and writeTo then omits field 3.
     */
    public DeviceInfo device;

    public int timeout;

    public int flags;

    public String message;

    public PlayerInfo() {
      this.errorCode = 0;
      this.retryCount = 0;
      this.device = null;
      this.timeout = 0;
      this.flags = 0;
      this.message = "";
      this.cachedSize = -1;
    }
    
    private PlayerInfo clear() {
      this.errorCode = 0;
      this.retryCount = 0;
      this.device = null;
      this.timeout = 0;
      this.flags = 0;
      this.message = "";
      this.cachedSize = -1;
      return this;
    }



    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.errorCode != 0) {
        output.writeInt32(1, this.errorCode);
      }
      if (this.retryCount != 0) {
        output.writeInt32(2, this.retryCount);
      }
      if (this.device != null) {
        // Writes the tag, a length prefix taken from the device's own serialized size, then the
        // device's fields.
        output.writeMessage(3, this.device);
      }
      if (this.timeout != 0) {
        output.writeInt32(4, this.timeout);
      }
      if (this.flags != 0) {
        output.writeInt32(5, this.flags);
      }
      if (!this.message.equals("")) {
        output.writeString(6, this.message);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int cozi = super.computeSerializedSize();
      if (this.errorCode != 0) {
        cozi += CodedOutputByteBufferNano.computeInt32Size(1, this.errorCode);
      }
      if (this.retryCount != 0) {
        cozi += CodedOutputByteBufferNano.computeInt32Size(2, this.retryCount);
      }
      if (this.device != null) {
        // Adds the tag, the length prefix and the device's full size, which comes from
        // DeviceInfo.computeSerializedSize.
        cozi += CodedOutputByteBufferNano.computeMessageSize(3, this.device);
      }
      if (this.timeout != 0) {
        cozi += CodedOutputByteBufferNano.computeInt32Size(4, this.timeout);
      }
      if (this.flags != 0) {
        cozi += CodedOutputByteBufferNano.computeInt32Size(5, this.flags);
      }
      // message must be non-null here, as in writeTo.
      if (!this.message.equals("")) {
        cozi += CodedOutputByteBufferNano.computeStringSize(6, this.message);
      }
      return cozi;
    }
    
    private PlayerInfo mergeFromInput(CodedInputByteBufferNano input) throws IOException {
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
          case 8: {
            this.errorCode = input.readInt32();
            break;
          }
          case 16: {
            this.retryCount = input.readInt32();
            break;
          }
          // Tag 26 is (3 << 3) | 2. Reusing an existing device means a second field 3 in the input
          // merges into the first: fields it carries overwrite, others stay.
          case 26: {
            if (this.device == null) {
                  this.device = new DeviceInfo();
            }
            input.readMessage(this.device);
            break;
          }
          case 32: {
            this.timeout = input.readInt32();
            break;
          }
          // Tags 32 and 40 are fields 4 and 5 as varints; tag 50 is field 6, length-delimited.
          case 40: {
            this.flags = input.readInt32();
            break;
          }
          case 50: {
            this.message = input.readString();
            break;
          }
        }
      }
    }

    private static PlayerInfo parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PlayerInfo(), data);
    }
    
    private static PlayerInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new PlayerInfo().mergeFromInput(input);
    }
  }

  /**
   * Top-level message pairing an unsigned version (field 1) with a PlayerInfo status (field 2).
   */
  public static final class StatusEnvelope extends MessageNano {
    
    private static volatile StatusEnvelope[] cachedInstances;
    
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException  {
      return mergeFromInput(input);
    }
    
    private static StatusEnvelope[] emptyArray() {
      if (cachedInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedInstances == null) {
            cachedInstances = new StatusEnvelope[0];
          }
        }
      }
      return cachedInstances;
    }

    public int version;

    public PlayerInfo status;

    public StatusEnvelope() {
      this.version = 0;
      this.status = null;
      this.cachedSize = -1;
    }
    
    private StatusEnvelope clear() {
      this.version = 0;
      this.status = null;
      this.cachedSize = -1;
      return this;
    }



    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.version != 0) {
        output.writeUInt32(1, this.version);
      }
      if (this.status != null) {
        // The nested PlayerInfo in turn writes its own nested DeviceInfo, so one call serializes
        // the whole tree.
        output.writeMessage(2, this.status);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int cozi = super.computeSerializedSize();
      if (this.version != 0) {
        cozi += CodedOutputByteBufferNano.computeUInt32Size(1, this.version);
      }
      if (this.status != null) {
        cozi += CodedOutputByteBufferNano.computeMessageSize(2, this.status);
      }
      return cozi;
    }
    
    private StatusEnvelope mergeFromInput(CodedInputByteBufferNano input) throws IOException {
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
          case 8: {
            this.version = input.readUInt32();
            break;
          }
          // Tag 18 is (2 << 3) | 2; as in PlayerInfo, repeated occurrences merge into one status
          // object.
          case 18: {
            if (this.status == null) {
                  this.status = new PlayerInfo();
            }
            input.readMessage(this.status);
            break;
          }
        }
      }
    }

    /**
     * Public entry point: parses a full byte array into a fresh envelope, building nested
     * PlayerInfo and DeviceInfo objects only when their fields appear.
     */
    public static StatusEnvelope parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatusEnvelope(), data);
    }
    
    private static StatusEnvelope parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StatusEnvelope().mergeFromInput(input);
    }
  }
}
