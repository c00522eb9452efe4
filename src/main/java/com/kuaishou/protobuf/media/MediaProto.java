/*
 * Declares a set of protobuf nano message classes that describe a post and its media, nested
 * inside one interface alongside groups of int constants. Every message keeps public fields that
 * default to zero, false, the empty string, null or a shared empty array. writeTo emits only the
 * non-default fields, in ascending field-number order, and computeSerializedSize must add up
 * exactly the bytes writeTo produces. mergeFields reads tags until the input ends or an end-group
 * tag appears. PostInfo is the outermost message and embeds most of the others, while Asset,
 * ImageSet and MusicInfo carry their own nested messages; several int fields pass through a value
 * whitelist, so out-of-range values are dropped rather than stored.
 */
package com.kuaishou.protobuf.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a namespace. Classes and annotation types declared inside an interface are
 * implicitly public and static, so callers name them as MediaProto.PostInfo, MediaProto.Origin and
 * so on, and no MediaProto instance is ever needed.
 */
public interface MediaProto {

  /**
   * Int constants 0 through 8, listed out of numeric order, with each value appearing once. SOURCE
   * retention keeps annotations of this type out of class files, but the int members are ordinary
   * compile-time constants that callers can use. The 0–8 span is the same one PostInfo.mergeFields
   * accepts for category.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface Origin {
    int UNKNOWN1 = 0;
    int CLOUD_MUSIC = 1;
    int LOCAL = 3;
    int ORIGIN_7 = 7;
    int DEFAULT = 6;
    int TAG = 2;
    int ORIGIN_8 = 8;
    int DETAIL = 4;
    int RECORD = 5;
  }

  /**
   * Int constants 0 through 9, again out of order, with each value present once. The 0–9 span
   * matches the whitelist that PostInfo.mergeFields applies to every sceneIds element, and also
   * the one MusicInfo.mergeFields applies to quality.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface Stage {
    int UNKNOWN6 = 0;
    int STAGE_1 = 1;
    int STAGE_2 = 2;
    int STAGE_3 = 3;
    int STAGE_4 = 4;
    int STAGE_8 = 8;
    int STAGE_6 = 6;
    int STAGE_7 = 7;
    int STAGE_5 = 5;
    int STAGE_9 = 9;
  }

  /**
   * Three int constants covering values 0 to 2. No field in this file is typed with it, and it has
   * no effect at run time beyond supplying the constants.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface Mode {
    int UNKNOWN = 0;
    int MODE_1 = 1;
    int MODE_3 = 2;
  }

  /**
   * A two-field message: an int32 count at field 1 and a string label at field 2. PostInfo keeps
   * one in tagInfo under field 21 and creates it when that field is first parsed.
   */
  final class TagInfo extends MessageNano {

    /**
     * A lazily created zero-length array that every caller of getInstances receives. It is
     * volatile, so a thread that sees it non-null also sees the fully constructed array.
     */
    private static volatile TagInfo[] instances;

    /**
     * Field 1. The default 0 is never written, so after a round trip a reader cannot tell 0 apart
     * from an absent value.
     */
    public int count = 0;

    public String label = "";

    /**
     * Double-checked locking on the library-wide lock. The unsynchronized first check avoids
     * taking the lock once the array exists, and the second check inside the lock stops two racing
     * threads from each creating an array.
     */
    private static TagInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new TagInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * A cachedSize of -1 marks the serialized size as not yet computed. The library's
     * getSerializedSize and getCachedSize then call computeSerializedSize on first use.
     */
    public TagInfo() {
      cachedSize = -1;
    }

    /**
     * Puts every field back to the value its initializer gives and invalidates the cached size. It
     * returns this so the call can be chained.
     */
    private TagInfo clear() {
      count = 0;
      label = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Presence follows the value: a zero count writes no bytes, so the reader keeps its own
      // default of 0.
      if (count != 0) {
        output.writeInt32(1, count);
      }
      // Compares by value with equals. A null label would throw NullPointerException here and in
      // computeSerializedSize, so the field must hold a non-null string; the empty string means
      // absent.
      if (!label.equals("")) {
        output.writeString(2, label);
      }
      // The base-class call runs after the known fields, so anything the parent contributes
      // follows them in the output.
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Starts from the base size and adds each field under exactly the condition writeTo uses to
      // write it. If the two methods ever disagree, the length prefix an enclosing message writes
      // for this one would not match the bytes that follow it.
      int size = super.computeSerializedSize();
      if (count != 0) {
        // computeInt32Size counts one tag byte plus the value's varint. count=5 costs 1 + 1 = 2
        // bytes; a negative count is sign-extended to a ten-byte varint, so -1 costs 11.
        size += CodedOutputByteBufferNano.computeInt32Size(1, count);
      }
      if (!label.equals("")) {
        // computeStringSize is the tag, plus a varint holding the UTF-8 length, plus the UTF-8
        // bytes. A label of "ab" costs 1 + 1 + 2 = 4 bytes.
        size += CodedOutputByteBufferNano.computeStringSize(2, label);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // The public entry point the MessageNano contract requires. It merges into this instance
      // rather than resetting it, so values already set survive unless the input carries a
      // replacement.
      return mergeFields(input);
    }

    private TagInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Each tag is (field number << 3) | wire type. The loop ends when readTag returns 0 at the
      // end of the input or when the skip helper reports an end-group tag.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown tags are skipped and not stored, so re-serializing drops them.
            // parseUnknownField returns false only for an end-group tag, which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 8 = field 1 << 3 | wire type 0 (varint). A repeated occurrence overwrites the earlier
          // one, so the last value in the stream wins.
          case 8: {
            count = input.readInt32();
            break;
          }
          // 18 = field 2 << 3 | wire type 2 (length-delimited). readString decodes the
          // length-prefixed bytes as UTF-8.
          case 18: {
            label = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh instance and fills it from the whole array through the library helper.
     * Truncated or malformed bytes surface as InvalidProtocolBufferNanoException instead of a
     * plain IOException.
     */
    private static TagInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagInfo(), data);
    }

