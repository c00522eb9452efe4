/*
 * Builds an event from a source kind and five optional nested messages (Summary, Identity,
 * Payload, Code, Indices), carried as fields 1 to 6. mergeFields reads tags in a loop. It accepts
 * the source only if it is in the 0–18 range listed in SourceKind, and it decodes each nested
 * field into an existing or newly created child. writeTo and computeSerializedSize walk the same
 * fields in the same order, and both skip a zero source and null children. A new field has to be
 * added to both so the measured size matches the bytes written.
 */
package com.kuaishou.e.a.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Event extends MessageNano {

  private static volatile Event[] defaultArray;

  /**
   * Field 1, one of the SourceKind codes; zero is the default and is not written.
   */
  public int source = 0;

  /**
   * Fields 2 to 6 stay null until set or read; null means the field is absent on the wire.
   */
  public Summary summary = null;

  public Identity identity = null;

  public Payload payload = null;

  public Code code = null;

  public Indices indices = null;

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano mergeFrom) throws IOException {
    return mergeFields(mergeFrom);
  }

  private static Event[] getDefaultArray() {
    if (defaultArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (defaultArray == null) {
          defaultArray = new Event[0];
        }
      }
    }
    return defaultArray;
  }

  public Event() {
    cachedSize = -1;
  }

  private Event clearFields() {
    source = 0;
    summary = null;
    identity = null;
    payload = null;
    code = null;
    indices = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (source != 0) {
      output.writeInt32(1, source);
    }
    if (summary != null) {
      output.writeMessage(2, summary);
    }
    if (identity != null) {
      output.writeMessage(3, identity);
    }
    if (payload != null) {
      output.writeMessage(4, payload);
    }
    if (code != null) {
      output.writeMessage(5, code);
    }
    if (indices != null) {
      output.writeMessage(6, indices);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (source != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, source);
    }
    if (summary != null) {
      // computeMessageSize counts the tag, the length prefix and the child's own encoded size.
      size += CodedOutputByteBufferNano.computeMessageSize(2, summary);
    }
    if (identity != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, identity);
    }
    if (payload != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, payload);
    }
    if (code != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, code);
    }
    if (indices != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, indices);
    }
    return size;
  }

  private Event mergeFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          // values outside the known source kinds are ignored
          int value = input.readInt32();
          // A value outside 0–18 still consumes its bytes but leaves source as it was; for
          // example, reading 4 and then 19 keeps 4.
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
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
              source = value;
              break;
          }
          break;
        }
        // Tag 18 is field 2 with wire type 2 (2 << 3 | 2). If summary already exists, the new
        // bytes merge into it rather than replace it, so split occurrences combine.
        case 18: {
          if (summary == null) {
            summary = new Summary();
          }
          input.readMessage(summary);
          break;
        }
        case 26: {
          if (identity == null) {
            identity = new Identity();
          }
          input.readMessage(identity);
          break;
        }
        case 34: {
          if (payload == null) {
            payload = new Payload();
          }
          input.readMessage(payload);
          break;
        }
        // Tag 42 is field 5 (5 << 3 | 2); the same merge-into-existing rule applies to each nested
        // field.
        case 42: {
          if (code == null) {
            code = new Code();
          }
          input.readMessage(code);
          break;
        }
        case 50: {
          if (indices == null) {
            indices = new Indices();
          }
          input.readMessage(indices);
          break;
        }
        default: {
          // Unrecognised tags, including any field above 6, are skipped and not stored, so
          // re-encoding drops them.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  private static Event parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Event(), data);
  }

  private static Event parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new Event().mergeFields(input);
  }
}
