/*
 * Defines protobuf nano message classes built from strings, ints, byte arrays, nested messages and
 * repeated arrays, plus two groups of int constants. Every message class follows one cycle: its
 * constructor calls clear to set defaults, computeSerializedSize and writeTo visit the same fields
 * under the same non-default tests, and mergeFields reads tags until tag 0. While merging,
 * mergeFields overwrites scalars, merges into nested messages and appends to repeated arrays. The
 * public parseFrom(byte[]) methods create a fresh instance and pass it to MessageNano.mergeFrom.
 * Each message class keeps one shared zero-length array of its own type, created lazily under the
 * library's LAZY_INIT_LOCK.
 */
package com.kuaishou.proto;

import com.kuaishou.group.proto.ProtoMessages2;

/**
 * Serves only as a namespace: it holds the nested message classes and constant interfaces and
 * declares no members of its own.
 */
public interface MediaProto {

  /**
   * Holds one repeated field, number 1, of FeedItem messages. Parsing appends to the array instead
   * of replacing it, so merging two encoded lists into one instance concatenates them in input
   * order.
   */
  public static final class ItemList extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Volatile, so a thread that reads a non-null reference also sees the finished array, which
     * the unlocked first test in emptyArray depends on.
     */
    private static volatile ItemList[] _emptyArray;
    /**
     * Returns one shared zero-length array. The outer null test skips locking once the array
     * exists. The inner test stops two threads that both saw null from each building an array. The
     * lock is the library-wide LAZY_INIT_LOCK, so it is shared with every other class's lazy
     * setup.
     */
    private static ItemList[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // Locking on the library's shared object, rather than on the class, keeps every lazy
        // empty-array setup on a single monitor.
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ItemList[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated .FeedItem items = 1;
    public Messages.FeedItem[] items;

    public ItemList() {
      // Routes through clear, so a new instance and a reset one start from identical defaults.
      clear();
    }

    /**
     * Resets the fields to their defaults and returns this, so the constructor can call it in one
     * step.
     */
    private ItemList clear() {
      // The default is a shared zero-length array rather than null. Both writeTo and mergeFields
      // still accept null and treat it as empty.
      items = Messages.FeedItem.emptyArray();
      // -1 marks the size as not yet computed, so no length cached for earlier contents is reused
      // when the message is written.
      cachedSize = -1;
      return this;
    }

    /**
     * Emits each non-null element as a length-delimited field 1. writeMessage uses each element's
     * cached size as the length prefix, so sizes must have been computed first, as
     * computeSerializedSize does through computeMessageSize. A null or zero-length array writes
     * nothing.
     */
    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Messages.FeedItem element = items[i];
          // Null slots are skipped here and in computeSerializedSize alike, so they take no bytes
          // and disappear after a round trip.
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      // The base class's output follows the declared fields.
      super.writeTo(output);
    }

    /**
     * Sums the tag, length prefix and body for each non-null element. Its null and length tests
     * must match writeTo exactly, or a parent's length prefix would disagree with the bytes
     * actually written.
     */
    @Override
    protected final int computeSerializedSize() {
      // Starts from the base class's size, matching the super.writeTo call at the end of writeTo.
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Messages.FeedItem element = items[i];
          if (element != null) {
            // computeMessageSize covers the one-byte tag for field 1, the varint length and the
            // element's own encoded size.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Delegates to mergeFields, whose return type is ItemList so the private stream parseFrom
      // can return it without a cast.
      return mergeFields(input);
    }

    /**
     * Reads tags until readTag yields 0, handling known tags in their cases and passing any other
     * tag to default. Fields the input does not mention keep their current values, so calling this
     * on a filled instance merges rather than resets.
     */
    private ItemList mergeFields(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag reports 0 once no bytes remain, which ends the merge normally.
          case 0:
            return this;
          default: {
            // parseUnknownField skips the value of a tag this class does not know, and the loop
            // continues. It returns false on an end-group tag, which stops this message. Skipped
            // values are not stored, so writing the message back drops them.
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 is (1 << 3) | 2: field 1 with wire type 2, length-delimited.
          case 10: {
            // Counts how many consecutive entries with tag 10 begin here, including the current
            // one, and leaves the read position where it was, so the array is grown once per run.
            // Example: with 2 items already held and 3 tag-10 entries in a row, arrayLength is 3
            // and newArray gets length 5.
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            // New elements start after the existing ones; a null array counts as zero held items.
            int i = items == null ? 0 : items.length;
            Messages.FeedItem[] newArray =
                new Messages.FeedItem[i + arrayLength];
            // Copying is skipped when nothing is held, since there is nothing to keep.
            if (i != 0) {
              java.lang.System.arraycopy(items, 0, newArray, 0, i);
            }
            // Each pass reads one element and then consumes the next tag, which is known to be 10
            // because it was counted. In the example above, i runs 2 and 3 here, and index 4 is
            // filled below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Messages.FeedItem();
              input.readMessage(newArray[i]);
              // The tag read here is discarded on purpose, because it is the already-counted
              // repeated tag.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Messages.FeedItem();
            // No tag is consumed after the last element, so whatever follows, another field or 0,
            // is left for the outer readTag.
            input.readMessage(newArray[i]);
            // Assigned only after every element is read, so if readMessage throws midway the
            // previous array stays in place.
            items = newArray;
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh ItemList and fills it from the whole array through MessageNano.mergeFrom.
     * Malformed bytes surface as InvalidProtocolBufferNanoException.
     */
    public static ItemList parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemList(), data);
    }

    private static ItemList parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Works on an input the caller has already positioned, and stops at that input's end or at
      // an end-group tag.
      return new ItemList().mergeFields(input);
    }
  }

  /**
   * Carries two optional nested messages: header, a FeedItem, at field 1, and body, the nested
   * Payload, at field 2. A null field counts as absent and is not written.
   */
  public static final class Wrapper extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Volatile for the same safe-publication reason as in the other message classes.
     */
    private static volatile Wrapper[] _emptyArray;
    /**
     * Same double-checked lazy creation as ItemList, producing a shared zero-length Wrapper array.
     */
    private static Wrapper[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Wrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Holds an int at field 1 and a byte array at field 2. Zero and a zero-length array are the
     * defaults and are never written, so after a round trip they cannot be told apart from an
     * absent field.
     */
    public static final class Payload extends
        com.google.protobuf.nano.MessageNano {

      private static volatile Payload[] _emptyArray;
      /**
       * Builds this class's shared zero-length array once, under the library lock.
       */
      private static Payload[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Payload[0];
            }
          }
        }
        return _emptyArray;
      }

