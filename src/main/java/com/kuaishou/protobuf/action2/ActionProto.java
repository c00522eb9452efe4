/*
 * Defines protobuf-nano message classes for user-action data, plus groups of int constants used as
 * enum values. ActionPayload holds at most one of SessionDetail, ActionEvent or SessionRecord in a
 * single slot, and tracks which one by its field number. SessionDetail and ActionEvent carry
 * ActionTarget entries, and SessionRecord carries KeywordInfo entries. Each message writes itself
 * through writeTo and computeSerializedSize, which skip default-valued fields, and reads itself
 * through mergeFields, which loops over wire tags until the input ends. Parsing merges into
 * existing state, so repeated fields grow and an already-present nested message is reused rather
 * than replaced.
 */
package com.kuaishou.protobuf.action2;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionProto {
  /**
   * Source-retention annotations only group int constants; nothing of them survives compilation,
   * and the parsers compare raw ints against these values.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ContentType {
    int CONTENT_0 = 0;

    /**
     * 用户
     */
    int USER = 1;

    int CONTENT_2 = 2;

    int CONTENT_3 = 3;

    /**
     * 音乐
     */
    int MUSIC = 4;

    /**
     * 照片
     */
    int PHOTO = 5;

    /**
     * 直播
     */
    int LIVE_STREAM = 6;

    int CONTENT_7 = 7;
  }

  /**
   * ActionEvent.mergeFields keeps actionType only when the read value equals one of the ten values
   * listed here, 0 through 9.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ActionKind {
    int ACTION_0 = 0;

    /**
     * 点击
     */
    int CLICK = 1;

    /**
     * 关注
     */
    int FOLLOW = 2;

    /**
     * 点赞
     */
    int LIKE = 3;

    int ACTION_4 = 4;

    int ACTION_5 = 5;

    int ACTION_6 = 6;

    int ACTION_7 = 7;

    int ACTION_8 = 8;

    int ACTION_9 = 9;
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface FollowSource {
    int SOURCE_0 = 0;

    int SOURCE_1 = 1;

    int SOURCE_2 = 2;

    int USER_FOLLOW = 3;

    int SOURCE_4 = 4;

    /**
     * QQ好友
     */
    int QQ_FRIEND = 5;
  }

  /**
   * ActionTarget.mergeFields keeps type only when the read value equals one of these eight values,
   * 0 through 7.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface TargetType {
    int TYPE_0 = 0;

    int TYPE_1 = 1;

    int TYPE_2 = 2;

    int TYPE_3 = 3;

    int TYPE_4 = 4;

    int TYPE_5 = 5;

    int TYPE_6 = 6;

    int TYPE_7 = 7;
  }

  /**
   * Message with a session id as field 1 and a repeated list of ActionTarget as field 2.
   */
  final class SessionDetail extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; it is volatile so that the double-checked
     * lazy initialisation publishes a fully built array to other threads.
     */
    private static volatile SessionDetail[] _emptyArray;

    public String sessionId;

    public ActionTarget[] targets;

    public SessionDetail() {
      clear();
    }

    private static SessionDetail[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating and storing an array.
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SessionDetail[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Resets every field to its proto default and sets cachedSize to -1, so the next size request
     * recomputes instead of reusing a stale value; the constructor calls it so that new instances
     * start at defaults.
     */
    private SessionDetail clear() {
      sessionId = "";
      targets = ActionTarget.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // The empty string is the default and is not written, so an empty sessionId and an absent
      // one parse back the same way.
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // Null entries in targets are skipped, so the number of records written can be less than
      // targets.length; each element goes out as its own length-delimited record under field 2.
      if (this.targets != null && this.targets.length > 0) {
        for (int i = 0; i < this.targets.length; i++) {
          ActionTarget element = this.targets[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Must test the same conditions as writeTo, field by field; if the two disagree, the length
      // prefix written for this message when it is nested will not match the bytes that follow it.
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.targets != null && this.targets.length > 0) {
        for (int i = 0; i < this.targets.length; i++) {
          ActionTarget element = this.targets[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Delegates to mergeFields, which merges into the current values instead of clearing them
      // first.
      return mergeFields(input);
    }

    private SessionDetail mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of input; a tag packs the field number and wire type as
        // (field << 3) | type.
        int tag = input.readTag();
        switch (tag) {
          case 0:
          return this;
          default: {
            // Unknown tags are skipped; parseUnknownField returns false on an end-group tag, and
            // that ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. A later
          // occurrence overwrites the earlier string.
          case 10: {
            this.sessionId = input.readString();
            break;
          }
          case 18: {
            // Counts how many consecutive tag-18 records follow, including the one whose tag was
            // just read, without consuming them, so the array is sized once. Example: 2 existing
            // targets and 3 incoming give a 5-slot array; slots 2 and 3 are each read with a
            // trailing readTag, and slot 4 without one.
            final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.targets == null ? 0 : this.targets.length;
            final ActionTarget[] newArray = new ActionTarget[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.targets, 0, newArray, 0, i);
            }
            // Each readTag here consumes the tag of the next record of the same field, which the
            // count above guarantees is 18. The last record has no such tag to consume here,
            // because the outer loop reads whatever tag comes next.
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new ActionTarget();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ActionTarget();
            input.readMessage(newArray[i]);
            this.targets = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte buffer into a new instance; MessageNano.mergeFrom throws
     * InvalidProtocolBufferNanoException on malformed bytes.
     */
    private static SessionDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SessionDetail(), data);
    }

    /**
     * Reads from a stream positioned at this message's fields, and stops at end of input or at an
     * end-group tag.
     */
    private static SessionDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SessionDetail().mergeFields(input);
    }
  }

  /**
   * Message holding a session id as field 1, an ActionKind value as field 2, and one optional
   * ActionTarget as field 3.
   */
  final class ActionEvent extends MessageNano {
    private static volatile ActionEvent[] _emptyArray;

    public String sessionId;

    /**
     * @see ActionKind
     */
    public int actionType;

    public ActionTarget target;

    public ActionEvent() {
      clear();
    }

    private static ActionEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    private ActionEvent clear() {
      sessionId = "";
      actionType = 0;
      target = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      // 0 is the default and is omitted. writeInt32 encodes a negative value as a sign-extended
      // ten-byte varint.
      if (this.actionType != 0) {
        output.writeInt32(2, this.actionType);
      }
      // A null target means the field is absent; any non-null target is written, even one whose
      // fields are all defaults, which gives an empty nested record.
      if (this.target != null) {
        output.writeMessage(3, this.target);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.actionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.actionType);
      }
      if (this.target != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.target);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ActionEvent mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 16 is field 2 as a varint: (2 << 3) | 0 = 16. A value outside 0..9 is read and
          // dropped, so actionType keeps its prior value.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case ActionKind.ACTION_0:
              case ActionKind.CLICK:
              case ActionKind.FOLLOW:
              case ActionKind.LIKE:
              case ActionKind.ACTION_4:
              case ActionKind.ACTION_5:
              case ActionKind.ACTION_6:
              case ActionKind.ACTION_7:
              case ActionKind.ACTION_8:
              case ActionKind.ACTION_9:
                this.actionType = value;
                break;
              default:
              break;
            }
            break;
          }
          case 26: {
            // Reuses an existing target, so a second field-3 record merges into it: fields present
            // in the later record overwrite, and the others stay as they were.
            if (this.target == null) {
              this.target = new ActionTarget();
            }
            input.readMessage(this.target);
            break;
          }
        }
      }
    }

    private static ActionEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionEvent(), data);
    }

    private static ActionEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ActionEvent().mergeFields(input);
    }
  }

  /**
   * Message with a session id as field 1, an int count as field 2, and repeated KeywordInfo items
   * as field 3.
   */
  final class SessionRecord extends MessageNano {
    private static volatile SessionRecord[] _emptyArray;

    public String sessionId;

    public int count;

    public KeywordInfo[] items;

    public SessionRecord() {
      clear();
    }

    private static SessionRecord[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SessionRecord[0];
          }
        }
      }
      return _emptyArray;
    }

    private SessionRecord clear() {
      sessionId = "";
      count = 0;
      items = KeywordInfo.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.sessionId.equals("")) {
        output.writeString(1, this.sessionId);
      }
      if (this.count != 0) {
        output.writeInt32(2, this.count);
      }
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          KeywordInfo element = this.items[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sessionId);
      }
      if (this.count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.count);
      }
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          KeywordInfo element = this.items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private SessionRecord mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // count keeps a read value only if it lies in 0..7. For example, 5 is stored, while 9 is
          // consumed from the input and ignored, leaving count unchanged.
          case 16: {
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
                this.count = value;
                break;
              default:
              break;
            }
            break;
          }
          case 26: {
            // Same growth scheme as SessionDetail.targets, but for tag 26 (field 3,
            // length-delimited): existing items are copied first, then new ones are appended in
            // input order.
            final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.items == null ? 0 : this.items.length;
            final KeywordInfo[] newArray = new KeywordInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new KeywordInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new KeywordInfo();
            input.readMessage(newArray[i]);
            this.items = newArray;
            break;
          }
        }
      }
    }

    private static SessionRecord parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SessionRecord(), data);
    }

    private static SessionRecord parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SessionRecord().mergeFields(input);
    }
  }

  /**
   * Wrapper that carries at most one of three messages in the shared value slot, with valueCase
   * naming which one.
   */
  final class ActionPayload extends MessageNano {
    /**
     * These constants serve both as the field numbers written to the wire and as the valueCase
     * markers, so writeTo, computeSerializedSize and mergeFields all rely on the same three
     * numbers.
     */
    public static final int DETAIL_FIELD_NUMBER = 1;

    public static final int EVENT_FIELD_NUMBER = 2;

    public static final int RECORD_FIELD_NUMBER = 3;

    private static volatile ActionPayload[] _emptyArray;

    // Field number of the message currently held in value, 0 if none
    private int valueCase = 0;

    /**
     * Holds a SessionDetail, ActionEvent or SessionRecord according to valueCase; every cast of
     * value in this class depends on the two being set together.
     */
    private Object value;

    private boolean isDetail() {
      return (valueCase == DETAIL_FIELD_NUMBER);
    }

    /**
     * Returns null rather than throwing when another case, or no case, is active.
     */
    private SessionDetail getDetail() {
      if ((valueCase == DETAIL_FIELD_NUMBER)) {
        return (SessionDetail) value;
      }
      return null;
    }

    /**
     * Switching the case discards whatever message value held before. Null is rejected so that
     * valueCase never names a missing object.
     */
    private ActionPayload setDetail(SessionDetail objValue) {
      if (objValue == null) {
        throw new NullPointerException();
      }
      valueCase = DETAIL_FIELD_NUMBER;
      this.value = objValue;
      return this;
    }

    private boolean isEvent() {
      return (valueCase == EVENT_FIELD_NUMBER);
    }

    private ActionEvent getEvent() {
      if ((valueCase == EVENT_FIELD_NUMBER)) {
        return (ActionEvent) value;
      }
      return null;
    }

    private ActionPayload setEvent(ActionEvent objValue) {
      if (objValue == null) {
        throw new NullPointerException();
      }
      valueCase = EVENT_FIELD_NUMBER;
      this.value = objValue;
      return this;
    }

    private boolean isRecord() {
      return (valueCase == RECORD_FIELD_NUMBER);
    }

    private SessionRecord getRecord() {
      if ((valueCase == RECORD_FIELD_NUMBER)) {
        return (SessionRecord) value;
      }
      return null;
    }

    private ActionPayload setRecord(SessionRecord objValue) {
      if (objValue == null) {
        throw new NullPointerException();
      }
      valueCase = RECORD_FIELD_NUMBER;
      this.value = objValue;
      return this;
    }

    public ActionPayload() {
      clear();
    }

    private int getValueCase() {
      return valueCase;
    }

    private ActionPayload clearValue() {
      valueCase = 0;
      value = null;
      return this;
    }

    private static ActionPayload[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionPayload[0];
          }
        }
      }
      return _emptyArray;
    }

    private ActionPayload clear() {
      valueCase = 0;
      value = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // At most one of these three branches can match, because valueCase holds a single number;
      // with valueCase 0, only the base class output is written.
      if (valueCase == DETAIL_FIELD_NUMBER) {
        output.writeMessage(DETAIL_FIELD_NUMBER, (SessionDetail) this.value);
      }
      if (valueCase == EVENT_FIELD_NUMBER) {
        output.writeMessage(EVENT_FIELD_NUMBER, (ActionEvent) this.value);
      }
      if (valueCase == RECORD_FIELD_NUMBER) {
        output.writeMessage(RECORD_FIELD_NUMBER, (SessionRecord) this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Uses the same case tests as writeTo, so the computed size covers exactly the one nested
      // message that writeTo emits.
      if (valueCase == DETAIL_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(DETAIL_FIELD_NUMBER, (SessionDetail) this.value);
      }
      if (valueCase == EVENT_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(EVENT_FIELD_NUMBER, (ActionEvent) this.value);
      }
      if (valueCase == RECORD_FIELD_NUMBER) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(RECORD_FIELD_NUMBER, (SessionRecord) this.value);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ActionPayload mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // If field 1 arrives while field 1 is already set, the bytes merge into the existing
          // SessionDetail. If another case was active, its message is dropped and a new one is
          // started. Example: field 2 followed by field 1 leaves only the SessionDetail, with
          // valueCase 1.
          case 10: {
            if (valueCase != DETAIL_FIELD_NUMBER) {
              this.value = new SessionDetail();
            }
            input.readMessage((SessionDetail) this.value);
            valueCase = DETAIL_FIELD_NUMBER;
            break;
          }
          case 18: {
            if (valueCase != EVENT_FIELD_NUMBER) {
              this.value = new ActionEvent();
            }
            input.readMessage((ActionEvent) this.value);
            valueCase = EVENT_FIELD_NUMBER;
            break;
          }
          // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26. It is handled like the other
          // two cases but for SessionRecord.
          case 26: {
            if (valueCase != RECORD_FIELD_NUMBER) {
              this.value = new SessionRecord();
            }
            input.readMessage((SessionRecord) this.value);
            valueCase = RECORD_FIELD_NUMBER;
            break;
          }
        }
      }
    }

    private static ActionPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionPayload(), data);
    }

    private static ActionPayload parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ActionPayload().mergeFields(input);
    }
  }

  /**
   * Message with a TargetType value as field 1 and a string id as field 2; emptyArray is public
   * because SessionDetail uses it for its default targets.
   */
  final class ActionTarget extends MessageNano {
    private static volatile ActionTarget[] _emptyArray;

    public int type;

    public String targetId;

    public ActionTarget() {
      clear();
    }

    public static ActionTarget[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ActionTarget[0];
          }
        }
      }
      return _emptyArray;
    }

    private ActionTarget clear() {
      type = 0;
      targetId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (!this.targetId.equals("")) {
        output.writeString(2, this.targetId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (!this.targetId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.targetId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ActionTarget mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint. Values outside TargetType's 0..7 are discarded, and type
          // keeps its prior value.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case TargetType.TYPE_0:
              case TargetType.TYPE_1:
              case TargetType.TYPE_2:
              case TargetType.TYPE_3:
              case TargetType.TYPE_4:
              case TargetType.TYPE_5:
              case TargetType.TYPE_6:
              case TargetType.TYPE_7:
                this.type = value;
                break;
              default:
              break;
            }
            break;
          }
          // Here tag 18 is field 2, length-delimited; the same tag number means a different field
          // in each message, so the cases cannot be shared across classes.
          case 18: {
            this.targetId = input.readString();
            break;
          }
        }
      }
    }

    private static ActionTarget parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActionTarget(), data);
    }

    private static ActionTarget parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ActionTarget().mergeFields(input);
    }
  }

  /**
   * Message with a single string keyword as field 1; its public emptyArray supplies the default
   * for SessionRecord.items.
   */
  final class KeywordInfo extends MessageNano {
    private static volatile KeywordInfo[] _emptyArray;

    public String keyword;

    public KeywordInfo() {
      clear();
    }

    public static KeywordInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new KeywordInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    private KeywordInfo clear() {
      keyword = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty keyword writes nothing, so an element with an empty keyword still appears in
      // SessionRecord's repeated list as a zero-length record.
      if (!this.keyword.equals("")) {
        output.writeString(1, this.keyword);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.keyword);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private KeywordInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            this.keyword = input.readString();
            break;
          }
        }
      }
    }

    private static KeywordInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new KeywordInfo(), data);
    }

    private static KeywordInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new KeywordInfo().mergeFields(input);
    }
  }
}
