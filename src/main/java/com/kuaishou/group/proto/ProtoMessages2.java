/*
 * Message classes for the protobuf nano runtime, each holding scalar, string, byte or repeated
 * fields and converting them to and from the protobuf wire format. Every class follows the same
 * cycle: the constructor or clearFields sets defaults, writeTo and computeSerializedSize emit or
 * size only fields that differ from their defaults, and mergeFrom reads tags in a loop until input
 * ends. Payload nests Target2 as a repeated length-delimited field, so Target2's size computation
 * feeds Payload's length prefixes. IdList reads a repeated int64 in both packed and unpacked form
 * but writes only the unpacked form.
 */
package com.kuaishou.group.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

@SuppressWarnings("all")
public interface ProtoMessages2 {

  /**
   * Plain int constants 0 through 4; GroupStatus and GroupStatusV2 parsing accepts only 0 to 3 for
   * their status field.
   */
  interface Code {
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
  }

  /**
   * Three-field message: a string at field 1 and two int32 values at fields 2 and 3, used as the
   * element type of Payload.targets.
   */
  final class Target2 extends MessageNano {
    /**
     * One zero-length array shared by all callers, so empty repeated fields don't allocate a new
     * array each time.
     */
    private static volatile Target2[] emptyInstances;

    @SuppressWarnings("hiding")
    public String targetId;
    @SuppressWarnings("hiding")
    public int rank;
    @SuppressWarnings("hiding")
    public int length;

