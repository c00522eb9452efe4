/*
 * Defines a set of protobuf nano message classes: a server address, a text content, a label,
 * client details, status codes, time values and a framing packet. It also defines integer constant
 * sets for message types, results and compression. Every message class follows one pattern: public
 * fields start at 0, an empty string or empty bytes, and writeTo emits only fields that differ
 * from that default. computeSerializedSize adds up the same fields under the same conditions, so
 * the byte count matches what writeTo produces, and mergeFrom reads tags until the input ends,
 * overwriting matching fields and skipping the rest. Packet carries an opaque byte payload
 * labelled with messageType and compressionType, and both integers are checked against fixed lists
 * when parsed. The only shared state is each class's lazily built empty array and the library-wide
 * lock that guards it.
 */
package com.kuaishou.g.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * Serves only as a namespace: types declared inside an interface are implicitly public and static,
 * so they are referenced as ProtoMessages.Packet and so on.
 */
public interface ProtoMessages {
  /**
   * 与 Packet 中 messageType 可接受的取值一致
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ErrorCode {
    /**
     * Zero is also the default of every int field here, so a Packet whose messageType is UNKNOWN
     * writes no field 1 at all and reads back as 0 whether it was sent or not.
     */
    int UNKNOWN = 0;
    int CODE_1 = 1;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_51 = 51;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_200 = 200;
    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_206 = 206;
    int CODE_300 = 300;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_305 = 305;
    int CODE_306 = 306;
    int CODE_307 = 307;
    int CODE_308 = 308;
    int CODE_310 = 310;
    int CODE_371 = 371;
    int CODE_380 = 380;
    int CODE_381 = 381;
    int CODE_382 = 382;
    int CODE_383 = 383;
    int CODE_384 = 384;
    int CODE_385 = 385;
    int CODE_386 = 386;
    int CODE_390 = 390;
    int CODE_391 = 391;
    int CODE_399 = 399;
    int CODE_400 = 400;
    int CODE_401 = 401;
    int CODE_402 = 402;
    int CODE_403 = 403;
    int CODE_410 = 410;
    int CODE_411 = 411;
    int CODE_412 = 412;
    int CODE_414 = 414;
    int CODE_415 = 415;
    int CODE_416 = 416;
    int CODE_417 = 417;
    int CODE_418 = 418;
    int CODE_419 = 419;
    int CODE_420 = 420;
    int CODE_421 = 421;
    /**
     * The declaration order is not numeric from here on, and nothing depends on the order; what
     * matters is that the Packet parse switch lists the same value, or the value is dropped on
     * decoding.
     */
    int CODE_311 = 311;
    int CODE_312 = 312;
    int CODE_320 = 320;
    int CODE_321 = 321;
    int CODE_322 = 322;
    int CODE_323 = 323;
    int CODE_324 = 324;
    int CODE_325 = 325;
    int CODE_326 = 326;
    int CODE_327 = 327;
    int CODE_328 = 328;
    int CODE_329 = 329;
    int CODE_330 = 330;
    int CODE_331 = 331;
    int CODE_340 = 340;
    int CODE_350 = 350;
    int CODE_351 = 351;
    int CODE_352 = 352;
    int CODE_353 = 353;
    int CODE_354 = 354;
    int CODE_355 = 355;
    int CODE_356 = 356;
    int CODE_357 = 357;
    int CODE_360 = 360;
    int CODE_361 = 361;
    int CODE_370 = 370;
    int CODE_422 = 422;
    int CODE_423 = 423;
    int CODE_424 = 424;
    int CODE_430 = 430;
    int CODE_431 = 431;
    int CODE_432 = 432;
    int CODE_433 = 433;
    int CODE_434 = 434;
    int CODE_435 = 435;
    int CODE_441 = 441;
    int CODE_442 = 442;
    int CODE_450 = 450;
    int CODE_451 = 451;
  }


  /**
   * A second source-only constant set whose values overlap ErrorCode (101 is in both); no parse
   * code in this file checks values against this set.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ResultCode {
    /**
     * Being 0, SUCCESS equals the default of every int field in this file, so any field holding it
     * is omitted by writeTo and reads back as 0.
     */
    int SUCCESS = 0;

    int CODE_100 = 100;

    int CODE_101 = 101;

    int CODE_6111 = 6111;
  }

  /**
   * Two fields: ip as field 1, a length-delimited string, and port as field 2, an int32 varint.
   */
  final class ServerAddress extends MessageNano {
    /**
     * Holds the zero-length array built by emptyArray; volatile so a thread that sees it non-null
     * also sees the finished array.
     */
    private static volatile ServerAddress[] cachedArray;
    /**
     * Never null after construction or parsing; writeTo and computeSerializedSize call equals on
     * it, so assigning null would make serialization throw NullPointerException.
     */
    public String ip = "";

    /**
     * Written with writeInt32, so a negative port is sign-extended to a ten-byte varint; 0 is not
     * written at all.
     */
    public int port = 0;

    /**
     * Merges into this instance rather than resetting it: fields absent from the input keep their
     * current values, and a field that appears twice ends with the last value read.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    /**
     * Double-checked lazy initialization: the outer check skips locking once the array exists, and
     * the inner check stops two racing threads from each building one. A zero-length array has no
     * slots, so one instance can be handed to every caller.
     */
    private static ServerAddress[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new ServerAddress[0];
          }
        }
      }
      return cachedArray;
    }

    public ServerAddress() {
      // -1 tells MessageNano that no size has been computed yet, so its cached-size lookup calls
      // computeSerializedSize before using it.
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private ServerAddress clearFields() {
      ip = "";
      port = 0;
      // Resetting cachedSize matters because a size cached before clearing describes the old
      // contents and would no longer match the cleared fields.
      cachedSize = -1;
      return this;
    }

    /**
     * An all-default ServerAddress writes zero bytes. Example: ip "a" and port 80 write tag byte
     * 10, length 1, the byte for 'a', then tag byte 16 and varint 80, five bytes in all.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.ip.equals("")) {
        output.writeString(1, this.ip);
      }
      if (this.port != 0) {
        output.writeInt32(2, this.port);
      }
      // The base call comes last so any output it adds follows the known fields;
      // computeSerializedSize likewise starts from the base size so the two stay in step.
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      // Must mirror writeTo exactly, with the same fields and the same skip conditions, since this
      // count is the number of bytes writeTo is expected to emit; for ip "a" and port 80 it gives
      // 3 + 2 = 5.
      int size = super.computeSerializedSize();
      if (!this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.ip);
      }
      if (this.port != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.port);
      }
      return size;
    }

    /**
     * Each tag packs the field number and wire type as (field << 3) | type, so 10 is field 1
     * length-delimited and 16 is field 2 varint.
     */
    private ServerAddress parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the buffer or at the current limit, which ends the
          // message.
          case 0:
            return this;
          // Java matches case labels by value, so default placed first does not hide the cases
          // below it. Unknown fields are skipped and not kept; parseUnknownField returns false on
          // an end-group tag, which also stops parsing.
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          // Field 1 sent with another wire type, such as tag 8 for a varint, does not match here
          // and is skipped as unknown.
          case 10:
            this.ip = input.readString();
            break;
          case 16:
            this.port = input.readInt32();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static ServerAddress parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Wraps the array in a new coded input and merges it into a fresh instance;
      // MessageNano.mergeFrom reports malformed bytes as InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new ServerAddress(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static ServerAddress parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads from the caller's stream until tag 0 or an end-group tag, leaving the stream just
      // past the last byte consumed; for a message inside larger input, the caller must set a
      // limit first.
      return new ServerAddress().parseFields(input);
    }
  }

  /**
   * One string at field 1, tag 10. Example: content "hi" encodes as tag, length 2 and two bytes,
   * four bytes in all.
   */
  final class ContentMessage extends MessageNano {
    private static volatile ContentMessage[] cachedArray;
    /**
     * A string longer than 127 UTF-8 bytes needs a two-byte length prefix; for example, 200 ASCII
     * characters cost 1 + 2 + 200 = 203 bytes.
     */
    public String content = "";

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static ContentMessage[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new ContentMessage[0];
          }
        }
      }
      return cachedArray;
    }

    public ContentMessage() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private ContentMessage clearFields() {
      // Setting cachedSize back to -1 forces the next size query to recount, since a cleared
      // message no longer matches the old count.
      content = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.content.equals("")) {
        output.writeString(1, this.content);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.content);
      }
      return size;
    }

    /**
     * Same loop as the other classes: tag 10 fills content, tag 0 or an end-group tag returns, and
     * any other tag is skipped.
     */
    private ContentMessage parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 10:
            this.content = input.readString();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static ContentMessage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentMessage(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static ContentMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ContentMessage().parseFields(input);
    }
  }

  /**
   * Same wire layout as ContentMessage, one string at field 1, so bytes written by either class
   * parse into the other.
   */
  final class Label extends MessageNano {
    private static volatile Label[] cachedArray;
    public String label = "";

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    /**
     * Lazily creates the per-class empty array under InternalNano's lock, which every message
     * class in this file shares.
     */
    private static Label[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new Label[0];
          }
        }
      }
      return cachedArray;
    }

    public Label() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private Label clearFields() {
      label = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.label.equals("")) {
        output.writeString(1, this.label);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
      }
      return size;
    }

    private Label parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 10:
            this.label = input.readString();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static Label parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Label(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static Label parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Label().parseFields(input);
    }
  }

  /**
   * Four fields: label (1, string), clientId (2, int32), deviceId (3, string) and appVer (4,
   * string).
   */
  final class ClientInfo extends MessageNano {
    private static volatile ClientInfo[] cachedArray;
    public String label = "";
    /**
     * Only a fixed set of values survives parsing (see the check in parseFields); writeTo sends
     * whatever value is stored, without that check.
     */
    public int clientId = 0;
    public String deviceId = "";
    public String appVer = "";

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static ClientInfo[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new ClientInfo[0];
          }
        }
      }
      return cachedArray;
    }

    public ClientInfo() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private ClientInfo clearFields() {
      label = "";
      clientId = 0;
      deviceId = "";
      appVer = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.label.equals("")) {
        output.writeString(1, this.label);
      }
      if (this.clientId != 0) {
        output.writeInt32(2, this.clientId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(3, this.deviceId);
      }
      if (!this.appVer.equals("")) {
        output.writeString(4, this.appVer);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
      }
      if (this.clientId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.clientId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
      }
      if (!this.appVer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.appVer);
      }
      return size;
    }

    private ClientInfo parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 10:
            this.label = input.readString();
            break;
          case 16:
            // The varint is read in full before the check, so the input stays aligned on the next
            // tag even when the value is rejected.
            final int num = input.readInt32();
            // 仅接受已知的客户端类型，其余取值忽略
            switch (num) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 6:
              case 8:
              case 9:
              case 13:
              case 22:
              case 23:
                this.clientId = num;
                break;
              // Example: a wire value of 5 falls here, so clientId keeps what it already held (0
              // for a new instance) instead of becoming 5, while 13 is stored.
              default:
                break;

            }
            break;
          // 26 is field 3 << 3 | 2 and 34 is field 4 << 3 | 2, both length-delimited strings.
          case 26:
            this.deviceId = input.readString();
            break;
          case 34:
            this.appVer = input.readString();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static ClientInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientInfo(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static ClientInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ClientInfo().parseFields(input);
    }
  }

  /**
   * One unsigned 32-bit code at field 1, tag 8.
   */
  final class StatusCode extends MessageNano {
    private static volatile StatusCode[] cachedArray;
    /**
     * Held in a Java int but encoded as uint32: a negative value is written as its unsigned bit
     * pattern in five varint bytes, and readUInt32 returns those bits as the same negative int.
     */
    public int code = 0;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static StatusCode[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new StatusCode[0];
          }
        }
      }
      return cachedArray;
    }

    public StatusCode() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private StatusCode clearFields() {
      code = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        // Example: code 300 needs a two-byte varint (300 ≥ 128), so with its tag the field takes 3
        // bytes.
        output.writeUInt32(1, this.code);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
      }
      return size;
    }

    private StatusCode parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:
            this.code = input.readUInt32();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static StatusCode parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatusCode(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static StatusCode parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StatusCode().parseFields(input);
    }
  }

  /**
   * code as field 1 (uint32) and msg as field 2 (string); bytes from StatusCode parse here as code
   * with an empty msg.
   */
  final class Status extends MessageNano {
    private static volatile Status[] cachedArray;
    /**
     * <p>结果码</p>
     */
    public int code = 0;
    /**
     * <p>结果msg</p>
     */
    public String msg = "";

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static Status[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new Status[0];
          }
        }
      }
      return cachedArray;
    }

    public Status() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private Status clearFields() {
      code = 0;
      msg = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeUInt32(1, this.code);
      }
      if (!this.msg.equals("")) {
        output.writeString(2, this.msg);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Example: code 100 and msg "ok" give computeUInt32Size(1, 100) = 2 plus
      // computeStringSize(2, "ok") = 4, for 6 bytes.
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
      }
      if (!this.msg.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
      }
      return size;
    }

    private Status parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:
            this.code = input.readUInt32();
            break;
          // 18 is field 2 << 3 | 2. The order of fields on the wire does not matter, since each
          // tag is handled on its own.
          case 18:
            this.msg = input.readString();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static Status parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Status(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static Status parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Status().parseFields(input);
    }
  }

  /**
   * Repeats Status's field numbers and types and adds subCode at field 3. Status bytes therefore
   * parse here with subCode 0, and these bytes parse as a Status with field 3 skipped.
   */
  final class ErrorStatus extends MessageNano {
    private static volatile ErrorStatus[] cachedArray;
    public int code = 0;
    public String msg = "";
    public int subCode = 0;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static ErrorStatus[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new ErrorStatus[0];
          }
        }
      }
      return cachedArray;
    }

    public ErrorStatus() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private ErrorStatus clearFields() {
      code = 0;
      msg = "";
      subCode = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.code != 0) {
        output.writeUInt32(1, this.code);
      }
      if (!this.msg.equals("")) {
        output.writeString(2, this.msg);
      }
      if (this.subCode != 0) {
        // Same unsigned encoding as code: a negative subCode is written in five varint bytes.
        output.writeUInt32(3, this.subCode);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
      }
      if (!this.msg.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
      }
      if (this.subCode != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(3, this.subCode);
      }
      return size;
    }

    private ErrorStatus parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:
            this.code = input.readUInt32();
            break;
          case 18:
            this.msg = input.readString();
            break;
          // 24 is field 3 << 3 | 0, a varint.
          case 24:
            this.subCode = input.readUInt32();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static ErrorStatus parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ErrorStatus(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static ErrorStatus parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ErrorStatus().parseFields(input);
    }
  }

  /**
   * Two uint64 values: timestamp at field 1 and clientTimestamp at field 2.
   */
  final class TimeInfo extends MessageNano {
    private static volatile TimeInfo[] cachedArray;
    /**
     * A Java long holds the bits of the unsigned 64-bit value, so anything at or above 2^63 reads
     * back negative.
     */
    public long timestamp = 0L;
    public long clientTimestamp = 0L;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static TimeInfo[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new TimeInfo[0];
          }
        }
      }
      return cachedArray;
    }

    public TimeInfo() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private TimeInfo clearFields() {
      timestamp = 0L;
      clientTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeUInt64(1, this.timestamp);
      }
      if (this.clientTimestamp != 0L) {
        output.writeUInt64(2, this.clientTimestamp);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        // Example: a value of 2^40 has 41 significant bits and needs 6 varint bytes at 7 bits
        // each, so the field costs 7 bytes with its tag.
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.timestamp);
      }
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(2, this.clientTimestamp);
      }
      return size;
    }

    private TimeInfo parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:
            this.timestamp = input.readUInt64();
            break;
          // 16 is field 2 << 3 | 0; a clientTimestamp sent with a length-delimited wire type would
          // be skipped as unknown.
          case 16:
            this.clientTimestamp = input.readUInt64();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static TimeInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TimeInfo(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static TimeInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TimeInfo().parseFields(input);
    }
  }

  /**
   * Same encoding as TimeInfo's field 1, so these bytes parse as a TimeInfo with clientTimestamp
   * 0, and TimeInfo bytes parse here with field 2 skipped.
   */
  final class Timestamp extends MessageNano {
    private static volatile Timestamp[] cachedArray;
    public long timestamp = 0L;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static Timestamp[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new Timestamp[0];
          }
        }
      }
      return cachedArray;
    }

    public Timestamp() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private Timestamp clearFields() {
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.timestamp != 0L) {
        output.writeUInt64(1, this.timestamp);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.timestamp);
      }
      return size;
    }

    private Timestamp parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:
            this.timestamp = input.readUInt64();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static Timestamp parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Timestamp(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static Timestamp parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Timestamp().parseFields(input);
    }
  }

  /**
   * Framing message: messageType (1) and compressionType (2) as int32 varints, and payload (3) as
   * raw bytes.
   */
  final class Packet extends MessageNano {
    private static volatile Packet[] cachedArray;
    public int messageType = 0;
    public int compressionType = 0;
    /**
     * Starts as the library's shared empty array. writeTo uses Arrays.equals, so any zero-length
     * array counts as the default and is not written.
     */
    public byte[] payload = WireFormatNano.EMPTY_BYTES;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return parseFields(input);
    }


    private static Packet[] emptyArray() {
      if (cachedArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedArray == null) {
            cachedArray = new Packet[0];
          }
        }
      }
      return cachedArray;
    }

    public Packet() {
      cachedSize = -1;
    }

    /**
     * 初始化类字段值<br>
     *
     * @return 返回本身
     */
    private Packet clearFields() {
      messageType = 0;
      compressionType = 0;
      // Uses the same empty array as the field initializer, so a cleared Packet serializes exactly
      // like a new one.
      payload = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Example: messageType 200 needs a two-byte varint (200 ≥ 128), so with its tag it adds 3
      // bytes, and GZIP in field 2 adds 2 more.
      if (this.messageType != 0) {
        output.writeInt32(1, this.messageType);
      }
      if (this.compressionType != 0) {
        output.writeInt32(2, this.compressionType);
      }
      // The payload goes out as a length prefix plus the bytes as stored; nothing in this class
      // compresses or decompresses it.
      if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(3, this.payload);
      }
      super.writeTo(output);
    }


    /**
     * 计算该Message的size大小
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.messageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.messageType);
      }
      if (this.compressionType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.compressionType);
      }
      if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.payload);
      }
      return size;
    }

    /**
     * Both integer fields are checked here: a value outside its list is read and dropped, leaving
     * the field as it was before this message was merged.
     */
    private Packet parseFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          case 8:

            final int num = input.readInt32();
            // 仅接受已知的消息类型，其余取值忽略
            switch (num) {
              // The accepted values are the same set declared in ErrorCode; a constant added there
              // without a matching case here is dropped on parse.
              case 0:
              case 1:
              case 3:
              case 4:
              case 51:
              case 101:
              case 102:
              case 103:
              case 104:
              case 105:
              case 200:
              case 201:
              case 202:
              case 203:
              case 204:
              case 205:
              case 206:
              case 300:
              case 301:
              case 302:
              case 303:
              case 304:
              case 305:
              case 306:
              case 307:
              case 308:
              case 310:
              case 311:
              case 312:
              case 320:
              case 321:
              case 322:
              case 323:
              case 324:
              case 325:
              case 326:
              case 327:
              case 328:
              case 329:
              case 330:
              case 331:
              case 340:
              case 350:
              case 351:
              case 352:
              case 353:
              case 354:
              case 355:
              case 356:
              case 357:
              case 360:
              case 361:
              case 370:
              case 371:
              case 380:
              case 381:
              case 382:
              case 383:
              case 384:
              case 385:
              case 386:
              case 390:
              case 391:
              case 399:
              case 400:
              case 401:
              case 402:
              case 403:
              case 410:
              case 411:
              case 412:
              case 414:
              case 415:
              case 416:
              case 417:
              case 418:
              case 419:
              case 420:
              case 421:
              case 422:
              case 423:
              case 424:
              case 430:
              case 431:
              case 432:
              case 433:
              case 434:
              case 435:
              case 441:
              case 442:
              case 450:
              case 451:
                this.messageType = num;
                break;
              default:
                break;

            }
            break;
          case 16:
            final int num2 = input.readInt32();
            // Example: a wire value of 4 matches no CompressionType constant and is discarded, so
            // compressionType stays at its previous value (0 for a new Packet).
            switch (num2) {
              case CompressionType.UNKNOWN:
              case CompressionType.NONE:
              case CompressionType.GZIP:
              case CompressionType.ZSTD:
                this.compressionType = num2;
                break;
              default:
                break;

            }
            break;
          case 26:
            // Assignment replaces any earlier payload rather than appending to it, so if field 3
            // appears twice, only the last occurrence is kept.
            this.payload = input.readBytes();
            break;
        }
      }
    }


    /**
     * 从字节流中重新恢复<br>
     *
     * @param data 包含字节流
     * @return 和主类一样的实体
     * @throws com.google.protobuf.nano.InvalidProtocolBufferNanoException 序列化出错的时候抛出该异常
     */
    private static Packet parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      // Builds a fresh Packet, so unlike mergeFrom on an existing instance, no earlier field
      // values can remain when a field is missing or rejected.
      return MessageNano.mergeFrom(new Packet(), data);
    }

    /**
     * 从二进制中重新恢复相关类<br>
     *
     * @param input 二进制输入流
     * @return 和主类一样的实体
     * @throws java.io.IOException 读取输入流出现问题的时候抛出该异常
     */
    private static Packet parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads from the shared stream until tag 0 or an end-group tag; the caller must set a limit
      // if more data follows the packet.
      return new Packet().parseFields(input);
    }

    /**
     * Source-only constants that also drive the parse check above. UNKNOWN is 0, the default, and
     * is never written; NONE is 1 and is written, so a packet marked NONE costs 2 bytes for this
     * field and one marked UNKNOWN costs none.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CompressionType {
      int GZIP = 2;
      int NONE = 1;
      int UNKNOWN = 0;
      int ZSTD = 3;
    }
  }
}
