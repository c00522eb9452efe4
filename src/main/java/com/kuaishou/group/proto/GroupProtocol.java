/*
 * Defines the protocol buffer messages for groups, members, events and sync results, built on the
 * protobuf nano runtime and nested in one interface so they share a namespace. Every message class
 * follows the same cycle. The constructor resets fields through a clear method, and
 * computeSerializedSize and writeTo walk the fields in ascending field-number order, leaving out
 * default values. mergeFrom hands off to a mergeFields loop that dispatches on wire tags until the
 * input ends. Messages nest: GroupSnapshot wraps GroupInfo and UpdateBatch, SyncItem wraps a
 * GroupSnapshot and a MemberInfo, and list and response messages hold arrays of these. Many int
 * fields are whitelisted while parsing, so unlisted values leave the field unchanged.
 */
package com.kuaishou.group.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;

import java.io.IOException;

public interface GroupProtocol {

  /**
   * Batch of AppUser entries with an int type and a long timestamp, used as the batch half of
   * GroupSnapshot. On the wire, type is field 1 as a varint, items is field 2 with one
   * length-delimited record per element, and lastUpdateTime is field 3 as a varint.
   */
  public static final class UpdateBatch extends MessageNano {

    /**
     * Read and written as a plain int32 with no whitelist, unlike the filtered int fields
     * elsewhere in this file. A value of 0 is never written, so a receiver cannot tell an explicit
     * 0 from an absent field.
     */
    public int type;

    /**
     * Repeated field 2. Parsing appends to whatever array is already here instead of replacing it,
     * and null slots are skipped when writing, so nulls do not survive a round trip.
     */
    public AppUser[] items;

    /**
     * Encoded as an int64 varint, so a negative value costs ten bytes plus the tag, while small
     * positive values cost one or two. A value of 0L is omitted entirely.
     */
    public long lastUpdateTime;

    /**
     * Shared zero-length array, created at most once per class. Being volatile, a thread that
     * reads it as non-null also sees the fully constructed array.
     */
    private static volatile UpdateBatch[] cachedUpdateBatchArray;

