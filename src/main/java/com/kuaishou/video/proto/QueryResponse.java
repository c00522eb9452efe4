/*
 * Protocol buffer nano message with three unsigned 32-bit integers (fields 1, 3 and 5), two
 * strings (fields 2 and 6) and a string-to-string map in field 4. writeTo and
 * computeSerializedSize test the same defaults in the same field order, so the size the base class
 * caches matches the bytes written. mergeFromInput overwrites a scalar field when its tag repeats
 * and folds each map entry into the existing map, creating it on the first entry through a map
 * factory.
 */
package com.kuaishou.video.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class QueryResponse extends MessageNano {
  private static volatile QueryResponse[] _emptyArray;
  /**
   * Unsigned 32-bit wire values are held in a Java int, so values above Integer.MAX_VALUE read
   * back as negative; the same holds for cost and total.
   */
  public int responseCode = 0;
  public String message = "";
  public int cost = 0;
  /**
   * Null means no entries; parsing creates the map only when it meets the first entry, and writeTo
   * emits nothing for a null map.
   */
  public Map<String, String> metadata = null;
  public int total = 0;
  public String nextCursor = "";

  private static QueryResponse[] getEmptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryResponse[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryResponse() {
    cachedSize = -1;
  }

  private QueryResponse clear() {
    responseCode = 0;
    message = "";
    cost = 0;
    metadata = null;
    total = 0;
    nextCursor = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (responseCode != 0) {
      output.writeUInt32(1, responseCode);
    }
    if (!message.equals("")) {
      output.writeString(2, message);
    }
    if (cost != 0) {
      output.writeUInt32(3, cost);
    }
    if (this.metadata != null) {
      // Both 9s are the library's string type code, for key and value; each pair is written as its
      // own nested entry under field number 4.
      InternalNano.serializeMapField(output, this.metadata, 4, 9, 9);
    }
    if (total != 0) {
      output.writeUInt32(5, total);
    }
    if (!nextCursor.equals("")) {
      output.writeString(6, nextCursor);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (responseCode != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, responseCode);
    }
    if (!message.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, message);
    }
    if (cost != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, cost);
    }
    if (this.metadata != null) {
      size += InternalNano.computeMapFieldSize(this.metadata, 4, 9, 9);
    }
    if (total != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, total);
    }
    if (!nextCursor.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, nextCursor);
    }
    return size;
  }

  private QueryResponse mergeFromInput(CodedInputByteBufferNano input) throws IOException {
    // Fetched once before the loop and reused for every map entry in this message.
    MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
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
        // Tags follow field << 3 | wire type: 8, 24 and 40 are varints for fields 1, 3 and 5,
        // while 18, 34 and 50 are length-delimited fields 2, 4 and 6.
        case 8: {
          responseCode = input.readUInt32();
          break;
        }
        case 18: {
          message = input.readString();
          break;
        }
        case 24: {
          cost = input.readUInt32();
          break;
        }
        case 34: {
          // Reads one entry whose key sits under tag 10 and value under tag 18, then puts it into
          // the map, so a later entry with the same key replaces the earlier value.
          this.metadata = InternalNano.mergeMapEntry(
              input, this.metadata, mapFactory, 9, 9, null, 10, 18);
          break;
        }
        case 40: {
          total = input.readUInt32();
          break;
        }
        case 50: {
          nextCursor = input.readString();
          break;
        }
      }
    }
  }

  private static QueryResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new QueryResponse(), data);
  }

  private static QueryResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new QueryResponse().mergeFromInput(input);
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
    return this.mergeFromInput(in);
  }
}
