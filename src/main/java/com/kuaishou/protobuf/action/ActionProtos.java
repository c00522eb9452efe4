/*
 * Defines protobuf-nano message types with hand-written wire-format encoding and decoding.
 * ActionWrapper holds at most one payload, chosen by a case number: either an ActionBatch (a
 * session id plus a repeated list of ActionItem) or an ActionRecord (a session id, an action kind
 * and one ActionItem). It also holds a source-type int. In every message, writeTo and
 * computeSerializedSize handle fields in field-number order and skip default values. readFrom
 * loops over tags until end of input or an end-group tag, dispatching on the tag and skipping
 * unknown fields. Enum-typed ints are stored only when the decoded value is in an accepted set;
 * any other value is dropped.
 */
package com.kuaishou.protobuf.action;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionProtos {

  /**
   * KIND_1 to KIND_4 serve both as the value of kindCase_ and as the wire field number for that
   * payload, so case 3 is written and read as field 3. Cases 1 and 3 carry an ActionBatch; cases 2
   * and 4 carry an ActionRecord.
   */
  final class ActionWrapper extends MessageNano {
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;

    /**
     * Double-checked lazy creation of one shared zero-length array. The volatile field makes the
     * published array visible to other threads, and the second null check inside the lock stops
     * two racing threads from both creating one.
     */
    private static volatile ActionWrapper[] _emptyArray;
    private static ActionWrapper[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionWrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    // enum Kind
    private int kindCase_ = 0;
    /**
     * Payload for the active case. Readers cast it without a type check, so its runtime type must
     * always match kindCase_. A kindCase_ of 0 means no payload, with kind_ null.
     */
    private java.lang.Object kind_;

    // enum ItemType
    public int sourceType;

    public ActionWrapper() {
      clear();
    }

    private boolean hasKind1() {
      return kindCase_ == KIND_1;
    }
    /**
     * Returns null instead of throwing when a different case, or none, is active.
     */
    private ActionBatch getKind1() {
      if (kindCase_ == KIND_1) {
        return (ActionBatch) kind_;
      }
      return null;
    }
    /**
     * All four cases share kind_, so setting one discards any payload another case held. Rejecting
     * null ensures an active case never has a null payload.
     */
    private ActionWrapper setKind1(ActionBatch value) {
      if (value == null) {
        throw new NullPointerException();
      }
      kindCase_ = KIND_1;
      kind_ = value;
      return this;
    }

    private boolean hasKind2() {
      return kindCase_ == KIND_2;
    }
    private ActionRecord getKind2() {
      if (kindCase_ == KIND_2) {
        return (ActionRecord) kind_;
      }
      return null;
    }
    private ActionWrapper setKind2(ActionRecord value) {
      if (value == null) {
        throw new NullPointerException();
      }
      kindCase_ = KIND_2;
      kind_ = value;
      return this;
    }

    private boolean hasKind3() {
      return kindCase_ == KIND_3;
    }
    private ActionBatch getKind3() {
      if (kindCase_ == KIND_3) {
        return (ActionBatch) kind_;
      }
      return null;
    }
    private ActionWrapper setKind3(ActionBatch value) {
      if (value == null) {
        throw new NullPointerException();
      }
      kindCase_ = KIND_3;
      kind_ = value;
      return this;
    }

    private boolean hasKind4() {
      return kindCase_ == KIND_4;
    }
    private ActionRecord getKind4() {
      if (kindCase_ == KIND_4) {
        return (ActionRecord) kind_;
      }
      return null;
    }
    private ActionWrapper setKind4(ActionRecord value) {
      if (value == null) {
        throw new NullPointerException();
      }
      kindCase_ = KIND_4;
      kind_ = value;
      return this;
    }

    private int getKindCase() {
      return this.kindCase_;
    }

    private ActionWrapper clearKind() {
      kindCase_ = 0;
      kind_ = null;
      return this;
    }

    /**
     * Resets every field to its default and sets cachedSize to -1, which MessageNano treats as
     * "not yet computed", so the next size query recomputes it.
     */
    private ActionWrapper clear() {
      clearKind();
      sourceType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // At most one of these four branches runs because kindCase_ holds a single value. Each
      // branch casts kind_ to the type its case stores.
      if (kindCase_ == KIND_1) {
        output.writeMessage(1, (ActionBatch) kind_);
      }
      if (kindCase_ == KIND_2) {
        output.writeMessage(2, (ActionRecord) kind_);
      }
      if (kindCase_ == KIND_3) {
        output.writeMessage(3, (ActionBatch) kind_);
      }
      if (kindCase_ == KIND_4) {
        output.writeMessage(4, (ActionRecord) kind_);
      }
      // Zero is the default and is omitted; a reader that sees no field 5 keeps sourceType at 0,
      // so nothing is lost.
      if (sourceType != 0) {
        output.writeInt32(5, sourceType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // This must mirror writeTo branch for branch. An enclosing message uses this size as the
      // length prefix, and a mismatch would make that prefix disagree with the bytes actually
      // written.
      int size = super.computeSerializedSize();
      if (kindCase_ == KIND_1) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, (ActionBatch) kind_);
      }
      if (kindCase_ == KIND_2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (ActionRecord) kind_);
      }
      if (kindCase_ == KIND_3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (ActionBatch) kind_);
      }
      if (kindCase_ == KIND_4) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, (ActionRecord) kind_);
      }
      if (sourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, sourceType);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Merges into the current object rather than resetting it first, so fields absent from the
      // input keep their values.
      return readFrom(input);
    }

    private ActionWrapper readFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        // A tag is (field number << 3) | wire type; readTag returns 0 at the end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown fields are skipped. parseUnknownField returns false on an end-group tag,
            // which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10). If case 1 is already active, the
          // bytes merge into the existing batch; otherwise any other payload is dropped and a
          // fresh one is made. Tags 18, 26 and 34 do the same for fields 2, 3 and 4 (for example 4
          // << 3 | 2 = 34).
          case 10: {
            if (kindCase_ != KIND_1) {
              kind_ = new ActionBatch();
            }
            input.readMessage((MessageNano) kind_);
            kindCase_ = KIND_1;
            break;
          }
          case 18: {
            if (kindCase_ != KIND_2) {
              kind_ = new ActionRecord();
            }
            input.readMessage((MessageNano) kind_);
            kindCase_ = KIND_2;
            break;
          }
          case 26: {
            if (kindCase_ != KIND_3) {
              kind_ = new ActionBatch();
            }
            input.readMessage((MessageNano) kind_);
            kindCase_ = KIND_3;
            break;
          }
          case 34: {
            if (kindCase_ != KIND_4) {
              kind_ = new ActionRecord();
            }
            input.readMessage((MessageNano) kind_);
            kindCase_ = KIND_4;
            break;
          }
          // Tag 40 is field 5 as a varint (5 << 3 | 0). Only the five ItemType values 0 to 4 are
          // stored; a value such as 7 is consumed but discarded, leaving sourceType unchanged.
          case 40: {
            int value = input.readInt32();
            switch (value) {
              case ItemType.NONE:
              case ItemType.FIRST:
              case ItemType.SECOND:
              case ItemType.KARAOKE_DUET:
              case ItemType.RINGTONE:
                sourceType = value;
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * Merges the whole array into a fresh instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    private static ActionWrapper parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionWrapper(), data);
    }

    /**
     * Starts from a fresh instance, so no earlier state leaks into the result.
     */
    private static ActionWrapper parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ActionWrapper().readFrom(input);
    }
  }

  /**
   * A session id plus a repeated item list; merging more input appends items instead of replacing
   * the list.
   */
  final class ActionBatch extends MessageNano {

    private static volatile ActionBatch[] _emptyArray;
    private static ActionBatch[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionBatch[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;
    public ActionItem[] items;

    public ActionBatch() {
      clear();
    }

    private ActionBatch clear() {
      sessionId = "";
      // Starts as the shared empty array, so items is non-null after clear. writeTo still checks
      // for null because the field is public and can be reassigned.
      items = ActionItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // An empty string is the default and is skipped. A null sessionId would make this equals
      // call throw NullPointerException.
      if (!sessionId.equals("")) {
        output.writeString(1, sessionId);
      }
      if (items != null && items.length > 0) {
        // Each element is written as its own field-2 entry. Null slots are skipped, so a decoded
        // copy can hold fewer items than this array.
        for (int i = 0; i < items.length; i++) {
          ActionItem element = items[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
      }
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          ActionItem element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return readFrom(input);
    }

    private ActionBatch readFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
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
            sessionId = input.readString();
            break;
          }
          case 18: {
            // getRepeatedFieldArrayLength counts the consecutive field-2 entries starting at the
            // current one, then returns the reader to where it was. For example, with 2 existing
            // items and 3 entries in a row, newArray has length 5 and slots 0 and 1 are copied.
            // Slots 2 and 3 are read, each followed by readTag to consume the next tag 18. Slot 4
            // is read without one, so the outer loop's readTag sees whatever follows.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = items == null ? 0 : items.length;
            ActionItem[] newArray = new ActionItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new ActionItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ActionItem();
            input.readMessage(newArray[i]);
            // Swapping in the larger array makes repeated merges append to earlier items.
            items = newArray;
            break;
          }
        }
      }
    }

    private static ActionBatch parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionBatch(), data);
    }

    private static ActionBatch parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ActionBatch().readFrom(input);
    }
  }

  /**
   * An int type, an id encoded as an unsigned 64-bit varint, and a string label.
   */
  final class ActionItem extends MessageNano {

    private static volatile ActionItem[] _emptyArray;
    /**
     * Public, unlike the other emptyArray methods, because ActionBatch.clear takes its initial
     * items array from here.
     */
    public static ActionItem[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionItem[0];
          }
        }
      }
      return _emptyArray;
    }

    // enum Type
    public int type;
    public long id;
    public String label;

    public ActionItem() {
      clear();
    }

    private ActionItem clear() {
      type = 0;
      id = 0L;
      label = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      // Encoded as an unsigned varint, so a negative long takes the full ten bytes.
      if (id != 0L) {
        output.writeUInt64(2, id);
      }
      if (!label.equals("")) {
        output.writeString(3, label);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (id != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, id);
      }
      if (!label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, label);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return readFrom(input);
    }

    private ActionItem readFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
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
          // Tag 8 is field 1 as a varint. Values 0 to 10 are stored; any other is read and
          // dropped, leaving type unchanged.
          case 8: {
            int value = input.readInt32();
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
                type = value;
                break;
            }
            break;
          }
          // Tag 16 is field 2 as a varint. readUInt64 puts the raw 64 bits into a long, so values
          // above Long.MAX_VALUE show up as negative.
          case 16: {
            id = input.readUInt64();
            break;
          }
          // Tag 26 is field 3, length-delimited; a later occurrence overwrites an earlier one.
          case 26: {
            label = input.readString();
            break;
          }
        }
      }
    }

    private static ActionItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionItem(), data);
    }

    private static ActionItem parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ActionItem().readFrom(input);
    }
  }

  /**
   * A session id, an action kind, and one optional nested ActionItem.
   */
  final class ActionRecord extends MessageNano {

    private static volatile ActionRecord[] _emptyArray;
    private static ActionRecord[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionRecord[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;
    // enum ActionKind
    public int actionType;
    public ActionItem item;

    public ActionRecord() {
      clear();
    }

    private ActionRecord clear() {
      sessionId = "";
      actionType = 0;
      // Null marks the nested item as absent; it is the only field here whose default is null
      // rather than a zero value.
      item = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!sessionId.equals("")) {
        output.writeString(1, sessionId);
      }
      if (actionType != 0) {
        output.writeInt32(2, actionType);
      }
      if (item != null) {
        output.writeMessage(3, item);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
      }
      if (actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, actionType);
      }
      if (item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, item);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return readFrom(input);
    }

    private ActionRecord readFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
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
            sessionId = input.readString();
            break;
          }
          case 16: {
            // Tag 16 is field 2 as a varint. Only 0 to 4, the values named in ActionKind, are
            // stored; others are dropped.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
                actionType = value;
                break;
            }
            break;
          }
          case 26: {
            // Reusing an existing item makes repeated field-3 occurrences merge into one
            // ActionItem instead of replacing it.
            if (item == null) {
              item = new ActionItem();
            }
            input.readMessage(item);
            break;
          }
        }
      }
    }

    private static ActionRecord parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionRecord(), data);
    }

    private static ActionRecord parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ActionRecord().readFrom(input);
    }
  }

  /**
   * Source-only annotation used as a holder for int constants. ActionWrapper.readFrom accepts
   * exactly these values for sourceType.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ItemType {
    int NONE = 0;
    int FIRST = 1;
    int SECOND = 2;
    int KARAOKE_DUET = 3;
    int RINGTONE = 4;
  }

  /**
   * These values, 0 to 4, match the literal set ActionRecord.readFrom accepts for actionType.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ActionKind {
    int NONE = 0;
    int CLICK = 1;
    int CONFIRM = 2;
    int CLICK_TAG = 3;
    int COLLECT = 4;
  }
}
