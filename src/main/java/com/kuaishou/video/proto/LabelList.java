/*
 * Protocol buffer nano message carrying a repeated Label field numbered 1, each element encoded as
 * a length-delimited nested message. Serialization walks the array and leaves out null slots, and
 * size counting applies the same rule so the two stay in step. Parsing appends to whatever array
 * is already present rather than replacing it, growing it once per run of consecutive label tags.
 */
package com.kuaishou.video.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LabelList extends MessageNano {
  private static volatile LabelList[] _emptyArray;
  /**
   * Starts as the shared empty array from Label, so an empty list costs no allocation; a null
   * array is also tolerated by the write, size and parse paths.
   */
  public Label[] labels = Label.getEmptyArray();

  private static LabelList[] getEmptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new LabelList[0];
        }
      }
    }
    return _emptyArray;
  }

  public LabelList() {
    cachedSize = -1;
  }

  private LabelList clear() {
    labels = Label.getEmptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Null elements are skipped, so they vanish on a round trip; computeSerializedSize must skip
    // them the same way.
    if (labels != null && labels.length > 0) {
      for (int i = 0; i < labels.length; i++) {
        Label element = labels[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (labels != null && labels.length > 0) {
      for (int i = 0; i < labels.length; i++) {
        Label element = labels[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  private LabelList mergeFromInput(CodedInputByteBufferNano input) throws IOException {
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
          // Counts how many tag-10 entries follow back to back, starting with the one just read,
          // so the array is resized once per run. Example: with 2 labels already held and 3
          // consecutive tags, newArray has length 5; indexes 2 and 3 are read inside the loop and
          // index 4 after it.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = labels == null ? 0 : labels.length;
          Label[] newArray = new Label[i + arrayLength];
          if (i != 0) {
            System.arraycopy(labels, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Label();
            input.readMessage(newArray[i]);
            // Consumes the next tag 10 that getRepeatedFieldArrayLength already counted, so the
            // following readMessage starts at the message body.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new Label();
          input.readMessage(newArray[i]);
          // The field is replaced only after every read succeeds, so an exception partway through
          // leaves the earlier array in place.
          labels = newArray;
          break;
        }
      }
    }
  }

  private static LabelList parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LabelList(), data);
  }

  private static LabelList parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new LabelList().mergeFromInput(input);
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
    return this.mergeFromInput(in);
  }
}
