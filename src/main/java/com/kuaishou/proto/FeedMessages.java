/*
 * Defines the message types of a feed and turns their field values into protobuf wire bytes and
 * back, using the protobuf nano runtime. In each class, writeTo emits the fields that differ from
 * their defaults, and computeSerializedSize applies the same conditions so that the length written
 * ahead of a nested message matches its bytes. Each class reads its fields back in a loop that
 * switches on the tag and stops at tag 0. Item holds either a Video or a Clip in one slot keyed by
 * a type code, ItemList repeats Item, and Wrapper nests a SpanList from CardMessages. Each class
 * creates one shared empty array on demand, under the runtime's lock.
 */
package com.kuaishou.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface FeedMessages {

  /**
   * Carries six scalar fields numbered 1 to 6. A field left at its default (an empty string or
   * zero) adds no bytes to the output and comes back as that same default after parsing.
   */
  final class Banner extends MessageNano {
    /**
     * Created at most once, by emptyArray. The field is volatile, so a thread that sees it
     * non-null also sees the finished array.
     */
    private static volatile Banner[] _emptyArray;
    public Banner() {}
    public String title = "";
    public String description = "";
    public String imageUrl = "";
    public String actionUrl = "";
    public int width = 0;
    public float aspectRatio = 0.0f;

    /**
     * Double-checked locking: the unlocked null test lets later calls skip the lock, and the
     * second test inside the lock stops two racing threads from each assigning a new array.
     */
    private static Banner[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Banner[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      // -1 marks the size as not yet computed, so the runtime's getCachedSize calls
      // getSerializedSize before that size is first used.
      cachedSize = -1;
    }

    /**
     * Puts every field back to its initial value and drops the cached size, so the instance can be
     * filled by another parse; it returns this so calls can be chained.
     */
    private Banner clear() {
      title = "";
      description = "";
      imageUrl = "";
      actionUrl = "";
      width = 0;
      aspectRatio = 0.0f;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty string is skipped because the reader leaves a missing field at its default, so
      // the round trip still yields "" without spending any bytes.
      if (!this.title.equals("")) {
        output.writeString(1, this.title);
      }
      if (!this.description.equals("")) {
        output.writeString(2, this.description);
      }
      if (!this.imageUrl.equals("")) {
        output.writeString(3, this.imageUrl);
      }
      if (!this.actionUrl.equals("")) {
        output.writeString(4, this.actionUrl);
      }
      if (this.width != 0) {
        output.writeInt32(5, this.width);
      }
      // Compares bit patterns instead of using !=, so -0.0f (whose bits differ from those of 0.0f)
      // and NaN are written, and only a positive zero is skipped.
      if (Float.floatToIntBits(this.aspectRatio)
          != Float.floatToIntBits(0.0f)) {
        output.writeFloat(6, this.aspectRatio);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each branch repeats the matching test in writeTo; if the two ever differ, a length prefix
      // written for this message by an enclosing one no longer matches the bytes that follow it.
      int size = super.computeSerializedSize();
      if (!this.title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
      }
      if (!this.description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.description);
      }
      if (!this.imageUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.imageUrl);
      }
      if (!this.actionUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.actionUrl);
      }
      if (this.width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.width);
      }
      if (Float.floatToIntBits(this.aspectRatio)
          != Float.floatToIntBits(0.0f)) {
        size += CodedOutputByteBufferNano.computeFloatSize(6, this.aspectRatio);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Banner internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // A tag packs the field number and wire type as (number << 3) | type. readTag returns 0 at
        // the end of the input or at the end of a nested message's length, and that ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // An unknown or mistyped tag is skipped. parseUnknownField returns false on an
            // end-group tag, which ends this message where it stands.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 = (1 << 3) | 2, meaning field 1 with a length-delimited value; the same rule gives
          // 18, 26 and 34 for the strings in fields 2 to 4.
          case 10: {
            this.title = input.readString();
            break;
          }
          case 18: {
            this.description = input.readString();
            break;
          }
          case 26: {
            this.imageUrl = input.readString();
            break;
          }
          case 34: {
            this.actionUrl = input.readString();
            break;
          }
          // 40 = (5 << 3) | 0, meaning field 5 as a varint.
          case 40: {
            this.width = input.readInt32();
            break;
          }
          // 53 = (6 << 3) | 5, meaning field 6 as a fixed 32-bit value. A field 6 that arrives
          // with any other wire type falls to default and is skipped.
          case 53: {
            this.aspectRatio = input.readFloat();
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a new instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    private static Banner parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Banner(), data);
    }

    /**
     * Reads from wherever the caller has positioned the stream, and keeps going until tag 0 or an
     * end-group tag.
     */
    private static Banner parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Banner().internalMergeFrom(input);
    }
  }

  /**
   * Holds a media type, a URL and two 64-bit times. The end time travels as field 5 and no field 4
   * is defined, so the writer and the reader must keep using the same number.
   */
  final class Clip extends MessageNano {
    private static volatile Clip[] _emptyArray;
    public Clip() {}
    public String mimeType = "";
    public String url = "";
    public long startTime = 0L;
    public long endTime = 0L;

    private static Clip[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Clip[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    /**
     * Resets all four fields and the cached size, and returns this.
     */
    private Clip clear() {
      mimeType = "";
      url = "";
      startTime = 0L;
      endTime = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.mimeType.equals("")) {
        output.writeString(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        output.writeString(2, this.url);
      }
      // Written with writeInt64 as a plain varint, so a negative time takes ten bytes, because its
      // sign bits fill the whole 64-bit width.
      if (this.startTime != 0L) {
        output.writeInt64(3, this.startTime);
      }
      if (this.endTime != 0L) {
        // Uses field number 5, which matches tag 40 in internalMergeFrom.
        output.writeInt64(5, this.endTime);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Sums the sizes in the same order and under the same tests as writeTo.
      int size = super.computeSerializedSize();
      if (!this.mimeType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }
      if (this.startTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.startTime);
      }
      if (this.endTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.endTime);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Clip internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.mimeType = input.readString();
            break;
          }
          case 18: {
            this.url = input.readString();
            break;
          }
          // 24 = (3 << 3) | 0 is the start time and 40 = (5 << 3) | 0 is the end time, both
          // varints.
          case 24: {
            this.startTime = input.readInt64();
            break;
          }
          case 40: {
            this.endTime = input.readInt64();
            break;
          }
        }
      }
    }

    private static Clip parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Clip(), data);
    }

    private static Clip parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Clip().internalMergeFrom(input);
    }
  }

  /**
   * Holds a media type, a URL, a pixel width and height, and two further strings numbered 5 and 6.
   * Each field is written only when it differs from its default.
   */
  final class Image extends MessageNano {
    private static volatile Image[] _emptyArray;
    public Image() {}
    public String mimeType = "";
    public String url = "";
    public int width = 0;
    public int height = 0;
    public String label = "";
    public String text = "";

    private static Image[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Image[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    /**
     * Resets all six fields and the cached size, and returns this.
     */
    private Image clear() {
      mimeType = "";
      url = "";
      width = 0;
      height = 0;
      label = "";
      text = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.mimeType.equals("")) {
        output.writeString(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        output.writeString(2, this.url);
      }
      // Written with writeInt32; a negative width or height is sign-extended to 64 bits and so
      // takes ten bytes rather than five.
      if (this.width != 0) {
        output.writeInt32(3, this.width);
      }
      if (this.height != 0) {
        output.writeInt32(4, this.height);
      }
      if (!this.label.equals("")) {
        output.writeString(5, this.label);
      }
      if (!this.text.equals("")) {
        output.writeString(6, this.text);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Uses the same six tests as writeTo, so that a message holding this Image can prefix it
      // with the correct length.
      int size = super.computeSerializedSize();
      if (!this.mimeType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }
      if (this.width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.width);
      }
      if (this.height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.height);
      }
      if (!this.label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.label);
      }
      if (!this.text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.text);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Image internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.mimeType = input.readString();
            break;
          }
          case 18: {
            this.url = input.readString();
            break;
          }
          // 24 and 32 are fields 3 and 4 as varints; 42 and 50 are fields 5 and 6 as
          // length-delimited strings.
          case 24: {
            this.width = input.readInt32();
            break;
          }
          case 32: {
            this.height = input.readInt32();
            break;
          }
          case 42: {
            this.label = input.readString();
            break;
          }
          case 50: {
            this.text = input.readString();
            break;
          }
        }
      }
    }

    private static Image parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Image(), data);
    }

    private static Image parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Image().internalMergeFrom(input);
    }
  }

  /**
   * Holds at most one of a Video or a Clip in a single slot. type records which one is held: 0 for
   * none, otherwise TYPE_VIDEO or TYPE_CLIP.
   */
  final class Item extends MessageNano {
    private static volatile Item[] _emptyArray;
    public Item() {}
    /**
     * These codes equal the wire field numbers: 1 for a video and 2 for a clip.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_CLIP = 2;
    private int type = 0;
    /**
     * The setters here assign only a Video or a Clip, and only together with the matching type
     * code, which is what the casts in the getters and writers rely on.
     */
    private Object value = null;

    /**
     * Public, unlike the other emptyArray methods, because ItemList uses it as its starting value
     * and its cleared value.
     */
    public static Item[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Item[0];
          }
        }
      }
      return _emptyArray;
    }

    private int getType() {
      return type;
    }

    // Resets the oneof value without touching the cached size.
    private Item clearValue() {
      type = 0;
      value = null;
      return this;
    }

    private boolean hasVideo() {
      return type == TYPE_VIDEO;
    }

    /**
     * Returns null instead of casting when the slot holds a clip or nothing.
     */
    private Video getVideo() {
      if (type == TYPE_VIDEO) {
        return (Video) this.value;
      }

      return null;
    }

    /**
     * Setting a video replaces any clip held before. null is refused, so type never names a kind
     * while the slot stays empty.
     */
    private Item setValue(Video value) {
      if (value == null) {
        throw new NullPointerException();
      }
      type = TYPE_VIDEO;
      this.value = value;
      return this;
    }

    private boolean hasClip() {
      return type == TYPE_CLIP;
    }

    private Clip getClip() {
      if (type == TYPE_CLIP) {
        return (Clip) this.value;
      }

      return null;
    }

    /**
     * The same rule for a clip: it replaces any video, and null is refused.
     */
    private Item setValue(Clip value) {
      if (value == null) {
        throw new NullPointerException();
      }
      type = TYPE_CLIP;
      this.value = value;
      return this;
    }

    {
      cachedSize = -1;
    }

    /**
     * Empties the slot as clearValue does, and also drops the cached size, since the size depends
     * on which message is held.
     */
    private Item clear() {
      type = 0;
      value = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // At most one branch can run because type holds a single code; with type 0 the slot writes
      // nothing.
      if (type == TYPE_VIDEO) {
        output.writeMessage(1, (MessageNano) value);
      }
      if (type == TYPE_CLIP) {
        output.writeMessage(2, (MessageNano) value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // computeMessageSize counts the tag, the length prefix and the nested message's own bytes.
      if (type == TYPE_VIDEO) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) this.value);
      }
      if (type == TYPE_CLIP) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.value);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Item internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          // A second video merges into the Video already held, field by field. A video arriving
          // after a clip discards the clip and starts from a fresh Video.
          case 10: {
            if (type != TYPE_VIDEO) {
              value = new Video();
            }
            input.readMessage((MessageNano) value);
            type = TYPE_VIDEO;
            break;
          }
          // 18 = (2 << 3) | 2, a length-delimited clip; the same rule applies, with a new Clip
          // replacing any video.
          case 18: {
            if (type != TYPE_CLIP) {
              value = new Clip();
            }
            input.readMessage((MessageNano) value);
            type = TYPE_CLIP;
            break;
          }
        }
      }
    }

    private static Item parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Item(), data);
    }

    private static Item parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Item().internalMergeFrom(input);
    }
  }

  /**
   * Holds the repeated Item field, number 1, as an array. Parsing grows the array, and writing
   * walks it element by element.
   */
  final class ItemList extends MessageNano {
    private static volatile ItemList[] _emptyArray;
    public ItemList() {}
    /**
     * Starts as the shared empty array, so the writers see length 0 rather than null.
     */
    public Item[] items = Item.emptyArray();

    private static ItemList[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ItemList[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    private ItemList clear() {
      items = Item.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null array, or a null element inside it, is skipped, so a hole in the array is left out
      // of the output instead of causing a failure.
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          Item element = this.items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          Item element = this.items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private ItemList internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            // getRepeatedFieldArrayLength counts the tag-10 fields that follow back to back,
            // including the one just read, and then rewinds the input so the loop below can read
            // them all.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // New items go after any already held, so merging twice keeps both sets. Example: 2
            // existing items and 3 consecutive tags give an array of 5, and indexes 2 to 4 are
            // filled here.
            int i = this.items == null ? 0 : this.items.length;
            Item[] newArray = new Item[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.items, 0, newArray, 0, i);
            }
            // Every item except the last is followed by its repeated tag, which readTag consumes
            // so that the next readMessage starts at a length. The tag that follows the last item
            // is left for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Item();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Item();
            input.readMessage(newArray[i]);
            this.items = newArray;
            break;
          }
        }
      }
    }

    private static ItemList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ItemList(), data);
    }

    private static ItemList parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ItemList().internalMergeFrom(input);
    }
  }

  /**
   * Carries a minimum and a maximum sequence number as int64 fields 1 and 2.
   */
  final class SeqRange extends MessageNano {
    private static volatile SeqRange[] _emptyArray;
    public SeqRange() {}
    public long minSeq = 0L;
    public long maxSeq = 0L;

    private static SeqRange[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SeqRange[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    /**
     * Resets both bounds to 0 and drops the cached size.
     */
    private SeqRange clear() {
      minSeq = 0L;
      maxSeq = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A zero bound is not written, so after parsing a zero that was sent cannot be told apart
      // from a bound that was never set.
      if (this.minSeq != 0L) {
        output.writeInt64(1, this.minSeq);
      }
      if (this.maxSeq != 0L) {
        output.writeInt64(2, this.maxSeq);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.minSeq != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.minSeq);
      }
      if (this.maxSeq != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.maxSeq);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private SeqRange internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          // 8 = (1 << 3) | 0 and 16 = (2 << 3) | 0, both varints.
          case 8: {
            this.minSeq = input.readInt64();
            break;
          }
          case 16: {
            this.maxSeq = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * The only public byte-array parser in this interface; it returns a new SeqRange, and any
     * bound missing from the input reads as 0.
     */
    public static SeqRange parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SeqRange(), data);
    }

    private static SeqRange parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SeqRange().internalMergeFrom(input);
    }
  }

  /**
   * Holds a media type, a URL, a width, a height and a 64-bit duration as fields 1 to 5, and skips
   * default values in the same way as the other messages.
   */
  final class Video extends MessageNano {
    private static volatile Video[] _emptyArray;
    public Video() {}
    public String mimeType = "";
    public String url = "";
    public int width = 0;
    public int height = 0;
    public long duration = 0L;

    private static Video[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Video[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    /**
     * Resets all five fields and the cached size, and returns this.
     */
    private Video clear() {
      mimeType = "";
      url = "";
      width = 0;
      height = 0;
      duration = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.mimeType.equals("")) {
        output.writeString(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        output.writeString(2, this.url);
      }
      if (this.width != 0) {
        output.writeInt32(3, this.width);
      }
      if (this.height != 0) {
        output.writeInt32(4, this.height);
      }
      // The duration is an int64, so values beyond the int range still round-trip through
      // writeInt64 and readInt64.
      if (this.duration != 0L) {
        output.writeInt64(5, this.duration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Uses the same five tests as writeTo, so Item's size for this message matches the bytes
      // that Item writes.
      int size = super.computeSerializedSize();
      if (!this.mimeType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.mimeType);
      }
      if (!this.url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.url);
      }
      if (this.width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.width);
      }
      if (this.height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.height);
      }
      if (this.duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.duration);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Video internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.mimeType = input.readString();
            break;
          }
          case 18: {
            this.url = input.readString();
            break;
          }
          // 24 and 32 are width and height (fields 3 and 4); 40 = (5 << 3) | 0 carries the
          // duration.
          case 24: {
            this.width = input.readInt32();
            break;
          }
          case 32: {
            this.height = input.readInt32();
            break;
          }
          case 40: {
            this.duration = input.readInt64();
            break;
          }
        }
      }
    }

    private static Video parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Video(), data);
    }

    private static Video parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Video().internalMergeFrom(input);
    }
  }

  /**
   * Wraps a single SpanList from CardMessages as field 1; null means the field is absent and
   * nothing is written.
   */
  final class Wrapper extends MessageNano {
    private static volatile Wrapper[] _emptyArray;
    public Wrapper() {}
    public CardMessages.SpanList card = null;

    private static Wrapper[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Wrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    {
      cachedSize = -1;
    }

    /**
     * Drops the nested SpanList and the cached size, so the next parse starts without a card.
     */
    private Wrapper clear() {
      card = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.card != null) {
        output.writeMessage(1, this.card);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Adds the tag, the length prefix and the SpanList's own size, only when a card is present.
      if (this.card != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.card);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return internalMergeFrom(input);
    }

    private Wrapper internalMergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            // The SpanList is created on the first occurrence of field 1 only; later occurrences
            // merge into it instead of replacing it.
            if (this.card == null) {
              this.card = new CardMessages.SpanList();
            }
            input.readMessage(this.card);
            break;
          }
        }
      }
    }

    /**
     * Parses a byte array into a new Wrapper, whose card stays null when field 1 is absent.
     */
    private static Wrapper parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Wrapper(), data);
    }

    private static Wrapper parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Wrapper().internalMergeFrom(input);
    }
  }
}
