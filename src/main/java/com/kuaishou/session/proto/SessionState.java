/*
 * Protobuf-nano message for a session, with two string identifiers and a repeated list of
 * SessionItem messages as field 3. writeTo emits each non-null item as its own field-3 entry, and
 * computeSerializedSize mirrors that loop exactly. Parsing appends each run of consecutive field-3
 * entries to the existing array, so items split across the input all end up in the array, in input
 * order.
 */
package com.kuaishou.session.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SessionState extends MessageNano {
  
  private static volatile SessionState[] cachedInstances;
  
  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException  {
    return mergeFromInput(input);
  }
  
  private static SessionState[] emptyArray() {
    if (cachedInstances == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cachedInstances == null) {
          cachedInstances = new SessionState[0];
        }
      }
    }
    return cachedInstances;
  }

  /**
   * Must be non-null when writing or sizing, since both call equals on it; the same holds for
   * userId.
   */
  public String sessionId;

  public String userId;

  /**
   * Both writeTo and the parser accept a null array.
   */
  public SessionItem[] items;

  public SessionState() {
    this.sessionId = "";
    this.userId = "";
    this.items = SessionItem.emptyArray();
    this.cachedSize = -1;
  }
  
  private SessionState clear() {
    this.sessionId = "";
    this.userId = "";
    this.items = SessionItem.emptyArray();
    this.cachedSize = -1;
    return this;
  }



  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.sessionId.equals("")) {
      output.writeString(1, this.sessionId);
    }
    if (!this.userId.equals("")) {
      output.writeString(2, this.userId);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        SessionItem element = this.items[i];
        // Null elements are skipped, so a written array of a, null, b reads back as a, b.
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int cozi = super.computeSerializedSize();
    if (!this.sessionId.equals("")) {
      cozi += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
    }
    if (!this.userId.equals("")) {
      cozi += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        SessionItem element = this.items[i];
        if (element != null) {
          cozi += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    return cozi;
  }
  
  private SessionState mergeFromInput(CodedInputByteBufferNano input) throws IOException {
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
        case 10: {
          this.sessionId = input.readString();
          break;
        }
        case 18: {
          this.userId = input.readString();
          break;
        }
        case 26: {
          // Counts how many field-3 entries follow back to back, starting at the current one,
          // without consuming them.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          // Starting at the current length makes new items append: with 2 existing items and 3
          // consecutive entries, newArray has length 5 and filling starts at index 2.
          int i = this.items == null ? 0 : this.items.length;
          SessionItem newArray[] = new SessionItem[i + arrayLength];
          if (i != 0) {
                java.lang.System.arraycopy(this.items, 0, newArray, 0, i);
          }
          // Every element but the last is followed by the tag of the next one, which is skipped.
          while (i < newArray.length - 1) {
                newArray[i] = new SessionItem();
                input.readMessage(newArray[i]);
                input.readTag();
                i++;
          }
          // The last element is read without a trailing readTag, so the outer loop reads whatever
          // tag follows.
          newArray[i] = new SessionItem();
          input.readMessage(newArray[i]);
          this.items = newArray;
          break;
        }
      }
    }
  }

  private static SessionState parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
    // Parses a full byte array; malformed bytes raise InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new SessionState(), data);
  }
  
  private static SessionState parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new SessionState().mergeFromInput(input);
  }
}
