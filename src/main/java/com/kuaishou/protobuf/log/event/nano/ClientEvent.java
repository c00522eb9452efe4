/*
 * Encodes and decodes a set of client log messages in the protobuf nano wire format: a bundle of
 * two raw byte fields, a show event, a task event, the page and element descriptors those events
 * embed, and a wrapper holding one typed show event and one typed task event. Each message follows
 * the same cycle. The constructor calls clear to reset fields to their wire defaults.
 * computeSerializedSize and writeTo skip any field still at its default, using identical tests.
 * mergeFrom reads tags until the input ends. Enum-typed ints are plain ints, checked only while
 * parsing, against constant groups declared inside each message.
 */
package com.kuaishou.protobuf.log.event.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientEvent {
  /**
   * Holds two length-delimited byte fields and never looks inside them, so any structure they
   * carry has to be encoded and decoded elsewhere.
   */
  final class EventBundle extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created lazily under the library's global init lock. Because the
     * field is volatile, the unlocked read in emptyArray sees a fully built array.
     */
    private static volatile EventBundle[] cache;
    /**
     * Double-checked locking. The outer null test skips the lock once the array exists. The inner
     * test stops two threads that both saw null from each creating their own array.
     */
    private static EventBundle[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new EventBundle[0];
          }
        }
      }
      return cache;
    }

    public byte[] showEvent;

    public byte[] taskEvent;

    public EventBundle() {
      clear();
    }

    /**
     * Resets every field to the value that writeTo treats as absent. A cachedSize of -1 marks the
     * stored size as stale, so the next size query recomputes it instead of returning an old
     * length.
     */
    private EventBundle clear() {
      // Both fields start as the library's shared empty array rather than null, and that is the
      // value the Arrays.equals tests in writeTo and computeSerializedSize compare against.
      showEvent = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      taskEvent = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Arrays.equals compares contents, so any zero-length array counts as unset and is left out,
      // not only the shared instance. Fields are written in ascending number order.
      if (!java.util.Arrays.equals(showEvent, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(1, showEvent);
      }
      if (!java.util.Arrays.equals(taskEvent, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, taskEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // The size must use exactly the same skip tests as writeTo. An enclosing message writes this
      // size as a length prefix, so if the two disagreed the prefix would not match the bytes that
      // follow and decoding would go wrong.
      int size = super.computeSerializedSize();
      // Example: a 3-byte showEvent adds 5 bytes, made of one tag byte (10), one length byte and
      // the 3 data bytes.
      if (!java.util.Arrays.equals(showEvent, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(1, showEvent);
      }
      if (!java.util.Arrays.equals(taskEvent, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(2, taskEvent);
      }
      return size;
    }

    /**
     * Public entry required by MessageNano. It delegates to the private loop, which returns the
     * concrete type so internal callers need no cast.
     */
    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private EventBundle mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads one tag at a time. A tag packs the field number and wire type as (field << 3) |
      // type, so 10 is field 1 and 18 is field 2, both of wire type 2 (length-delimited).
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 at the end of the input or at the end of the current length-limited
          // nested message, and that ends the merge.
          case 0:
            return this;
          // Unlisted tags are skipped by parseUnknownField and not stored, so re-serializing drops
          // them. This includes a known field number arriving with an unexpected wire type. A
          // false result means an end-group tag was met, and parsing of this message stops there.
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Each occurrence replaces the previous bytes, so if the field appears twice the last
            // one on the wire wins.
            showEvent = input.readBytes();
            break;
          }
          case 18: {
            taskEvent = input.readBytes();
            break;
          }
        }
      }
    }

    /**
     * The byte-array form goes through MessageNano.mergeFrom. That wraps the data in a coded
     * input, runs mergeFrom, and throws InvalidProtocolBufferNanoException for malformed data such
     * as a truncated field or an unexpected end-group tag.
     */
    private static EventBundle parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new EventBundle(), data);
    }

    /**
     * The stream form starts from a fresh instance and reads up to the stream's current limit,
     * leaving the input positioned just after this message.
     */
    private static EventBundle parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new EventBundle().mergeFromInput(input);
    }
  }

  /**
   * Show event message: int codes for action, subject type, status, gesture and sub-action, two
   * unsigned durations, source and target page and element descriptors, free-form extra text, and
   * first and last show flags.
   */
  final class ShowEvent extends
      com.google.protobuf.nano.MessageNano {
    // 页面行为
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
      int UNKNOWN_ACTION = 0;
      int ENTER = 1;
      int LEAVE = 2;
      int RESUME = 3;
    }

    // 页面行为发生总体结果
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0;
      int SUCCESS = 1;
      int FAIL = 2;
    }

    // 事件主体类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_TYPE = 0;
      int PAGE = 1;
      int ITEM = 2;
      int DIALOG = 3;
      int BANNER = 4;
      int BUTTON = 5;
      int BUBBLE = 6;
      int VIDEO = 7;
      int LIVE = 8;
      int POPUP_WINDOW = 9;
      int PAGE_AUTO = 10;
      int PAGE_CUSTOM = 11;
      int ELEMENT = 12;
    }

    // 操作类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
      int UNKNOWN_ACTION_TYPE = 0;
      int CLICK = 1;
      int LEFT_PULL = 2;
      int RIGHT_PULL = 3;
      int UP_PULL = 4;
      int DOWN_PULL = 5;
    }

    // 具体事件细则
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubAction {
      // 未定义
      int UNKNOWN_SUB_ACTION = 0;
      // 入场
      int PAGE_ENTER = 1;
      // 离场
      int PAGE_LEAVE = 2;
      // 恢复
      int PAGE_RESUME = 3;
      // 暂停
      int PAGE_PAUSE = 4;
    }

    /**
     * Lazily built shared empty array, using the same double-checked scheme as in EventBundle.
     */
    private static volatile ShowEvent[] cache;
    private static ShowEvent[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new ShowEvent[0];
          }
        }
      }
      return cache;
    }

    /**
     * Assignment is unchecked, so any int stored here directly is written out as is. Parsing, by
     * contrast, accepts only the four Action codes.
     */
    public int action;

    public int type;

    public int status;

    public int actionType;

    /**
     * Both durations are encoded as uint64 varints, and nothing here fixes their unit. A negative
     * long is written as its two's-complement bits and takes the full 10 bytes.
     */
    public long timeCost;

    public long stayLength;

    /**
     * Null means absent. Each of the four nested descriptors is written only when non-null and is
     * created on demand while parsing.
     */
    public UrlPackage urlPackage;

    public ElementPackage elementPackage;

    public UrlPackage targetUrlPackage;

    public ElementPackage targetElementPackage;

    /**
     * Defaults to the empty string rather than null, because writeTo and computeSerializedSize
     * call equals on this field.
     */
    public String extra;

    public boolean firstShow;

    public boolean lastShow;

    public int subAction;

    public ShowEvent() {
      clear();
    }

    /**
     * Every field returns to its default here, so a cleared event serializes to zero bytes and
     * reparses into an equal object.
     */
    private ShowEvent clear() {
      action = 0;
      type = 0;
      status = 0;
      actionType = 0;
      timeCost = 0L;
      stayLength = 0L;
      urlPackage = null;
      elementPackage = null;
      targetUrlPackage = null;
      targetElementPackage = null;
      extra = "";
      firstShow = false;
      lastShow = false;
      subAction = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // A field is written only when it differs from its default, and fields go out in ascending
      // number order. Setting a code back to 0 therefore removes it from the output entirely.
      if (action != 0) {
        output.writeInt32(1, action);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (actionType != 0) {
        output.writeInt32(4, actionType);
      }
      if (timeCost != 0L) {
        // writeUInt64 encodes the long's bits as unsigned. For example, timeCost 300 takes tag 40
        // plus the two-byte varint 0xAC 0x02, three bytes in all.
        output.writeUInt64(5, timeCost);
      }
      if (stayLength != 0L) {
        output.writeUInt64(6, stayLength);
      }
      if (urlPackage != null) {
        // writeMessage writes the nested message's cached size as its length prefix and then its
        // fields. The nested object must therefore not change between the size pass and this
        // write.
        output.writeMessage(7, urlPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(8, elementPackage);
      }
      if (targetUrlPackage != null) {
        output.writeMessage(9, targetUrlPackage);
      }
      if (targetElementPackage != null) {
        output.writeMessage(10, targetElementPackage);
      }
      if (!extra.equals("")) {
        output.writeString(11, extra);
      }
      // The same as testing firstShow alone: false is the default and is never written.
      if (firstShow != false) {
        output.writeBool(12, firstShow);
      }
      if (lastShow != false) {
        output.writeBool(13, lastShow);
      }
      // Field 14's tag is (14 << 3) | 0 = 112, which is still below 128 and so takes one byte.
      if (subAction != 0) {
        output.writeInt32(14, subAction);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Starts from the base size and adds, for each present field, the bytes writeTo will emit.
      // For example, action ENTER adds 2 (tag 8 and value 1), and extra "ab" adds 4 (tag 90,
      // length 2, two data bytes).
      int size = super.computeSerializedSize();
      if (action != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(1, action);
      }
      if (type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, type);
      }
      if (status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (actionType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, actionType);
      }
      if (timeCost != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt64Size(5, timeCost);
      }
      if (stayLength != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt64Size(6, stayLength);
      }
      if (urlPackage != null) {
        // computeMessageSize asks the nested message for its serialized size. That also refreshes
        // the nested cached size that writeMessage reads later.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(7, urlPackage);
      }
      if (elementPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(8, elementPackage);
      }
      if (targetUrlPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(9, targetUrlPackage);
      }
      if (targetElementPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(10, targetElementPackage);
      }
      if (!extra.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(11, extra);
      }
      if (firstShow != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(12, firstShow);
      }
      if (lastShow != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBoolSize(13, lastShow);
      }
      if (subAction != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(14, subAction);
      }
      return size;
    }

    /**
     * Merges into the current state rather than replacing it. Fields missing from the input keep
     * their values, so a clean decode must start from a new instance.
     */
    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private ShowEvent mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint. The inner switch keeps only declared Action codes: a
          // value such as 7 matches no case, is discarded, and action keeps its previous value.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Action.UNKNOWN_ACTION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Action.ENTER:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Action.LEAVE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Action.RESUME:
                action = value;
                break;
            }
            // This break leaves the tag switch; the break inside only ends the code check.
            break;
          }
          // Tag 16 is field 2. Only codes 0 through 12 are accepted, so 13 or any negative value
          // is dropped silently.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.UNKNOWN_TYPE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.PAGE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.ITEM:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.DIALOG:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.BANNER:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.BUTTON:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.BUBBLE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.VIDEO:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.LIVE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.POPUP_WINDOW:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.PAGE_AUTO:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.PAGE_CUSTOM:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Type.ELEMENT:
                type = value;
                break;
            }
            break;
          }
          // Tag 24 is field 3. Only status codes 0 to 2 are kept.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Status.UNKNOWN_STATUS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Status.SUCCESS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.Status.FAIL:
                status = value;
                break;
            }
            break;
          }
          // Tag 32 is field 4. Only gesture codes 0 to 5 are kept.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.UNKNOWN_ACTION_TYPE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.CLICK:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.LEFT_PULL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.RIGHT_PULL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.UP_PULL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.ActionType.DOWN_PULL:
                actionType = value;
                break;
            }
            break;
          }
          // Tags 40 and 48 are fields 5 and 6. They are read as raw unsigned varints with no range
          // check.
          case 40: {
            timeCost = input.readUInt64();
            break;
          }
          case 48: {
            stayLength = input.readUInt64();
            break;
          }
          // Tag 58 is field 7, length-delimited. If urlPackage already exists, readMessage merges
          // into it, so two occurrences of field 7 combine their fields instead of the second
          // replacing the first. readMessage also confines the nested parse to the length prefix.
          case 58: {
            if (urlPackage == null) {
              urlPackage = new UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          }
          case 66: {
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          }
          case 74: {
            if (targetUrlPackage == null) {
              targetUrlPackage = new UrlPackage();
            }
            input.readMessage(targetUrlPackage);
            break;
          }
          case 82: {
            if (targetElementPackage == null) {
              targetElementPackage = new ElementPackage();
            }
            input.readMessage(targetElementPackage);
            break;
          }
          // Tag 90 is field 11. Each occurrence replaces the string.
          case 90: {
            extra = input.readString();
            break;
          }
          // Tags 96 and 104 are fields 12 and 13. readBool treats any nonzero varint as true.
          case 96: {
            firstShow = input.readBool();
            break;
          }
          case 104: {
            lastShow = input.readBool();
            break;
          }
          // Tag 112 is field 14. Only sub-action codes 0 to 4 are kept.
          case 112: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.SubAction.UNKNOWN_SUB_ACTION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.SubAction.PAGE_ENTER:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.SubAction.PAGE_LEAVE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.SubAction.PAGE_RESUME:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ShowEvent.SubAction.PAGE_PAUSE:
                subAction = value;
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * Same parsing entry points as in EventBundle, here producing a ShowEvent.
     */
    private static ShowEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ShowEvent(), data);
    }

    private static ShowEvent parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ShowEvent().mergeFromInput(input);
    }
  }

  /**
   * Task event message: five int codes (kind, element type, progress status, operation,
   * direction), a session id string, the same four optional page and element descriptors as
   * ShowEvent, and extra text.
   */
  final class TaskEvent extends
      com.google.protobuf.nano.MessageNano {
    // 事件类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_TYPE = 0;
      // 用户操作事件
      int USER_OPERATION = 1;
      // 停留时长事件
      int STAY_LENGTH_STAT_EVENT = 2;
      // 背景任务事件
      int BACKGROUND_TASK_EVENT = 3;
    }

    // 操作元素类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementType {
      int UNKNOWN_ELEMENT_TYPE = 0;
      // 按钮
      int BUTTON = 1;
      // 文本
      int LABEL = 2;
      // 图标
      int ICON = 3;
      // 图片
      int IMAGE = 4;
      // 菜单
      int MENU = 5;
      // 链接
      int LINK = 6;
      // 标签
      int TAB = 7;
      // 输入框
      int INPUT_BOX = 8;
      // 选择框
      int OPTION_BOX = 9;
      // 通知栏
      int NOTIFICATION = 10;
      // 卡片
      int CARD = 11;
      // 窗口
      int VIEW = 12;
      // 页面
      int PAGE = 13;
      // 视频
      int VIDEO = 14;
      // 列表
      int CELL = 15;
      // 横幅
      int BANNER = 16;
      // 气泡
      int BUBBLE = 17;
      // 弹窗
      int POPUP_WINDOW = 18;
    }

    // 操作类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
      int UNKNOWN_OPERATION = 0;
      // 单击
      int CLICK = 1;
      // 双击
      int DOUBLE_CLICK = 2;
      // 多击
      int TRIPLE_CLICK = 3;
      // 长按
      int LONG_PRESS = 4;
      // 上拉/滑动
      int PULL = 5;
      // 拖拽/移动
      int DRAG = 6;
      // 缩放
      int SCALE = 7;
      // 下拉
      int PULL_DOWN = 8;
      // 上划
      int PULL_UP = 9;
    }

    // 操作方向
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationDirection {
      int UNKNOWN_OPERATION_DIRECTION = 0;
      // 上
      int UP = 1;
      // 下
      int DOWN = 2;
      // 左
      int LEFT = 3;
      // 右
      int RIGHT = 4;
    }

    // 进度状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0;
      // 开始
      int START = 1;
      // 重试
      int RETRY = 2;
      // 暂停
      int PAUSE = 3;
      // 恢复
      int RESUME = 4;
      // 等待中
      int PENDING = 5;
      // 处理中
      int PROCESSING = 6;
      // 成功
      int SUCCESS = 7;
      // 失败
      int FAIL = 8;
      // 取消
      int CANCEL = 9;
      // 完成
      int FINISH = 10;
    }

    /**
     * Lazily built shared empty array, initialized under the same global lock as the other
     * messages.
     */
    private static volatile TaskEvent[] cache;
    private static TaskEvent[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new TaskEvent[0];
          }
        }
      }
      return cache;
    }

    public int type;

    public int elementType;

    public int status;

    public int operationType;

    public int operationDirection;

    /**
     * Defaults to the empty string, which means absent on the wire, so an empty session id cannot
     * be told apart from none.
     */
    public String sessionId;

    public UrlPackage urlPackage;

    public ElementPackage elementPackage;

    public UrlPackage targetUrlPackage;

    public ElementPackage targetElementPackage;

    public String extra;

    /**
     * Runs clear so that no string field is ever null after construction.
     */
    public TaskEvent() {
      clear();
    }

    private TaskEvent clear() {
      type = 0;
      elementType = 0;
      status = 0;
      operationType = 0;
      operationDirection = 0;
      sessionId = "";
      urlPackage = null;
      elementPackage = null;
      targetUrlPackage = null;
      targetElementPackage = null;
      extra = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields 1 to 5 are varints and are skipped at 0; strings are skipped when empty;
      // descriptors are skipped when null.
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (elementType != 0) {
        output.writeInt32(2, elementType);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (operationType != 0) {
        output.writeInt32(4, operationType);
      }
      if (operationDirection != 0) {
        output.writeInt32(5, operationDirection);
      }
      if (!sessionId.equals("")) {
        output.writeString(6, sessionId);
      }
      if (urlPackage != null) {
        output.writeMessage(7, urlPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(8, elementPackage);
      }
      if (targetUrlPackage != null) {
        output.writeMessage(9, targetUrlPackage);
      }
      if (targetElementPackage != null) {
        output.writeMessage(10, targetElementPackage);
      }
      if (!extra.equals("")) {
        output.writeString(11, extra);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Example: type USER_OPERATION with sessionId "abc" gives 2 bytes (tag 8 and value 1) plus 5
      // bytes (tag 50, length 3, three data bytes), 7 in all.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(1, type);
      }
      if (elementType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, elementType);
      }
      if (status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (operationType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, operationType);
      }
      if (operationDirection != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(5, operationDirection);
      }
      if (!sessionId.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(6, sessionId);
      }
      if (urlPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(7, urlPackage);
      }
      if (elementPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(8, elementPackage);
      }
      if (targetUrlPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(9, targetUrlPackage);
      }
      if (targetElementPackage != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(10, targetElementPackage);
      }
      if (!extra.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(11, extra);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private TaskEvent mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags 8 to 40 in steps of 8 are fields 1 to 5 as varints; 50 and 90 are strings; 58 to 82
      // are nested messages.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Type.UNKNOWN_TYPE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Type.USER_OPERATION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Type.STAY_LENGTH_STAT_EVENT:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Type.BACKGROUND_TASK_EVENT:
                type = value;
                break;
            }
            break;
          }
          // Accepts element codes 0 through 18. A value such as 19 is dropped and elementType
          // stays unchanged.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.UNKNOWN_ELEMENT_TYPE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.BUTTON:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.LABEL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.ICON:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.IMAGE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.MENU:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.LINK:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.TAB:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.INPUT_BOX:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.OPTION_BOX:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.NOTIFICATION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.CARD:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.VIEW:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.PAGE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.VIDEO:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.CELL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.BANNER:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.BUBBLE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.ElementType.POPUP_WINDOW:
                elementType = value;
                break;
            }
            break;
          }
          // Accepts status codes 0 through 10; other values are ignored.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.UNKNOWN_STATUS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.START:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.RETRY:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.PAUSE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.RESUME:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.PENDING:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.PROCESSING:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.SUCCESS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.FAIL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.CANCEL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.Status.FINISH:
                status = value;
                break;
            }
            break;
          }
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.UNKNOWN_OPERATION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.CLICK:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.DOUBLE_CLICK:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.TRIPLE_CLICK:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.LONG_PRESS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.PULL:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.DRAG:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.SCALE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.PULL_DOWN:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationType.PULL_UP:
                operationType = value;
                break;
            }
            break;
          }
          // Tag 40 here is field 5, operationDirection, while in ShowEvent the same tag is
          // timeCost: tag meanings are local to each message.
          case 40: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationDirection.UNKNOWN_OPERATION_DIRECTION:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationDirection.UP:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationDirection.DOWN:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationDirection.LEFT:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.TaskEvent.OperationDirection.RIGHT:
                operationDirection = value;
                break;
            }
            break;
          }
          case 50: {
            sessionId = input.readString();
            break;
          }
          // As in ShowEvent, an existing descriptor is merged into rather than replaced.
          case 58: {
            if (urlPackage == null) {
              urlPackage = new UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          }
          case 66: {
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          }
          case 74: {
            if (targetUrlPackage == null) {
              targetUrlPackage = new UrlPackage();
            }
            input.readMessage(targetUrlPackage);
            break;
          }
          case 82: {
            if (targetElementPackage == null) {
              targetElementPackage = new ElementPackage();
            }
            input.readMessage(targetElementPackage);
            break;
          }
          case 90: {
            extra = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parsing entry points producing a TaskEvent.
     */
    private static TaskEvent parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new TaskEvent(), data);
    }

    private static TaskEvent parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new TaskEvent().mergeFromInput(input);
    }
  }

  /**
   * Page descriptor: three strings plus a page-type code, with string fields defaulting to empty
   * and skipped when empty.
   */
  final class UrlPackage extends
      com.google.protobuf.nano.MessageNano {
    // 页面类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
      int UNKNOWN_PAGE_TYPE = 0;
      // 原生页面
      int NATIVE = 1;
      // H5页面
      int H5 = 2;
      // 小程序页面
      int MINA = 3;
    }

    private static volatile UrlPackage[] cache;
    private static UrlPackage[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new UrlPackage[0];
          }
        }
      }
      return cache;
    }

    public String page;

    public String params;

    public String identity;

    public int pageType;

    public UrlPackage() {
      clear();
    }

    /**
     * Leaves every string at "" and pageType at 0, which produces an empty encoding.
     */
    private UrlPackage clear() {
      page = "";
      params = "";
      identity = "";
      pageType = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Strings are written as UTF-8, and computeStringSize counts encoded bytes rather than
      // chars. A two-character CJK page name therefore takes 6 data bytes plus a length and a tag
      // byte.
      if (!page.equals("")) {
        output.writeString(1, page);
      }
      if (!params.equals("")) {
        output.writeString(2, params);
      }
      if (!identity.equals("")) {
        output.writeString(3, identity);
      }
      if (pageType != 0) {
        output.writeInt32(4, pageType);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!page.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, page);
      }
      if (!params.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, params);
      }
      if (!identity.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, identity);
      }
      if (pageType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, pageType);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private UrlPackage mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags 10, 18 and 26 are fields 1 to 3 as length-delimited strings; tag 32 is field 4 as a
      // varint.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            page = input.readString();
            break;
          }
          case 18: {
            params = input.readString();
            break;
          }
          case 26: {
            identity = input.readString();
            break;
          }
          // Only page-type codes 0 to 3 are kept; any other value leaves pageType as it was.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage.PageType.UNKNOWN_PAGE_TYPE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage.PageType.NATIVE:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage.PageType.H5:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage.PageType.MINA:
                pageType = value;
                break;
            }
            break;
          }
        }
      }
    }

    /**
     * Parsing entry points producing a UrlPackage.
     */
    private static UrlPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new UrlPackage(), data);
    }

    private static UrlPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new UrlPackage().mergeFromInput(input);
    }
  }

  /**
   * Element descriptor: an unsigned index, a double value, a checked or unchecked status, and two
   * strings.
   */
  final class ElementPackage extends
      com.google.protobuf.nano.MessageNano {
    // 状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0;
      // 选中
      int CHECKED = 1;
      // 未选中
      int UNCHECKED = 2;
    }

    /**
     * Lazily built shared empty array, using the same double-checked pattern.
     */
    private static volatile ElementPackage[] cache;
    private static ElementPackage[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new ElementPackage[0];
          }
        }
      }
      return cache;
    }

    /**
     * Encoded as uint32: the int's bits are read as unsigned, so a negative index costs a 5-byte
     * varint and reads back as the same negative int.
     */
    public int index;

    public double value;

    public int status;

    public String action;

    public String params;

    public ElementPackage() {
      clear();
    }

    private ElementPackage clear() {
      index = 0;
      value = 0D;
      status = 0;
      action = "";
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (index != 0) {
        output.writeUInt32(1, index);
      }
      // Compares bit patterns, not numeric values. Only positive zero counts as unset, so -0.0 and
      // NaN are both written. A plain != would treat -0.0 as equal to 0.0 and drop it.
      if (java.lang.Double.doubleToLongBits(value)
          != java.lang.Double.doubleToLongBits(0D)) {
        output.writeDouble(2, value);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (!action.equals("")) {
        output.writeString(4, action);
      }
      if (!params.equals("")) {
        output.writeString(5, params);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (index != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeUInt32Size(1, index);
      }
      if (java.lang.Double.doubleToLongBits(value)
          != java.lang.Double.doubleToLongBits(0D)) {
        // A present value always costs 9 bytes: tag 17 plus a fixed 8-byte double.
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeDoubleSize(2, value);
      }
      if (status != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (!action.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, action);
      }
      if (!params.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(5, params);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private ElementPackage mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tag 8 is field 1 as a varint; 17 is field 2 as a fixed 64-bit value; 24 is a varint; 34
      // and 42 are strings.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            index = input.readUInt32();
            break;
          }
          case 17: {
            value = input.readDouble();
            break;
          }
          case 24: {
            // This local value shadows the double field of the same name. The field is left
            // untouched here, and the decoded code goes into status only if it is 0, 1 or 2.
            int value = input.readInt32();
            switch (value) {
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ElementPackage.Status.UNKNOWN_STATUS:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ElementPackage.Status.CHECKED:
              case com.kuaishou.protobuf.log.event.nano.ClientEvent.ElementPackage.Status.UNCHECKED:
                status = value;
                break;
            }
            break;
          }
          case 34: {
            action = input.readString();
            break;
          }
          case 42: {
            params = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parsing entry points producing an ElementPackage.
     */
    private static ElementPackage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ElementPackage(), data);
    }

    private static ElementPackage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ElementPackage().mergeFromInput(input);
    }
  }

  /**
   * Embeds a typed ShowEvent and TaskEvent as fields 1 and 2. EventBundle uses the same numbers
   * with bytes fields, and both are length-delimited on the wire, so the two layouts can read each
   * other's bytes when those bytes hold encoded messages.
   */
  final class AuthorPanelControlView extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Lazily built shared empty array, using the same scheme as the other messages.
     */
    private static volatile AuthorPanelControlView[] cache;
    private static AuthorPanelControlView[] emptyArray() {
      if (cache == null) {
        synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new AuthorPanelControlView[0];
          }
        }
      }
      return cache;
    }

    public ShowEvent showEvent;

    public TaskEvent taskEvent;

    public AuthorPanelControlView() {
      clear();
    }

    /**
     * Both events are absent after clear, so an empty instance encodes to zero bytes.
     */
    private AuthorPanelControlView clear() {
      showEvent = null;
      taskEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each event is written with its cached size as the length prefix, so it must not be changed
      // after computeSerializedSize has run for this write.
      if (showEvent != null) {
        output.writeMessage(1, showEvent);
      }
      if (taskEvent != null) {
        output.writeMessage(2, taskEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (showEvent != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(1, showEvent);
      }
      if (taskEvent != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(2, taskEvent);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFromInput(input);
    }

    private AuthorPanelControlView mergeFromInput(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags 10 and 18 are fields 1 and 2, both length-delimited nested messages.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // An existing event is merged into, so repeated field-1 entries accumulate their
            // fields into one ShowEvent rather than keeping only the last.
            if (showEvent == null) {
              showEvent = new ShowEvent();
            }
            input.readMessage(showEvent);
            break;
          }
          case 18: {
            if (taskEvent == null) {
              taskEvent = new TaskEvent();
            }
            input.readMessage(taskEvent);
            break;
          }
        }
      }
    }

    /**
     * Parsing entry points producing the wrapper. The byte-array form reports malformed input as
     * InvalidProtocolBufferNanoException.
     */
    private static AuthorPanelControlView parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new AuthorPanelControlView(), data);
    }

    private static AuthorPanelControlView parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new AuthorPanelControlView().mergeFromInput(input);
    }
  }

}