      // optional int32 content_type = 1;
      public int contentType;

      // optional bytes content = 2;
      public byte[] content;

      public Payload() {
        clear();
      }

      /**
       * Restores both fields to their defaults and marks the cached size as unknown.
       */
      private Payload clear() {
        contentType = 0;
        // Starts as the library's shared EMPTY_BYTES. writeTo compares content with Arrays.equals,
        // so any zero-length array counts as unset, not just this instance.
        content = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        // Zero is skipped as the default. writeInt32 encodes a negative value as a ten-byte
        // varint, so negative types cost more than small positive ones.
        if (contentType != 0) {
          output.writeInt32(1, contentType);
        }
        // Compares by content, not by reference. Example: a fresh new byte[0] equals EMPTY_BYTES
        // and is not written, while a one-byte array is written with tag 18, a length byte and the
        // byte itself.
        if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
          output.writeBytes(2, content);
        }
        // The base class's output follows the two fields.
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Uses the same zero and empty-array tests as writeTo, so the size matches the bytes
        // writeTo produces.
        int size = super.computeSerializedSize();
        if (contentType != 0) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, contentType);
        }
        // computeBytesSize counts the tag, the varint length and the raw bytes. Example: three
        // bytes cost 1 + 1 + 3 = 5.
        if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(2, content);
        }
        return size;
      }

      @Override
      public final com.google.protobuf.nano.MessageNano mergeFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        return mergeFields(input);
      }

      /**
       * Reads until tag 0 or an end-group tag. A field that appears more than once keeps its last
       * value, because each case overwrites rather than accumulates.
       */
      private Payload mergeFields(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Unknown tags are skipped, not stored, so they are lost if this Payload is written
              // back.
              if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // 8 is (1 << 3) | 0: field 1 as a varint.
            case 8: {
              // readInt32 reads a varint and keeps its low 32 bits, so the ten-byte form of a
              // negative value comes back as the same negative int.
              contentType = input.readInt32();
              break;
            }
            // 18 is (2 << 3) | 2: field 2, length-delimited.
            case 18: {
              // Replaces content outright. Two occurrences in one input are not concatenated; the
              // second wins.
              content = input.readBytes();
              break;
            }
          }
        }
      }

      private static Payload parseFrom(byte[] data)
          throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // The whole array is consumed into a fresh Payload, with malformed input reported as
        // InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Payload(), data);
      }

      private static Payload parseFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        return new Payload().mergeFields(input);
      }
    }

    // optional .FeedItem header = 1;
    public Messages.FeedItem header;

    // optional .Wrapper.Payload body = 2;
    public Payload body;

    public Wrapper() {
      clear();
    }

    /**
     * Both message fields start null, meaning absent, unlike the scalar fields elsewhere, which
     * start at zero or an empty string.
     */
    private Wrapper clear() {
      header = null;
      body = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields are written in field-number order, header then body. Each length prefix comes from
      // the nested message's cached size, set while the size is computed.
      if (header != null) {
        output.writeMessage(1, header);
      }
      // body is encoded through Payload's own writeTo as a length-delimited field 2.
      if (body != null) {
        output.writeMessage(2, body);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Starts from the base size and adds each present nested message's tag, length prefix and
      // body, using the same null tests as writeTo.
      int size = super.computeSerializedSize();
      if (header != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, header);
      }
      if (body != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(2, body);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads tags until 0. Nested messages are created on first sight and merged on later ones;
     * unknown tags are skipped.
     */
    private Wrapper mergeFields(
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
          // 10 is field 1, length-delimited.
          case 10: {
            // The header is reused if already present, so several header entries in one input
            // merge into one object, with later scalar values overwriting earlier ones.
            if (header == null) {
              header = new Messages.FeedItem();
            }
            // readMessage limits reading to the nested message's declared length, so the nested
            // mergeFields stops at that boundary and control returns here.
            input.readMessage(header);
            break;
          }
          // 18 is field 2, length-delimited.
          case 18: {
            // Same create-or-reuse rule as header; an existing body receives the new fields
            // instead of being replaced.
            if (body == null) {
              body = new Payload();
            }
            input.readMessage(body);
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Wrapper and fills it from the whole array; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static Wrapper parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Wrapper(), data);
    }

    private static Wrapper parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Wrapper().mergeFields(input);
    }
  }

  /**
   * Holds four optional strings at fields 1 to 4. The empty string is the default and is never
   * written, so an empty value and an absent field look the same after parsing.
   */
  public static final class Info extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Info[] _emptyArray;
    /**
     * Builds this class's shared zero-length array once, under the library lock.
     */
    private static Info[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Info[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string title = 1;
    public String title;

    // optional string name = 2;
    public String name;

    // optional string subtitle = 3;
    public String subtitle;

    // optional string source = 4;
    public String source;

    public Info() {
      clear();
    }

    /**
     * Strings start as "" rather than null. writeTo and computeSerializedSize call equals on each
     * one directly, so these fields must stay non-null.
     */
    private Info clear() {
      title = "";
      name = "";
      subtitle = "";
      source = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each non-empty string is written as UTF-8 with a varint length prefix, in field-number
      // order.
      if (!title.equals("")) {
        output.writeString(1, title);
      }
      if (!name.equals("")) {
        output.writeString(2, name);
      }
      if (!subtitle.equals("")) {
        output.writeString(3, subtitle);
      }
      if (!source.equals("")) {
        output.writeString(4, source);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // computeStringSize counts UTF-8 bytes, not characters. Example: a title "abc" costs 1 tag
      // byte, 1 length byte and 3 data bytes, 5 in all. A non-ASCII character adds two to four
      // bytes.
      int size = super.computeSerializedSize();
      if (!title.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, title);
      }
      if (!name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, name);
      }
      if (!subtitle.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, subtitle);
      }
      if (!source.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, source);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0. Each string field keeps the last value seen, and unknown tags are skipped
     * without being stored.
     */
    private Info mergeFields(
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
          // The four string tags are 10, 18, 26 and 34, fields 1 to 4 each with wire type 2. For
          // example, 26 is (3 << 3) | 2.
          case 10: {
            title = input.readString();
            break;
          }
          case 18: {
            name = input.readString();
            break;
          }
          case 26: {
            subtitle = input.readString();
            break;
          }
          case 34: {
            source = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Info and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static Info parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Info(), data);
    }

    private static Info parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Info().mergeFields(input);
    }
  }

  /**
   * Combines three strings (fields 1 to 3), an int type at field 4, repeated Endpoint messages at
   * 5, two ints at 6 and 7, and repeated LocaleTags messages at 8. Both repeated fields grow on
   * parse in the same way as ItemList.items.
   */
  public static final class Media extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Lists the type values that Media.mergeFields accepts; the switch there stores only 0 through
     * 5.
     */
    public interface Type2 {

      /**
       * 0 is also the default that clear sets and the value writeTo leaves out.
       */
      int UNKNOWN = 0;

      int BASIC = 1;

      int IMAGE = 2;

      int VIDEO = 3;

      int AUDIO = 4;

      int SCRIPT = 5;

    }

    /**
     * Pairs a language string (field 1) with a repeated list of tag strings (field 2).
     */
    public static final class LocaleTags extends
        com.google.protobuf.nano.MessageNano {

      private static volatile LocaleTags[] _emptyArray;
      /**
       * Public, unlike most emptyArray methods here, because Media.clear uses it for the default
       * of subtitles.
       */
      public static LocaleTags[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new LocaleTags[0];
            }
          }
        }
        return _emptyArray;
      }

      // optional string language = 1;
      public String language;

      // repeated string tags = 2;
      public String[] tags;

      public LocaleTags() {
        clear();
      }

      /**
       * Resets language to "" and tags to the shared empty string array, and marks the cached size
       * as unknown.
       */
      private LocaleTags clear() {
        language = "";
        // The library's shared zero-length String array serves as the default, so clearing
        // allocates nothing.
        tags = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        // language must be non-null, because equals is called on it directly.
        if (!language.equals("")) {
          output.writeString(1, language);
        }
        // Each non-null tag is written as its own field-2 entry; strings cannot be packed, so
        // every element repeats the tag.
        if (tags != null && tags.length > 0) {
          for (int i = 0; i < tags.length; i++) {
            String element = tags[i];
            if (element != null) {
              output.writeString(2, element);
            }
          }
        }
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Sizes language like Info's strings, then sizes the tags list in two parts: the element
        // bodies and the tag bytes.
        int size = super.computeSerializedSize();
        if (!language.equals("")) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(1, language);
        }
        if (tags != null && tags.length > 0) {
          // dataCount counts only non-null elements, matching what writeTo emits.
          int dataCount = 0;
          int dataSize = 0;
          for (int i = 0; i < tags.length; i++) {
            String element = tags[i];
            if (element != null) {
              dataCount++;
              // computeStringSizeNoTag counts the varint length plus the UTF-8 bytes, leaving out
              // the tag.
              dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeStringSizeNoTag(element);
            }
          }
          // Example: tags {"en", "fr"} each cost 1 + 2 = 3, so dataSize is 6; adding 1 per element
          // for the tag gives 8.
          size += dataSize;
          // 1 is the tag's encoded length: 18 fits in one varint byte. A field number above 15
          // would need two bytes and a different multiplier.
          size += 1 * dataCount;
        }
        return size;
      }

      @Override
      public final com.google.protobuf.nano.MessageNano mergeFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        return mergeFields(input);
      }

      /**
       * Reads until tag 0. language keeps its last value, tags are appended, and unknown fields
       * are skipped.
       */
      private LocaleTags mergeFields(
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
            // 10 is field 1, length-delimited.
            case 10: {
              language = input.readString();
              break;
            }
            // 18 is field 2, length-delimited. The array grows once per run of consecutive tag-18
            // entries.
            case 18: {
              // Counts the run of tag-18 entries starting at the current one and leaves the read
              // position unchanged.
              int arrayLength = com.google.protobuf.nano.WireFormatNano
                  .getRepeatedFieldArrayLength(input, 18);
              // Appends after any tags already held; a null array counts as none.
              int i = tags == null ? 0 : tags.length;
              String[] newArray = new String[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(tags, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                // readString reads the length-prefixed UTF-8 value; the following readTag consumes
                // the next tag 18, already counted.
                newArray[i] = input.readString();
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = input.readString();
              // Assigned only after all strings in the run are read, so a failure midway keeps the
              // old array.
              tags = newArray;
              break;
            }
          }
        }
      }

      private static LocaleTags parseFrom(byte[] data)
          throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new LocaleTags(), data);
      }

      private static LocaleTags parseFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws java.io.IOException {
        return new LocaleTags().mergeFields(input);
      }
    }

    // optional string id = 1;
    public String id;

    // optional string description = 2;
    public String description;

    // optional string name = 3;
    public String name;

    // optional .Media.Type2 type = 4;
    public int type;

    // repeated .Endpoint endpoints = 5;
    public Endpoint[] endpoints;

    // optional int32 width = 6;
    public int width;

    // optional int32 height = 7;
    public int height;

    // repeated .Media.LocaleTags subtitles = 8;
    public LocaleTags[] subtitles;

    public Media() {
      clear();
    }

    /**
     * Resets all eight fields: strings to "", ints to 0, and both repeated fields to their
     * classes' shared empty arrays.
     */
    private Media clear() {
      id = "";
      description = "";
      name = "";
      // 0 matches Type2.UNKNOWN.
      type = 0;
      endpoints = Endpoint.emptyArray();
      width = 0;
      height = 0;
      subtitles = LocaleTags.emptyArray();
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the fields in field-number order, skipping empty strings, zero ints and null repeated
     * elements.
     */
    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!id.equals("")) {
        output.writeString(1, id);
      }
      if (!description.equals("")) {
        output.writeString(2, description);
      }
      if (!name.equals("")) {
        output.writeString(3, name);
      }
      // The type value is written as any non-zero int. Only parsing limits it to Type2's values,
      // so a value set in code outside 0 to 5 is written and then dropped when read back.
      if (type != 0) {
        output.writeInt32(4, type);
      }
      // Each non-null Endpoint becomes its own field-5 entry, sized from its cached size.
      if (endpoints != null && endpoints.length > 0) {
        for (int i = 0; i < endpoints.length; i++) {
          Endpoint element = endpoints[i];
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      // width and height are skipped when zero, so a zero dimension is not sent.
      if (width != 0) {
        output.writeInt32(6, width);
      }
      if (height != 0) {
        output.writeInt32(7, height);
      }
      // Each non-null LocaleTags becomes its own field-8 entry.
      if (subtitles != null && subtitles.length > 0) {
        for (int i = 0; i < subtitles.length; i++) {
          LocaleTags element = subtitles[i];
          if (element != null) {
            output.writeMessage(8, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Mirrors writeTo field by field: the same emptiness, zero and null tests decide what is
      // counted, so the total equals the bytes written.
      int size = super.computeSerializedSize();
      if (!id.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, id);
      }
      if (!description.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, description);
      }
      if (!name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, name);
      }
      if (type != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, type);
      }
      // Adds the tag, length prefix and body for each non-null Endpoint.
      if (endpoints != null && endpoints.length > 0) {
        for (int i = 0; i < endpoints.length; i++) {
          Endpoint element = endpoints[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(5, element);
          }
        }
      }
      if (width != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(6, width);
      }
      if (height != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(7, height);
      }
      // Adds the tag, length prefix and body for each non-null LocaleTags, using LocaleTags' own
      // computeSerializedSize.
      if (subtitles != null && subtitles.length > 0) {
        for (int i = 0; i < subtitles.length; i++) {
          LocaleTags element = subtitles[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(8, element);
          }
        }
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0. Strings and ints keep the last value seen, type is stored only when
     * valid, and both repeated fields append.
     */
    private Media mergeFields(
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
          // Tags 10, 18 and 26 are the three string fields, 1 to 3, each length-delimited.
          case 10: {
            id = input.readString();
            break;
          }
          case 18: {
            description = input.readString();
            break;
          }
          case 26: {
            name = input.readString();
            break;
          }
          // 32 is (4 << 3) | 0: field 4 as a varint.
          case 32: {
            int value = input.readInt32();
            // Stores only the values defined in Type2. Any other value is read and dropped,
            // leaving type as it was. Example: an input value of 9 leaves type at 0 after a fresh
            // clear, or at whatever an earlier entry set.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                this.type = value;
                break;
              default:
                break;
            }
            break;
          }
          // 42 is (5 << 3) | 2: field 5, length-delimited.
          case 42: {
            // Counts the run of tag-42 entries starting at the current one, so the endpoints array
            // is resized once per run.
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 42);
            // New Endpoints start after the existing ones; a null array counts as zero held.
            int i = endpoints == null ? 0 : endpoints.length;
            Endpoint[] newArray =
                new Endpoint[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(endpoints, 0, newArray, 0, i);
            }
            // Reads each Endpoint in the run except the last, consuming the next tag 42 after
            // each; the last one is read below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Endpoint();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Endpoint();
            input.readMessage(newArray[i]);
            // Replaced only after the whole run parses, so a failure keeps the previous endpoints.
            endpoints = newArray;
            break;
          }
          // 48 is field 6 as a varint; the last width seen wins.
          case 48: {
            width = input.readInt32();
            break;
          }
          // 56 is field 7 as a varint; the last height seen wins.
          case 56: {
            height = input.readInt32();
            break;
          }
          // 66 is (8 << 3) | 2: field 8, length-delimited.
          case 66: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 66);
            // New LocaleTags start after the existing ones; a null array counts as zero held.
            int i = subtitles == null ? 0 : subtitles.length;
            LocaleTags[] newArray =
                new LocaleTags[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(subtitles, 0, newArray, 0, i);
            }
            // Each LocaleTags is parsed within its own length limit, then the next tag 66 of the
            // run is consumed.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LocaleTags();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new LocaleTags();
            input.readMessage(newArray[i]);
            // Replaced only after the whole run parses, so a failure keeps the previous subtitles.
            subtitles = newArray;
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Media and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static Media parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Media(), data);
    }

    private static Media parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Media().mergeFields(input);
    }
  }

  /**
   * Holds four optional strings at fields 1 to 4, with the same empty-string default and skip
   * rules as Info.
   */
  public static final class Endpoint extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Endpoint[] _emptyArray;
    /**
     * Public because Media.clear uses it for the default of endpoints.
     */
    public static Endpoint[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Endpoint[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string cdn = 1;
    public String cdn;

    // optional string url = 2;
    public String url;

    // optional string host = 3;
    public String host;

    // optional string ip = 4;
    public String ip;

    public Endpoint() {
      clear();
    }

    /**
     * All four strings start as "" and must stay non-null, since writeTo and computeSerializedSize
     * call equals on them.
     */
    private Endpoint clear() {
      cdn = "";
      url = "";
      host = "";
      ip = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each non-empty string is written as a length-delimited UTF-8 field, in field-number order.
      if (!cdn.equals("")) {
        output.writeString(1, cdn);
      }
      if (!url.equals("")) {
        output.writeString(2, url);
      }
      if (!host.equals("")) {
        output.writeString(3, host);
      }
      if (!ip.equals("")) {
        output.writeString(4, ip);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Counts the tag, length prefix and UTF-8 bytes for each non-empty string, using the same
      // tests as writeTo.
      int size = super.computeSerializedSize();
      if (!cdn.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, cdn);
      }
      if (!url.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(2, url);
      }
      if (!host.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, host);
      }
      if (!ip.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(4, ip);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0, or until the length limit set by a parent's readMessage. Each string
     * keeps its last value, and unknown tags are skipped.
     */
    private Endpoint mergeFields(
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
          // Tags 10, 18, 26 and 34 are fields 1 to 4, each length-delimited.
          case 10: {
            cdn = input.readString();
            break;
          }
          case 18: {
            url = input.readString();
            break;
          }
          case 26: {
            host = input.readString();
            break;
          }
          case 34: {
            ip = input.readString();
            break;
          }
        }
      }
    }

    private static Endpoint parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Endpoint(), data);
    }

    private static Endpoint parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Endpoint().mergeFields(input);
    }
  }

  /**
   * Holds a single optional string at field 1; an empty string is not written.
   */
  public static final class Label extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Label[] _emptyArray;
    /**
     * Builds this class's shared zero-length array once, under the library lock.
     */
    private static Label[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Label[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string text = 1;
    public String text;

    public Label() {
      clear();
    }

    /**
     * text starts as "" and must stay non-null, because equals is called on it.
     */
    private Label clear() {
      text = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Written as tag 10, a varint length and the UTF-8 bytes; an empty string writes nothing.
      if (!text.equals("")) {
        output.writeString(1, text);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Matches writeTo: zero extra bytes for an empty text, otherwise the tag, length prefix and
      // UTF-8 bytes.
      int size = super.computeSerializedSize();
      if (!text.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, text);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; tag 10 overwrites text, so the last occurrence wins, and other tags are
     * skipped.
     */
    private Label mergeFields(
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
          case 10: {
            text = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Label and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static Label parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Label(), data);
    }

    private static Label parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Label().mergeFields(input);
    }
  }

  /**
   * Mixes strings (fields 1, 5 and 6) and ints (fields 2 to 4). Zero and empty values are the
   * defaults and are not written.
   */
  public static final class VideoInfo2 extends
      com.google.protobuf.nano.MessageNano {

    private static volatile VideoInfo2[] _emptyArray;
    private static VideoInfo2[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoInfo2[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string name = 1;
    public String name;

    // optional int32 duration = 2;
    public int duration;

    // optional int32 width = 3;
    public int width;

    // optional int32 height = 4;
    public int height;

    // optional string uri = 5;
    public String uri;

    // optional string type = 6;
    public String type;

    public VideoInfo2() {
      clear();
    }

    /**
     * Resets every field to "" or 0. The string fields must stay non-null for writeTo's equals
     * calls.
     */
    private VideoInfo2 clear() {
      name = "";
      duration = 0;
      width = 0;
      height = 0;
      uri = "";
      type = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields are written in field-number order; each one is skipped when it holds its default.
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      // A duration of 0 is not written, so a zero length reads back the same as a missing one.
      if (duration != 0) {
        output.writeInt32(2, duration);
      }
      if (width != 0) {
        output.writeInt32(3, width);
      }
      if (height != 0) {
        output.writeInt32(4, height);
      }
      if (!uri.equals("")) {
        output.writeString(5, uri);
      }
      if (!type.equals("")) {
        output.writeString(6, type);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Uses the same default tests as writeTo; computeInt32Size counts the tag plus a one- to
      // five-byte varint for non-negative values, or ten bytes for negative ones.
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, name);
      }
      if (duration != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, duration);
      }
      if (width != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, width);
      }
      if (height != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, height);
      }
      if (!uri.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(5, uri);
      }
      if (!type.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(6, type);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; every field keeps the last value seen, and unknown tags are skipped.
     */
    private VideoInfo2 mergeFields(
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
          // 10 is field 1, length-delimited.
          case 10: {
            name = input.readString();
            break;
          }
          // 16 is (2 << 3) | 0: field 2 as a varint.
          case 16: {
            duration = input.readInt32();
            break;
          }
          // 24 is field 3 as a varint, and 32 below is field 4.
          case 24: {
            width = input.readInt32();
            break;
          }
          case 32: {
            height = input.readInt32();
            break;
          }
          // 42 and 50 are fields 5 and 6, both length-delimited.
          case 42: {
            uri = input.readString();
            break;
          }
          case 50: {
            type = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh VideoInfo2 and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static VideoInfo2 parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoInfo2(), data);
    }

    private static VideoInfo2 parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new VideoInfo2().mergeFields(input);
    }
  }

  /**
   * Holds a string at field 1, an int at field 2 and a string at field 3, each left out when at
   * its default.
   */
  public static final class AudioInfo extends
      com.google.protobuf.nano.MessageNano {

    private static volatile AudioInfo[] _emptyArray;
    private static AudioInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AudioInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string name = 1;
    public String name;

    // optional int32 duration = 2;
    public int duration;

    // optional string type = 3;
    public String type;

    public AudioInfo() {
      clear();
    }

    /**
     * Strings are reset to "" and must stay non-null; duration is reset to 0.
     */
    private AudioInfo clear() {
      name = "";
      duration = 0;
      type = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Written in field-number order: name as tag 10, duration as tag 16, type as tag 26.
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      if (duration != 0) {
        output.writeInt32(2, duration);
      }
      if (!type.equals("")) {
        output.writeString(3, type);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Counts the same fields under the same default tests as writeTo.
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, name);
      }
      if (duration != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, duration);
      }
      if (!type.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(3, type);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; each field keeps the last value seen, and unknown tags are skipped.
     */
    private AudioInfo mergeFields(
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
          case 10: {
            name = input.readString();
            break;
          }
          // 16 is field 2 as a varint.
          case 16: {
            duration = input.readInt32();
            break;
          }
          // 26 is (3 << 3) | 2: field 3, length-delimited.
          case 26: {
            type = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh AudioInfo and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static AudioInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioInfo(), data);
    }

    private static AudioInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new AudioInfo().mergeFields(input);
    }
  }

  /**
   * Holds a string at field 1 and two ints at fields 2 and 3; zero sizes and an empty name are not
   * written.
   */
  public static final class ImageInfo extends
      com.google.protobuf.nano.MessageNano {

    private static volatile ImageInfo[] _emptyArray;
    private static ImageInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ImageInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string name = 1;
    public String name;

    // optional int32 width = 2;
    public int width;

    // optional int32 height = 3;
    public int height;

    public ImageInfo() {
      clear();
    }

    /**
     * name is reset to "" and must stay non-null; width and height are reset to 0.
     */
    private ImageInfo clear() {
      name = "";
      width = 0;
      height = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      // The two ints are written as varints with tags 16 and 24 when non-zero.
      if (width != 0) {
        output.writeInt32(2, width);
      }
      if (height != 0) {
        output.writeInt32(3, height);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Counts the same fields under the same default tests as writeTo.
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, name);
      }
      if (width != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, width);
      }
      if (height != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(3, height);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; each field keeps the last value seen, and unknown tags are skipped.
     */
    private ImageInfo mergeFields(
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
          case 10: {
            name = input.readString();
            break;
          }
          // 16 is field 2 and 24 below is field 3, both varints.
          case 16: {
            width = input.readInt32();
            break;
          }
          case 24: {
            height = input.readInt32();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh ImageInfo and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static ImageInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ImageInfo(), data);
    }

    private static ImageInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new ImageInfo().mergeFields(input);
    }
  }

  /**
   * Holds a single string at field 1, encoded exactly as in Label.
   */
  public static final class TextInfo extends
      com.google.protobuf.nano.MessageNano {

    private static volatile TextInfo[] _emptyArray;
    private static TextInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TextInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional string text = 1;
    public String text;

    public TextInfo() {
      clear();
    }

    /**
     * text starts as "" and must stay non-null, because equals is called on it.
     */
    private TextInfo clear() {
      text = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // An empty string writes nothing; any other value is written as tag 10, a length and its
      // UTF-8 bytes.
      if (!text.equals("")) {
        output.writeString(1, text);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Matches writeTo: nothing for an empty text, otherwise the tag, length prefix and UTF-8
      // bytes.
      int size = super.computeSerializedSize();
      if (!text.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeStringSize(1, text);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; the last tag-10 value wins, and other tags are skipped.
     */
    private TextInfo mergeFields(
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
          case 10: {
            text = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh TextInfo and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static TextInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new TextInfo(), data);
    }

    private static TextInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new TextInfo().mergeFields(input);
    }
  }

  /**
   * Holds one optional FeedItem at field 1; null means absent.
   */
  public static final class Container extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Container[] _emptyArray;
    private static Container[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Container[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional .FeedItem target = 1;
    public Messages.FeedItem target;

    public Container() {
      clear();
    }

    /**
     * target starts null, so nothing is written until it is set.
     */
    private Container clear() {
      target = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Written as a length-delimited field 1, using target's cached size as the length prefix.
      if (target != null) {
        output.writeMessage(1, target);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Adds nothing when target is null, otherwise its tag, length prefix and encoded body.
      int size = super.computeSerializedSize();
      if (target != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, target);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0; tag 10 merges into target, and other tags are skipped.
     */
    private Container mergeFields(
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
          case 10: {
            // An existing target is reused, so several field-1 entries merge into one FeedItem
            // instead of the last one replacing it.
            if (target == null) {
              target = new Messages.FeedItem();
            }
            // Reading is limited to the nested entry's declared length, so FeedItem's parser stops
            // at that boundary.
            input.readMessage(target);
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Container and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static Container parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Container(), data);
    }

    private static Container parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Container().mergeFields(input);
    }
  }

  /**
   * Holds two optional nested messages: a FeedItem at field 1 and an imported
   * ProtoMessages2.Payload at field 2, which is a different class from Wrapper.Payload in this
   * file.
   */
  public static final class Composite extends
      com.google.protobuf.nano.MessageNano {

    private static volatile Composite[] _emptyArray;
    private static Composite[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Composite[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional .FeedItem primary = 1;
    public Messages.FeedItem primary;

    // optional .Payload secondary = 2;
    public ProtoMessages2.Payload secondary;

    public Composite() {
      clear();
    }

    /**
     * Both nested messages start null, meaning absent.
     */
    private Composite clear() {
      primary = null;
      secondary = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Writes primary, then secondary, each as a length-delimited entry whose length prefix comes
      // from that message's cached size.
      if (primary != null) {
        output.writeMessage(1, primary);
      }
      if (secondary != null) {
        output.writeMessage(2, secondary);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Adds each present message's tag, length prefix and body, using the same null tests as
      // writeTo.
      int size = super.computeSerializedSize();
      if (primary != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(1, primary);
      }
      if (secondary != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeMessageSize(2, secondary);
      }
      return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return mergeFields(input);
    }

    /**
     * Reads until tag 0. Each nested message is created on first sight and merged into on later
     * entries; unknown tags are skipped.
     */
    private Composite mergeFields(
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
          // 10 is field 1, length-delimited, and it merges into primary.
          case 10: {
            if (primary == null) {
              primary = new Messages.FeedItem();
            }
            input.readMessage(primary);
            break;
          }
          // 18 is field 2, length-delimited.
          case 18: {
            if (secondary == null) {
              // Builds the imported ProtoMessages2.Payload, so field-2 bytes are parsed by that
              // class's rules, not by Wrapper.Payload's.
              secondary = new ProtoMessages2.Payload();
            }
            input.readMessage(secondary);
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh Composite and fills it from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static Composite parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new Composite(), data);
    }

    private static Composite parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Composite().mergeFields(input);
    }
  }

  /**
   * Groups int constants whose values are not contiguous. No parser in this file checks values
   * against them, so nothing here rejects an out-of-range kind.
   */
  public interface Kind {

    int TEXT = 0;

    int IMAGE = 1;

    int CUSTOM = 2;

    int AUDIO = 3;

    int VIDEO = 4;

    int LIVE = 5;

    int SHOP = 6;

    int BANNER = 11;

    int POLL = 12;

    int QUIZ = 13;

    /**
     * NOTICE is 10, one below BANNER, even though it is declared after QUIZ, so declaration order
     * does not follow numeric order.
     */
    int NOTICE = 10;

    int PLACE_HOLDER = 100;

    int SPECIAL = 101;

    int LEGACY = 199;

    int EXTENDED = 200;

  }
}
