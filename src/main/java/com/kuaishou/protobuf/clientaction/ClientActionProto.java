/*
 * Defines a protobuf-nano message recording one client action: a user id, an optional nested tag
 * package, an action kind, a photo id and a millisecond timestamp. clear sets every field to its
 * proto3 default. writeTo and computeSerializedSize emit only fields holding non-default values.
 * readFrom merges tagged fields from a stream into the current instance until the input ends, and
 * accepts only the ActionKind constants as action kinds.
 */
package com.kuaishou.protobuf.clientaction;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientActionProto {
  public static final class ClientAction extends MessageNano {

    /**
     * Volatile so the double-checked lazy init below publishes a fully built array to other
     * threads.
     */
    private static volatile ClientAction[] _emptyArray;

    private static ClientAction[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          // Checked again under the lock because another thread may have created the array between
          // the first check and taking the lock.
          if (_emptyArray == null) {
            _emptyArray = new ClientAction[0];
          }
        }
      }
      return _emptyArray;
    }

    public long userId;

    public ClientContent.TagPackage tagPackage;

    public int actionType;

    public String photoId;

    public long timestampMs;

    public ClientAction() {
      clear();
    }

    private ClientAction clear() {
      userId = 0L;
      tagPackage = null;
      actionType = 0;
      photoId = "";
      timestampMs = 0L;
      // -1 marks the serialized size as not yet computed, so the next getSerializedSize call
      // recomputes it after the reset.
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(
        CodedOutputByteBufferNano output) throws java.io.IOException {
      // Fields equal to their default are omitted, so a freshly cleared message writes no bytes
      // beyond the superclass output; field numbers here must match the tags handled in readFrom.
      if (userId != 0L) {
        output.writeUInt64(1, userId);
      }
      if (tagPackage != null) {
        output.writeMessage(2, tagPackage);
      }
      if (actionType != 0) {
        output.writeInt32(3, actionType);
      }
      if (!photoId.equals("")) {
        output.writeString(4, photoId);
      }
      if (timestampMs != 0L) {
        output.writeUInt64(5, timestampMs);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Must test exactly the same conditions as writeTo, or the precomputed size will disagree
      // with the bytes written; for example userId 1 adds 2 bytes, one tag byte and one varint
      // byte.
      int size = super.computeSerializedSize();
      if (userId != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, userId);
      }
      if (tagPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, tagPackage);
      }
      if (actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, actionType);
      }
      if (!photoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, photoId);
      }
      if (timestampMs != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(5, timestampMs);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    private ClientAction readFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
      while (true) {
        // Each tag is the field number shifted left 3 bits, OR the wire type: field 1 as a varint
        // gives 8, field 2 length-delimited gives 18, and field 4 length-delimited gives 34.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            // A tag of 0 means the input is exhausted.
            return this;
          default: {
            // Unknown fields are skipped, not kept; parsing stops if parseUnknownField reports an
            // end-group tag.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            userId = input.readUInt64();
            break;
          }
          case 18: {
            // An existing nested message is reused, so a repeated field 2 merges into it rather
            // than replacing it.
            if (tagPackage == null) {
              tagPackage = new ClientContent.TagPackage();
            }
            input.readMessage(tagPackage);
            break;
          }
          case 24: {
            int value = input.readInt32();
            // Values outside ActionKind are discarded and actionType keeps its previous value; for
            // example 5 leaves it at 0 on a fresh message.
            switch (value) {
              case ActionKind.UNKNOWN_ACTION:
              case ActionKind.CLICK_TAG:
              case ActionKind.JOIN_TOPIC:
                actionType = value;
                break;
            }
            break;
          }
          case 34: {
            photoId = input.readString();
            break;
          }
          case 40: {
            timestampMs = input.readUInt64();
            break;
          }
        }
      }
    }

    private static ClientAction parseFrom(
        byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientAction(), data);
    }

    private static ClientAction parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
      return new ClientAction().readFrom(input);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionKind {
      int UNKNOWN_ACTION = 0;

      int CLICK_TAG = 1;

      int JOIN_TOPIC = 2;
    }
  }
}
