/*
 * Groups two push messages under a holder class that cannot be instantiated. RelationListUpdate
 * carries three scalars. RelationRequestUpdate carries a relation type plus a nested
 * RelationRequestProto, which is written through that class's own writeTo and sized through its
 * computeSerializedSize. Each message skips default values on write, keeps its size calculation in
 * step with its writer, and decodes by reading tags until the input ends.
 */
package com.kuaishou.protobuf.im.relation.signal.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.relation.RelationRequestProto;

import java.io.IOException;

/** The IM link's relation signals ("Push.RelationList.Update", "Push.RelationRequest.Update"). */
public final class RelationSignal {
  private RelationSignal() {
  }

  /** A relation of the user changed: 1 relationType, 2 targetId, 3 updateType. */
  public static final class RelationListUpdate extends MessageNano {
    public int relationType;
    public String targetId = "";
    public int updateType;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (relationType != 0) output.writeInt32(1, relationType);
      if (!targetId.isEmpty()) output.writeString(2, targetId);
      if (updateType != 0) output.writeInt32(3, updateType);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (relationType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, relationType);
      if (!targetId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, targetId);
      if (updateType != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, updateType);
      return size;
    }

    @Override
    public RelationListUpdate mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited and 24 is field 3 as a
          // varint; a field repeated in the input keeps its last value.
          case 0: return this;
          case 8: relationType = input.readInt32(); break;
          case 18: targetId = input.readString(); break;
          case 24: updateType = input.readInt32(); break;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static RelationListUpdate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RelationListUpdate(), data);
    }
  }

  /** A relation request to the user came or changed: 1 relationType, 2 requestInfo. */
  public static final class RelationRequestUpdate extends MessageNano {
    public int relationType;
    public RelationRequestProto requestInfo;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (relationType != 0) output.writeInt32(1, relationType);
      // The length prefix written here comes from the nested request's cached size, which is
      // recomputed only when unset. A request changed after its size was taken must therefore be
      // sized again before writing.
      if (requestInfo != null) output.writeMessage(2, requestInfo);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (relationType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, relationType);
      if (requestInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(2, requestInfo);
      return size;
    }

    @Override
    public RelationRequestUpdate mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          case 8: relationType = input.readInt32(); break;
          case 18:
            // A second field-2 record merges into the existing request: fields present in it
            // overwrite, and fields absent from it keep their earlier values.
            if (requestInfo == null) {
              requestInfo = new RelationRequestProto();
            }
            input.readMessage(requestInfo);
            break;
          // Unknown fields are skipped; a false result means an end-group tag, which ends the
          // message.
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
        }
      }
    }

    public static RelationRequestUpdate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RelationRequestUpdate(), data);
    }
  }
}
