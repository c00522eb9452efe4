/*
 * Encodes a relation request's eight scalar fields, numbered as the class comment lists, in
 * protobuf nano form and decodes them back. Each field gets its zero or empty default at its
 * declaration, so a fresh instance needs no clear call, and default values are left off the wire.
 * writeTo and computeSerializedSize walk the fields in the same order with the same tests, which
 * keeps the size cached by MessageNano equal to the bytes written. mergeFrom overwrites each field
 * with the last value it sees and skips unknown fields, so input carrying extra fields still
 * decodes.
 */
package com.kuaishou.proto.relation;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A relation request as the IM link carries it (fields named as in the gateway's RelationRequest,
 * so a JSON copy of one gives the other): 1 requestId, 2 targetId, 3 createTime, 4 updateTime,
 * 5 findWay, 6 findWayExtra, 7 leaveMessage, 8 status.
 */
public final class RelationRequestProto extends MessageNano {
  public long requestId;
  public String targetId = "";
  public long createTime;
  public long updateTime;
  public int findWay;
  public String findWayExtra = "";
  public String leaveMessage = "";
  public int status;

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (requestId != 0L) output.writeInt64(1, requestId);
    if (!targetId.isEmpty()) output.writeString(2, targetId);
    if (createTime != 0L) output.writeInt64(3, createTime);
    if (updateTime != 0L) output.writeInt64(4, updateTime);
    if (findWay != 0) output.writeInt32(5, findWay);
    if (!findWayExtra.isEmpty()) output.writeString(6, findWayExtra);
    if (!leaveMessage.isEmpty()) output.writeString(7, leaveMessage);
    if (status != 0) output.writeInt32(8, status);
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (requestId != 0L) size += CodedOutputByteBufferNano.computeInt64Size(1, requestId);
    if (!targetId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, targetId);
    if (createTime != 0L) size += CodedOutputByteBufferNano.computeInt64Size(3, createTime);
    if (updateTime != 0L) size += CodedOutputByteBufferNano.computeInt64Size(4, updateTime);
    if (findWay != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, findWay);
    if (!findWayExtra.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(6, findWayExtra);
    if (!leaveMessage.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(7, leaveMessage);
    if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(8, status);
    return size;
  }

  @Override
  public RelationRequestProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Each tag is the field number shifted left by three, with the wire type in the low bits:
        // 0 for the int64 and int32 fields and 2 for strings. So field 5 is 40 and field 6 is 50.
        case 0: return this;
        case 8: requestId = input.readInt64(); break;
        case 18: targetId = input.readString(); break;
        case 24: createTime = input.readInt64(); break;
        case 32: updateTime = input.readInt64(); break;
        case 40: findWay = input.readInt32(); break;
        case 50: findWayExtra = input.readString(); break;
        case 58: leaveMessage = input.readString(); break;
        case 64: status = input.readInt32(); break;
        // A false result means an end-group tag, which ends this message; otherwise the unknown
        // field was skipped and the loop reads on.
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
      }
    }
  }

  public static RelationRequestProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RelationRequestProto(), data);
  }
}