    /**
     * Reads from a buffer the caller has already positioned and stops at the end of input or at an
     * end-group tag. Unlike the array overload, it does not own the whole input.
     */
    private static TagInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TagInfo().mergeFields(input);
    }
  }

  /**
   * A five-field message holding width and height (int32), duration and bitrate (int64) and an
   * audio flag (bool). PostInfo embeds it as videoInfo under field 7.
   */
  final class VideoInfo2 extends MessageNano {

    /**
     * A shared empty array, created on first request by getInstances under the library lock.
     */
    private static volatile VideoInfo2[] instances;

    public int width = 0;

    public int height = 0;

    public long duration = 0L;

    public long bitrate = 0L;

    public boolean hasAudio = false;

    /**
     * Same double-checked pattern as the other getInstances methods. Once published, the array is
     * returned without locking.
     */
    private static VideoInfo2[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new VideoInfo2[0];
          }
        }
      }
      return instances;
    }

    /**
     * -1 means no size has been cached yet, so the first size query runs computeSerializedSize.
     */
    public VideoInfo2() {
      cachedSize = -1;
    }

    /**
     * Resets all five fields and the cached size, so the next serialization recomputes the size
     * from the cleared values.
     */
    private VideoInfo2 clear() {
      width = 0;
      height = 0;
      duration = 0L;
      bitrate = 0L;
      hasAudio = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are written in ascending field-number order, the same order computeSerializedSize
      // walks them.
      if (width != 0) {
        output.writeInt32(1, width);
      }
      if (height != 0) {
        output.writeInt32(2, height);
      }
      // Longs are compared with 0L. int64 uses the same varint scheme as int32, so duration=300
      // costs 1 tag byte plus 2 value bytes.
      if (duration != 0L) {
        output.writeInt64(3, duration);
      }
      if (bitrate != 0L) {
        output.writeInt64(4, bitrate);
      }
      // Only true is written. false is the default and produces no bytes at all.
      if (hasAudio) {
        output.writeBool(5, hasAudio);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Each branch mirrors a branch in writeTo, so the total equals the bytes that writeTo emits.
      int size = super.computeSerializedSize();
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, height);
      }
      // computeInt64Size grows with magnitude: a value below 128 takes 1 value byte, and a
      // negative value takes 10.
      if (duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, duration);
      }
      if (bitrate != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, bitrate);
      }
      // Under this condition computeBoolSize always adds 2: one tag byte for field 5 and one value
      // byte.
      if (hasAudio) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, hasAudio);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private VideoInfo2 mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Keeps reading tags until the stream ends or an end-group tag stops it. Each recognized tag
      // assigns one field, and repeated tags overwrite.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Tags this class does not recognize are skipped by the library, so newer fields from
            // another writer do not break parsing.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // The tags step by 8 because fields 1–5 all use the varint wire type: 8, 16, 24, 32 and
          // 40.
          case 8: {
            width = input.readInt32();
            break;
          }
          case 16: {
            height = input.readInt32();
            break;
          }
          // 24 = field 3 << 3 | 0. The int64 value is read as a full long, so no truncation
          // occurs.
          case 24: {
            duration = input.readInt64();
            break;
          }
          case 32: {
            bitrate = input.readInt64();
            break;
          }
          // 40 = field 5 << 3 | 0. readBool treats any non-zero varint as true.
          case 40: {
            hasAudio = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Builds a new instance from a complete byte array; the library helper reports malformed input
     * as InvalidProtocolBufferNanoException.
     */
    private static VideoInfo2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoInfo2(), data);
    }

    /**
     * Parses from an existing buffer into a new instance and returns it once the loop in
     * mergeFields exits.
     */
    private static VideoInfo2 parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new VideoInfo2().mergeFields(input);
    }
  }

  /**
   * A four-field message holding width, height, duration and fileLength. Asset embeds it at field
   * 4 and PostInfo at field 6; each creates it lazily while parsing.
   */
  final class FileInfo extends MessageNano {

    /**
     * Holds the one shared zero-length FileInfo array, created on first request.
     */
    private static volatile FileInfo[] instances;

    public int width = 0;

    public int height = 0;

    public long duration = 0L;

    /**
     * Field 4, an int64. It is written only when non-zero, so a zero-length file leaves no trace
     * on the wire.
     */
    public long fileLength = 0L;

    /**
     * Lazy, lock-guarded creation of the empty array. The volatile field makes the published
     * reference visible to other threads.
     */
    private static FileInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new FileInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * Starts with no cached size, so the first size query computes one.
     */
    public FileInfo() {
      cachedSize = -1;
    }

    /**
     * Zeroes all four fields and drops the cached size.
     */
    private FileInfo clear() {
      width = 0;
      height = 0;
      duration = 0L;
      fileLength = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each int32 is written only when non-zero; field numbers ascend 1 through 4.
      if (width != 0) {
        output.writeInt32(1, width);
      }
      if (height != 0) {
        output.writeInt32(2, height);
      }
      if (duration != 0L) {
        output.writeInt64(3, duration);
      }
      // fileLength is an int64, so values past the int range serialize without loss.
      if (fileLength != 0L) {
        output.writeInt64(4, fileLength);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Sums the same four conditional fields that writeTo emits, starting from the base size.
      int size = super.computeSerializedSize();
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, height);
      }
      if (duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, duration);
      }
      if (fileLength != 0L) {
        // A fileLength of 1,000,000 needs a 3-byte varint, so this adds 1 + 3 = 4 bytes.
        size += CodedOutputByteBufferNano.computeInt64Size(4, fileLength);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges rather than replaces: fields absent from the input keep their current values.
      return mergeFields(input);
    }

    private FileInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Reads tag after tag until readTag gives 0 or an end-group tag is met.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognized tags are consumed and discarded, not kept for re-serialization.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            width = input.readInt32();
            break;
          }
          case 16: {
            height = input.readInt32();
            break;
          }
          case 24: {
            duration = input.readInt64();
            break;
          }
          // 32 = field 4 << 3 | 0. A later occurrence overwrites the earlier value.
          case 32: {
            fileLength = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a full array into a fresh FileInfo; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    private static FileInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FileInfo(), data);
    }

    /**
     * Reads from an already positioned buffer into a new FileInfo.
     */
    private static FileInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new FileInfo().mergeFields(input);
    }
  }

  /**
   * A twenty-two-field message mixing int32, string and double fields, numbered 1 through 22
   * without gaps. Asset embeds it at field 5 and PostInfo at field 5. Fields 16 and above need
   * two-byte tags.
   */
  final class DeviceInfo extends MessageNano {

    private static volatile DeviceInfo[] instances;

    /**
     * Field 1, an int32 written only when non-zero.
     */
    public int orientation = 0;

    /**
     * Each string field defaults to "" and must stay non-null, because writeTo and
     * computeSerializedSize call equals on it.
     */
    public String brand = "";

    public String manufacturer = "";

    public String model = "";

    public int screenWidth = 0;

    public int screenHeight = 0;

    public int dpi = 0;

    public String osName = "";

    public String osVersion = "";

    public String appVersion = "";

    public String sdkVersion = "";

    public String locale = "";

    public String timezone = "";

    public String networkType = "";

    /**
     * A double is carried as a fixed 8-byte value (wire type 1), so field 15's tag is 121 = 15 <<
     * 3 | 1.
     */
    public double latitude = 0.0;

    public int accuracy = 0;

    public String carrier = "";

    public String buildId = "";

    /**
     * Field 19, a plain int32. Its tag 152 is past 127, so the tag alone takes two bytes.
     */
    public int batteryLevel = 0;

    /**
     * Field 20, the second fixed64 double, with tag 161.
     */
    public double longitude = 0.0;

    public String country = "";

    public String region = "";

    /**
     * Double-checked, lock-guarded creation of the shared empty DeviceInfo array.
     */
    private static DeviceInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new DeviceInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet; the first size query will compute it.
     */
    public DeviceInfo() {
      cachedSize = -1;
    }

    /**
     * Resets all twenty-two fields to their initializer values and invalidates the cached size, so
     * a reused instance serializes as empty.
     */
    private DeviceInfo clear() {
      orientation = 0;
      brand = "";
      manufacturer = "";
      model = "";
      screenWidth = 0;
      screenHeight = 0;
      dpi = 0;
      osName = "";
      osVersion = "";
      appVersion = "";
      sdkVersion = "";
      locale = "";
      timezone = "";
      networkType = "";
      latitude = 0.0;
      accuracy = 0;
      carrier = "";
      buildId = "";
      batteryLevel = 0;
      longitude = 0.0;
      country = "";
      region = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are emitted in ascending order 1 through 22, with a default-value check before
      // each.
      if (orientation != 0) {
        output.writeInt32(1, orientation);
      }
      if (!brand.equals("")) {
        output.writeString(2, brand);
      }
      if (!manufacturer.equals("")) {
        output.writeString(3, manufacturer);
      }
      if (!model.equals("")) {
        output.writeString(4, model);
      }
      if (screenWidth != 0) {
        output.writeInt32(5, screenWidth);
      }
      if (screenHeight != 0) {
        output.writeInt32(6, screenHeight);
      }
      if (dpi != 0) {
        output.writeInt32(7, dpi);
      }
      if (!osName.equals("")) {
        output.writeString(8, osName);
      }
      if (!osVersion.equals("")) {
        output.writeString(9, osVersion);
      }
      if (!appVersion.equals("")) {
        output.writeString(10, appVersion);
      }
      if (!sdkVersion.equals("")) {
        output.writeString(11, sdkVersion);
      }
      if (!locale.equals("")) {
        output.writeString(12, locale);
      }
      if (!timezone.equals("")) {
        output.writeString(13, timezone);
      }
      if (!networkType.equals("")) {
        output.writeString(14, networkType);
      }
      // Compares raw bit patterns rather than latitude != 0.0. A -0.0 has different bits, so it is
      // still written and survives a round trip; NaN also has non-zero bits and is written.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0.0)) {
        output.writeDouble(15, latitude);
      }
      if (accuracy != 0) {
        output.writeInt32(16, accuracy);
      }
      if (!carrier.equals("")) {
        output.writeString(17, carrier);
      }
      if (!buildId.equals("")) {
        output.writeString(18, buildId);
      }
      if (batteryLevel != 0) {
        output.writeInt32(19, batteryLevel);
      }
      // The same bit-pattern test as for latitude, so -0.0 and NaN longitudes are written too.
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0.0)) {
        output.writeDouble(20, longitude);
      }
      if (!country.equals("")) {
        output.writeString(21, country);
      }
      if (!region.equals("")) {
        output.writeString(22, region);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Begins with the base size, then adds each field under the same condition writeTo uses.
      int size = super.computeSerializedSize();
      if (orientation != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, orientation);
      }
      if (!brand.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, brand);
      }
      if (!manufacturer.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, manufacturer);
      }
      if (!model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, model);
      }
      if (screenWidth != 0) {
        // screenWidth=1080 needs a 2-byte varint, so this adds 1 + 2 = 3 bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(5, screenWidth);
      }
      if (screenHeight != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, screenHeight);
      }
      if (dpi != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, dpi);
      }
      if (!osName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, osName);
      }
      if (!osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, osVersion);
      }
      if (!appVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, appVersion);
      }
      if (!sdkVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, sdkVersion);
      }
      if (!locale.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, locale);
      }
      if (!timezone.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, timezone);
      }
      if (!networkType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, networkType);
      }
      // computeDoubleSize is the tag plus 8 fixed bytes: 1 + 8 = 9 for field 15, and 1 + 8 would
      // become 2 + 8 = 10 for field 20.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0.0)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(15, latitude);
      }
      if (accuracy != 0) {
        // Field 16's tag, 128, is the first one that needs two varint bytes, so accuracy=5 costs 2
        // + 1 = 3 bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(16, accuracy);
      }
      if (!carrier.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(17, carrier);
      }
      if (!buildId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, buildId);
      }
      // batteryLevel=80 costs 2 tag bytes + 1 value byte = 3 bytes.
      if (batteryLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(19, batteryLevel);
      }
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0.0)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(20, longitude);
      }
      if (!country.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, country);
      }
      if (!region.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, region);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges the stream into this object, so fields already set and absent from the input keep
      // their values.
      return mergeFields(input);
    }

    private DeviceInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // One pass over the tags; every case assigns one field, and repeated tags overwrite with the
      // last value.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips any tag not listed below. The return value is false only for an end-group tag,
            // which ends the message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            orientation = input.readInt32();
            break;
          }
          // 18 = field 2 << 3 | 2; string tags step by 8 from here: 26, 34, then 66 and up.
          case 18: {
            brand = input.readString();
            break;
          }
          case 26: {
            manufacturer = input.readString();
            break;
          }
          case 34: {
            model = input.readString();
            break;
          }
          case 40: {
            screenWidth = input.readInt32();
            break;
          }
          case 48: {
            screenHeight = input.readInt32();
            break;
          }
          case 56: {
            dpi = input.readInt32();
            break;
          }
          case 66: {
            osName = input.readString();
            break;
          }
          case 74: {
            osVersion = input.readString();
            break;
          }
          case 82: {
            appVersion = input.readString();
            break;
          }
          case 90: {
            sdkVersion = input.readString();
            break;
          }
          case 98: {
            locale = input.readString();
            break;
          }
          case 106: {
            timezone = input.readString();
            break;
          }
          case 114: {
            networkType = input.readString();
            break;
          }
          // 121 = 15 << 3 | 1, the fixed64 wire type. readDouble reads 8 little-endian bytes.
          case 121: {
            latitude = input.readDouble();
            break;
          }
          // 128 = 16 << 3 | 0. readTag returns the decoded tag as a plain int, so the switch only
          // sees 128 even though the wire holds two bytes.
          case 128: {
            accuracy = input.readInt32();
            break;
          }
          case 138: {
            carrier = input.readString();
            break;
          }
          case 146: {
            buildId = input.readString();
            break;
          }
          case 152: {
            batteryLevel = input.readInt32();
            break;
          }
          // 161 = 20 << 3 | 1, a second fixed64 double.
          case 161: {
            longitude = input.readDouble();
            break;
          }
          case 170: {
            country = input.readString();
            break;
          }
          // 178 = 22 << 3 | 2, the highest tag this message recognizes.
          case 178: {
            region = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Wraps the array and parses it into a new DeviceInfo; bad input raises
     * InvalidProtocolBufferNanoException.
     */
    private static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceInfo(), data);
    }

    /**
     * Parses from a positioned buffer into a new DeviceInfo.
     */
    private static DeviceInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceInfo().mergeFields(input);
    }
  }

  /**
   * Describes one media item: a whitelisted content type, a byte size, a name, optional FileInfo,
   * DeviceInfo and ImageSet.Dimension sub-messages, a path, an album, flags, a ratio and a
   * creation time. PostInfo holds an array of these at field 31.
   */
  final class Asset extends MessageNano {

    /**
     * The shared empty array is also the default value of PostInfo.assets, which is why
     * getInstances below is public.
     */
    private static volatile Asset[] instances;

    /**
     * mergeFields only ever stores 0, 1 or 2 here; direct assignment can set any int, and writeTo
     * writes whatever is present.
     */
    public int type = 0;

    public long sizeBytes = 0L;

    public String name = "";

    /**
     * Sub-messages start null and are written only when non-null; mergeFields creates each one the
     * first time its tag appears.
     */
    public FileInfo fileInfo = null;

    public DeviceInfo deviceInfo = null;

    /**
     * The Dimension type is nested inside ImageSet, so Asset shares the width and height shape
     * used for image lists.
     */
    public ImageSet.Dimension dimension = null;

    public String filePath = "";

    public String album = "";

    public int flags = 0;

    /**
     * Field 10, a float sent as fixed 4 bytes (wire type 5).
     */
    public float ratio = 0.0f;

    public long createTime = 0L;

    /**
     * Public so that PostInfo's field initializer and clear can use the array as the empty
     * default. Creation is lazy and lock-guarded like the others.
     */
    public static Asset[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new Asset[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public Asset() {
      cachedSize = -1;
    }

    /**
     * Nulls the three sub-messages and resets the scalars, so a reused Asset drops nested data
     * too.
     */
    private Asset clear() {
      type = 0;
      sizeBytes = 0L;
      name = "";
      fileInfo = null;
      deviceInfo = null;
      dimension = null;
      filePath = "";
      album = "";
      flags = 0;
      ratio = 0.0f;
      createTime = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (sizeBytes != 0L) {
        output.writeInt64(2, sizeBytes);
      }
      if (!name.equals("")) {
        output.writeString(3, name);
      }
      // writeMessage emits the tag, then the nested message's length from its cached size, then
      // its bytes. A nested message therefore must not change between sizing and writing, or the
      // prefix and the bytes disagree.
      if (fileInfo != null) {
        output.writeMessage(4, fileInfo);
      }
      if (deviceInfo != null) {
        output.writeMessage(5, deviceInfo);
      }
      if (dimension != null) {
        output.writeMessage(6, dimension);
      }
      if (!filePath.equals("")) {
        output.writeString(7, filePath);
      }
      if (!album.equals("")) {
        output.writeString(8, album);
      }
      if (flags != 0) {
        output.writeInt32(9, flags);
      }
      // The bit-pattern test means -0.0f is written even though it compares equal to 0.0f.
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(10, ratio);
      }
      if (createTime != 0L) {
        output.writeInt64(11, createTime);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Mirrors writeTo field for field; sizing the outer message also refreshes each nested
      // message's cached size.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (sizeBytes != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, sizeBytes);
      }
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, name);
      }
      // computeMessageSize is the tag, plus the length varint, plus the nested size. An empty
      // FileInfo still costs 2 bytes, because presence depends on null, not on content.
      if (fileInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, fileInfo);
      }
      if (deviceInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, deviceInfo);
      }
      if (dimension != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, dimension);
      }
      if (!filePath.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, filePath);
      }
      if (!album.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, album);
      }
      if (flags != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, flags);
      }
      // A float is fixed at 4 bytes, so ratio adds 1 + 4 = 5 bytes.
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0.0f)) {
        size += CodedOutputByteBufferNano.computeFloatSize(10, ratio);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, createTime);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into the existing instance, including into sub-messages that already exist.
      return mergeFields(input);
    }

    private Asset mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Loops until the stream ends or an end-group tag appears; each case handles one field.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips any tag outside the list below and does not store it.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // An enum-like whitelist: only 0, 1 or 2 is stored. Any other value is read, consumed
          // and discarded, and type keeps its previous value.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: {
                type = value;
                break;
              }
            }
            break;
          }
          case 16: {
            sizeBytes = input.readInt64();
            break;
          }
          case 26: {
            name = input.readString();
            break;
          }
          // 34 = field 4 << 3 | 2. An existing fileInfo is reused, so a second field 4 merges into
          // it field by field instead of replacing it.
          case 34: {
            if (fileInfo == null) {
              fileInfo = new FileInfo();
            }
            input.readMessage(fileInfo);
            break;
          }
          // 42 = field 5 << 3 | 2, handled with the same create-or-merge rule for deviceInfo.
          case 42: {
            if (deviceInfo == null) {
              deviceInfo = new DeviceInfo();
            }
            input.readMessage(deviceInfo);
            break;
          }
          // 50 = field 6 << 3 | 2. The dimension is created on first sight and merged into
          // afterwards.
          case 50: {
            if (dimension == null) {
              dimension = new ImageSet.Dimension();
            }
            input.readMessage(dimension);
            break;
          }
          case 58: {
            filePath = input.readString();
            break;
          }
          case 66: {
            album = input.readString();
            break;
          }
          case 72: {
            flags = input.readInt32();
            break;
          }
          // 85 = 10 << 3 | 5, the fixed32 wire type used for floats.
          case 85: {
            ratio = input.readFloat();
            break;
          }
          // 88 = 11 << 3 | 0; createTime is read as a full int64.
          case 88: {
            createTime = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new Asset.
     */
    private static Asset parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Asset(), data);
    }

    /**
     * Parses from a positioned buffer into a new Asset.
     */
    private static Asset parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Asset().mergeFields(input);
    }

    /**
     * Values 0–2, exactly the set mergeFields accepts for type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
      int UNKNOWN4 = 0;
      int VIDEO = 1;
      int PICTURE = 2;
    }
  }

  /**
   * Holds a count, a whitelisted kind, and two repeated Dimension lists: thumbnails at field 3 and
   * originals at field 4. PostInfo embeds it at field 22.
   */
  final class ImageSet extends MessageNano {

    private static volatile ImageSet[] instances;

    /**
     * Field 1. Nothing ties it to the lengths of the two arrays; it is serialized independently.
     */
    public int count = 0;

    public int type = 0;

    /**
     * Both arrays start as the single shared zero-length Dimension array, so an untouched ImageSet
     * allocates nothing and neither array is null by default.
     */
    public Dimension[] thumbnails = Dimension.getInstances();

    public Dimension[] originals = Dimension.getInstances();

    /**
     * The same lazy empty-array pattern; ImageSet's own empty array is not used by any field in
     * this file.
     */
    private static ImageSet[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new ImageSet[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public ImageSet() {
      cachedSize = -1;
    }

    /**
     * Points both lists back at the shared empty array rather than clearing them in place, so
     * arrays handed out earlier are not altered.
     */
    private ImageSet clear() {
      count = 0;
      type = 0;
      thumbnails = Dimension.getInstances();
      originals = Dimension.getInstances();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (count != 0) {
        output.writeInt32(1, count);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      // The null check lets a caller assign null to mean empty. Null elements are skipped, so
      // writing [a, null, b] produces two field-3 entries.
      if (thumbnails != null && thumbnails.length > 0) {
        for (int i = 0; i < thumbnails.length; i++) {
          Dimension element = thumbnails[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      // originals follow the same rule under field 4, after every thumbnail, because writeTo keeps
      // ascending field order.
      if (originals != null && originals.length > 0) {
        for (int i = 0; i < originals.length; i++) {
          Dimension element = originals[i];
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Starts from the base size and adds the same entries writeTo writes, including skipping
      // null elements.
      int size = super.computeSerializedSize();
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, count);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, type);
      }
      // Each element is sized separately with its own tag. Three thumbnails whose bodies are 4, 4
      // and 2 bytes add (1+1+4) + (1+1+4) + (1+1+2) = 16.
      if (thumbnails != null && thumbnails.length > 0) {
        for (int i = 0; i < thumbnails.length; i++) {
          Dimension element = thumbnails[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      if (originals != null && originals.length > 0) {
        for (int i = 0; i < originals.length; i++) {
          Dimension element = originals[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into this instance; repeated fields append to the existing arrays rather than
      // replacing them.
      return mergeFields(input);
    }

    private ImageSet mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Each pass handles one tag; repeated fields consume whole runs of their tag at once.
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
          case 8: {
            count = input.readInt32();
            break;
          }
          // Whitelist 0–4, the same span as ImageKind; other values are consumed and ignored.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: {
                type = value;
                break;
              }
            }
            break;
          }
          case 26: {
            // The library helper looks ahead, counts how many consecutive field-3 entries start
            // here (including this one), then rewinds, so the array grows once per run instead of
            // once per element.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            // Appends rather than replaces. With 2 existing thumbnails and a run of 3, i starts at
            // 2 and newArray has length 5.
            int i = thumbnails == null ? 0 : thumbnails.length;
            Dimension[] newArray = new Dimension[i + arrayLength];
            if (i != 0) {
              System.arraycopy(thumbnails, 0, newArray, 0, i);
            }
            // Every element except the last also consumes the following tag, which the lookahead
            // guarantees is another 26; in the example this loop fills indexes 2 and 3.
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Dimension();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Dimension();
            // Fills the final slot, index 4 in the example, and leaves the next tag for the outer
            // loop to read.
            input.readMessage(newArray[i]);
            // The field is replaced only after every element has parsed, so an exception midway
            // leaves thumbnails holding its old array.
            thumbnails = newArray;
            break;
          }
          case 34: {
            // The same append-by-run logic for field 4 (tag 34 = 4 << 3 | 2), applied to
            // originals.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = originals == null ? 0 : originals.length;
            Dimension[] newArray = new Dimension[i + arrayLength];
            if (i != 0) {
              System.arraycopy(originals, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Dimension();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Dimension();
            input.readMessage(newArray[i]);
            // originals changes only after the whole run has been read.
            originals = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new ImageSet.
     */
    private static ImageSet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ImageSet(), data);
    }

    /**
     * Parses from a positioned buffer into a new ImageSet.
     */
    private static ImageSet parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ImageSet().mergeFields(input);
    }

    /**
     * Values 0–4, matching the set mergeFields stores for type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageKind {
      int UNKNOWN = 0;
      int KIND_1 = 1;
      int ATLAS = 2;
      int SINGLE = 3;
      int KIND_4 = 4;
    }

    /**
     * A width and height pair, used for ImageSet's thumbnails and originals and for
     * Asset.dimension. It is public and static, so other classes can create and hold it directly.
     */
    public static final class Dimension extends MessageNano {

      /**
       * A lazily built shared empty array, also used as the default for ImageSet's two lists.
       */
      private static volatile Dimension[] instances;

      public int width = 0;

      public int height = 0;

      /**
       * Public because ImageSet's field initializers and clear call it. Every caller receives the
       * same zero-length instance.
       */
      public static Dimension[] getInstances() {
        if (instances == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (instances == null) {
              instances = new Dimension[0];
            }
          }
        }
        return instances;
      }

      /**
       * No size is cached yet.
       */
      public Dimension() {
        cachedSize = -1;
      }

      /**
       * Zeroes both sides and invalidates the cached size.
       */
      private Dimension clear() {
        width = 0;
        height = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A 0x0 dimension writes nothing, so it serializes as an empty message; inside a list it
        // still takes 2 bytes for its tag and zero length.
        if (width != 0) {
          output.writeInt32(1, width);
        }
        if (height != 0) {
          output.writeInt32(2, height);
        }
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Adds the same two conditional fields that writeTo emits.
        int size = super.computeSerializedSize();
        if (width != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, width);
        }
        if (height != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, height);
        }
        return size;
      }

      @Override
      public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into this instance.
        return mergeFields(input);
      }

      private Dimension mergeFields(CodedInputByteBufferNano input) throws IOException {

        // Reads until the end of the enclosing length limit, where readTag returns 0, or until an
        // end-group tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Skips unrecognized tags without storing them.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // 8 = field 1 << 3 | 0; a later width overwrites an earlier one.
            case 8: {
              width = input.readInt32();
              break;
            }
            case 16: {
              height = input.readInt32();
              break;
            }
          }
        }
      }

      /**
       * Parses a complete array into a new Dimension.
       */
      private static Dimension parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Dimension(), data);
      }

      /**
       * Parses from a positioned buffer into a new Dimension.
       */
      private static Dimension parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Dimension().mergeFields(input);
      }
    }
  }

  /**
   * Two strings, source at field 1 and target at field 2. PostInfo embeds it at field 23.
   */
  final class SourceInfo extends MessageNano {

    private static volatile SourceInfo[] instances;

    public String source = "";

    public String target = "";

    /**
     * Lazy, lock-guarded creation of the shared empty array.
     */
    private static SourceInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new SourceInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public SourceInfo() {
      cachedSize = -1;
    }

    /**
     * Resets both strings to "" and drops the cached size.
     */
    private SourceInfo clear() {
      source = "";
      target = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Both strings must be non-null, because equals is called on them here.
      if (!source.equals("")) {
        output.writeString(1, source);
      }
      if (!target.equals("")) {
        output.writeString(2, target);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Sums the tag, length and UTF-8 bytes of each non-empty string.
      int size = super.computeSerializedSize();
      if (!source.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, source);
      }
      if (!target.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, target);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into the current object.
      return mergeFields(input);
    }

    private SourceInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Reads tags until the input ends or an end-group tag appears.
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
          // 10 = field 1 << 3 | 2, a length-delimited string.
          case 10: {
            source = input.readString();
            break;
          }
          case 18: {
            target = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new SourceInfo.
     */
    private static SourceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SourceInfo(), data);
    }

    /**
     * Parses from a positioned buffer into a new SourceInfo.
     */
    private static SourceInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SourceInfo().mergeFields(input);
    }
  }

  /**
   * A twenty-two-field message with a kind, a category, position and range sub-messages, several
   * whitelisted enum-like ints, timing longs, repeated Segment and two repeated MessageProto.Tag
   * lists, and unsigned counters. PostInfo embeds it at field 26.
   */
  final class MusicInfo extends MessageNano {

    private static volatile MusicInfo[] instances;

    /**
     * mergeFields stores only 0–2 here, the MusicKind span.
     */
    public int type = 0;

    public int category = 0;

    /**
     * Point2 and Interval are nested in this class; position uses field 3 and range uses field 7.
     */
    public Point2 position = null;

    public int effect = 0;

    public int tone = 0;

    public boolean vocalOnly = false;

    public Interval range = null;

    public String musicId = "";

    public int quality = 0;

    public long offset = 0L;

    public long length = 0L;

    public long fadeIn = 0L;

    public long fadeOut = 0L;

    public int rank = 0;

    /**
     * Starts as Segment's shared empty array and grows only through mergeFields' append logic or
     * direct assignment.
     */
    public Segment[] segments = Segment.getInstances();

    /**
     * tags and extraTags share an element type but use separate field numbers, 16 and 19, so each
     * keeps its own list.
     */
    public MessageProto.Tag[] tags = MessageProto.Tag.getInstances();

    public int pitch = 0;

    public String lyricText = "";

    public MessageProto.Tag[] extraTags = MessageProto.Tag.getInstances();

    /**
     * Sent as uint32: the int's 32 bits go out unsigned, so -1 costs 5 value bytes instead of the
     * 10 an int32 encoding would use.
     */
    public int plays = 0;

    public int likes = 0;

    public int comments = 0;

    /**
     * The same lazy empty-array pattern.
     */
    private static MusicInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new MusicInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public MusicInfo() {
      cachedSize = -1;
    }

    /**
     * Nulls both sub-messages, resets the three arrays to their shared empty instances and zeroes
     * the scalars.
     */
    private MusicInfo clear() {
      type = 0;
      category = 0;
      position = null;
      effect = 0;
      tone = 0;
      vocalOnly = false;
      range = null;
      musicId = "";
      quality = 0;
      offset = 0L;
      length = 0L;
      fadeIn = 0L;
      fadeOut = 0L;
      rank = 0;
      segments = Segment.getInstances();
      tags = MessageProto.Tag.getInstances();
      pitch = 0;
      lyricText = "";
      extraTags = MessageProto.Tag.getInstances();
      plays = 0;
      likes = 0;
      comments = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (category != 0) {
        output.writeInt32(2, category);
      }
      // Written whenever position is non-null, even if both of its coordinates are zero.
      if (position != null) {
        output.writeMessage(3, position);
      }
      if (effect != 0) {
        output.writeInt32(4, effect);
      }
      if (tone != 0) {
        output.writeInt32(5, tone);
      }
      if (vocalOnly) {
        output.writeBool(6, vocalOnly);
      }
      if (range != null) {
        output.writeMessage(7, range);
      }
      if (!musicId.equals("")) {
        output.writeString(8, musicId);
      }
      if (quality != 0) {
        output.writeInt32(9, quality);
      }
      if (offset != 0L) {
        output.writeInt64(10, offset);
      }
      if (length != 0L) {
        output.writeInt64(11, length);
      }
      if (fadeIn != 0L) {
        output.writeInt64(12, fadeIn);
      }
      if (fadeOut != 0L) {
        output.writeInt64(13, fadeOut);
      }
      if (rank != 0) {
        output.writeInt32(14, rank);
      }
      // The null checks allow null arrays and null elements; only non-null elements are written,
      // each with tag 15.
      if (segments != null && segments.length > 0) {
        for (int i = 0; i < segments.length; i++) {
          Segment element = segments[i];
          if (element != null) {
            output.writeMessage(15, element);
          }
        }
      }
      // Field 16's tag is past 127, so every tag element costs 2 tag bytes on top of its length
      // prefix and body.
      if (tags != null && tags.length > 0) {
        for (int i = 0; i < tags.length; i++) {
          MessageProto.Tag element = tags[i];
          if (element != null) {
            output.writeMessage(16, element);
          }
        }
      }
      if (pitch != 0) {
        output.writeInt32(17, pitch);
      }
      if (!lyricText.equals("")) {
        output.writeString(18, lyricText);
      }
      // extraTags follow, under field 19, after pitch and lyricText, keeping ascending field
      // order.
      if (extraTags != null && extraTags.length > 0) {
        for (int i = 0; i < extraTags.length; i++) {
          MessageProto.Tag element = extraTags[i];
          if (element != null) {
            output.writeMessage(19, element);
          }
        }
      }
      // writeUInt32 writes the int's bits as an unsigned varint, matching the readUInt32 that
      // mergeFields uses.
      if (plays != 0) {
        output.writeUInt32(20, plays);
      }
      if (likes != 0) {
        output.writeUInt32(21, likes);
      }
      if (comments != 0) {
        output.writeUInt32(22, comments);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Adds every field under the same condition writeTo uses to write it.
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, category);
      }
      if (position != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, position);
      }
      if (effect != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, effect);
      }
      if (tone != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, tone);
      }
      if (vocalOnly) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, vocalOnly);
      }
      if (range != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, range);
      }
      if (!musicId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, musicId);
      }
      if (quality != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, quality);
      }
      if (offset != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, offset);
      }
      if (length != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, length);
      }
      if (fadeIn != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, fadeIn);
      }
      if (fadeOut != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, fadeOut);
      }
      if (rank != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(14, rank);
      }
      // One computeMessageSize per non-null segment, each covering its own tag, length and body.
      if (segments != null && segments.length > 0) {
        for (int i = 0; i < segments.length; i++) {
          Segment element = segments[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, element);
          }
        }
      }
      if (tags != null && tags.length > 0) {
        for (int i = 0; i < tags.length; i++) {
          MessageProto.Tag element = tags[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, element);
          }
        }
      }
      if (pitch != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(17, pitch);
      }
      if (!lyricText.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, lyricText);
      }
      if (extraTags != null && extraTags.length > 0) {
        for (int i = 0; i < extraTags.length; i++) {
          MessageProto.Tag element = extraTags[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(19, element);
          }
        }
      }
      // plays=200 needs 2 value bytes plus 2 tag bytes, because field 20's tag 160 takes two
      // varint bytes: 4 in total.
      if (plays != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(20, plays);
      }
      if (likes != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(21, likes);
      }
      if (comments != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(22, comments);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into this instance: scalars are overwritten, sub-messages merged and arrays
      // appended.
      return mergeFields(input);
    }

    private MusicInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Handles one tag per pass until the end of input or an end-group tag.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips unrecognized tags.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Whitelist 0–2; any other value is consumed and ignored, leaving type unchanged.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: {
                type = value;
                break;
              }
            }
            break;
          }
          // Whitelist 0–4, the span VideoType covers.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: {
                category = value;
                break;
              }
            }
            break;
          }
          // 26 = field 3 << 3 | 2. position is created on first sight and merged into afterwards.
          case 26: {
            if (position == null) {
              position = new Point2();
            }
            input.readMessage(position);
            break;
          }
          // Whitelist 0–18, matching the span of the Effect constants; 19 or higher is dropped.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: {
                effect = value;
                break;
              }
            }
            break;
          }
          // Whitelist 0–14, matching the span of the Relation constants.
          case 40: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: {
                tone = value;
                break;
              }
            }
            break;
          }
          case 48: {
            vocalOnly = input.readBool();
            break;
          }
          // 58 = field 7 << 3 | 2, with the same create-or-merge rule for range.
          case 58: {
            if (range == null) {
              range = new Interval();
            }
            input.readMessage(range);
            break;
          }
          case 66: {
            musicId = input.readString();
            break;
          }
          // Whitelist 0–9; the same span mergeFields accepts for sceneIds elements.
          case 72: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
                quality = value;
                break;
              }
            }
            break;
          }
          // 80 = field 10 << 3 | 0; the four longs from here on are read without range checks.
          case 80: {
            offset = input.readInt64();
            break;
          }
          case 88: {
            length = input.readInt64();
            break;
          }
          case 96: {
            fadeIn = input.readInt64();
            break;
          }
          case 104: {
            fadeOut = input.readInt64();
            break;
          }
          // 112 = field 14 << 3 | 0; rank is stored as read, with no whitelist.
          case 112: {
            rank = input.readInt32();
            break;
          }
          case 122: {
            // 122 = 15 << 3 | 2. The lookahead counts the run of consecutive segment entries so
            // they can be appended in one allocation.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
            int i = segments == null ? 0 : segments.length;
            Segment[] newArray = new Segment[i + arrayLength];
            if (i != 0) {
              System.arraycopy(segments, 0, newArray, 0, i);
            }
            // All but the last element consume the next tag, which the lookahead guarantees is
            // another 122.
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Segment();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Segment();
            // Reads the final element and leaves the following tag for the outer loop.
            input.readMessage(newArray[i]);
            segments = newArray;
            break;
          }
          case 130: {
            // 130 = 16 << 3 | 2. The same append-by-run logic, applied to tags.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
            int i = tags == null ? 0 : tags.length;
            MessageProto.Tag[] newArray = new MessageProto.Tag[i + arrayLength];
            if (i != 0) {
              System.arraycopy(tags, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new MessageProto.Tag();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new MessageProto.Tag();
            input.readMessage(newArray[i]);
            // tags is replaced only after every element in the run has parsed.
            tags = newArray;
            break;
          }
          // 136 = 17 << 3 | 0; pitch has no whitelist.
          case 136: {
            pitch = input.readInt32();
            break;
          }
          // 146 = 18 << 3 | 2, lyricText as a UTF-8 string.
          case 146: {
            lyricText = input.readString();
            break;
          }
          case 154: {
            // 154 = 19 << 3 | 2. The same append logic, applied to extraTags.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
            int i = extraTags == null ? 0 : extraTags.length;
            MessageProto.Tag[] newArray = new MessageProto.Tag[i + arrayLength];
            if (i != 0) {
              System.arraycopy(extraTags, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new MessageProto.Tag();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new MessageProto.Tag();
            input.readMessage(newArray[i]);
            extraTags = newArray;
            break;
          }
          // 160 = 20 << 3 | 0. readUInt32 returns the raw 32 bits, so counts above
          // Integer.MAX_VALUE come back negative.
          case 160: {
            plays = input.readUInt32();
            break;
          }
          case 168: {
            likes = input.readUInt32();
            break;
          }
          case 176: {
            comments = input.readUInt32();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new MusicInfo.
     */
    private static MusicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicInfo(), data);
    }

    /**
     * Parses from a positioned buffer into a new MusicInfo.
     */
    private static MusicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new MusicInfo().mergeFields(input);
    }

    /**
     * Values 0–2, the same set mergeFields accepts for type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MusicKind {
      int UNKNOWN = 0;
      int KIND_1 = 1;
      int MV = 2;
    }

    /**
     * Values 0–4, matching the category whitelist.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {
      int UNKNOWN1 = 0;
      int TYPE_1 = 1;
      int WHOLE_SONG = 2;
      int HOT_CLIP = 3;
      int DUET = 4;
    }

    /**
     * Nineteen constants covering 0 through 18 contiguously, matching the effect whitelist.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Effect {
      int UNKNOWN2 = 0;
      int NONE = 1;
      int CHORUS = 2;
      int CLASSIC = 3;
      int POP = 4;
      int HEAVY = 5;
      int REVERB = 6;
      int KTV = 7;
      int EFFECT_8 = 8;
      int RECORD = 9;
      int STUDIO = 10;
      int STAGE = 11;
      int CONCERT = 12;
      int LIGHT = 13;
      int EFFECT_14 = 14;
      int EFFECT_15 = 15;
      int EFFECT_16 = 16;
      int EFFECT_17 = 17;
      int EFFECT_18 = 18;
    }

    /**
     * Fifteen constants covering 0 through 14 contiguously, matching the tone whitelist.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Relation {
      int UNKNOWN3 = 0;
      int RELATION_1 = 1;
      int RELATION_2 = 2;
      int RELATION_3 = 3;
      int RELATION_4 = 4;
      int RELATION_5 = 5;
      int UNCLE = 6;
      int RELATION_7 = 7;
      int RELATION_8 = 8;
      int RELATION_9 = 9;
      int RELATION_10 = 10;
      int RELATION_11 = 11;
      int RELATION_12 = 12;
      int RELATION_13 = 13;
      int RELATION_14 = 14;
    }

    /**
     * A start and a duration (int64) plus a whitelisted mode. MusicInfo stores these in segments
     * under field 15.
     */
    public static final class Segment extends MessageNano {

      /**
       * A shared empty array that also serves as the default for MusicInfo.segments.
       */
      private static volatile Segment[] instances;

      public long start = 0L;

      public long duration = 0L;

      public int mode = 0;

      /**
       * Public because MusicInfo's field initializer and clear call it.
       */
      public static Segment[] getInstances() {
        if (instances == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (instances == null) {
              instances = new Segment[0];
            }
          }
        }
        return instances;
      }

      /**
       * No size is cached yet.
       */
      public Segment() {
        cachedSize = -1;
      }

      /**
       * Zeroes all three fields and the cached size.
       */
      private Segment clear() {
        start = 0L;
        duration = 0L;
        mode = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A segment at start 0 with zero duration and mode 0 writes nothing, so inside a list it
        // is a bare tag with zero length.
        if (start != 0L) {
          output.writeInt64(1, start);
        }
        if (duration != 0L) {
          output.writeInt64(2, duration);
        }
        if (mode != 0) {
          output.writeInt32(3, mode);
        }
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Sums the same conditional fields that writeTo emits.
        int size = super.computeSerializedSize();
        if (start != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(1, start);
        }
        if (duration != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(2, duration);
        }
        if (mode != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(3, mode);
        }
        return size;
      }

      @Override
      public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into this instance.
        return mergeFields(input);
      }

      private Segment mergeFields(CodedInputByteBufferNano input) throws IOException {

        // Reads until the end of the enclosing limit or an end-group tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Skips unrecognized tags.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              start = input.readInt64();
              break;
            }
            case 16: {
              duration = input.readInt64();
              break;
            }
            // 24 = field 3 << 3 | 0. Only 0–2 is stored; other values are dropped and mode keeps
            // its old value.
            case 24: {
              int value = input.readInt32();
              switch (value) {
                case 0: case 1: case 2: {
                  mode = value;
                  break;
                }
              }
              break;
            }
          }
        }
      }

      /**
       * Parses a complete array into a new Segment.
       */
      private static Segment parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Segment(), data);
      }

      /**
       * Parses from a positioned buffer into a new Segment.
       */
      private static Segment parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Segment().mergeFields(input);
      }

      /**
       * Values 0–2, the exact set accepted for mode.
       */
      @Retention(RetentionPolicy.SOURCE)
      public @interface SegmentKind {
        int UNKNOWN = 0;
        int KIND_1 = 1;
        int KIND_2 = 2;
      }
    }

    /**
     * A begin and end pair of int32 values, held as MusicInfo.range. Nothing here checks that
     * begin is not after end.
     */
    public static final class Interval extends MessageNano {

      private static volatile Interval[] instances;

      public int begin = 0;

      public int end = 0;

      /**
       * Lazy creation of the shared empty array.
       */
      private static Interval[] getInstances() {
        if (instances == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (instances == null) {
              instances = new Interval[0];
            }
          }
        }
        return instances;
      }

      /**
       * No size is cached yet.
       */
      public Interval() {
        cachedSize = -1;
      }

      /**
       * Zeroes both ends and invalidates the cached size.
       */
      private Interval clear() {
        begin = 0;
        end = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each end is written only when non-zero.
        if (begin != 0) {
          output.writeInt32(1, begin);
        }
        if (end != 0) {
          output.writeInt32(2, end);
        }
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Sums the two conditional int32 fields.
        int size = super.computeSerializedSize();
        if (begin != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, begin);
        }
        if (end != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, end);
        }
        return size;
      }

      @Override
      public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into this instance.
        return mergeFields(input);
      }

      private Interval mergeFields(CodedInputByteBufferNano input) throws IOException {

        // Reads tags until the end of input or an end-group tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Skips unrecognized tags.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              begin = input.readInt32();
              break;
            }
            case 16: {
              end = input.readInt32();
              break;
            }
          }
        }
      }

      /**
       * Parses a complete array into a new Interval.
       */
      private static Interval parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Interval(), data);
      }

      /**
       * Parses from a positioned buffer into a new Interval.
       */
      private static Interval parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Interval().mergeFields(input);
      }
    }

    /**
     * A column and row pair of int32 values, held as MusicInfo.position.
     */
    public static final class Point2 extends MessageNano {

      private static volatile Point2[] instances;

      public int column = 0;

      public int row = 0;

      /**
       * Lazy creation of the shared empty array.
       */
      private static Point2[] getInstances() {
        if (instances == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (instances == null) {
              instances = new Point2[0];
            }
          }
        }
        return instances;
      }

      /**
       * No size is cached yet.
       */
      public Point2() {
        cachedSize = -1;
      }

      /**
       * Zeroes both coordinates and invalidates the cached size.
       */
      private Point2 clear() {
        column = 0;
        row = 0;
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero coordinates are omitted; a (0, 0) point serializes as an empty message.
        if (column != 0) {
          output.writeInt32(1, column);
        }
        if (row != 0) {
          output.writeInt32(2, row);
        }
        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Sums the two conditional int32 fields.
        int size = super.computeSerializedSize();
        if (column != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(1, column);
        }
        if (row != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, row);
        }
        return size;
      }

      @Override
      public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into this instance.
        return mergeFields(input);
      }

      private Point2 mergeFields(CodedInputByteBufferNano input) throws IOException {

        // Reads until the end of input or an end-group tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // Skips unrecognized tags.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            case 8: {
              column = input.readInt32();
              break;
            }
            case 16: {
              row = input.readInt32();
              break;
            }
          }
        }
      }

      /**
       * Parses a complete array into a new Point2.
       */
      private static Point2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Point2(), data);
      }

      /**
       * Parses from a positioned buffer into a new Point2.
       */
      private static Point2 parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Point2().mergeFields(input);
      }
    }
  }

  /**
   * A whitelisted kind, a text, two int counts and three booleans. PostInfo embeds it at field 20.
   */
  final class Metadata extends MessageNano {

    private static volatile Metadata[] instances;

    /**
     * mergeFields stores only 0–5 here, the MetaKind span.
     */
    public int kind = 0;

    public String text = "";

    public int count = 0;

    public int total = 0;

    public boolean hasCover = false;

    public boolean hasWatermark = false;

    public boolean isLocked = false;

    /**
     * Lazy creation of the shared empty array.
     */
    private static Metadata[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new Metadata[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public Metadata() {
      cachedSize = -1;
    }

    /**
     * Resets the kind, text, counts and all three flags.
     */
    private Metadata clear() {
      kind = 0;
      text = "";
      count = 0;
      total = 0;
      hasCover = false;
      hasWatermark = false;
      isLocked = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields go out in order 1 through 7; false flags and zero ints are omitted.
      if (kind != 0) {
        output.writeInt32(1, kind);
      }
      if (!text.equals("")) {
        output.writeString(2, text);
      }
      if (count != 0) {
        output.writeInt32(3, count);
      }
      if (total != 0) {
        output.writeInt32(4, total);
      }
      if (hasCover) {
        output.writeBool(5, hasCover);
      }
      if (hasWatermark) {
        output.writeBool(6, hasWatermark);
      }
      if (isLocked) {
        output.writeBool(7, isLocked);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Each true flag adds 2 bytes: one tag byte and one value byte.
      int size = super.computeSerializedSize();
      if (kind != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
      }
      if (!text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, text);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, count);
      }
      if (total != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, total);
      }
      if (hasCover) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, hasCover);
      }
      if (hasWatermark) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, hasWatermark);
      }
      if (isLocked) {
        size += CodedOutputByteBufferNano.computeBoolSize(7, isLocked);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into this instance.
      return mergeFields(input);
    }

    private Metadata mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Reads until the end of input or an end-group tag.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips unrecognized tags.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Whitelist 0–5. A value such as 6 is consumed but not stored.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: case 5: {
                kind = value;
                break;
              }
            }
            break;
          }
          case 18: {
            text = input.readString();
            break;
          }
          case 24: {
            count = input.readInt32();
            break;
          }
          case 32: {
            total = input.readInt32();
            break;
          }
          // 40 = field 5 << 3 | 0; the three flags that follow use tags 40, 48 and 56.
          case 40: {
            hasCover = input.readBool();
            break;
          }
          case 48: {
            hasWatermark = input.readBool();
            break;
          }
          case 56: {
            isLocked = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new Metadata.
     */
    private static Metadata parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Metadata(), data);
    }

    /**
     * Parses from a positioned buffer into a new Metadata.
     */
    private static Metadata parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Metadata().mergeFields(input);
    }

    /**
     * Values 0–5, the exact set mergeFields accepts for kind.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MetaKind {
      int UNKNOWN = 0;
      int KIND_1 = 1;
      int KIND_2 = 2;
      int KIND_3 = 3;
      int KIND_4 = 4;
      int KIND_5 = 5;
    }
  }

  /**
   * A label string at field 1 and two flags at fields 2 and 3. PostInfo embeds it at field 27.
   */
  final class Toggles extends MessageNano {

    private static volatile Toggles[] instances;

    public String label = "";

    public boolean hidden = false;

    public boolean pinned = false;

    /**
     * Lazy creation of the shared empty array.
     */
    private static Toggles[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new Toggles[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public Toggles() {
      cachedSize = -1;
    }

    /**
     * Resets the label to "" and both flags to false.
     */
    private Toggles clear() {
      label = "";
      hidden = false;
      pinned = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // label must be non-null, because equals is called on it.
      if (!label.equals("")) {
        output.writeString(1, label);
      }
      if (hidden) {
        output.writeBool(2, hidden);
      }
      if (pinned) {
        output.writeBool(3, pinned);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Sums the label's tag, length and UTF-8 bytes, plus 2 bytes for each true flag.
      int size = super.computeSerializedSize();
      if (!label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, label);
      }
      if (hidden) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, hidden);
      }
      if (pinned) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, pinned);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into this instance.
      return mergeFields(input);
    }

    private Toggles mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Reads until the end of input or an end-group tag.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips unrecognized tags.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 = field 1 << 3 | 2, the label string.
          case 10: {
            label = input.readString();
            break;
          }
          case 16: {
            hidden = input.readBool();
            break;
          }
          case 24: {
            pinned = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new Toggles.
     */
    private static Toggles parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Toggles(), data);
    }

    /**
     * Parses from a positioned buffer into a new Toggles.
     */
    private static Toggles parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new Toggles().mergeFields(input);
    }
  }

  /**
   * The outermost message: thirty-three fields numbered 1 through 33, including nine singular
   * sub-messages, a repeated Asset list at field 31, and a repeated int list at field 32 that can
   * be read packed or unpacked. Four of its int fields pass through whitelists during parsing.
   */
  final class PostInfo extends MessageNano {

    private static volatile PostInfo[] instances;

    public String description = "";

    public long createTime = 0L;

    public String filePath = "";

    public String album = "";

    public DeviceInfo deviceInfo = null;

    public FileInfo fileInfo = null;

    public VideoInfo2 videoInfo = null;

    public String location = "";

    public String topic = "";

    public boolean isPrivate = false;

    /**
     * Field 11. Unlike sceneType, category and status, visibility has no whitelist and stores any
     * int.
     */
    public int visibility = 0;

    /**
     * Field 12, a float (fixed 4 bytes, tag 101 = 12 << 3 | 5).
     */
    public float score = 0.0f;

    public String title = "";

    public String subtitle = "";

    public boolean allowComment = false;

    public boolean allowShare = false;

    public boolean allowDuet = false;

    public boolean allowStitch = false;

    public int sceneType = 0;

    public Metadata metadata = null;

    public TagInfo tagInfo = null;

    public ImageSet imageSet = null;

    public SourceInfo sourceInfo = null;

    public String activity = "";

    public int category = 0;

    public MusicInfo musicInfo = null;

    public Toggles toggles = null;

    public int status = 0;

    public boolean isPinned = false;

    public String extra = "";

    /**
     * Starts as Asset's public shared empty array.
     */
    public Asset[] assets = Asset.getInstances();

    /**
     * Starts as the library's shared empty int array. It is always written unpacked, but
     * mergeFields accepts both unpacked (tag 256) and packed (tag 258) input.
     */
    public int[] sceneIds = WireFormatNano.EMPTY_INT_ARRAY;

    public boolean isDraft = false;

    /**
     * Lazy creation of the shared empty PostInfo array.
     */
    private static PostInfo[] getInstances() {
      if (instances == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (instances == null) {
            instances = new PostInfo[0];
          }
        }
      }
      return instances;
    }

    /**
     * No size is cached yet.
     */
    public PostInfo() {
      cachedSize = -1;
    }

    /**
     * Nulls all nine sub-messages, points both arrays back at their shared empty instances and
     * resets every scalar.
     */
    private PostInfo clear() {
      description = "";
      createTime = 0L;
      filePath = "";
      album = "";
      deviceInfo = null;
      fileInfo = null;
      videoInfo = null;
      location = "";
      topic = "";
      isPrivate = false;
      visibility = 0;
      score = 0.0f;
      title = "";
      subtitle = "";
      allowComment = false;
      allowShare = false;
      allowDuet = false;
      allowStitch = false;
      sceneType = 0;
      metadata = null;
      tagInfo = null;
      imageSet = null;
      sourceInfo = null;
      activity = "";
      category = 0;
      musicInfo = null;
      toggles = null;
      status = 0;
      isPinned = false;
      extra = "";
      assets = Asset.getInstances();
      sceneIds = WireFormatNano.EMPTY_INT_ARRAY;
      isDraft = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are emitted in ascending order 1 through 33, each behind a default-value check.
      if (!description.equals("")) {
        output.writeString(1, description);
      }
      if (createTime != 0L) {
        output.writeInt64(2, createTime);
      }
      if (!filePath.equals("")) {
        output.writeString(3, filePath);
      }
      if (!album.equals("")) {
        output.writeString(4, album);
      }
      if (deviceInfo != null) {
        output.writeMessage(5, deviceInfo);
      }
      if (fileInfo != null) {
        output.writeMessage(6, fileInfo);
      }
      if (videoInfo != null) {
        output.writeMessage(7, videoInfo);
      }
      if (!location.equals("")) {
        output.writeString(8, location);
      }
      if (!topic.equals("")) {
        output.writeString(9, topic);
      }
      if (isPrivate) {
        output.writeBool(10, isPrivate);
      }
      if (visibility != 0) {
        output.writeInt32(11, visibility);
      }
      // The bit-pattern test writes -0.0f and NaN scores as well.
      if (Float.floatToIntBits(score) != Float.floatToIntBits(0.0f)) {
        output.writeFloat(12, score);
      }
      if (!title.equals("")) {
        output.writeString(13, title);
      }
      if (!subtitle.equals("")) {
        output.writeString(14, subtitle);
      }
      if (allowComment) {
        output.writeBool(15, allowComment);
      }
      if (allowShare) {
        output.writeBool(16, allowShare);
      }
      if (allowDuet) {
        output.writeBool(17, allowDuet);
      }
      if (allowStitch) {
        output.writeBool(18, allowStitch);
      }
      if (sceneType != 0) {
        output.writeInt32(19, sceneType);
      }
      if (metadata != null) {
        output.writeMessage(20, metadata);
      }
      if (tagInfo != null) {
        output.writeMessage(21, tagInfo);
      }
      if (imageSet != null) {
        output.writeMessage(22, imageSet);
      }
      if (sourceInfo != null) {
        output.writeMessage(23, sourceInfo);
      }
      if (!activity.equals("")) {
        output.writeString(24, activity);
      }
      if (category != 0) {
        output.writeInt32(25, category);
      }
      if (musicInfo != null) {
        output.writeMessage(26, musicInfo);
      }
      if (toggles != null) {
        output.writeMessage(27, toggles);
      }
      if (status != 0) {
        output.writeInt32(28, status);
      }
      if (isPinned) {
        output.writeBool(29, isPinned);
      }
      if (!extra.equals("")) {
        output.writeString(30, extra);
      }
      // Each non-null asset is written as its own field-31 entry; null elements are skipped.
      if (assets != null && assets.length > 0) {
        for (int i = 0; i < assets.length; i++) {
          Asset element = assets[i];
          if (element != null) {
            output.writeMessage(31, element);
          }
        }
      }
      // Each id becomes its own field-32 varint entry, never a packed block, even though
      // mergeFields accepts both forms.
      if (sceneIds != null && sceneIds.length > 0) {
        for (int i = 0; i < sceneIds.length; i++) {
          output.writeInt32(32, sceneIds[i]);
        }
      }
      if (isDraft) {
        output.writeBool(33, isDraft);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      // Starts from the base size and adds each field under the same condition writeTo uses.
      int size = super.computeSerializedSize();
      if (!description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, description);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, createTime);
      }
      if (!filePath.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, filePath);
      }
      if (!album.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, album);
      }
      if (deviceInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, deviceInfo);
      }
      if (fileInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, fileInfo);
      }
      if (videoInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, videoInfo);
      }
      if (!location.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, location);
      }
      if (!topic.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, topic);
      }
      if (isPrivate) {
        size += CodedOutputByteBufferNano.computeBoolSize(10, isPrivate);
      }
      if (visibility != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, visibility);
      }
      if (Float.floatToIntBits(score) != Float.floatToIntBits(0.0f)) {
        size += CodedOutputByteBufferNano.computeFloatSize(12, score);
      }
      if (!title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, title);
      }
      if (!subtitle.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, subtitle);
      }
      if (allowComment) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, allowComment);
      }
      if (allowShare) {
        size += CodedOutputByteBufferNano.computeBoolSize(16, allowShare);
      }
      if (allowDuet) {
        size += CodedOutputByteBufferNano.computeBoolSize(17, allowDuet);
      }
      if (allowStitch) {
        size += CodedOutputByteBufferNano.computeBoolSize(18, allowStitch);
      }
      if (sceneType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(19, sceneType);
      }
      if (metadata != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, metadata);
      }
      if (tagInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(21, tagInfo);
      }
      if (imageSet != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(22, imageSet);
      }
      if (sourceInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(23, sourceInfo);
      }
      if (!activity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, activity);
      }
      if (category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(25, category);
      }
      if (musicInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(26, musicInfo);
      }
      if (toggles != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(27, toggles);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(28, status);
      }
      if (isPinned) {
        size += CodedOutputByteBufferNano.computeBoolSize(29, isPinned);
      }
      if (!extra.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(30, extra);
      }
      if (assets != null && assets.length > 0) {
        for (int i = 0; i < assets.length; i++) {
          Asset element = assets[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(31, element);
          }
        }
      }
      if (sceneIds != null && sceneIds.length > 0) {
        // Unpacked sizing: the value bytes are summed first, then 2 tag bytes are added per
        // element, because field 32's tag 256 needs two varint bytes. Ids [1, 5, 9] give 3 + 2*3 =
        // 9 bytes.
        int dataSize = 0;
        for (int i = 0; i < sceneIds.length; i++) {
          dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(sceneIds[i]);
        }
        size += dataSize;
        size += 2 * sceneIds.length;
      }
      if (isDraft) {
        size += CodedOutputByteBufferNano.computeBoolSize(33, isDraft);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // Merges into this instance: scalars are overwritten, sub-messages merged into and arrays
      // appended to.
      return mergeFields(input);
    }

    private PostInfo mergeFields(CodedInputByteBufferNano input) throws IOException {

      // Handles one tag per pass until the end of input or an end-group tag.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Skips unrecognized tags without storing them.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            description = input.readString();
            break;
          }
          case 16: {
            createTime = input.readInt64();
            break;
          }
          case 26: {
            filePath = input.readString();
            break;
          }
          case 34: {
            album = input.readString();
            break;
          }
          case 42: {
            if (deviceInfo == null) {
              deviceInfo = new DeviceInfo();
            }
            input.readMessage(deviceInfo);
            break;
          }
          case 50: {
            if (fileInfo == null) {
              fileInfo = new FileInfo();
            }
            input.readMessage(fileInfo);
            break;
          }
          case 58: {
            if (videoInfo == null) {
              videoInfo = new VideoInfo2();
            }
            input.readMessage(videoInfo);
            break;
          }
          case 66: {
            location = input.readString();
            break;
          }
          case 74: {
            topic = input.readString();
            break;
          }
          case 80: {
            isPrivate = input.readBool();
            break;
          }
          case 88: {
            visibility = input.readInt32();
            break;
          }
          // 101 = 12 << 3 | 5, a fixed32 float.
          case 101: {
            score = input.readFloat();
            break;
          }
          case 106: {
            title = input.readString();
            break;
          }
          case 114: {
            subtitle = input.readString();
            break;
          }
          case 120: {
            allowComment = input.readBool();
            break;
          }
          // 128 = 16 << 3 | 0, the first two-byte tag in this message.
          case 128: {
            allowShare = input.readBool();
            break;
          }
          case 136: {
            allowDuet = input.readBool();
            break;
          }
          case 144: {
            allowStitch = input.readBool();
            break;
          }
          // Whitelist 0–2, the span SceneKind covers. Other values are consumed and dropped.
          case 152: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: {
                sceneType = value;
                break;
              }
            }
            break;
          }
          case 162: {
            // Sub-messages from field 20 on follow the same rule: created on first sight, then
            // merged into.
            if (metadata == null) {
              metadata = new Metadata();
            }
            input.readMessage(metadata);
            break;
          }
          case 170: {
            if (tagInfo == null) {
              tagInfo = new TagInfo();
            }
            input.readMessage(tagInfo);
            break;
          }
          case 178: {
            if (imageSet == null) {
              imageSet = new ImageSet();
            }
            input.readMessage(imageSet);
            break;
          }
          case 186: {
            if (sourceInfo == null) {
              sourceInfo = new SourceInfo();
            }
            input.readMessage(sourceInfo);
            break;
          }
          case 194: {
            activity = input.readString();
            break;
          }
          // Whitelist 0–8, the same span as the Origin constants.
          case 200: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: {
                category = value;
                break;
              }
            }
            break;
          }
          case 210: {
            if (musicInfo == null) {
              musicInfo = new MusicInfo();
            }
            input.readMessage(musicInfo);
            break;
          }
          case 218: {
            if (toggles == null) {
              toggles = new Toggles();
            }
            input.readMessage(toggles);
            break;
          }
          // Whitelist 0–2 for status; other values leave it unchanged.
          case 224: {
            int value = input.readInt32();
            switch (value) {
              case 0: case 1: case 2: {
                status = value;
                break;
              }
            }
            break;
          }
          case 232: {
            isPinned = input.readBool();
            break;
          }
          case 242: {
            extra = input.readString();
            break;
          }
          case 250: {
            // 250 = 31 << 3 | 2. The lookahead counts the run of assets so they are appended in
            // one allocation, after any existing ones.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 250);
            int i = assets == null ? 0 : assets.length;
            Asset[] newArray = new Asset[i + arrayLength];
            if (i != 0) {
              System.arraycopy(assets, 0, newArray, 0, i);
            }
            // All but the last asset consume the following tag, which the lookahead guarantees is
            // another 250.
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Asset();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Asset();
            input.readMessage(newArray[i]);
            // assets is replaced only after the whole run has parsed.
            assets = newArray;
            break;
          }
          case 256: {
            // 256 = 32 << 3 | 0, one unpacked id. The lookahead counts the run of consecutive 256
            // tags; values outside 0–9 are dropped, so validCount can end up below arrayLength.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 256);
            int[] values = new int[arrayLength];
            int validCount = 0;
            for (int i = 0; i < arrayLength; i++) {
              // The outer loop already consumed the first tag, so each later element consumes its
              // own repeated tag before its value is read.
              if (i != 0) {
                input.readTag();
              }
              int value = input.readInt32();
              switch (value) {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
                  values[validCount++] = value;
                  break;
                }
              }
            }
            // If every value in the run was rejected, nothing changes and sceneIds keeps its old
            // contents.
            if (validCount != 0) {
              int i = sceneIds == null ? 0 : sceneIds.length;
              // Fast path: with no existing ids and no rejected values, the scratch array is
              // adopted as is; a run of [2, 4] into an empty list becomes values itself.
              if (i == 0 && validCount == arrayLength) {
                sceneIds = values;
                break;
              }
              // Otherwise the old ids are copied, followed by only the first validCount scratch
              // entries. Existing [1] plus the run [3, 12, 5] gives [1, 3, 5], because 12 was
              // dropped.
              int[] newArray = new int[i + validCount];
              if (i != 0) {
                System.arraycopy(sceneIds, 0, newArray, 0, i);
              }
              System.arraycopy(values, 0, newArray, i, validCount);
              sceneIds = newArray;
            }
            break;
          }
          case 258: {
            // 258 = 32 << 3 | 2: the same ids in packed form, a length-prefixed block of varints.
            // pushLimit confines the reads to that block.
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            int arrayLength = 0;
            int startPos = input.getPosition();
            // The first pass only counts accepted values, so the destination array can be sized
            // exactly.
            while (input.getBytesUntilLimit() > 0) {
              int value = input.readInt32();
              switch (value) {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
                  arrayLength++;
                  break;
                }
              }
            }
            // If nothing was accepted, the counting pass has already consumed the whole block, so
            // no rewind is needed before popLimit.
            if (arrayLength != 0) {
              // The second pass rereads the same bytes from startPos and copies the accepted
              // values after any existing ids. For example, existing [4] plus the block [1, 20, 3]
              // gives length 1 + 2 = 3 and the result [4, 1, 3].
              input.rewindToPosition(startPos);
              int i = sceneIds == null ? 0 : sceneIds.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                System.arraycopy(sceneIds, 0, newArray, 0, i);
              }
              while (input.getBytesUntilLimit() > 0) {
                int value = input.readInt32();
                switch (value) {
                  case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
                    newArray[i++] = value;
                    break;
                  }
                }
              }
              sceneIds = newArray;
            }
            // Restores the enclosing limit. It runs on both branches; without it, later fields
            // would be read against the packed block's limit.
            input.popLimit(limit);
            break;
          }
          case 264: {
            // 264 = 33 << 3 | 0, the highest field number in this message.
            isDraft = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete array into a new PostInfo; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    private static PostInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PostInfo(), data);
    }

    /**
     * Parses from a positioned buffer into a new PostInfo.
     */
    private static PostInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new PostInfo().mergeFields(input);
    }

    /**
     * Values 0–2, the same span mergeFields accepts for sceneType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneKind {
      int NONE = 0;
      int COURSE = 1;
      int SCENE_2 = 2;
    }
  }
}