    /**
     * Double-checked lazy initialisation. The outer null check avoids taking the lock on every
     * call once the array exists, and the inner check under the lock keeps two racing threads from
     * each installing their own array. The monitor is the runtime's single
     * InternalNano.LAZY_INIT_LOCK, so first calls across all message classes here contend on the
     * same lock.
     */
    private static UpdateBatch[] emptyUpdateBatchArray() {
      if (cachedUpdateBatchArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedUpdateBatchArray == null) {
            cachedUpdateBatchArray = new UpdateBatch[0];
          }
        }
      }
      return cachedUpdateBatchArray;
    }

    /**
     * Assigns the defaults and then calls clearFields, which assigns them again and also sets
     * cachedSize to -1. If a default is changed, both places must agree, or the constructor and a
     * later clear would leave different states.
     */
    public UpdateBatch() {
      type = 0;
      items = AppUser.getDefaults();
      lastUpdateTime = 0L;
      clearFields();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1, which tells the runtime that
     * the size has not been computed for the current contents. A reused instance would otherwise
     * report the length of its earlier contents. Returns this so calls can be chained.
     */
    private UpdateBatch clearFields() {
      type = 0;
      items = AppUser.getDefaults();
      lastUpdateTime = 0L;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields in ascending field-number order, leaves out defaults, then calls
     * super.writeTo. The bytes written must match what computeSerializedSize counts exactly,
     * because an enclosing message writes this message's cached size as the length prefix before
     * these bytes.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      // Each non-null element becomes its own tag-plus-length record under field 2. For example,
      // an array of three users with one null slot produces two records, and the null is simply
      // dropped.
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          AppUser element = items[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      if (lastUpdateTime != 0L) {
        output.writeInt64(3, lastUpdateTime);
      }
      super.writeTo(output);
    }

    /**
     * Sums tag, length and payload bytes under the same conditions writeTo uses. For example, type
     * 5 adds 2 bytes (one tag byte for field 1 plus a one-byte varint), while type 0 adds nothing.
     * The result becomes the cached size that parents use as this message's length prefix.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      // computeMessageSize counts the element's own tag, its length varint and its serialized
      // bytes. A user whose body is 10 bytes therefore adds 1 + 1 + 10 = 12.
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          AppUser element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (lastUpdateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, lastUpdateTime);
      }
      return size;
    }

    /**
     * Runtime entry point for parsing. It merges into this instance instead of starting fresh, so
     * parsing into a used message keeps any values the input does not overwrite and appends to its
     * arrays.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Loops over tags until readTag returns 0 at the end of the input or sub-message limit. Scalar
     * fields overwrite their value, so with two copies of field 1 the last one wins, while
     * repeated field 2 grows with every run of records.
     */
    private UpdateBatch mergeFields(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 marks the end of this message's bytes, whether at the end of a top-level buffer
          // or at the limit readMessage set for a nested message, so parsing stops and returns
          // this.
          case 0:
            return this;
          // Tags not listed below go to WireFormatNano.parseUnknownField, which skips over that
          // field's bytes. A false result, as for an end-group tag, ends the parse here without
          // error.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0: 1 << 3 | 0 = 8.
          case 8: {
            type = input.readInt32();
            break;
          }
          // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), a length-delimited AppUser.
          // getRepeatedFieldArrayLength counts how many consecutive records carry this same tag,
          // including the current one, and then rewinds. This lets the array grow once per run
          // rather than once per element.
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = items == null ? 0 : items.length;
            // With 2 items already present and a run of 3 new records, the new array has 5 slots.
            // The old 2 are copied to the front, and the new users fill slots 2 to 4 in arrival
            // order.
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            // Every record but the last is followed by readTag, which consumes the repeated tag 18
            // in front of the next record. The last record is read after the loop without that
            // call, so the outer while loop's readTag sees whatever tag follows the run.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
          case 24: {
            lastUpdateTime = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Builds a fresh instance and lets MessageNano.mergeFrom fill it from the whole array.
     * Truncated or malformed bytes surface as InvalidProtocolBufferNanoException.
     */
    private static UpdateBatch parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UpdateBatch(), data);
    }

    /**
     * Parses from the stream's current position into a fresh instance through mergeFields,
     * stopping when the stream yields tag 0.
     */
    private static UpdateBatch parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new UpdateBatch().mergeFields(input);
    }
  }

  /**
   * Group record with nineteen fields: five strings, an owner, seven int codes or counts, two
   * timestamps, three booleans, and two repeated AppUser lists (admins as field 18, members as
   * field 19). It travels inside GroupSnapshot as that message's field 1.
   */
  public static final class GroupInfo extends MessageNano {

    /**
     * Field 1. Empty means absent on the wire. The value must not be null, since writeTo and
     * computeSerializedSize call equals on it.
     */
    public String groupId;

    /**
     * Field 2, written only when not empty, and likewise required to be non-null.
     */
    public String name;

    /**
     * Optional sub-message as field 3; null means absent and nothing is written. When parsing, a
     * second owner record merges into the existing object instead of replacing it.
     */
    public AppUser owner;

    /**
     * Parsing keeps only 0, 1 or 2. Any other value read from the wire is dropped and the previous
     * value stays, while writeTo sends whatever value is set.
     */
    public int visibility;

    /**
     * Field 5, a string written only when not empty; it must be non-null for the same reason as
     * groupId.
     */
    public String description;

    /**
     * Field 6, kept on parse only when 0, 1 or 2.
     */
    public int joinType;

    /**
     * Field 7 as an int64 varint, omitted when 0.
     */
    public long createTime;

    /**
     * Field 8 as an int64 varint, omitted when 0.
     */
    public long updateTime;

    /**
     * Field 9. Parsing keeps only the values 0, 3 and 4; a received 100, for example, is skipped
     * and the field keeps its earlier value. Writing has no such check.
     */
    public int maxMembers;

    /**
     * Field 10, kept on parse only when 0, 1 or 2.
     */
    public int category;

    /**
     * Field 11, kept on parse only when 0, 1 or 2.
     */
    public int status;

    /**
     * Field 12, a plain int32 read and written without a whitelist.
     */
    public int ranking;

    /**
     * Field 13; its tag is 13 << 3 | 2 = 106, which still fits in one byte.
     */
    public String avatarUrl;

    /**
     * Field 14, tag 114, the last string field with a one-byte tag.
     */
    public String coverUrl;

    /**
     * Booleans are written only when true, as a one-byte varint after the field tag. A false value
     * and an absent field look the same to a receiver.
     */
    public boolean muted;

    /**
     * Field 16. From here on each tag needs two bytes, so a true value costs 3 bytes in total.
     */
    public boolean pinned;

    /**
     * Field 17, tag 136, which is two bytes on the wire.
     */
    public boolean verified;

    /**
     * Field 18. Its tag is 18 << 3 | 2 = 146, which exceeds 127 and so takes two varint bytes for
     * every admin written.
     */
    public AppUser[] admins;

    /**
     * Field 19, tag 154. Like admins, parsing appends to the current array instead of replacing
     * it.
     */
    public AppUser[] members;

    private static volatile GroupInfo[] cachedGroupInfoArray;

    /**
     * Same lazy zero-length array pattern as in UpdateBatch, guarded by the shared runtime lock.
     */
    private static GroupInfo[] emptyGroupInfoArray() {
      if (cachedGroupInfoArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupInfoArray == null) {
            cachedGroupInfoArray = new GroupInfo[0];
          }
        }
      }
      return cachedGroupInfoArray;
    }

    /**
     * Sets all nineteen defaults, then clearFields repeats them and invalidates the cached size.
     */
    public GroupInfo() {
      groupId = "";
      name = "";
      owner = null;
      visibility = 0;
      description = "";
      joinType = 0;
      createTime = 0L;
      updateTime = 0L;
      maxMembers = 0;
      category = 0;
      status = 0;
      ranking = 0;
      avatarUrl = "";
      coverUrl = "";
      muted = false;
      pinned = false;
      verified = false;
      admins = AppUser.getDefaults();
      members = AppUser.getDefaults();
      clearFields();
    }

    /**
     * Restores every field to its default: empty strings, zeros, false, a null owner and
     * AppUser.getDefaults() for both lists. It then sets cachedSize to -1, so a reused instance
     * recomputes its length.
     */
    private GroupInfo clearFields() {
      groupId = "";
      name = "";
      owner = null;
      visibility = 0;
      description = "";
      joinType = 0;
      createTime = 0L;
      updateTime = 0L;
      maxMembers = 0;
      category = 0;
      status = 0;
      ranking = 0;
      avatarUrl = "";
      coverUrl = "";
      muted = false;
      pinned = false;
      verified = false;
      admins = AppUser.getDefaults();
      members = AppUser.getDefaults();
      cachedSize = -1;
      return this;
    }

    /**
     * Emits fields 1 through 19 in order. Strings are tested with equals on the field itself, so
     * all five string fields must be non-null before serialising. The owner is written as a nested
     * length-delimited message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (!name.equals("")) {
        output.writeString(2, name);
      }
      if (owner != null) {
        output.writeMessage(3, owner);
      }
      if (visibility != 0) {
        output.writeInt32(4, visibility);
      }
      if (!description.equals("")) {
        output.writeString(5, description);
      }
      if (joinType != 0) {
        output.writeInt32(6, joinType);
      }
      if (createTime != 0L) {
        output.writeInt64(7, createTime);
      }
      if (updateTime != 0L) {
        output.writeInt64(8, updateTime);
      }
      if (maxMembers != 0) {
        output.writeInt32(9, maxMembers);
      }
      if (category != 0) {
        output.writeInt32(10, category);
      }
      if (status != 0) {
        output.writeInt32(11, status);
      }
      if (ranking != 0) {
        output.writeInt32(12, ranking);
      }
      if (!avatarUrl.equals("")) {
        output.writeString(13, avatarUrl);
      }
      if (!coverUrl.equals("")) {
        output.writeString(14, coverUrl);
      }
      if (muted != false) {
        output.writeBool(15, muted);
      }
      if (pinned != false) {
        output.writeBool(16, pinned);
      }
      if (verified != false) {
        output.writeBool(17, verified);
      }
      // Admins are written as one field-18 record per non-null element, followed by members under
      // field 19. A receiver that appends runs therefore rebuilds both lists in the same order.
      if (admins != null && admins.length > 0) {
        for (int i = 0; i < admins.length; i++) {
          AppUser element = admins[i];
          if (element != null) {
            output.writeMessage(18, element);
          }
        }
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            output.writeMessage(19, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * Mirrors writeTo field by field. A change to one condition must be copied to the other, or
     * the length prefixes written by enclosing messages will not match the bytes. For example, a
     * 5-character ASCII groupId adds 1 tag + 1 length + 5 = 7 bytes.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, name);
      }
      if (owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, owner);
      }
      if (visibility != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, visibility);
      }
      if (!description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, description);
      }
      if (joinType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, joinType);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, createTime);
      }
      if (updateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, updateTime);
      }
      if (maxMembers != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, maxMembers);
      }
      if (category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, category);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, status);
      }
      if (ranking != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, ranking);
      }
      if (!avatarUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, avatarUrl);
      }
      if (!coverUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, coverUrl);
      }
      // Fields 15 to 17 add 2 bytes each when true for muted, but pinned and verified add 3,
      // because their tags are two bytes long.
      if (muted != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, muted);
      }
      if (pinned != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(16, pinned);
      }
      if (verified != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(17, verified);
      }
      // Each admin costs 2 tag bytes plus its length prefix and body, because field numbers above
      // 15 no longer fit in a one-byte tag.
      if (admins != null && admins.length > 0) {
        for (int i = 0; i < admins.length; i++) {
          AppUser element = admins[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(18, element);
          }
        }
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(19, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Dispatches on the raw tag value, which combines field number and wire type. A field arriving
     * with an unexpected wire type produces a different tag number, falls to the default branch
     * and is skipped.
     */
    private GroupInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1 with wire type 2.
          case 10: {
            groupId = input.readString();
            break;
          }
          case 18: {
            name = input.readString();
            break;
          }
          // Tag 26 is field 3, length-delimited. The owner is created on first sight and reused
          // for later copies, so two owner records combine into one object rather than the second
          // replacing the first.
          case 26: {
            if (owner == null) {
              owner = new AppUser();
            }
            input.readMessage(owner);
            break;
          }
          // Tag 32 is field 4 as a varint. The inner switch acts as a whitelist: 0, 1 and 2 are
          // stored, and anything else falls to its default branch and is discarded without error.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                visibility = value;
                break;
              }
            };
            break;
          }
          case 42: {
            description = input.readString();
            break;
          }
          // Tag 48 is field 6 as a varint; only 0, 1 or 2 reach joinType.
          case 48: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                joinType = value;
                break;
              }
            };
            break;
          }
          // Tag 56 is field 7; timestamps are taken as-is with no range check.
          case 56: {
            createTime = input.readInt64();
            break;
          }
          case 64: {
            updateTime = input.readInt64();
            break;
          }
          // Tag 72 is field 9. Only 0, 3 or 4 are stored, so a value of 1 or 2 is dropped even
          // though neighbouring fields accept it.
          case 72: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 3:
              case 4: {
                maxMembers = value;
                break;
              }
            };
            break;
          }
          // Tag 80 is field 10; only 0, 1 or 2 are stored.
          case 80: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                category = value;
                break;
              }
            };
            break;
          }
          // Tag 88 is field 11; only 0, 1 or 2 are stored.
          case 88: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                status = value;
                break;
              }
            };
            break;
          }
          // Tag 96 is field 12 and is stored without filtering.
          case 96: {
            ranking = input.readInt32();
            break;
          }
          // Tag 106 is field 13, length-delimited.
          case 106: {
            avatarUrl = input.readString();
            break;
          }
          case 114: {
            coverUrl = input.readString();
            break;
          }
          // Tag 120 is field 15 as a varint; readBool yields true for any nonzero value.
          case 120: {
            muted = input.readBool();
            break;
          }
          // Tag 128 is field 16 as a varint (16 << 3 = 128). It is the first tag here that takes
          // two bytes on the wire, 0x80 0x01.
          case 128: {
            pinned = input.readBool();
            break;
          }
          case 136: {
            verified = input.readBool();
            break;
          }
          // Tag 146 is field 18. This uses the same run-counting merge as UpdateBatch items:
          // existing admins stay at the front, and each run of records is appended.
          case 146: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 146);
            int i = admins == null ? 0 : admins.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(admins, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            admins = newArray;
            break;
          }
          // Tag 154 is field 19; members grow the same way as admins.
          case 154: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
            int i = members == null ? 0 : members.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh GroupInfo through MessageNano.mergeFrom.
     */
    private static GroupInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupInfo(), data);
    }

    private static GroupInfo parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupInfo().mergeFields(input);
    }
  }

  /**
   * Pairs one GroupInfo with one UpdateBatch as fields 1 and 2. Either may be null, and a null
   * part is left off the wire. It is nested in SyncItem and GroupDetailMessage.
   */
  public static final class GroupSnapshot extends MessageNano {

    /**
     * Optional nested GroupInfo; null is absent.
     */
    public GroupInfo info;

    /**
     * Optional nested UpdateBatch; null is absent.
     */
    public UpdateBatch batch;

    private static volatile GroupSnapshot[] cachedGroupSnapshotArray;

    private static GroupSnapshot[] emptyGroupSnapshotArray() {
      if (cachedGroupSnapshotArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupSnapshotArray == null) {
            cachedGroupSnapshotArray = new GroupSnapshot[0];
          }
        }
      }
      return cachedGroupSnapshotArray;
    }

    /**
     * Both children start null, so a fresh snapshot serialises to zero bytes.
     */
    public GroupSnapshot() {
      info = null;
      batch = null;
      clearFields();
    }

    private GroupSnapshot clearFields() {
      info = null;
      batch = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Each child is written with a length prefix taken from its cached size, which the runtime
     * fills in when it computes this snapshot's size. The children's own writeTo methods then
     * produce exactly that many bytes.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (info != null) {
        output.writeMessage(1, info);
      }
      if (batch != null) {
        output.writeMessage(2, batch);
      }
      super.writeTo(output);
    }

    /**
     * computeMessageSize asks each child for its serialized size, which refreshes the child's
     * cached size as a side effect. For example, a GroupInfo of 30 bytes adds 1 tag + 1 length +
     * 30 = 32.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (info != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, info);
      }
      if (batch != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, batch);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Both children are created on first sight and merged into afterwards. A second GroupInfo
     * record in the same input therefore updates the first: a later name overwrites it, while
     * admins and members grow.
     */
    private GroupSnapshot mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1, length-delimited. readMessage confines the child to the bytes its
          // length prefix covers and runs the child's own mergeFrom on just those bytes.
          case 10: {
            if (info == null) {
              info = new GroupInfo();
            }
            input.readMessage(info);
            break;
          }
          // Tag 18 is field 2; the UpdateBatch is created lazily and merged into on repeats.
          case 18: {
            if (batch == null) {
              batch = new UpdateBatch();
            }
            input.readMessage(batch);
            break;
          }
        }
      }
    }

    private static GroupSnapshot parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupSnapshot(), data);
    }

    private static GroupSnapshot parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupSnapshot().mergeFields(input);
    }
  }

  /**
   * Per-member record: an optional AppUser profile, a nickname, an admin flag, status, role and
   * level codes, and four timestamps, numbered 1 to 10. It appears in SyncItem, MembersResponse,
   * GroupDetailMessage and GroupMemberWrapper.
   */
  public static final class MemberInfo extends MessageNano {

    /**
     * Three int constants, 0 to 2. Interface fields are implicitly public static final
     * compile-time constants, so callers get the values inlined and must be recompiled if a value
     * changes.
     */
    public interface MemberStatus {
      int STATUS_NONE = 0;
      int COMMON = 1;
      int STATUS_BANNED = 2;
    }

    /**
     * Five int constants, 0 to 4, with the same compile-time inlining as the other constant
     * interfaces.
     */
    public interface MemberRole {
      int ROLE_NONE = 0;
      int NORMAL = 1;
      int ROLE_ADMIN = 2;
      int ROLE_OWNER = 3;
      int ROLE_GUEST = 4;
    }

    /**
     * Field 1, an optional AppUser that is merged into rather than replaced when it appears more
     * than once in the input.
     */
    public AppUser profile;

    /**
     * Field 2, written only when not empty; it must be non-null for writeTo.
     */
    public String nickname;

    /**
     * Field 3, written only when true.
     */
    public boolean isAdmin;

    /**
     * Field 4; parsing keeps values 0 to 4 and drops anything else.
     */
    public int status;

    /**
     * Field 5, an int64 varint omitted when 0.
     */
    public long joinTime;

    /**
     * Field 6, an int64 varint omitted when 0.
     */
    public long lastActiveTime;

    public long createTime;

    public long updateTime;

    /**
     * Field 9; parsing keeps only 0, 1 or 2, so a received 3 leaves the current role unchanged.
     */
    public int role;

    /**
     * Field 10; parsing keeps 0 to 6.
     */
    public int level;

    private static volatile MemberInfo[] cachedMemberInfoArray;

    /**
     * Public because MembersResponse and GroupDetailMessage start their members field from it.
     * They all share this one zero-length instance, which works because merging assigns a new
     * array rather than writing into the old one.
     */
    public static MemberInfo[] emptyMemberInfoArray() {
      if (cachedMemberInfoArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedMemberInfoArray == null) {
            cachedMemberInfoArray = new MemberInfo[0];
          }
        }
      }
      return cachedMemberInfoArray;
    }

    /**
     * Sets all ten defaults, then clearFields repeats them and marks the size as not yet computed.
     */
    public MemberInfo() {
      profile = null;
      nickname = "";
      isAdmin = false;
      status = 0;
      joinTime = 0L;
      lastActiveTime = 0L;
      createTime = 0L;
      updateTime = 0L;
      role = 0;
      level = 0;
      clearFields();
    }

    /**
     * Resets every field, including the null profile, and sets cachedSize to -1 so a reused
     * instance recomputes its length.
     */
    private MemberInfo clearFields() {
      profile = null;
      nickname = "";
      isAdmin = false;
      status = 0;
      joinTime = 0L;
      lastActiveTime = 0L;
      createTime = 0L;
      updateTime = 0L;
      role = 0;
      level = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 10 in order, skipping nulls, empty strings, false and zeros. The nested
     * profile is length-prefixed from its cached size.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (profile != null) {
        output.writeMessage(1, profile);
      }
      if (!nickname.equals("")) {
        output.writeString(2, nickname);
      }
      if (isAdmin != false) {
        output.writeBool(3, isAdmin);
      }
      if (status != 0) {
        output.writeInt32(4, status);
      }
      if (joinTime != 0L) {
        output.writeInt64(5, joinTime);
      }
      if (lastActiveTime != 0L) {
        output.writeInt64(6, lastActiveTime);
      }
      if (createTime != 0L) {
        output.writeInt64(7, createTime);
      }
      if (updateTime != 0L) {
        output.writeInt64(8, updateTime);
      }
      if (role != 0) {
        output.writeInt32(9, role);
      }
      if (level != 0) {
        output.writeInt32(10, level);
      }
      super.writeTo(output);
    }

    /**
     * Counts the same fields as writeTo. For example, a joinTime of 1 adds 2 bytes, while a
     * negative joinTime adds 11: one tag byte plus a ten-byte varint.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, profile);
      }
      if (!nickname.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, nickname);
      }
      if (isAdmin != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, isAdmin);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, status);
      }
      if (joinTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, joinTime);
      }
      if (lastActiveTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, lastActiveTime);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, createTime);
      }
      if (updateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, updateTime);
      }
      if (role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, role);
      }
      if (level != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, level);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Scalars overwrite on repeat, the profile merges, and the four whitelisted codes silently
     * ignore values outside their ranges.
     */
    private MemberInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; the profile is created on first sight and merged into afterwards.
          case 10: {
            if (profile == null) {
              profile = new AppUser();
            }
            input.readMessage(profile);
            break;
          }
          case 18: {
            nickname = input.readString();
            break;
          }
          // Tag 24 is field 3 as a varint.
          case 24: {
            isAdmin = input.readBool();
            break;
          }
          // Tag 32 is field 4; values 0 to 4 are stored, so a received 5 is ignored.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3:
              case 4: {
                status = value;
                break;
              }
            };
            break;
          }
          // Tags 40, 48, 56 and 64 are fields 5 to 8, the four int64 timestamps, each taken
          // without a range check.
          case 40: {
            joinTime = input.readInt64();
            break;
          }
          case 48: {
            lastActiveTime = input.readInt64();
            break;
          }
          case 56: {
            createTime = input.readInt64();
            break;
          }
          case 64: {
            updateTime = input.readInt64();
            break;
          }
          // Tag 72 is field 9; only 0, 1 or 2 become the role.
          case 72: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                role = value;
                break;
              }
            };
            break;
          }
          // Tag 80 is field 10; 0 to 6 are stored, so a level of 7 is dropped and the field keeps
          // its earlier value.
          case 80: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6: {
                level = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh MemberInfo.
     */
    private static MemberInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MemberInfo(), data);
    }

    private static MemberInfo parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MemberInfo().mergeFields(input);
    }
  }

  /**
   * One entry of a sync result: a GroupSnapshot as field 1 and a MemberInfo as field 2, each
   * optional.
   */
  public static final class SyncItem extends MessageNano {

    public GroupSnapshot group;

    public MemberInfo member;

    private static volatile SyncItem[] cachedSyncItemArray;

    /**
     * Public because SyncItemList and SyncResponse start their items field from this shared
     * zero-length array.
     */
    public static SyncItem[] emptySyncItemArray() {
      if (cachedSyncItemArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedSyncItemArray == null) {
            cachedSyncItemArray = new SyncItem[0];
          }
        }
      }
      return cachedSyncItemArray;
    }

    public SyncItem() {
      group = null;
      member = null;
      clearFields();
    }

    private SyncItem clearFields() {
      group = null;
      member = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the snapshot, then the member, each as a length-prefixed nested message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (group != null) {
        output.writeMessage(1, group);
      }
      if (member != null) {
        output.writeMessage(2, member);
      }
      super.writeTo(output);
    }

    /**
     * The size includes the full nested sizes of both children, which in turn include GroupInfo
     * and UpdateBatch, so one call refreshes the cached sizes down the whole tree.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (group != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, group);
      }
      if (member != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, member);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Both children are created lazily on first sight and merged into on repeats.
     */
    private SyncItem mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            if (group == null) {
              group = new GroupSnapshot();
            }
            input.readMessage(group);
            break;
          }
          case 18: {
            if (member == null) {
              member = new MemberInfo();
            }
            input.readMessage(member);
            break;
          }
        }
      }
    }

    private static SyncItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncItem(), data);
    }

    private static SyncItem parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SyncItem().mergeFields(input);
    }
  }

  /**
   * Holds only a repeated SyncItem as field 1.
   */
  public static final class SyncItemList extends MessageNano {

    /**
     * Array of sync entries. Null slots are skipped when writing, and parsing appends runs to the
     * existing array.
     */
    public SyncItem[] items;

    private static volatile SyncItemList[] cachedSyncItemListArray;

    private static SyncItemList[] emptySyncItemListArray() {
      if (cachedSyncItemListArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedSyncItemListArray == null) {
            cachedSyncItemListArray = new SyncItemList[0];
          }
        }
      }
      return cachedSyncItemListArray;
    }

    /**
     * Starts from the shared zero-length array, so a freshly built list serialises to zero bytes.
     */
    public SyncItemList() {
      items = SyncItem.emptySyncItemArray();
      clearFields();
    }

    private SyncItemList clearFields() {
      items = SyncItem.emptySyncItemArray();
      cachedSize = -1;
      return this;
    }

    /**
     * One field-1 record is written per non-null item, in array order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          SyncItem element = items[i];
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
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          SyncItem element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Only field 1 is recognised here; every other tag is skipped.
     */
    private SyncItemList mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1, length-delimited. With 1 existing item and a run of 4 records, the
          // result holds 5 items, and the new ones are read into slots 1 to 4.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            SyncItem[] newArray =
                new SyncItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SyncItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SyncItem();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh SyncItemList.
     */
    private static SyncItemList parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncItemList(), data);
    }

    private static SyncItemList parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SyncItemList().mergeFields(input);
    }
  }

  /**
   * Holds a repeated string as field 1 and nothing else.
   */
  public static final class StringListMessage extends MessageNano {

    /**
     * Null entries are skipped both when sizing and when writing, so they disappear on a round
     * trip. Empty strings are kept, each costing 2 bytes: one tag byte and a zero length.
     */
    public String[] values;

    private static volatile StringListMessage[] cachedStringListMessageArray;

    private static StringListMessage[] emptyStringListMessageArray() {
      if (cachedStringListMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedStringListMessageArray == null) {
            cachedStringListMessageArray = new StringListMessage[0];
          }
        }
      }
      return cachedStringListMessageArray;
    }

    public StringListMessage() {
      // WireFormatNano.EMPTY_STRING_ARRAY is the runtime's shared zero-length String array, so
      // fresh instances all point at it until a merge assigns a new array.
      values = WireFormatNano.EMPTY_STRING_ARRAY;
      clearFields();
    }

    private StringListMessage clearFields() {
      values = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    /**
     * Each non-null string is written as its own field-1 record, in array order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (values != null && values.length > 0) {
        for (int i = 0; i < values.length; i++) {
          String element = values[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * Sizes the strings without their tags, then adds one byte per present string. For example,
     * values {"ab", null, "xyz"} give dataSize 3 + 4 = 7 and dataCount 2, so 9 bytes. The one-byte
     * shortcut holds only while the field number stays between 1 and 15.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (values != null && values.length > 0) {
        int dataSize = 0;
        int dataCount = 0;
        for (int i = 0; i < values.length; i++) {
          String element = values[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        // each present string adds a one-byte tag
        size = size + dataSize + dataCount * 1;
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private StringListMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Uses the same run-counting merge as the message arrays, but each slot takes readString
          // directly. With one existing value and a run of two, the result has three strings in
          // arrival order.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = values == null ? 0 : values.length;
            String[] newArray =
                new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(values, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            values = newArray;
            break;
          }
        }
      }
    }

    private static StringListMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StringListMessage(), data);
    }

    private static StringListMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new StringListMessage().mergeFields(input);
    }
  }

  /**
   * Carries a group id plus at most one payload: a StringMessage as field 2 or a FlagMessage as
   * field 3. Which one is held is tracked by payloadCase_, and because both share the single
   * payload slot, setting one discards the other.
   */
  public static final class GroupPayload extends MessageNano {

    /**
     * Equals both the field number and the payloadCase_ value for the StringMessage payload. The
     * accessors below compare against the literal 2, so the literal and this constant must change
     * together.
     */
    public static final int STRING_PAYLOAD = 2;

    /**
     * Case value and field number 3, the FlagMessage payload.
     */
    public static final int BOOL_PAYLOAD = 3;

    /**
     * Field 1, written only when not empty; it must be non-null for writeTo.
     */
    public String groupId;

    /**
     * Holds a StringMessage or a FlagMessage. Its type is known only through payloadCase_, and the
     * casts in the getters and in writeTo depend on the two staying in step.
     */
    public Object payload;

    // field number of the payload that is set, 0 when none
    public int payloadCase_ = 0;

    private static volatile GroupPayload[] cachedGroupPayloadArray;

    /**
     * clearAll resets the group id, the payload case and the cached size, so the first assignment
     * here is repeated there.
     */
    public GroupPayload() {
      groupId = "";
      clearAll();
    }

    /**
     * Returns 0 when no payload is set, otherwise 2 or 3.
     */
    private int getPayloadCase() {
      return this.payloadCase_;
    }

    /**
     * Drops the payload and sets the case to 0, but leaves groupId and cachedSize alone.
     */
    private GroupPayload clearPayload() {
      payloadCase_ = 0;
      payload = null;
      return this;
    }

    private static GroupPayload[] emptyGroupPayloadArray() {
      if (cachedGroupPayloadArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupPayloadArray == null) {
            cachedGroupPayloadArray = new GroupPayload[0];
          }
        }
      }
      return cachedGroupPayloadArray;
    }

    /**
     * True only while the case is 2.
     */
    private boolean hasStringPayload() {
      return payloadCase_ == 2;
    }

    /**
     * Returns null when the other payload or none is set, so callers can test for null instead of
     * calling hasStringPayload first.
     */
    private StringMessage getStringPayload() {
      return payloadCase_ == 2 ? (StringMessage) payload : null;
    }

    /**
     * Stores the value as given and switches the case to 2, discarding any FlagMessage held
     * before.
     */
    private GroupPayload setStringPayload(StringMessage value) {
      payloadCase_ = 2;
      this.payload = value;
      return this;
    }

    private boolean hasFlagPayload() {
      return payloadCase_ == 3;
    }

    /**
     * Returns null unless the case is 3.
     */
    private FlagMessage getFlagPayload() {
      return payloadCase_ == 3 ? (FlagMessage) payload : null;
    }

    /**
     * Stores the value and switches the case to 3, discarding any StringMessage held before.
     */
    private GroupPayload setFlagPayload(FlagMessage value) {
      payloadCase_ = 3;
      this.payload = value;
      return this;
    }

    /**
     * Full reset: clears the group id, the payload and its case, and sets cachedSize to -1.
     */
    private GroupPayload clearAll() {
      groupId = "";
      payloadCase_ = 0;
      payload = null;
      cachedSize = -1;
      return this;
    }

    /**
     * groupId goes first as field 1. Because payloadCase_ holds a single value, at most one of the
     * two payload branches runs, and the payload is cast to MessageNano before being written.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (payloadCase_ == 2) {
        output.writeMessage(2, (MessageNano) this.payload);
      }
      if (payloadCase_ == 3) {
        output.writeMessage(3, (MessageNano) this.payload);
      }
      super.writeTo(output);
    }

    /**
     * Counts the group id and at most one payload. For example, a FlagMessage holding true has a
     * 2-byte body, so case 3 adds 1 tag byte + 1 length byte + 2 = 4.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (payloadCase_ == 2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.payload);
      }
      if (payloadCase_ == 3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.payload);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * A later payload field replaces an earlier one of the other kind, while repeats of the same
     * kind merge. This mirrors a one-of choice on the wire.
     */
    private GroupPayload mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // When the current payload is already a StringMessage, the record is merged into it;
          // otherwise a new StringMessage replaces whatever was there. Input with field 3 then
          // field 2 therefore ends with only the string payload. The case number is updated only
          // after the read, so on a parse exception payloadCase_ still holds the earlier case.
          case 18: {
            if (payloadCase_ != 2) {
              this.payload = new StringMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 2;
            break;
          }
          // Tag 26 is field 3. The same replace-or-merge rule applies with FlagMessage.
          case 26: {
            if (payloadCase_ != 3) {
              this.payload = new FlagMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 3;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh GroupPayload.
     */
    private static GroupPayload parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupPayload(), data);
    }

    private static GroupPayload parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupPayload().mergeFields(input);
    }
  }

  /**
   * Message with no fields. writeTo and computeSerializedSize are inherited from MessageNano, so
   * it serialises to zero bytes.
   */
  public static final class EmptyEvent extends MessageNano {

    private static volatile EmptyEvent[] cachedEmptyEventArray;

    private static EmptyEvent[] emptyEmptyEventArray() {
      if (cachedEmptyEventArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmptyEventArray == null) {
            cachedEmptyEventArray = new EmptyEvent[0];
          }
        }
      }
      return cachedEmptyEventArray;
    }

    /**
     * There are no fields to reset; only the cached size is invalidated.
     */
    public EmptyEvent() {
      clearFields();
    }

    private EmptyEvent clearFields() {
      cachedSize = -1;
      return this;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Every tag other than 0 goes to parseUnknownField, so any fields a sender includes are read
     * past and discarded.
     */
    private EmptyEvent mergeFields(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    private static EmptyEvent parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EmptyEvent(), data);
    }

    private static EmptyEvent parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new EmptyEvent().mergeFields(input);
    }
  }

  /**
   * Single boolean as field 1, used as the GroupEvent payload for case 8.
   */
  public static final class ActiveFlag extends MessageNano {

    public boolean active;

    private static volatile ActiveFlag[] cachedActiveFlagArray;

    private static ActiveFlag[] emptyActiveFlagArray() {
      if (cachedActiveFlagArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedActiveFlagArray == null) {
            cachedActiveFlagArray = new ActiveFlag[0];
          }
        }
      }
      return cachedActiveFlagArray;
    }

    public ActiveFlag() {
      active = false;
      clearFields();
    }

    private ActiveFlag clearFields() {
      active = false;
      cachedSize = -1;
      return this;
    }

    /**
     * A false flag writes nothing, so an ActiveFlag set to false is an empty message of size 0,
     * while true costs 2 bytes.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (active != false) {
        output.writeBool(1, active);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (active != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, active);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ActiveFlag mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint; readBool treats any nonzero varint as true.
          case 8: {
            active = input.readBool();
            break;
          }
        }
      }
    }

    private static ActiveFlag parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ActiveFlag(), data);
    }

    private static ActiveFlag parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ActiveFlag().mergeFields(input);
    }
  }

  /**
   * Three int constants, 0 to 2. Like every constant interface here, the values are compile-time
   * constants inlined into callers.
   */
  public interface Level {
    int LEVEL_NONE = 0;
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
  }

  /**
   * Three int constants, 0 to 2.
   */
  public interface Role {
    int ROLE_NONE = 0;
    int ROLE_MEMBER = 1;
    int ROLE_ADMIN = 2;
  }

  /**
   * Three int constants, 0 to 2.
   */
  public interface Scope {
    int SCOPE_UNKNOWN = 0;
    int NONE = 1;
    int SCOPE_GROUP = 2;
  }

  /**
   * Three int constants, 0 to 2.
   */
  public interface Validity {
    int VALIDITY_UNKNOWN = 0;
    int VALIDITY_OK = 1;
    int INVALID = 2;
  }

  /**
   * Four int constants, 0 to 3.
   */
  public interface JoinStatus {
    int UNKNOWN_STATUS = 0;
    int REQUESTED = 1;
    int STATUS_APPROVED = 2;
    int STATUS_REJECTED = 3;
  }

  /**
   * Three int constants with the values 0, 3 and 4.
   */
  public interface Visibility {
    int VISIBILITY_NONE = 0;
    int PRIVATE = 3;
    int PUBLIC = 4;
  }

  /**
   * Seven int constants, 0 to 6, the same range GroupDetail and GroupDetailV2 accept for findWay
   * when parsing.
   */
  public interface FindWay {
    int NO_WAY = 0;
    int WAY_ONE = 1;
    int WAY_TWO = 2;
    int WAY_THREE = 3;
    int WAY_FOUR = 4;
    int WAY_FIVE = 5;
    int WAY_SIX = 6;
  }

  /**
   * Single boolean as field 1, used as the GroupPayload payload for case 3.
   */
  public static final class FlagMessage extends MessageNano {

    public boolean flag;

    private static volatile FlagMessage[] cachedFlagMessageArray;

    private static FlagMessage[] emptyFlagMessageArray() {
      if (cachedFlagMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedFlagMessageArray == null) {
            cachedFlagMessageArray = new FlagMessage[0];
          }
        }
      }
      return cachedFlagMessageArray;
    }

    public FlagMessage() {
      flag = false;
      clearFields();
    }

    private FlagMessage clearFields() {
      flag = false;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes nothing for false, so false and an absent flag encode identically as zero bytes.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (flag != false) {
        output.writeBool(1, flag);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (flag != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, flag);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private FlagMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint.
          case 8: {
            flag = input.readBool();
            break;
          }
        }
      }
    }

    private static FlagMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FlagMessage(), data);
    }

    private static FlagMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new FlagMessage().mergeFields(input);
    }
  }

  /**
   * Single string as field 1, used as the GroupPayload payload for case 2.
   */
  public static final class StringMessage extends MessageNano {

    public String value;

    private static volatile StringMessage[] cachedStringMessageArray;

    private static StringMessage[] emptyStringMessageArray() {
      if (cachedStringMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedStringMessageArray == null) {
            cachedStringMessageArray = new StringMessage[0];
          }
        }
      }
      return cachedStringMessageArray;
    }

    public StringMessage() {
      value = "";
      clearFields();
    }

    private StringMessage clearFields() {
      value = "";
      cachedSize = -1;
      return this;
    }

    /**
     * value must not be null, because equals is called on it before writing.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!value.equals("")) {
        output.writeString(1, value);
      }
      super.writeTo(output);
    }

    /**
     * A 3-byte UTF-8 value adds 1 tag + 1 length + 3 = 5 bytes, and an empty value adds nothing.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, value);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private StringMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; a repeated occurrence overwrites the earlier string.
          case 10: {
            value = input.readString();
            break;
          }
        }
      }
    }

    private static StringMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StringMessage(), data);
    }

    private static StringMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new StringMessage().mergeFields(input);
    }
  }

  /**
   * Wraps one optional AppUser as field 1, used as the GroupEvent payload for case 7.
   */
  public static final class ProfileWrapper extends MessageNano {

    public AppUser profile;

    private static volatile ProfileWrapper[] cachedProfileWrapperArray;

    private static ProfileWrapper[] emptyProfileWrapperArray() {
      if (cachedProfileWrapperArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedProfileWrapperArray == null) {
            cachedProfileWrapperArray = new ProfileWrapper[0];
          }
        }
      }
      return cachedProfileWrapperArray;
    }

    public ProfileWrapper() {
      profile = null;
      clearFields();
    }

    private ProfileWrapper clearFields() {
      profile = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes nothing when the profile is null, so an empty wrapper has size 0.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (profile != null) {
        output.writeMessage(1, profile);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, profile);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ProfileWrapper mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; the AppUser is created on first sight and merged into on repeats.
          case 10: {
            if (profile == null) {
              profile = new AppUser();
            }
            input.readMessage(profile);
            break;
          }
        }
      }
    }

    private static ProfileWrapper parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ProfileWrapper(), data);
    }

    private static ProfileWrapper parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ProfileWrapper().mergeFields(input);
    }
  }

  /**
   * A boolean as field 1 and a repeated UserItem as field 2, used as the GroupEvent payload for
   * case 6.
   */
  public static final class ItemListMessage extends MessageNano {

    /**
     * Field 1, written only when true.
     */
    public boolean flag;

    /**
     * Field 2. Parsing appends runs of UserItem records to this array.
     */
    public UserItem[] items;

    private static volatile ItemListMessage[] cachedItemListMessageArray;

    private static ItemListMessage[] emptyItemListMessageArray() {
      if (cachedItemListMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedItemListMessageArray == null) {
            cachedItemListMessageArray = new ItemListMessage[0];
          }
        }
      }
      return cachedItemListMessageArray;
    }

    public ItemListMessage() {
      flag = false;
      // Starts from UserItem's shared zero-length array.
      items = UserItem.emptyUserItemArray();
      clearFields();
    }

    private ItemListMessage clearFields() {
      flag = false;
      items = UserItem.emptyUserItemArray();
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the flag, then one field-2 record per non-null item, in order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (flag != false) {
        output.writeBool(1, flag);
      }
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          UserItem element = items[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (flag != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, flag);
      }
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          UserItem element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ItemListMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            flag = input.readBool();
            break;
          }
          // Tag 18 is field 2, length-delimited. With an empty current array and a run of 2
          // records, the result is a 2-element array read in order.
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = items == null ? 0 : items.length;
            UserItem[] newArray =
                new UserItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new UserItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new UserItem();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
        }
      }
    }

    private static ItemListMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ItemListMessage(), data);
    }

    private static ItemListMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ItemListMessage().mergeFields(input);
    }
  }

  /**
   * Wraps one AppUser, but under field 2 rather than field 1. Its bytes are tag 18, a length and
   * the user's bytes, and a field 1 sent by a peer is treated as unknown and skipped.
   */
  public static final class UserItem extends MessageNano {

    public AppUser user;

    private static volatile UserItem[] cachedUserItemArray;

    /**
     * Public because ItemListMessage uses it for its initial items value.
     */
    public static UserItem[] emptyUserItemArray() {
      if (cachedUserItemArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedUserItemArray == null) {
            cachedUserItemArray = new UserItem[0];
          }
        }
      }
      return cachedUserItemArray;
    }

    public UserItem() {
      user = null;
      clearFields();
    }

    private UserItem clearFields() {
      user = null;
      cachedSize = -1;
      return this;
    }

    /**
     * The user goes out as field 2, so its tag byte is 18.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (user != null) {
        output.writeMessage(2, user);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private UserItem mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 18 is field 2; the AppUser is created lazily and merged into on repeats.
          case 18: {
            if (user == null) {
              user = new AppUser();
            }
            input.readMessage(user);
            break;
          }
        }
      }
    }

    private static UserItem parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserItem(), data);
    }

    private static UserItem parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new UserItem().mergeFields(input);
    }
  }

  /**
   * Single string as field 1, used as the GroupEvent payload for case 3.
   */
  public static final class DescriptionMessage extends MessageNano {

    public String desc;

    private static volatile DescriptionMessage[] cachedDescriptionMessageArray;

    private static DescriptionMessage[] emptyDescriptionMessageArray() {
      if (cachedDescriptionMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedDescriptionMessageArray == null) {
            cachedDescriptionMessageArray = new DescriptionMessage[0];
          }
        }
      }
      return cachedDescriptionMessageArray;
    }

    public DescriptionMessage() {
      desc = "";
      clearFields();
    }

    private DescriptionMessage clearFields() {
      desc = "";
      cachedSize = -1;
      return this;
    }

    /**
     * desc must not be null, because equals is called on it.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!desc.equals("")) {
        output.writeString(1, desc);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!desc.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, desc);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private DescriptionMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; later occurrences overwrite earlier ones.
          case 10: {
            desc = input.readString();
            break;
          }
        }
      }
    }

    private static DescriptionMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DescriptionMessage(), data);
    }

    private static DescriptionMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new DescriptionMessage().mergeFields(input);
    }
  }

  /**
   * Carries a group id plus at most one of eight payload types under fields 2 to 9, selected by
   * payloadCase_. In order they are NameMessage, DescriptionMessage, LevelMessage, StatusMessage,
   * ItemListMessage, ProfileWrapper, ActiveFlag and EnabledFlag.
   */
  public static final class GroupEvent extends MessageNano {

    /**
     * Constants 2 to 9 match both the field numbers and the payloadCase_ values. The code below
     * uses the literals, so a constant and its literal must be changed together.
     */
    public static final int PAYLOAD_FIELD_2 = 2;

    public static final int PAYLOAD_FIELD_3 = 3;

    public static final int PAYLOAD_FIELD_4 = 4;

    public static final int PAYLOAD_FIELD_5 = 5;

    public static final int PAYLOAD_FIELD_6 = 6;

    public static final int PAYLOAD_FIELD_7 = 7;

    public static final int PAYLOAD_FIELD_8 = 8;

    public static final int PAYLOAD_FIELD_9 = 9;

    /**
     * Field 1, written only when not empty; it must be non-null for writeTo.
     */
    public String groupId;

    /**
     * Holds whichever payload object the case names. The getters, writeTo and
     * computeSerializedSize cast it according to payloadCase_.
     */
    public Object payload;

    // field number of the payload that is set, 0 when none
    public int payloadCase_ = 0;

    private static volatile GroupEvent[] cachedGroupEventArray;

    /**
     * Calls clearPayload rather than clearAll, then sets cachedSize itself. The resulting state
     * equals what clearAll would produce.
     */
    public GroupEvent() {
      groupId = "";
      clearPayload();
      cachedSize = -1;
    }

    /**
     * Returns 0 when no payload is set, otherwise a value from 2 to 9.
     */
    private int getPayloadCase() {
      return this.payloadCase_;
    }

    /**
     * Drops the payload and its case, leaving groupId and the cached size untouched.
     */
    private GroupEvent clearPayload() {
      payloadCase_ = 0;
      payload = null;
      return this;
    }

    private static GroupEvent[] emptyGroupEventArray() {
      if (cachedGroupEventArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupEventArray == null) {
            cachedGroupEventArray = new GroupEvent[0];
          }
        }
      }
      return cachedGroupEventArray;
    }

    private boolean hasName() {
      return payloadCase_ == 2;
    }

    /**
     * Returns null unless the case is 2, so a wrong-kind lookup yields null instead of a
     * ClassCastException.
     */
    private NameMessage getName() {
      return payloadCase_ == 2 ? (NameMessage) payload : null;
    }

    /**
     * Stores the value as given and switches the case to 2, discarding any other payload.
     */
    private GroupEvent setName(NameMessage value) {
      payloadCase_ = 2;
      this.payload = value;
      return this;
    }

    private boolean hasDescription() {
      return payloadCase_ == 3;
    }

    private DescriptionMessage getDescription() {
      return payloadCase_ == 3 ? (DescriptionMessage) payload : null;
    }

    /**
     * Switches the case to 3; any earlier payload is dropped.
     */
    private GroupEvent setDescription(DescriptionMessage value) {
      payloadCase_ = 3;
      this.payload = value;
      return this;
    }

    private boolean hasLevel() {
      return payloadCase_ == 4;
    }

    private LevelMessage getLevel() {
      return payloadCase_ == 4 ? (LevelMessage) payload : null;
    }

    /**
     * Switches the case to 4; any earlier payload is dropped.
     */
    private GroupEvent setLevel(LevelMessage value) {
      payloadCase_ = 4;
      this.payload = value;
      return this;
    }

    private boolean hasStatus() {
      return payloadCase_ == 5;
    }

    private StatusMessage getStatus() {
      return payloadCase_ == 5 ? (StatusMessage) payload : null;
    }

    /**
     * Unlike the other setters, this one throws NullPointerException for null before touching any
     * state, so the case and payload keep their earlier values.
     */
    private GroupEvent setStatus(StatusMessage value) {
      if (value == null) {
        throw new NullPointerException();
      }
      payloadCase_ = 5;
      this.payload = value;
      return this;
    }

    private boolean hasItemList() {
      return payloadCase_ == 6;
    }

    private ItemListMessage getItemList() {
      return payloadCase_ == 6 ? (ItemListMessage) payload : null;
    }

    /**
     * Switches the case to 6; any earlier payload is dropped.
     */
    private GroupEvent setItemList(ItemListMessage value) {
      payloadCase_ = 6;
      this.payload = value;
      return this;
    }

    private boolean hasProfile() {
      return payloadCase_ == 7;
    }

    private ProfileWrapper getProfile() {
      return payloadCase_ == 7 ? (ProfileWrapper) payload : null;
    }

    /**
     * Switches the case to 7; any earlier payload is dropped.
     */
    private GroupEvent setProfile(ProfileWrapper value) {
      payloadCase_ = 7;
      this.payload = value;
      return this;
    }

    private boolean hasActive() {
      return payloadCase_ == 8;
    }

    private ActiveFlag getActive() {
      return payloadCase_ == 8 ? (ActiveFlag) payload : null;
    }

    /**
     * Switches the case to 8; any earlier payload is dropped.
     */
    private GroupEvent setActive(ActiveFlag value) {
      payloadCase_ = 8;
      this.payload = value;
      return this;
    }

    private boolean hasEnabled() {
      return payloadCase_ == 9;
    }

    private EnabledFlag getEnabled() {
      return payloadCase_ == 9 ? (EnabledFlag) payload : null;
    }

    /**
     * Switches the case to 9; any earlier payload is dropped.
     */
    private GroupEvent setEnabled(EnabledFlag value) {
      payloadCase_ = 9;
      this.payload = value;
      return this;
    }

    /**
     * Full reset of the group id, the payload, its case and the cached size.
     */
    private GroupEvent clearAll() {
      groupId = "";
      payloadCase_ = 0;
      payload = null;
      cachedSize = -1;
      return this;
    }

    /**
     * groupId goes first. Exactly one of the eight payload branches can match, and the field
     * number written equals the case value.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (payloadCase_ == 2) {
        output.writeMessage(2, (MessageNano) this.payload);
      }
      if (payloadCase_ == 3) {
        output.writeMessage(3, (MessageNano) this.payload);
      }
      if (payloadCase_ == 4) {
        output.writeMessage(4, (MessageNano) this.payload);
      }
      if (payloadCase_ == 5) {
        output.writeMessage(5, (MessageNano) this.payload);
      }
      if (payloadCase_ == 6) {
        output.writeMessage(6, (MessageNano) this.payload);
      }
      if (payloadCase_ == 7) {
        output.writeMessage(7, (MessageNano) this.payload);
      }
      if (payloadCase_ == 8) {
        output.writeMessage(8, (MessageNano) this.payload);
      }
      if (payloadCase_ == 9) {
        output.writeMessage(9, (MessageNano) this.payload);
      }
      super.writeTo(output);
    }

    /**
     * Counts the group id and at most one payload. For example, a NameMessage with a 4-byte name
     * has a 6-byte body, so case 2 adds 1 tag byte + 1 length byte + 6 = 8.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (payloadCase_ == 2) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.payload);
      }
      if (payloadCase_ == 3) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.payload);
      }
      if (payloadCase_ == 4) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.payload);
      }
      if (payloadCase_ == 5) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.payload);
      }
      if (payloadCase_ == 6) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.payload);
      }
      if (payloadCase_ == 7) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.payload);
      }
      if (payloadCase_ == 8) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) this.payload);
      }
      if (payloadCase_ == 9) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, (MessageNano) this.payload);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Follows the same replace-or-merge rule as GroupPayload across eight cases. A payload of a
     * different kind replaces the current one, and a repeat of the same kind merges into it.
     */
    private GroupEvent mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tags 18 to 74 step by 8, because field n with wire type 2 is n * 8 + 2; field 9 is
          // therefore 74.
          case 18: {
            if (payloadCase_ != 2) {
              this.payload = new NameMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 2;
            break;
          }
          case 26: {
            if (payloadCase_ != 3) {
              this.payload = new DescriptionMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 3;
            break;
          }
          // Tag 34 is field 4. A LevelMessage is created unless one is already held, then filled
          // from the record.
          case 34: {
            if (payloadCase_ != 4) {
              this.payload = new LevelMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 4;
            break;
          }
          // Tag 42 is field 5, the StatusMessage payload.
          case 42: {
            if (payloadCase_ != 5) {
              this.payload = new StatusMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 5;
            break;
          }
          // Tag 50 is field 6. If an ItemListMessage is already held, its items array is appended
          // to rather than replaced.
          case 50: {
            if (payloadCase_ != 6) {
              this.payload = new ItemListMessage();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 6;
            break;
          }
          // Tag 58 is field 7, the ProfileWrapper payload.
          case 58: {
            if (payloadCase_ != 7) {
              this.payload = new ProfileWrapper();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 7;
            break;
          }
          // Tag 66 is field 8, the ActiveFlag payload.
          case 66: {
            if (payloadCase_ != 8) {
              this.payload = new ActiveFlag();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 8;
            break;
          }
          // Tag 74 is field 9, the EnabledFlag payload. As with the other cases, payloadCase_
          // changes only after the read succeeds.
          case 74: {
            if (payloadCase_ != 9) {
              this.payload = new EnabledFlag();
            }
            input.readMessage((MessageNano) this.payload);
            payloadCase_ = 9;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh GroupEvent.
     */
    private static GroupEvent parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupEvent(), data);
    }

    private static GroupEvent parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupEvent().mergeFields(input);
    }
  }

  /**
   * A group id and one AppUser, as fields 1 and 2.
   */
  public static final class GroupMember extends MessageNano {

    public String groupId;

    public AppUser user;

    private static volatile GroupMember[] cachedGroupMemberArray;

    private static GroupMember[] emptyGroupMemberArray() {
      if (cachedGroupMemberArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupMemberArray == null) {
            cachedGroupMemberArray = new GroupMember[0];
          }
        }
      }
      return cachedGroupMemberArray;
    }

    public GroupMember() {
      groupId = "";
      user = null;
      clearFields();
    }

    private GroupMember clearFields() {
      groupId = "";
      user = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id when not empty and the user when not null.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (user != null) {
        output.writeMessage(2, user);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupMember mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2; the user is created lazily and merged into on repeats.
          case 18: {
            if (user == null) {
              user = new AppUser();
            }
            input.readMessage(user);
            break;
          }
        }
      }
    }

    private static GroupMember parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupMember(), data);
    }

    private static GroupMember parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupMember().mergeFields(input);
    }
  }

  /**
   * A group id as field 1 and a TimeValue sub-message named profile as field 2.
   */
  public static final class GroupProfileResponse extends MessageNano {

    public String groupId;

    /**
     * Holds a TimeValue, created on the first read of tag 18 and merged into afterwards.
     */
    public TimeValue profile;

    private static volatile GroupProfileResponse[] cachedGroupProfileResponseArray;

    private static GroupProfileResponse[] emptyGroupProfileResponseArray() {
      if (cachedGroupProfileResponseArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupProfileResponseArray == null) {
            cachedGroupProfileResponseArray = new GroupProfileResponse[0];
          }
        }
      }
      return cachedGroupProfileResponseArray;
    }

    public GroupProfileResponse() {
      groupId = "";
      profile = null;
      clearFields();
    }

    private GroupProfileResponse clearFields() {
      groupId = "";
      profile = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 and 2 in order, skipping defaults.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (profile != null) {
        output.writeMessage(2, profile);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupProfileResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2, a length-delimited TimeValue.
          case 18: {
            if (profile == null) {
              profile = new TimeValue();
            }
            input.readMessage(profile);
            break;
          }
        }
      }
    }

    private static GroupProfileResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupProfileResponse(), data);
    }

    private static GroupProfileResponse parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupProfileResponse().mergeFields(input);
    }
  }

  /**
   * Repeated MemberInfo as field 1 and a TimeValue as field 2. The fields are declared profile
   * first, but writeTo emits them in field-number order, members before profile.
   */
  public static final class MembersResponse extends MessageNano {

    public TimeValue profile;

    /**
     * Starts as MemberInfo's shared zero-length array; parsing replaces it with a new, longer
     * array.
     */
    public MemberInfo[] members;

    private static volatile MembersResponse[] cachedMembersResponseArray;

    private static MembersResponse[] emptyMembersResponseArray() {
      if (cachedMembersResponseArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedMembersResponseArray == null) {
            cachedMembersResponseArray = new MembersResponse[0];
          }
        }
      }
      return cachedMembersResponseArray;
    }

    public MembersResponse() {
      profile = null;
      members = MemberInfo.emptyMemberInfoArray();
      clearFields();
    }

    private MembersResponse clearFields() {
      profile = null;
      members = MemberInfo.emptyMemberInfoArray();
      cachedSize = -1;
      return this;
    }

    /**
     * All non-null members go out as field-1 records, then the profile as field 2.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          MemberInfo element = members[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (profile != null) {
        output.writeMessage(2, profile);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          MemberInfo element = members[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private MembersResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1. Runs of MemberInfo records are appended, so 3 existing members plus
          // a run of 2 give 5.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = members == null ? 0 : members.length;
            MemberInfo[] newArray =
                new MemberInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new MemberInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new MemberInfo();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
          // Tag 18 is field 2; the TimeValue is created lazily and merged into on repeats.
          case 18: {
            if (profile == null) {
              profile = new TimeValue();
            }
            input.readMessage(profile);
            break;
          }
        }
      }
    }

    private static MembersResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MembersResponse(), data);
    }

    private static MembersResponse parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MembersResponse().mergeFields(input);
    }
  }

  /**
   * Uses only field 2, a TimeValue. A field 1 sent by a peer is skipped as unknown.
   */
  public static final class MemberResponse extends MessageNano {

    public TimeValue profile;

    private static volatile MemberResponse[] cachedMemberResponseArray;

    private static MemberResponse[] emptyMemberResponseArray() {
      if (cachedMemberResponseArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedMemberResponseArray == null) {
            cachedMemberResponseArray = new MemberResponse[0];
          }
        }
      }
      return cachedMemberResponseArray;
    }

    public MemberResponse() {
      profile = null;
      clearFields();
    }

    private MemberResponse clearFields() {
      profile = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes tag 18 followed by the TimeValue's length and bytes, or nothing when profile is null.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (profile != null) {
        output.writeMessage(2, profile);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private MemberResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 18 is field 2; there is no case for field 1, which falls to the default branch.
          case 18: {
            if (profile == null) {
              profile = new TimeValue();
            }
            input.readMessage(profile);
            break;
          }
        }
      }
    }

    private static MemberResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MemberResponse(), data);
    }

    private static MemberResponse parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MemberResponse().mergeFields(input);
    }
  }

  /**
   * Repeated SyncItem as field 1 plus a TimeValue as field 2. Its items layout matches
   * SyncItemList, so SyncItemList bytes parse here as a SyncResponse with no profile.
   */
  public static final class SyncResponse extends MessageNano {

    public SyncItem[] items;

    public TimeValue profile;

    private static volatile SyncResponse[] cachedSyncResponseArray;

    private static SyncResponse[] emptySyncResponseArray() {
      if (cachedSyncResponseArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedSyncResponseArray == null) {
            cachedSyncResponseArray = new SyncResponse[0];
          }
        }
      }
      return cachedSyncResponseArray;
    }

    public SyncResponse() {
      // Starts items from SyncItem's shared zero-length array and leaves profile null.
      items = SyncItem.emptySyncItemArray();
      profile = null;
      clearFields();
    }

    private SyncResponse clearFields() {
      items = SyncItem.emptySyncItemArray();
      profile = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Items first as field-1 records, then the profile as field 2.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          SyncItem element = items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (profile != null) {
        output.writeMessage(2, profile);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          SyncItem element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private SyncResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1. Runs of SyncItem records are appended to the current array in
          // arrival order.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            SyncItem[] newArray =
                new SyncItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SyncItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SyncItem();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
          // Tag 18 is field 2; the TimeValue is created lazily.
          case 18: {
            if (profile == null) {
              profile = new TimeValue();
            }
            input.readMessage(profile);
            break;
          }
        }
      }
    }

    private static SyncResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncResponse(), data);
    }

    private static SyncResponse parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new SyncResponse().mergeFields(input);
    }
  }

  /**
   * Message with no fields; it serialises to zero bytes and skips any fields it is given.
   */
  public static final class EmptyRequest extends MessageNano {

    private static volatile EmptyRequest[] cachedEmptyRequestArray;

    private static EmptyRequest[] emptyEmptyRequestArray() {
      if (cachedEmptyRequestArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmptyRequestArray == null) {
            cachedEmptyRequestArray = new EmptyRequest[0];
          }
        }
      }
      return cachedEmptyRequestArray;
    }

    public EmptyRequest() {
      clearFields();
    }

    private EmptyRequest clearFields() {
      cachedSize = -1;
      return this;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Every nonzero tag is skipped through parseUnknownField until the input ends.
     */
    private EmptyRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    private static EmptyRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EmptyRequest(), data);
    }

    private static EmptyRequest parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new EmptyRequest().mergeFields(input);
    }
  }

  /**
   * Wraps one optional MemberInfo as field 1.
   */
  public static final class GroupMemberWrapper extends MessageNano {

    public MemberInfo member;

    private static volatile GroupMemberWrapper[] cachedGroupMemberWrapperArray;

    private static GroupMemberWrapper[] emptyGroupMemberWrapperArray() {
      if (cachedGroupMemberWrapperArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupMemberWrapperArray == null) {
            cachedGroupMemberWrapperArray = new GroupMemberWrapper[0];
          }
        }
      }
      return cachedGroupMemberWrapperArray;
    }

    public GroupMemberWrapper() {
      member = null;
      clearFields();
    }

    private GroupMemberWrapper clearFields() {
      member = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes nothing when member is null, giving a zero-length message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (member != null) {
        output.writeMessage(1, member);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (member != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, member);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupMemberWrapper mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; the MemberInfo is created on first sight and merged into on
          // repeats.
          case 10: {
            if (member == null) {
              member = new MemberInfo();
            }
            input.readMessage(member);
            break;
          }
        }
      }
    }

    private static GroupMemberWrapper parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupMemberWrapper(), data);
    }

    private static GroupMemberWrapper parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupMemberWrapper().mergeFields(input);
    }
  }

  /**
   * A group id, a repeated AppUser list and a text string, as fields 1 to 3.
   */
  public static final class ProfileListMessage extends MessageNano {

    public String groupId;

    /**
     * Field 2. Parsing appends runs of records, and null slots are skipped on write.
     */
    public AppUser[] profiles;

    public String text;

    private static volatile ProfileListMessage[] cachedProfileListMessageArray;

    private static ProfileListMessage[] emptyProfileListMessageArray() {
      if (cachedProfileListMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedProfileListMessageArray == null) {
            cachedProfileListMessageArray = new ProfileListMessage[0];
          }
        }
      }
      return cachedProfileListMessageArray;
    }

    public ProfileListMessage() {
      groupId = "";
      profiles = AppUser.getDefaults();
      text = "";
      clearFields();
    }

    private ProfileListMessage clearFields() {
      groupId = "";
      profiles = AppUser.getDefaults();
      text = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id, then each non-null profile under field 2, then the text as field 3.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (profiles != null && profiles.length > 0) {
        for (int i = 0; i < profiles.length; i++) {
          AppUser element = profiles[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      if (!text.equals("")) {
        output.writeString(3, text);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (profiles != null && profiles.length > 0) {
        for (int i = 0; i < profiles.length; i++) {
          AppUser element = profiles[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      if (!text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, text);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ProfileListMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2. A run of 3 records onto an empty array yields 3 profiles in order.
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = profiles == null ? 0 : profiles.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(profiles, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            profiles = newArray;
            break;
          }
          // Tag 26 is field 3, a string that overwrites any earlier value.
          case 26: {
            text = input.readString();
            break;
          }
        }
      }
    }

    private static ProfileListMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ProfileListMessage(), data);
    }

    private static ProfileListMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ProfileListMessage().mergeFields(input);
    }
  }

  /**
   * A group id and a role code, as fields 1 and 2.
   */
  public static final class RoleMessage extends MessageNano {

    /**
     * Three int constants, 0 to 2, inlined into callers at compile time.
     */
    public interface ApprovalStatus {
      int UNKNOWN_STATUS = 0;
      int APPROVED = 1;
      int PENDING = 2;
    }

    public String groupId;

    /**
     * Field 2; parsing keeps it only when it is 0, 1 or 2.
     */
    public int role;

    private static volatile RoleMessage[] cachedRoleMessageArray;

    private static RoleMessage[] emptyRoleMessageArray() {
      if (cachedRoleMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedRoleMessageArray == null) {
            cachedRoleMessageArray = new RoleMessage[0];
          }
        }
      }
      return cachedRoleMessageArray;
    }

    public RoleMessage() {
      groupId = "";
      role = 0;
      clearFields();
    }

    private RoleMessage clearFields() {
      groupId = "";
      role = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id when not empty and the role when nonzero, with no range check on the way out.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (role != 0) {
        output.writeInt32(2, role);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, role);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private RoleMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint. Values outside 0 to 2 are discarded, and the previous
          // role stays.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                role = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static RoleMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RoleMessage(), data);
    }

    private static RoleMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new RoleMessage().mergeFields(input);
    }
  }

  /**
   * A group id, an optional AppUser, a text string and a level code, as fields 1 to 4.
   */
  public static final class GroupProfileMessage extends MessageNano {

    public String groupId;

    public AppUser profile;

    public String text;

    /**
     * Field 4; parsing keeps only values 0 to 6.
     */
    public int level;

    private static volatile GroupProfileMessage[] cachedGroupProfileMessageArray;

    private static GroupProfileMessage[] emptyGroupProfileMessageArray() {
      if (cachedGroupProfileMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupProfileMessageArray == null) {
            cachedGroupProfileMessageArray = new GroupProfileMessage[0];
          }
        }
      }
      return cachedGroupProfileMessageArray;
    }

    public GroupProfileMessage() {
      groupId = "";
      profile = null;
      text = "";
      level = 0;
      clearFields();
    }

    private GroupProfileMessage clearFields() {
      groupId = "";
      profile = null;
      text = "";
      level = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the four fields in order, skipping an empty id, a null profile, empty text and a zero
     * level.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (profile != null) {
        output.writeMessage(2, profile);
      }
      if (!text.equals("")) {
        output.writeString(3, text);
      }
      if (level != 0) {
        output.writeInt32(4, level);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (profile != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
      }
      if (!text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, text);
      }
      if (level != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, level);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupProfileMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2; the AppUser is created lazily and merged into on repeats.
          case 18: {
            if (profile == null) {
              profile = new AppUser();
            }
            input.readMessage(profile);
            break;
          }
          case 26: {
            text = input.readString();
            break;
          }
          // Tag 32 is field 4. Levels 0 to 6 are stored, and a 9, for example, is dropped.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6: {
                level = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static GroupProfileMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupProfileMessage(), data);
    }

    private static GroupProfileMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupProfileMessage().mergeFields(input);
    }
  }

  /**
   * A single status code as field 1, kept on parse only when it is 0, 1 or 2.
   */
  public static final class StatusCodeMessage extends MessageNano {

    /**
     * Three int constants, 0 to 2, inlined into callers at compile time.
     */
    public interface ReviewStatus {
      int UNKNOWN_STATUS = 0;
      int STATUS_APPROVED = 1;
      int PENDING = 2;
    }

    public int status;

    private static volatile StatusCodeMessage[] cachedStatusCodeMessageArray;

    private static StatusCodeMessage[] emptyStatusCodeMessageArray() {
      if (cachedStatusCodeMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedStatusCodeMessageArray == null) {
            cachedStatusCodeMessageArray = new StatusCodeMessage[0];
          }
        }
      }
      return cachedStatusCodeMessageArray;
    }

    public StatusCodeMessage() {
      status = 0;
      clearFields();
    }

    private StatusCodeMessage clearFields() {
      status = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * A status of 0 writes nothing, so it cannot be told apart from an absent field.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (status != 0) {
        output.writeInt32(1, status);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, status);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private StatusCodeMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint, filtered to 0, 1 or 2.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                status = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static StatusCodeMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatusCodeMessage(), data);
    }

    private static StatusCodeMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new StatusCodeMessage().mergeFields(input);
    }
  }

  /**
   * A single string groupId as field 1. GroupKeyMessage, GroupIdMessage and GroupIdRequest have
   * exactly the same layout, so bytes written by any of them parse as any other.
   */
  public static final class GroupRefMessage extends MessageNano {

    public String groupId;

    private static volatile GroupRefMessage[] cachedGroupRefMessageArray;

    private static GroupRefMessage[] emptyGroupRefMessageArray() {
      if (cachedGroupRefMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupRefMessageArray == null) {
            cachedGroupRefMessageArray = new GroupRefMessage[0];
          }
        }
      }
      return cachedGroupRefMessageArray;
    }

    public GroupRefMessage() {
      groupId = "";
      clearFields();
    }

    private GroupRefMessage clearFields() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    /**
     * The id must be non-null, since equals is called on it; an empty id yields a zero-length
     * message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupRefMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; a later occurrence overwrites the earlier one.
          case 10: {
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupRefMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupRefMessage(), data);
    }

    private static GroupRefMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupRefMessage().mergeFields(input);
    }
  }

  /**
   * Same single-string layout as GroupRefMessage: groupId as field 1.
   */
  public static final class GroupKeyMessage extends MessageNano {

    public String groupId;

    private static volatile GroupKeyMessage[] cachedGroupKeyMessageArray;

    private static GroupKeyMessage[] emptyGroupKeyMessageArray() {
      if (cachedGroupKeyMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupKeyMessageArray == null) {
            cachedGroupKeyMessageArray = new GroupKeyMessage[0];
          }
        }
      }
      return cachedGroupKeyMessageArray;
    }

    public GroupKeyMessage() {
      groupId = "";
      clearFields();
    }

    private GroupKeyMessage clearFields() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes tag 10, the UTF-8 length and the bytes, or nothing when the id is empty.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupKeyMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupKeyMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupKeyMessage(), data);
    }

    private static GroupKeyMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupKeyMessage().mergeFields(input);
    }
  }

  /**
   * Same single-string layout, with groupId as field 1.
   */
  public static final class GroupIdMessage extends MessageNano {

    public String groupId;

    private static volatile GroupIdMessage[] cachedGroupIdMessageArray;

    private static GroupIdMessage[] emptyGroupIdMessageArray() {
      if (cachedGroupIdMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupIdMessageArray == null) {
            cachedGroupIdMessageArray = new GroupIdMessage[0];
          }
        }
      }
      return cachedGroupIdMessageArray;
    }

    public GroupIdMessage() {
      groupId = "";
      clearFields();
    }

    private GroupIdMessage clearFields() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Only tag 10 is recognised; any other field is skipped.
     */
    private GroupIdMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupIdMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupIdMessage(), data);
    }

    private static GroupIdMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupIdMessage().mergeFields(input);
    }
  }

  /**
   * A group id and a repeated AppUser list, as fields 1 and 2.
   */
  public static final class GroupMembersMessage extends MessageNano {

    public String groupId;

    public AppUser[] members;

    private static volatile GroupMembersMessage[] cachedGroupMembersMessageArray;

    private static GroupMembersMessage[] emptyGroupMembersMessageArray() {
      if (cachedGroupMembersMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupMembersMessageArray == null) {
            cachedGroupMembersMessageArray = new GroupMembersMessage[0];
          }
        }
      }
      return cachedGroupMembersMessageArray;
    }

    public GroupMembersMessage() {
      groupId = "";
      members = AppUser.getDefaults();
      clearFields();
    }

    private GroupMembersMessage clearFields() {
      groupId = "";
      members = AppUser.getDefaults();
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id when not empty, then one field-2 record per non-null member.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupMembersMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2. Runs append to the current members array, with existing entries
          // kept at the front.
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = members == null ? 0 : members.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
        }
      }
    }

    private static GroupMembersMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupMembersMessage(), data);
    }

    private static GroupMembersMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupMembersMessage().mergeFields(input);
    }
  }

  /**
   * Message with no fields; it serialises to zero bytes.
   */
  public static final class EmptyMessage extends MessageNano {

    private static volatile EmptyMessage[] cachedEmptyMessageArray;

    private static EmptyMessage[] emptyEmptyMessageArray() {
      if (cachedEmptyMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmptyMessageArray == null) {
            cachedEmptyMessageArray = new EmptyMessage[0];
          }
        }
      }
      return cachedEmptyMessageArray;
    }

    public EmptyMessage() {
      clearFields();
    }

    private EmptyMessage clearFields() {
      cachedSize = -1;
      return this;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    /**
     * Reads past and discards every field until tag 0.
     */
    private EmptyMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    private static EmptyMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EmptyMessage(), data);
    }

    private static EmptyMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new EmptyMessage().mergeFields(input);
    }
  }

  /**
   * Single string name as field 1, used as the GroupEvent payload for case 2.
   */
  public static final class NameMessage extends MessageNano {

    public String name;

    private static volatile NameMessage[] cachedNameMessageArray;

    private static NameMessage[] emptyNameMessageArray() {
      if (cachedNameMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedNameMessageArray == null) {
            cachedNameMessageArray = new NameMessage[0];
          }
        }
      }
      return cachedNameMessageArray;
    }

    public NameMessage() {
      name = "";
      clearFields();
    }

    private NameMessage clearFields() {
      name = "";
      cachedSize = -1;
      return this;
    }

    /**
     * name must be non-null; an empty name writes nothing.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private NameMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1; a later occurrence overwrites the earlier one.
          case 10: {
            name = input.readString();
            break;
          }
        }
      }
    }

    private static NameMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NameMessage(), data);
    }

    private static NameMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new NameMessage().mergeFields(input);
    }
  }

  /**
   * Single int level as field 1, used as the GroupEvent payload for case 4. Parsing keeps only 0,
   * 1 or 2.
   */
  public static final class LevelMessage extends MessageNano {

    public int level;

    private static volatile LevelMessage[] cachedLevelMessageArray;

    private static LevelMessage[] emptyLevelMessageArray() {
      if (cachedLevelMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedLevelMessageArray == null) {
            cachedLevelMessageArray = new LevelMessage[0];
          }
        }
      }
      return cachedLevelMessageArray;
    }

    public LevelMessage() {
      level = 0;
      clearFields();
    }

    private LevelMessage clearFields() {
      level = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * A nonzero level is written as tag 8 plus a varint; a negative level would take ten varint
     * bytes.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (level != 0) {
        output.writeInt32(1, level);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (level != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, level);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private LevelMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1. A value of 3 or more is ignored, and the level stays as it was.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                level = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static LevelMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LevelMessage(), data);
    }

    private static LevelMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new LevelMessage().mergeFields(input);
    }
  }

  /**
   * Single int status as field 1, used as the GroupEvent payload for case 5. Its layout and parse
   * filter match StatusCodeMessage.
   */
  public static final class StatusMessage extends MessageNano {

    public int status;

    private static volatile StatusMessage[] cachedStatusMessageArray;

    private static StatusMessage[] emptyStatusMessageArray() {
      if (cachedStatusMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedStatusMessageArray == null) {
            cachedStatusMessageArray = new StatusMessage[0];
          }
        }
      }
      return cachedStatusMessageArray;
    }

    public StatusMessage() {
      status = 0;
      clearFields();
    }

    private StatusMessage clearFields() {
      status = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes nothing for status 0.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (status != 0) {
        output.writeInt32(1, status);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, status);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private StatusMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1, filtered to 0, 1 or 2.
          case 8: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2: {
                status = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static StatusMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatusMessage(), data);
    }

    private static StatusMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new StatusMessage().mergeFields(input);
    }
  }

  /**
   * A count as an int64 in field 1, a group id in field 2 and a type code in field 3.
   */
  public static final class ItemCountMessage extends MessageNano {

    /**
     * Four int constants, 0 to 3, matching the range the parser keeps for type.
     */
    public interface ItemType {
      int UNKNOWN_TYPE = 0;
      int ITEM_TYPE_NORMAL = 1;
      int ITEM_TYPE_SPECIAL = 2;
      int ITEM_TYPE_PREMIUM = 3;
    }

    public long count;

    public String groupId;

    /**
     * Field 3; parsing keeps only 0 to 3.
     */
    public int type;

    private static volatile ItemCountMessage[] cachedItemCountMessageArray;

    private static ItemCountMessage[] emptyItemCountMessageArray() {
      if (cachedItemCountMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedItemCountMessageArray == null) {
            cachedItemCountMessageArray = new ItemCountMessage[0];
          }
        }
      }
      return cachedItemCountMessageArray;
    }

    public ItemCountMessage() {
      count = 0L;
      groupId = "";
      type = 0;
      clearFields();
    }

    private ItemCountMessage clearFields() {
      count = 0L;
      groupId = "";
      type = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes count, groupId and type in field order, each only when not the default.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (count != 0L) {
        output.writeInt64(1, count);
      }
      if (!groupId.equals("")) {
        output.writeString(2, groupId);
      }
      if (type != 0) {
        output.writeInt32(3, type);
      }
      super.writeTo(output);
    }

    /**
     * For example, count 300, an empty id and type 1 add 3 bytes for count (1 tag + 2 varint) and
     * 2 for type, 5 bytes in total.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (count != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, count);
      }
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, groupId);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, type);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private ItemCountMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1, an int64 varint taken without filtering.
          case 8: {
            count = input.readInt64();
            break;
          }
          case 18: {
            groupId = input.readString();
            break;
          }
          // Tag 24 is field 3. Types 0 to 3 are stored, and any other value leaves type unchanged.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3: {
                type = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static ItemCountMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ItemCountMessage(), data);
    }

    private static ItemCountMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new ItemCountMessage().mergeFields(input);
    }
  }

  /**
   * Single boolean as field 1, used as the GroupEvent payload for case 9.
   */
  public static final class EnabledFlag extends MessageNano {

    public boolean enabled;

    private static volatile EnabledFlag[] cachedEnabledFlagArray;

    private static EnabledFlag[] emptyEnabledFlagArray() {
      if (cachedEnabledFlagArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEnabledFlagArray == null) {
            cachedEnabledFlagArray = new EnabledFlag[0];
          }
        }
      }
      return cachedEnabledFlagArray;
    }

    public EnabledFlag() {
      enabled = false;
      clearFields();
    }

    private EnabledFlag clearFields() {
      enabled = false;
      cachedSize = -1;
      return this;
    }

    /**
     * False writes nothing, so an EnabledFlag set to false is a zero-length message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (enabled != false) {
        output.writeBool(1, enabled);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (enabled != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private EnabledFlag mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 as a varint; any nonzero value reads as true.
          case 8: {
            enabled = input.readBool();
            break;
          }
        }
      }
    }

    private static EnabledFlag parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EnabledFlag(), data);
    }

    private static EnabledFlag parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new EnabledFlag().mergeFields(input);
    }
  }

  /**
   * An int64 count as field 1 and a group id as field 2. GroupCounterV2 has the same layout, so
   * each can parse the other's bytes.
   */
  public static final class GroupCounter extends MessageNano {

    public long count;

    public String groupId;

    private static volatile GroupCounter[] cachedGroupCounterArray;

    private static GroupCounter[] emptyGroupCounterArray() {
      if (cachedGroupCounterArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupCounterArray == null) {
            cachedGroupCounterArray = new GroupCounter[0];
          }
        }
      }
      return cachedGroupCounterArray;
    }

    public GroupCounter() {
      count = 0L;
      groupId = "";
      clearFields();
    }

    private GroupCounter clearFields() {
      count = 0L;
      groupId = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the count when nonzero and the id when not empty.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (count != 0L) {
        output.writeInt64(1, count);
      }
      if (!groupId.equals("")) {
        output.writeString(2, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (count != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, count);
      }
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupCounter mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1; tag 18 below is field 2.
          case 8: {
            count = input.readInt64();
            break;
          }
          case 18: {
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupCounter parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupCounter(), data);
    }

    private static GroupCounter parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupCounter().mergeFields(input);
    }
  }

  /**
   * Group id, owner, member list, findWay code, query string and status code, as fields 1 to 6.
   */
  public static final class GroupDetail extends MessageNano {

    public String groupId;

    public AppUser owner;

    /**
     * Field 3. Parsing appends runs of AppUser records to this array.
     */
    public AppUser[] members;

    /**
     * Field 4; parsing keeps values 0 to 6.
     */
    public int findWay;

    public String query;

    /**
     * Field 6; parsing keeps values 0 to 3.
     */
    public int status;

    private static volatile GroupDetail[] cachedGroupDetailArray;

    private static GroupDetail[] emptyGroupDetailArray() {
      if (cachedGroupDetailArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupDetailArray == null) {
            cachedGroupDetailArray = new GroupDetail[0];
          }
        }
      }
      return cachedGroupDetailArray;
    }

    public GroupDetail() {
      groupId = "";
      owner = null;
      members = AppUser.getDefaults();
      findWay = 0;
      query = "";
      status = 0;
      clearFields();
    }

    private GroupDetail clearFields() {
      groupId = "";
      owner = null;
      members = AppUser.getDefaults();
      findWay = 0;
      query = "";
      status = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 6 in order, skipping an empty id, a null owner, null members, a zero
     * findWay, an empty query and a zero status.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (owner != null) {
        output.writeMessage(2, owner);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      if (findWay != 0) {
        output.writeInt32(4, findWay);
      }
      if (!query.equals("")) {
        output.writeString(5, query);
      }
      if (status != 0) {
        output.writeInt32(6, status);
      }
      super.writeTo(output);
    }

    /**
     * Mirrors writeTo. For example, two members with 10-byte bodies add 2 × (1 + 1 + 10) = 24
     * bytes.
     */
    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, owner);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      if (findWay != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, findWay);
      }
      if (!query.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, query);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, status);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupDetail mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2; the owner is created lazily and merged into on repeats.
          case 18: {
            if (owner == null) {
              owner = new AppUser();
            }
            input.readMessage(owner);
            break;
          }
          // Tag 26 is field 3. A run of 2 members onto 1 existing member yields 3.
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = members == null ? 0 : members.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
          // Tag 32 is field 4. findWay values 0 to 6 are stored, and any other value is ignored.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6: {
                findWay = value;
                break;
              }
            };
            break;
          }
          case 42: {
            query = input.readString();
            break;
          }
          // Tag 48 is field 6. Status values 0 to 3 are stored, so a 4 is dropped.
          case 48: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3: {
                status = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static GroupDetail parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupDetail(), data);
    }

    private static GroupDetail parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupDetail().mergeFields(input);
    }
  }

  /**
   * A group id, a nested GroupSnapshot and a repeated MemberInfo list, as fields 1 to 3.
   */
  public static final class GroupDetailMessage extends MessageNano {

    public String groupId;

    public GroupSnapshot group;

    public MemberInfo[] members;

    private static volatile GroupDetailMessage[] cachedGroupDetailMessageArray;

    private static GroupDetailMessage[] emptyGroupDetailMessageArray() {
      if (cachedGroupDetailMessageArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupDetailMessageArray == null) {
            cachedGroupDetailMessageArray = new GroupDetailMessage[0];
          }
        }
      }
      return cachedGroupDetailMessageArray;
    }

    public GroupDetailMessage() {
      groupId = "";
      group = null;
      // Starts members from MemberInfo's shared zero-length array.
      members = MemberInfo.emptyMemberInfoArray();
      clearFields();
    }

    private GroupDetailMessage clearFields() {
      groupId = "";
      group = null;
      members = MemberInfo.emptyMemberInfoArray();
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id, then the snapshot, then each non-null member under field 3.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (group != null) {
        output.writeMessage(2, group);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          MemberInfo element = members[i];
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
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (group != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, group);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          MemberInfo element = members[i];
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

    private GroupDetailMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 18 is field 2. The snapshot is created on first sight, and later snapshot records
          // merge into it.
          case 18: {
            if (group == null) {
              group = new GroupSnapshot();
            }
            input.readMessage(group);
            break;
          }
          // Tag 26 is field 3. MemberInfo runs are appended to the current members array.
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = members == null ? 0 : members.length;
            MemberInfo[] newArray =
                new MemberInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new MemberInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new MemberInfo();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
        }
      }
    }

    private static GroupDetailMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupDetailMessage(), data);
    }

    private static GroupDetailMessage parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupDetailMessage().mergeFields(input);
    }
  }

  /**
   * Holds only a repeated AppUser list as field 1.
   */
  public static final class MemberProfileList extends MessageNano {

    public AppUser[] profiles;

    private static volatile MemberProfileList[] cachedMemberProfileListArray;

    private static MemberProfileList[] emptyMemberProfileListArray() {
      if (cachedMemberProfileListArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedMemberProfileListArray == null) {
            cachedMemberProfileListArray = new MemberProfileList[0];
          }
        }
      }
      return cachedMemberProfileListArray;
    }

    public MemberProfileList() {
      profiles = AppUser.getDefaults();
      clearFields();
    }

    private MemberProfileList clearFields() {
      profiles = AppUser.getDefaults();
      cachedSize = -1;
      return this;
    }

    /**
     * One field-1 record is written per non-null profile, in order.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (profiles != null && profiles.length > 0) {
        for (int i = 0; i < profiles.length; i++) {
          AppUser element = profiles[i];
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
      if (profiles != null && profiles.length > 0) {
        for (int i = 0; i < profiles.length; i++) {
          AppUser element = profiles[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private MemberProfileList mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is field 1. Each run grows the array by its length, keeping earlier profiles
          // first.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = profiles == null ? 0 : profiles.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(profiles, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            profiles = newArray;
            break;
          }
        }
      }
    }

    private static MemberProfileList parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MemberProfileList(), data);
    }

    private static MemberProfileList parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new MemberProfileList().mergeFields(input);
    }
  }

  /**
   * Single string groupId as field 1, the same layout as GroupRefMessage, GroupKeyMessage and
   * GroupIdMessage.
   */
  public static final class GroupIdRequest extends MessageNano {

    public String groupId;

    private static volatile GroupIdRequest[] cachedGroupIdRequestArray;

    private static GroupIdRequest[] emptyGroupIdRequestArray() {
      if (cachedGroupIdRequestArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupIdRequestArray == null) {
            cachedGroupIdRequestArray = new GroupIdRequest[0];
          }
        }
      }
      return cachedGroupIdRequestArray;
    }

    public GroupIdRequest() {
      groupId = "";
      clearFields();
    }

    private GroupIdRequest clearFields() {
      groupId = "";
      cachedSize = -1;
      return this;
    }

    /**
     * The id must be non-null; an empty id produces an empty message.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupIdRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupIdRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupIdRequest(), data);
    }

    private static GroupIdRequest parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupIdRequest().mergeFields(input);
    }
  }

  /**
   * Message with no fields; it serialises to zero bytes and skips anything it receives.
   */
  public static final class EmptyPing extends MessageNano {

    private static volatile EmptyPing[] cachedEmptyPingArray;

    private static EmptyPing[] emptyEmptyPingArray() {
      if (cachedEmptyPingArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmptyPingArray == null) {
            cachedEmptyPingArray = new EmptyPing[0];
          }
        }
      }
      return cachedEmptyPingArray;
    }

    public EmptyPing() {
      clearFields();
    }

    private EmptyPing clearFields() {
      cachedSize = -1;
      return this;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private EmptyPing mergeFields(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    private static EmptyPing parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EmptyPing(), data);
    }

    private static EmptyPing parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new EmptyPing().mergeFields(input);
    }
  }

  /**
   * A group id as field 1 and an int64 update time as field 2.
   */
  public static final class GroupUpdateTime extends MessageNano {

    public String groupId;

    public long updateTime;

    private static volatile GroupUpdateTime[] cachedGroupUpdateTimeArray;

    private static GroupUpdateTime[] emptyGroupUpdateTimeArray() {
      if (cachedGroupUpdateTimeArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupUpdateTimeArray == null) {
            cachedGroupUpdateTimeArray = new GroupUpdateTime[0];
          }
        }
      }
      return cachedGroupUpdateTimeArray;
    }

    public GroupUpdateTime() {
      groupId = "";
      updateTime = 0L;
      clearFields();
    }

    private GroupUpdateTime clearFields() {
      groupId = "";
      updateTime = 0L;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the id when not empty and the time when nonzero.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (updateTime != 0L) {
        output.writeInt64(2, updateTime);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (updateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, updateTime);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupUpdateTime mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint; the time is taken without a range check.
          case 16: {
            updateTime = input.readInt64();
            break;
          }
        }
      }
    }

    private static GroupUpdateTime parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupUpdateTime(), data);
    }

    private static GroupUpdateTime parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupUpdateTime().mergeFields(input);
    }
  }

  /**
   * Same layout as GroupCounter: an int64 count as field 1 and a group id as field 2.
   */
  public static final class GroupCounterV2 extends MessageNano {

    public long count;

    public String groupId;

    private static volatile GroupCounterV2[] cachedGroupCounterV2Array;

    private static GroupCounterV2[] emptyGroupCounterV2Array() {
      if (cachedGroupCounterV2Array == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupCounterV2Array == null) {
            cachedGroupCounterV2Array = new GroupCounterV2[0];
          }
        }
      }
      return cachedGroupCounterV2Array;
    }

    public GroupCounterV2() {
      count = 0L;
      groupId = "";
      clearFields();
    }

    private GroupCounterV2 clearFields() {
      count = 0L;
      groupId = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Writes the count when nonzero and the id when not empty.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (count != 0L) {
        output.writeInt64(1, count);
      }
      if (!groupId.equals("")) {
        output.writeString(2, groupId);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (count != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, count);
      }
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, groupId);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupCounterV2 mergeFields(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 8 is field 1 and tag 18 below is field 2, as in GroupCounter.
          case 8: {
            count = input.readInt64();
            break;
          }
          case 18: {
            groupId = input.readString();
            break;
          }
        }
      }
    }

    private static GroupCounterV2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupCounterV2(), data);
    }

    private static GroupCounterV2 parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupCounterV2().mergeFields(input);
    }
  }

  /**
   * Same fields, numbers and parse filters as GroupDetail, so either class can read the other's
   * bytes.
   */
  public static final class GroupDetailV2 extends MessageNano {

    public String groupId;

    public AppUser owner;

    public AppUser[] members;

    public int findWay;

    public String query;

    public int status;

    private static volatile GroupDetailV2[] cachedGroupDetailV2Array;

    private static GroupDetailV2[] emptyGroupDetailV2Array() {
      if (cachedGroupDetailV2Array == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedGroupDetailV2Array == null) {
            cachedGroupDetailV2Array = new GroupDetailV2[0];
          }
        }
      }
      return cachedGroupDetailV2Array;
    }

    public GroupDetailV2() {
      groupId = "";
      owner = null;
      members = AppUser.getDefaults();
      findWay = 0;
      query = "";
      status = 0;
      clearFields();
    }

    private GroupDetailV2 clearFields() {
      groupId = "";
      owner = null;
      members = AppUser.getDefaults();
      findWay = 0;
      query = "";
      status = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 6 in the same order and under the same conditions as GroupDetail.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!groupId.equals("")) {
        output.writeString(1, groupId);
      }
      if (owner != null) {
        output.writeMessage(2, owner);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      if (findWay != 0) {
        output.writeInt32(4, findWay);
      }
      if (!query.equals("")) {
        output.writeString(5, query);
      }
      if (status != 0) {
        output.writeInt32(6, status);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!groupId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
      }
      if (owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, owner);
      }
      if (members != null && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          AppUser element = members[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      if (findWay != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, findWay);
      }
      if (!query.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, query);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, status);
      }
      return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return mergeFields(input);
    }

    private GroupDetailV2 mergeFields(CodedInputByteBufferNano input) throws IOException {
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
            groupId = input.readString();
            break;
          }
          case 18: {
            if (owner == null) {
              owner = new AppUser();
            }
            input.readMessage(owner);
            break;
          }
          // Tag 26 is field 3, appending runs of AppUser records to members.
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = members == null ? 0 : members.length;
            AppUser[] newArray =
                new AppUser[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AppUser();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AppUser();
            input.readMessage(newArray[i]);
            members = newArray;
            break;
          }
          // Tag 32 is field 4, keeping findWay values 0 to 6.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6: {
                findWay = value;
                break;
              }
            };
            break;
          }
          case 42: {
            query = input.readString();
            break;
          }
          // Tag 48 is field 6, keeping status values 0 to 3 and ignoring the rest.
          case 48: {
            int value = input.readInt32();
            switch (value) {
              default: {
                break;
              }
              case 0:
              case 1:
              case 2:
              case 3: {
                status = value;
                break;
              }
            };
            break;
          }
        }
      }
    }

    private static GroupDetailV2 parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupDetailV2(), data);
    }

    private static GroupDetailV2 parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new GroupDetailV2().mergeFields(input);
    }
  }
}