    /**
     * Double-checked lazy init: the volatile field plus the library's lock ensure the array is
     * created once even under concurrent first calls.
     */
    public static Target2[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new Target2[0];
          }
        }
      }
      return emptyInstances;
    }

    public Target2() {
      this.targetId = "";

      this.rank = 0;

      this.length = 0;

      // A cachedSize of -1 marks the serialized size as not yet computed, so the base class
      // recomputes it on demand.
      this.cachedSize = -1;
    }

    /**
     * Resets every field to the constructor's defaults so an instance can be reused for a fresh
     * merge.
     */
    private Target2 clearFields() {
      this.targetId = "";

      this.rank = 0;

      this.length = 0;

      this.cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Default values are skipped on the wire, so an empty targetId or a zero int reads back as
      // the same default after a round trip.
      if (!this.targetId.equals("")) {
        output.writeString(1, this.targetId);
      }

      if (this.rank != 0) {
        output.writeInt32(2, this.rank);
      }

      if (this.length != 0) {
        output.writeInt32(3, this.length);
      }

      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Must test exactly the same conditions as writeTo; a mismatch makes a Payload's length
      // prefix for this message wrong. Example: rank 150 adds 1 tag byte plus 2 varint bytes, 3 in
      // all.
      int size = super.computeSerializedSize();
      if (!this.targetId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.targetId);
      }

      if (this.rank != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.rank);
      }

      if (this.length != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.length);
      }

      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    /**
     * Reads tags until the input ends; a field seen twice overwrites the earlier value, since
     * scalar fields keep the last one read.
     */
    private Target2 parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input, which ends the message.
          case 0:
            return this;
          default:
            // Unknown tags are skipped and dropped; parseUnknownField returns false on an
            // end-group tag, which also stops parsing.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;

          // Tag 10 is field 1 shifted left by 3, OR wire type 2 (length-delimited).
          case 10: {
            this.targetId = input.readString();
            break;
          }

          // Tag 16 is field 2 with wire type 0 (varint).
          case 16: {
            this.rank = input.readInt32();
            break;
          }

          // Tag 24 is field 3 with wire type 0 (varint).
          case 24: {
            this.length = input.readInt32();
            break;
          }
        }
      }
    }

    private static Target2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Target2(), data);
    }

    private static Target2 parseFromStream(CodedInputByteBufferNano input) throws IOException {
      // Reads until the stream ends, so the stream must hold exactly one message.
      return new Target2().parseFields(input);
    }
  }

  /**
   * Message holding an int64 at field 1, a string at field 2 and a status int at field 3 whose
   * parsed values are limited to 0 through 3.
   */
  final class GroupStatus extends MessageNano {
    private static volatile GroupStatus[] emptyInstances;

    @SuppressWarnings("hiding")
    public long timeMillis;
    @SuppressWarnings("hiding")
    public String groupId;
    @SuppressWarnings("hiding")
    public int status;

    private static GroupStatus[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new GroupStatus[0];
          }
        }
      }
      return emptyInstances;
    }

    public GroupStatus() {
      this.timeMillis = 0L;

      this.groupId = "";

      this.status = 0;

      this.cachedSize = -1;
    }

    private GroupStatus clearFields() {
      this.timeMillis = 0L;

      this.groupId = "";

      this.status = 0;

      this.cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timeMillis != 0L) {
        // Encoded as int64 varint: a negative timeMillis takes 10 bytes on the wire.
        output.writeInt64(1, this.timeMillis);
      }

      if (!this.groupId.equals("")) {
        output.writeString(2, this.groupId);
      }

      if (this.status != 0) {
        output.writeInt32(3, this.status);
      }

      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timeMillis != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timeMillis);
      }

      if (!this.groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.groupId);
      }

      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
      }

      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    private GroupStatus parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;

          // Tag 8 is field 1 with wire type 0 (varint).
          case 8: {
            this.timeMillis = input.readInt64();
            break;
          }

          case 18: {
            this.groupId = input.readString();
            break;
          }

          case 24: {
            int rawValue = input.readInt32();
            // Only 0 to 3 are stored; any other value is read and discarded, so status keeps
            // whatever it held before, for example reading 7 leaves a prior 2 in place.
            switch (rawValue) {
              case 0:
              case 1:
              case 2:
              case 3: {
                this.status = rawValue;
                break;
              }
            }
            break;
          }
        }
      }
    }

    private static GroupStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupStatus(), data);
    }

    private static GroupStatus parseFromStream(CodedInputByteBufferNano input) throws IOException {
      return new GroupStatus().parseFields(input);
    }
  }

  /**
   * Same field numbers, types and status filtering as GroupStatus, so bytes written by one parse
   * as the other.
   */
  final class GroupStatusV2 extends MessageNano {
    private static volatile GroupStatusV2[] emptyInstances;

    @SuppressWarnings("hiding")
    public long timeMillis;
    @SuppressWarnings("hiding")
    public String groupId;
    @SuppressWarnings("hiding")
    public int status;

    private static GroupStatusV2[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new GroupStatusV2[0];
          }
        }
      }
      return emptyInstances;
    }

    public GroupStatusV2() {
      this.timeMillis = 0L;

      this.groupId = "";

      this.status = 0;

      this.cachedSize = -1;
    }

    private GroupStatusV2 clearFields() {
      this.timeMillis = 0L;

      this.groupId = "";

      this.status = 0;

      this.cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timeMillis != 0L) {
        output.writeInt64(1, this.timeMillis);
      }

      if (!this.groupId.equals("")) {
        output.writeString(2, this.groupId);
      }

      if (this.status != 0) {
        output.writeInt32(3, this.status);
      }

      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timeMillis != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.timeMillis);
      }

      if (!this.groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.groupId);
      }

      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
      }

      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    private GroupStatusV2 parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;

          case 8: {
            this.timeMillis = input.readInt64();
            break;
          }

          case 18: {
            this.groupId = input.readString();
            break;
          }

          case 24: {
            int rawValue = input.readInt32();
            switch (rawValue) {
              case 0:
              case 1:
              case 2:
              case 3: {
                this.status = rawValue;
                break;
              }
            }
            break;
          }
        }
      }
    }

    private static GroupStatusV2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupStatusV2(), data);
    }

    private static GroupStatusV2 parseFromStream(CodedInputByteBufferNano input) throws IOException {
      return new GroupStatusV2().parseFields(input);
    }
  }

  /**
   * Message with a string, a repeated Target2 list, an int32 count and a bytes blob at fields 1 to
   * 4.
   */
  final class Payload extends MessageNano {
    private static volatile Payload[] emptyInstances;

    @SuppressWarnings("hiding")
    public String text;
    @SuppressWarnings("hiding")
    public Target2[] targets;
    @SuppressWarnings("hiding")
    public int count;
    @SuppressWarnings("hiding")
    public byte[] data;

    private static Payload[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new Payload[0];
          }
        }
      }
      return emptyInstances;
    }

    public Payload() {
      this.text = "";

      // Both defaults are shared empty instances, so code must replace these arrays rather than
      // write into them.
      this.targets = Target2.emptyArray();

      this.count = 0;

      this.data = WireFormatNano.EMPTY_BYTES;

      this.cachedSize = -1;
    }

    private Payload clearFields() {
      this.text = "";

      this.targets = Target2.emptyArray();

      this.count = 0;

      this.data = WireFormatNano.EMPTY_BYTES;

      this.cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.text.equals("")) {
        output.writeString(1, this.text);
      }

      // Each non-null element becomes its own length-delimited field 2 entry; null slots are
      // skipped in both writeTo and computeSerializedSize.
      if (this.targets != null && this.targets.length > 0) {
        for (int i = 0; i < this.targets.length; i++) {
          Target2 element = this.targets[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }

      if (this.count != 0) {
        output.writeInt32(3, this.count);
      }

      // Arrays.equals compares content, so any zero-length array is omitted, not only the shared
      // EMPTY_BYTES instance.
      if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(4, this.data);
      }

      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
      }

      if (this.targets != null && this.targets.length > 0) {
        for (int i = 0; i < this.targets.length; i++) {
          Target2 element = this.targets[i];
          if (element != null) {
            // computeMessageSize includes the tag, the length prefix and the element's own size,
            // which calls into Target2's computeSerializedSize.
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }

      if (this.count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.count);
      }

      if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(4, this.data);
      }

      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    private Payload parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;

          case 10: {
            this.text = input.readString();
            break;
          }

          case 18: {
            // Counts how many consecutive field-2 entries start here, then rewinds, so the array
            // grows once per run instead of once per element.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            // Existing elements are kept and new ones appended, so merging twice concatenates the
            // lists. Example: 2 existing and a run of 3 gives an array of 5, with indexes 2 to 4
            // filled here.
            int i = this.targets == null ? 0 : this.targets.length;
            Target2[] newArray = new Target2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.targets, 0, newArray, 0, i);
            }
            // Every element but the last consumes the following tag, which the counted run
            // guarantees is another tag 18.
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Target2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Target2();
            // The last element leaves the next tag unread, so the outer loop's readTag sees
            // whatever field follows the run.
            input.readMessage(newArray[i]);
            this.targets = newArray;
            break;
          }

          case 24: {
            // Tag 24 is field 3 (varint); a later occurrence replaces an earlier one.
            this.count = input.readInt32();
            break;
          }

          case 34: {
            // Tag 34 is field 4 with wire type 2; readBytes returns the length-delimited payload.
            this.data = input.readBytes();
            break;
          }
        }
      }
    }

    public static Payload parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      // Parses a whole byte array into a new Payload.
      return MessageNano.mergeFrom(new Payload(), data);
    }

    private static Payload parseFromStream(CodedInputByteBufferNano input) throws IOException {
      return new Payload().parseFields(input);
    }
  }

  /**
   * Message with a single repeated int64 at field 1.
   */
  final class IdList extends MessageNano {
    private static volatile IdList[] emptyInstances;

    @SuppressWarnings("hiding")
    public long[] values;

    private static IdList[] emptyArray() {
      if (emptyInstances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (emptyInstances == null) {
            emptyInstances = new IdList[0];
          }
        }
      }
      return emptyInstances;
    }

    public IdList() {
      this.values = WireFormatNano.EMPTY_LONG_ARRAY;

      this.cachedSize = -1;
    }

    private IdList clearFields() {
      this.values = WireFormatNano.EMPTY_LONG_ARRAY;

      this.cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.values != null && this.values.length > 0) {
        for (int i = 0; i < this.values.length; i++) {
          // Writes one tag per value (unpacked), even though parsing also accepts the packed form.
          output.writeInt64(1, this.values[i]);
        }
      }

      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.values != null && this.values.length > 0) {
        int dataSize = 0;
        for (int i = 0; i < this.values.length; i++) {
          dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.values[i]);
        }
        size += dataSize;
        // Each value adds one tag byte, since field 1 with varint wire type encodes as the single
        // byte 8. Example: values {1, 300} give 1 + 2 data bytes plus 2 tag bytes, 5 in all.
        size += (1 * this.values.length);
      }

      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }

    private IdList parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;

          case 8: {
            // Unpacked form: counts the run of tag 8 entries, appends them after any existing
            // values, and reads the last one without consuming the next tag.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
            int i = this.values == null ? 0 : this.values.length;
            long[] newArray = new long[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.values, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = input.readInt64();
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readInt64();
            this.values = newArray;
            break;
          }

          case 10: {
            // Packed form under tag 10: a varint byte length followed by back-to-back varints,
            // bounded by pushLimit so reads stop at the end of this field.
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            // First pass to compute array length.
            int i = 0;
            int startPos = input.getPosition();
            // First pass only counts varints up to the limit; the count sizes the array before any
            // value is stored.
            while (input.getBytesUntilLimit() > 0) {
              input.readInt64();
              i++;
            }
            // Rewinds to the start of the packed data so the second pass reads the same varints
            // into the array.
            input.rewindToPosition(startPos);
            long[] newArray = new long[i + (this.values == null ? 0 : this.values.length)];
            i = this.values == null ? 0 : this.values.length;
            if (i != 0) {
              System.arraycopy(this.values, 0, newArray, 0, i);
            }
            for (; i < newArray.length; ++i) {
              newArray[i] = input.readInt64();
            }
            this.values = newArray;
            // Restores the outer limit saved by pushLimit so the remaining fields of the message
            // can be read.
            input.popLimit(limit);
            break;
          }
        }
      }
    }

    private static IdList parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IdList(), data);
    }

    private static IdList parseFromStream(CodedInputByteBufferNano input) throws IOException {
      // Parses from a stream that must contain only this message.
      return new IdList().parseFields(input);
    }
  }

}
