/*
 * Protocol-buffer nano messages that turn a tree of typed fields into wire-format bytes and back,
 * rooted at Envelope, whose oneof payload holds at most one of nine nested message kinds. Within a
 * class, writeTo emits the fields that differ from their defaults in ascending field-number order,
 * computeSerializedSize must count exactly those bytes, and mergeFields rebuilds the fields tag by
 * tag until the input ends or an end-group tag stops it. Oneof groups keep their member in a
 * single Object slot beside an int case holding that member's field number, so setting one member
 * replaces another and getters cast according to that case. Repeated AppUser fields grow by array
 * copy on each run of matching tags, so parsing into an instance that already holds entries
 * appends to them. Deeper levels nest the same way: DetailInfo and ContentInfo carry their own
 * oneofs of item containers, and ActionRequest may hold a ToggleList.
 */
package com.kuaishou.message.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;

import java.io.IOException;

/**
 * Container for the message classes and two constant sets; members of an interface are implicitly
 * public and static, so each class is reached as Messages.Envelope, Messages.ToggleList and so on,
 * with no enclosing instance.
 */
public interface Messages {
    /**
     * Six int codes from 0 to 5, the same span ActionRequest.mergeFields accepts for its field-2
     * count; a count read from the wire outside this span is dropped.
     */
    interface StateCode {
        int STATE_NONE = 0;
        int STATE_ONE = 1;
        int STATE_TWO = 2;
        int STATE_THREE = 3;
        int STATE_FOUR = 4;
        int STATE_FIVE = 5;
    }

    /**
     * Five int codes from 0 to 4, the same span DetailInfo.mergeFields accepts for kind and
     * ContentInfo.mergeFields accepts for count.
     */
    interface ValueType {
        int UNKNOWN_TYPE = 0;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;
    }

    /**
     * One-string message: text travels as field 1, and an empty text counts as absent, so it is
     * neither written nor sized. Envelope carries it as oneof member 18.
     */
    final class StringPayload extends MessageNano {
        /**
         * Zero-length array built on first use; volatile so a thread that reads a non-null
         * reference also sees the finished array created under the lock.
         */
        private static volatile StringPayload[] instances;
        public String text;

        public StringPayload() {
            this.text = "";
            // cachedSize -1 tells MessageNano the size is not yet known, so the first
            // getSerializedSize call runs computeSerializedSize and stores the result.
            this.cachedSize = -1;
        }

        /**
         * Double-checked locking: the outer null test skips the lock once the array exists, and
         * the inner test stops two threads that both saw null from creating two arrays.
         */
        private static StringPayload[] lazyInstances() {
            if (instances == null) {
                // Locks on the library-wide InternalNano.LAZY_INIT_LOCK, the same monitor the
                // other classes here take for their own arrays.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new StringPayload[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Returns the message to its constructor state and marks the size stale again, because a
         * size cached for the old text would no longer match the bytes written.
         */
        private StringPayload clearText() {
            this.text = "";
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The default text is skipped, so a payload left at its constructor value serializes
            // to no bytes of its own.
            if (!this.text.equals("")) {
                output.writeString(1, this.text);
            }
            // The base call comes after the message's own fields, mirroring computeSerializedSize,
            // which starts from the base size; the two methods must agree, or writing into a
            // buffer sized by computeSerializedSize fails.
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same test as writeTo, keeping size and output in step. computeStringSize counts the
            // tag, the length varint and the UTF-8 bytes: a text of "abc" adds 1 + 1 + 3 = 5
            // bytes.
            if (!this.text.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(1, this.text);
            }
            return size;
        }

        /**
         * Loops over tags until readTag returns 0 at the end of input or parseUnknownField refuses
         * a tag; a field 1 seen twice is overwritten, so the last text on the wire wins.
         */
        private StringPayload mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10.
                    if (tag == 10) {
                        this.text = input.readString();
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // Other tags are skipped by the library so unknown fields pass without
                        // error; parseUnknownField returns false on an end-group tag, and that
                        // ends this message.
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        /**
         * Parses a whole byte array into a fresh instance; the library wraps the bytes in a
         * CodedInputByteBufferNano, runs mergeFrom and reports malformed data as
         * InvalidProtocolBufferNanoException.
         */
        private static StringPayload parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (StringPayload) MessageNano.mergeFrom(new StringPayload(), data);
        }

        /**
         * Parses from a stream the caller has already positioned, into a new instance so no
         * earlier state is merged in.
         */
        private static StringPayload parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new StringPayload().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Required MessageNano entry point; delegating here lets the library's parse helpers
            // and the static helpers above share one loop.
            return mergeFields(input);
        }
    }

    /**
     * Two-member oneof: either a string on field 2 or a bool on field 3, kept in one Object slot
     * with valueCase naming the member; Envelope carries it as oneof member 17.
     */
    final class ValueWrapper extends MessageNano {
        /**
         * Field number of the bool member; valueCase equals 3 while a bool is held.
         */
        public static final int BOOL_FIELD = 3;
        private static volatile ValueWrapper[] instances;
        /**
         * Field number of the string member; valueCase equals 2 while a string is held.
         */
        public static final int STRING_FIELD = 2;
        /**
         * Holds a String when valueCase is 2 and a Boolean when it is 3; writeTo and the getters
         * cast by valueCase, so the two fields must always be changed together.
         */
        private Object value;
        /**
         * Oneof discriminator: the field number of the stored member, or 0 when neither is set.
         */
        private int valueCase = 0;

        /**
         * Lazily builds this class's own shared zero-length array under the same lock and double
         * check as StringPayload.
         */
        private static ValueWrapper[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ValueWrapper[0];
                    }
                }
            }
            return instances;
        }

        public ValueWrapper() {
            this.valueCase = 0;
            this.value = null;
            this.cachedSize = -1;
        }

        /**
         * Lets a caller branch on the member without trying both getters; 0 means the oneof is
         * empty.
         */
        private int getValueCase() {
            return this.valueCase;
        }

        /**
         * Empties the oneof but, unlike clearAll, leaves cachedSize as it was.
         */
        private ValueWrapper clearValue() {
            this.valueCase = 0;
            this.value = null;
            return this;
        }

        private boolean isStringValue() {
            return this.valueCase == 2;
        }

        /**
         * Returns "" when the bool member or nothing is set, so isStringValue is the way to tell
         * an unset string from an empty one.
         */
        private String getStringValue() {
            if (this.valueCase == 2) {
                return (String) this.value;
            }
            return "";
        }

        /**
         * Switches the oneof to the string member, discarding any bool held before.
         */
        private ValueWrapper setStringValue(String value) {
            this.valueCase = 2;
            this.value = value;
            return this;
        }

        private boolean isBoolValue() {
            return this.valueCase == 3;
        }

        /**
         * Gives false both when unset and when the string member is set; isBoolValue separates
         * those cases from a stored false.
         */
        private boolean getBoolValue() {
            if (this.valueCase == 3) {
                return ((Boolean) this.value).booleanValue();
            }
            return false;
        }

        /**
         * Boxes the flag so it fits the shared Object slot; a string held before is replaced.
         */
        private ValueWrapper setBoolValue(boolean value) {
            this.valueCase = 3;
            this.value = Boolean.valueOf(value);
            return this;
        }

        /**
         * Full reset, including the size cache that clearValue keeps.
         */
        private ValueWrapper clearAll() {
            this.valueCase = 0;
            this.value = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A oneof member is written whenever its case is set, even when empty or false, so the
            // receiver can see which member was chosen: a stored false still emits tag 24 followed
            // by byte 0.
            if (this.valueCase == 2) {
                output.writeString(2, (String) this.value);
            }
            if (this.valueCase == 3) {
                output.writeBool(3, ((Boolean) this.value).booleanValue());
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Mirrors writeTo branch by branch; only one branch can match because valueCase holds
            // a single number.
            int size = super.computeSerializedSize();
            if (this.valueCase == 2) {
                size += CodedOutputByteBufferNano.computeStringSize(2, (String) this.value);
            }
            if (this.valueCase == 3) {
                // computeBoolSize(3, v) is 2 bytes, one tag byte and one value byte, whatever v
                // is.
                return size + CodedOutputByteBufferNano.computeBoolSize(3, ((Boolean) this.value).booleanValue());
            }
            return size;
        }

        /**
         * Each branch sets value and valueCase together, so if both members appear on the wire the
         * later one replaces the earlier.
         */
        private ValueWrapper mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    // 18 is field 2 with wire type 2, (2 << 3) | 2; the next branch's 24 is field
                    // 3 as a varint, (3 << 3) | 0.
                    if (tag == 18) {
                        this.value = input.readString();
                        this.valueCase = 2;
                    } else if (tag == 24) {
                        this.value = Boolean.valueOf(input.readBool());
                        this.valueCase = 3;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        /**
         * Parses a complete byte array into a new ValueWrapper, raising
         * InvalidProtocolBufferNanoException on malformed bytes.
         */
        private static ValueWrapper parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ValueWrapper) MessageNano.mergeFrom(new ValueWrapper(), data);
        }

        private static ValueWrapper parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ValueWrapper().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * A flag on field 1 plus a repeated AppUser list on field 2; ActionRequest carries it as oneof
     * member 11.
     */
    final class ToggleList extends MessageNano {
        private static volatile ToggleList[] instances;
        /**
         * Written only when true, so false and absent look the same on the wire.
         */
        public boolean enabled;
        /**
         * Repeated field 2; writeTo, computeSerializedSize and mergeFields each check for null and
         * treat it as an empty list.
         */
        public AppUser[] items;

        public ToggleList() {
            this.enabled = false;
            // Starts from whatever AppUser.getDefaults() yields; mergeFields copies those entries
            // first when appending parsed ones.
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static ToggleList[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ToggleList[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the flag and the list and marks the size stale.
         */
        private ToggleList clearAll() {
            this.enabled = false;
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Omits the default false; true adds tag 8 and byte 1.
            if (this.enabled) {
                output.writeBool(1, this.enabled);
            }
            // Null slots are skipped, so an array {a, null, b} writes two field-2 entries and
            // parses back as a two-element array.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        // Each element goes out as its own length-delimited field 2 rather than as
                        // one packed block, since message fields cannot be packed.
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Must count the same fields as writeTo, skipping the same null slots.
            int size = super.computeSerializedSize();
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        // computeMessageSize adds the tag byte and the length prefix to the
                        // element's own size, so an AppUser of 30 bytes costs 1 + 1 + 30 = 32
                        // here.
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
                return size;
            }
            return size;
        }

        /**
         * Reads tag 8 into enabled and runs of tag 18 into items, appending to the current list;
         * other tags are skipped.
         */
        private ToggleList mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    // Tag 8 is field 1 as a varint, (1 << 3) | 0; a repeat overwrites the flag.
                    if (tag == 8) {
                        this.enabled = input.readBool();
                    } else if (tag == 18) {
                        // getRepeatedFieldArrayLength counts this tag-18 field and the consecutive
                        // ones after it, then rewinds the input to the first value, so arrayLength
                        // is at least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // Existing entries are kept, so a list split into two runs by another
                        // field, or a second mergeFrom call, appends instead of replacing.
                        int i2 = this.items == null ? 0 : this.items.length;
                        // With 2 entries held and a run of 3 tags, newArray has 5 slots: indexes 0
                        // and 1 copied, 2 to 4 read from the wire.
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        // Reads all but the last element and consumes the following tag after
                        // each; that tag is 18 because the count came from consecutive tag-18
                        // fields.
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        // The last element is read outside the loop so the tag after the run is
                        // not consumed here and is left for the outer readTag.
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        // The field is replaced only after every element has been read, so an
                        // IOException part-way leaves the old array in place.
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        /**
         * Parses a complete byte array into a new ToggleList.
         */
        private static ToggleList parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ToggleList) MessageNano.mergeFrom(new ToggleList(), data);
        }

        private static ToggleList parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ToggleList().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Request message: a repeated AppUser list (field 1), a count limited to 0-5 on read (field
     * 2), a locale string (field 20) and a nine-member oneof on fields 3 to 11 mixing strings,
     * enums, an AppUser, three flags and a ToggleList; Envelope carries it as member 15.
     */
    final class ActionRequest extends MessageNano {
        /**
         * Field numbers of the oneof members; each equals the valueCase value its is/get/set trio
         * tests, e.g. VISIBLE_FIELD 9 matches isVisible.
         */
        public static final int ACTIVE_FIELD = 10;
        public static final int ENABLED_FIELD = 8;
        public static final int EXTRA_FIELD = 11;
        public static final int GROUP_NAME_FIELD = 3;
        public static final int LEVEL_FIELD = 5;
        public static final int MODE_FIELD = 6;
        public static final int NAME_FIELD = 4;
        public static final int PAYLOAD_FIELD = 7;
        public static final int VISIBLE_FIELD = 9;
        private static volatile ActionRequest[] instances;
        /**
         * Field 2, written as int32 when non-zero; on read only 0 to 5 are kept.
         */
        public int count;
        /**
         * Field 20, written after the oneof; empty means absent.
         */
        public String locale;
        /**
         * Repeated field 1; null is treated as empty by writeTo, computeSerializedSize and
         * mergeFields.
         */
        public AppUser[] items;
        /**
         * Holds a String for cases 3-4, an Integer for 5-6, an AppUser for 7, a Boolean for 8-10
         * and a ToggleList for 11.
         */
        private Object value;
        /**
         * Discriminator equal to the field number of the member in value, or 0 when none is set.
         */
        private int valueCase = 0;

        private static ActionRequest[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ActionRequest[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Every field starts at its wire default and the size is marked unknown.
         */
        public ActionRequest() {
            this.items = AppUser.getDefaults();
            this.count = 0;
            this.locale = "";
            this.valueCase = 0;
            this.value = null;
            this.cachedSize = -1;
        }

        /**
         * Returns 0 or one of 3 to 11, the field number of the member held.
         */
        private int getValueCase() {
            return this.valueCase;
        }

        /**
         * Empties the oneof without touching items, count, locale or cachedSize.
         */
        private ActionRequest clearValue() {
            this.valueCase = 0;
            this.value = null;
            return this;
        }

        private boolean isGroupName() {
            return this.valueCase == 3;
        }

        /**
         * The two string members share the slot; getGroupName gives "" while field 4's name is
         * set, and the other way round.
         */
        private String getGroupName() {
            if (this.valueCase == 3) {
                return (String) this.value;
            }
            return "";
        }

        /**
         * Selects member 3, dropping whatever member was held.
         */
        private ActionRequest setGroupName(String value) {
            this.valueCase = 3;
            this.value = value;
            return this;
        }

        private boolean isName() {
            return this.valueCase == 4;
        }

        private String getName() {
            if (this.valueCase == 4) {
                return (String) this.value;
            }
            return "";
        }

        private ActionRequest setName(String value) {
            this.valueCase = 4;
            this.value = value;
            return this;
        }

        private boolean isLevel() {
            return this.valueCase == 5;
        }

        /**
         * Level and mode are boxed Integers sent as enums; unlike count they are stored as read,
         * with no range check.
         */
        private int getLevel() {
            if (this.valueCase == 5) {
                return ((Integer) this.value).intValue();
            }
            return 0;
        }

        /**
         * Boxes the int into the shared slot and selects member 5.
         */
        private ActionRequest setLevel(int value) {
            this.valueCase = 5;
            this.value = Integer.valueOf(value);
            return this;
        }

        private boolean isMode() {
            return this.valueCase == 6;
        }

        private int getMode() {
            if (this.valueCase == 6) {
                return ((Integer) this.value).intValue();
            }
            return 0;
        }

        /**
         * Selects member 6; a level set earlier is discarded because both share the slot.
         */
        private ActionRequest setMode(int value) {
            this.valueCase = 6;
            this.value = Integer.valueOf(value);
            return this;
        }

        private boolean isPayload() {
            return this.valueCase == 7;
        }

        /**
         * Returns null, not an empty AppUser, when member 7 is not the one set.
         */
        private AppUser getPayload() {
            if (this.valueCase == 7) {
                return (AppUser) this.value;
            }
            return null;
        }

        /**
         * Message members refuse null with a NullPointerException, so this setter never leaves a
         * null in the slot while valueCase names 7.
         */
        private ActionRequest setPayload(AppUser value) {
            if (value != null) {
                this.valueCase = 7;
                this.value = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isEnabled() {
            return this.valueCase == 8;
        }

        /**
         * Fields 8, 9 and 10 are three separate flags that exclude one another: after
         * setVisible(true), getEnabled reports false.
         */
        private boolean getEnabled() {
            if (this.valueCase == 8) {
                return ((Boolean) this.value).booleanValue();
            }
            return false;
        }

        /**
         * Selects member 8 even for false, so writeTo still sends tag 64 with byte 0.
         */
        private ActionRequest setEnabled(boolean value) {
            this.valueCase = 8;
            this.value = Boolean.valueOf(value);
            return this;
        }

        private boolean isVisible() {
            return this.valueCase == 9;
        }

        private boolean getVisible() {
            if (this.valueCase == 9) {
                return ((Boolean) this.value).booleanValue();
            }
            return false;
        }

        /**
         * Selects member 9; any of the other eight members is dropped.
         */
        private ActionRequest setVisible(boolean value) {
            this.valueCase = 9;
            this.value = Boolean.valueOf(value);
            return this;
        }

        private boolean isActive() {
            return this.valueCase == 10;
        }

        private boolean getActive() {
            if (this.valueCase == 10) {
                return ((Boolean) this.value).booleanValue();
            }
            return false;
        }

        /**
         * Selects member 10; a stored false here differs from unset, as isActive shows.
         */
        private ActionRequest setActive(boolean value) {
            this.valueCase = 10;
            this.value = Boolean.valueOf(value);
            return this;
        }

        private boolean isExtra() {
            return this.valueCase == 11;
        }

        /**
         * Returns the nested ToggleList itself rather than a copy, so edits to it appear in this
         * message's next serialization.
         */
        private ToggleList getExtra() {
            if (this.valueCase == 11) {
                return (ToggleList) this.value;
            }
            return null;
        }

        /**
         * Like setPayload, rejects null; selects member 11.
         */
        private ActionRequest setExtra(ToggleList value) {
            if (value != null) {
                this.valueCase = 11;
                this.value = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Full reset of every field, the oneof and the size cache.
         */
        private ActionRequest clearAll() {
            this.items = AppUser.getDefaults();
            this.count = 0;
            this.locale = "";
            this.valueCase = 0;
            this.value = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in field-number order: list 1, count 2, the one set oneof member among
            // 3 to 11, then locale 20.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // Zero is the default and is omitted; a count of 3 adds tag 16 and byte 3.
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            // At most one of these nine tests matches, because valueCase holds one number.
            if (this.valueCase == 3) {
                output.writeString(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                output.writeString(4, (String) this.value);
            }
            if (this.valueCase == 5) {
                // writeEnum writes the int as a varint, the same bytes int32 would produce; the
                // reading side uses readEnum.
                output.writeEnum(5, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 6) {
                output.writeEnum(6, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 7) {
                // The nested AppUser goes out length-delimited under tag 58, which is (7 << 3) |
                // 2.
                output.writeMessage(7, (MessageNano) this.value);
            }
            if (this.valueCase == 8) {
                output.writeBool(8, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 9) {
                output.writeBool(9, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 10) {
                output.writeBool(10, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 11) {
                // Tag 90, (11 << 3) | 2, carries the ToggleList length-delimited.
                output.writeMessage(11, (MessageNano) this.value);
            }
            // Locale comes last because its field number, 20, is the highest here.
            if (!this.locale.equals("")) {
                output.writeString(20, this.locale);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Adds the same fields under the same conditions as writeTo; a field added to one
            // method must be added to the other.
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.count != 0) {
                // computeInt32Size gives 1 tag byte plus the varint length, so a count of 5 adds 2
                // bytes.
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.count);
            }
            if (this.valueCase == 3) {
                size += CodedOutputByteBufferNano.computeStringSize(3, (String) this.value);
            }
            if (this.valueCase == 4) {
                size += CodedOutputByteBufferNano.computeStringSize(4, (String) this.value);
            }
            if (this.valueCase == 5) {
                // Enum sizes follow the varint length: a level of 200 needs two value bytes, so
                // this adds 3.
                size += CodedOutputByteBufferNano.computeEnumSize(5, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 6) {
                size += CodedOutputByteBufferNano.computeEnumSize(6, ((Integer) this.value).intValue());
            }
            if (this.valueCase == 7) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.value);
            }
            if (this.valueCase == 8) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 9) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 10) {
                size += CodedOutputByteBufferNano.computeBoolSize(10, ((Boolean) this.value).booleanValue());
            }
            if (this.valueCase == 11) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, (MessageNano) this.value);
            }
            if (!this.locale.equals("")) {
                // Field 20 needs a two-byte tag, since (20 << 3) | 2 = 162 exceeds the 127 one
                // varint byte holds; a locale "en" therefore adds 2 + 1 + 2 = 5.
                return size + CodedOutputByteBufferNano.computeStringSize(20, this.locale);
            }
            return size;
        }

        /**
         * Switches on the full tag, which fixes both field number and wire type; a known field
         * sent with a different wire type lands in default and is skipped.
         */
        private ActionRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Same append scheme as ToggleList's list, here for tag 10 on field 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        // Consumes one tag per element except the last, so after the final
                        // readMessage the outer readTag sees whatever follows the run.
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                        break;
                    case 16:
                        // Values outside 0 to 5 are read and dropped, leaving count as it was: a 7
                        // on the wire keeps the previous count.
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.count = value2;
                                break;
                            default:
                        }
                        break;
                    case 26:
                        // 26 is field 3 and 34 field 4; both strings land in the same slot, told
                        // apart only by valueCase.
                        this.value = input.readString();
                        this.valueCase = 3;
                        break;
                    case 34:
                        this.value = input.readString();
                        this.valueCase = 4;
                        break;
                    case 40:
                        // 40 and 48 are fields 5 and 6 as varints; readEnum returns the raw int
                        // without checking it.
                        this.value = Integer.valueOf(input.readEnum());
                        this.valueCase = 5;
                        break;
                    case 48:
                        this.value = Integer.valueOf(input.readEnum());
                        this.valueCase = 6;
                        break;
                    case 58:
                        // Keeps the AppUser already in the slot when member 7 is set, so several
                        // field-7 occurrences merge into one message; if another member was set it
                        // is replaced by a fresh AppUser.
                        if (this.valueCase != 7) {
                            this.value = new AppUser();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 7;
                        break;
                    case 64:
                        // 64, 72 and 80 are fields 8, 9 and 10 as varints; each read replaces
                        // whatever member was held.
                        this.value = Boolean.valueOf(input.readBool());
                        this.valueCase = 8;
                        break;
                    case 72:
                        this.value = Boolean.valueOf(input.readBool());
                        this.valueCase = 9;
                        break;
                    case 80:
                        this.value = Boolean.valueOf(input.readBool());
                        this.valueCase = 10;
                        break;
                    case 90:
                        // Same merge rule as member 7, for the ToggleList on field 11.
                        if (this.valueCase != 11) {
                            this.value = new ToggleList();
                        }
                        input.readMessage((MessageNano) this.value);
                        this.valueCase = 11;
                        break;
                    case 162:
                        // 162 is field 20 length-delimited; a repeat overwrites the locale.
                        this.locale = input.readString();
                        break;
                    default:
                        // Unknown tags are skipped and parsing goes on; false, returned for an
                        // end-group tag, ends this message.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Parses a complete byte array into a new ActionRequest.
         */
        private static ActionRequest parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ActionRequest) MessageNano.mergeFrom(new ActionRequest(), data);
        }

        private static ActionRequest parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ActionRequest().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Wrapper around one repeated AppUser field on field 1; Envelope carries it as oneof member
     * 14.
     */
    final class ItemList extends MessageNano {
        private static volatile ItemList[] instances;
        /**
         * Repeated field 1; null counts as empty in writeTo, computeSerializedSize and
         * mergeFields.
         */
        public AppUser[] items;

        public ItemList() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static ItemList[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ItemList[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the list and marks the size stale.
         */
        private ItemList clearItems() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes the non-null elements as separate tag-10 fields, in array order.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Sums computeMessageSize over the same non-null elements writeTo sends.
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
                return size;
            }
            return size;
        }

        /**
         * Only tag 10 is recognized; runs of it append to items and other tags are skipped.
         */
        private ItemList mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        // Counts this and the following consecutive tag-10 fields; a list split by
                        // an unknown field is read in two runs, each appending.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        // With an empty array and a run of 1, newArray has one slot, this loop
                        // body is skipped and the single element is read below.
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        // Assigned last so a failed element read leaves the prior list.
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        /**
         * Parses a complete byte array into a new ItemList.
         */
        private static ItemList parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ItemList) MessageNano.mergeFrom(new ItemList(), data);
        }

        private static ItemList parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ItemList().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Three repeated AppUser lists: primaryItems on field 1, secondaryItems on field 2 and items
     * on field 3, so declaration order differs from wire order; Envelope carries it as member 13.
     */
    final class GroupedItems extends MessageNano {
        private static volatile GroupedItems[] instances;
        /**
         * Initialized at declaration, before the constructor body runs.
         */
        public AppUser[] items = AppUser.getDefaults();
        public AppUser[] primaryItems = AppUser.getDefaults();
        public AppUser[] secondaryItems = AppUser.getDefaults();

        private static GroupedItems[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new GroupedItems[0];
                    }
                }
            }
            return instances;
        }

        /**
         * The lists are already set by their initializers; only the size cache needs marking.
         */
        public GroupedItems() {
            this.cachedSize = -1;
        }

        /**
         * Resets all three lists and the size cache.
         */
        private GroupedItems clearAll() {
            this.primaryItems = AppUser.getDefaults();
            this.secondaryItems = AppUser.getDefaults();
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Lists are written grouped by field: all field-1 entries, then field 2, then field 3.
            if (this.primaryItems != null && this.primaryItems.length > 0) {
                for (int i = 0; i < this.primaryItems.length; i++) {
                    AppUser element = this.primaryItems[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.secondaryItems != null && this.secondaryItems.length > 0) {
                for (int i2 = 0; i2 < this.secondaryItems.length; i2++) {
                    AppUser element2 = this.secondaryItems[i2];
                    if (element2 != null) {
                        output.writeMessage(2, element2);
                    }
                }
            }
            if (this.items != null && this.items.length > 0) {
                for (int i3 = 0; i3 < this.items.length; i3++) {
                    AppUser element3 = this.items[i3];
                    if (element3 != null) {
                        output.writeMessage(3, element3);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Sizes the three lists with the same null checks writeTo applies, field by field.
            int size = super.computeSerializedSize();
            if (this.primaryItems != null && this.primaryItems.length > 0) {
                for (int i = 0; i < this.primaryItems.length; i++) {
                    AppUser element = this.primaryItems[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.secondaryItems != null && this.secondaryItems.length > 0) {
                for (int i2 = 0; i2 < this.secondaryItems.length; i2++) {
                    AppUser element2 = this.secondaryItems[i2];
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                    }
                }
            }
            if (this.items != null && this.items.length > 0) {
                for (int i3 = 0; i3 < this.items.length; i3++) {
                    AppUser element3 = this.items[i3];
                    if (element3 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element3);
                    }
                }
                return size;
            }
            return size;
        }

        /**
         * Tags 10, 18 and 26 append to separate lists, so entries of different lists may be
         * interleaved on the wire and each list still keeps its own order.
         */
        private GroupedItems mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        // Primary list, field 1: counts the run of tag 10 and appends it.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.primaryItems == null ? 0 : this.primaryItems.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.primaryItems, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.primaryItems = newArray;
                    } else if (tag == 18) {
                        // Secondary list, field 2: same scheme with tag 18 and its own counters.
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i5 = this.secondaryItems == null ? 0 : this.secondaryItems.length;
                        AppUser[] newArray2 = new AppUser[i5 + arrayLength2];
                        if (i5 != 0) {
                            System.arraycopy(this.secondaryItems, 0, newArray2, 0, i5);
                        }
                        int i6 = i5;
                        while (i6 < newArray2.length - 1) {
                            newArray2[i6] = new AppUser();
                            input.readMessage(newArray2[i6]);
                            input.readTag();
                            i6++;
                        }
                        newArray2[i6] = new AppUser();
                        input.readMessage(newArray2[i6]);
                        this.secondaryItems = newArray2;
                    } else if (tag == 26) {
                        // Field 3 into items, with tag 26, (3 << 3) | 2.
                        int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i8 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray3 = new AppUser[i8 + arrayLength3];
                        if (i8 != 0) {
                            System.arraycopy(this.items, 0, newArray3, 0, i8);
                        }
                        int i9 = i8;
                        while (i9 < newArray3.length - 1) {
                            newArray3[i9] = new AppUser();
                            input.readMessage(newArray3[i9]);
                            input.readTag();
                            i9++;
                        }
                        newArray3[i9] = new AppUser();
                        input.readMessage(newArray3[i9]);
                        this.items = newArray3;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static GroupedItems parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (GroupedItems) MessageNano.mergeFrom(new GroupedItems(), data);
        }

        private static GroupedItems parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new GroupedItems().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Two range-checked ints (kind on field 1, level on field 2), an optional AppUser header on
     * field 3 and a oneof detail of CountedItems (4), ItemWithExtra (5) or ListContainer (6);
     * Envelope carries it as member 16.
     */
    final class DetailInfo extends MessageNano {
        /**
         * Field numbers of the three oneof members, matching the values detailCase takes.
         */
        public static final int COUNTED_FIELD = 4;
        public static final int EXTRA_FIELD = 5;
        public static final int LIST_FIELD = 6;
        private static volatile DetailInfo[] instances;
        /**
         * Field 1; parse keeps only 0 to 4.
         */
        public int kind = 0;
        /**
         * Field 2; parse keeps only 0 to 6.
         */
        public int level = 0;
        /**
         * Holds the nested message named by detailCase, or null when the oneof is empty.
         */
        private Object detail;
        /**
         * Field 3; null means absent and nothing is written.
         */
        public AppUser header = null;
        /**
         * Discriminator: 4, 5, 6, or 0 for none.
         */
        private int detailCase = 0;

        private static DetailInfo[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new DetailInfo[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the oneof and size cache; the other fields are already at their defaults from
         * their declarations.
         */
        public DetailInfo() {
            this.detailCase = 0;
            this.detail = null;
            this.cachedSize = -1;
        }

        /**
         * Returns 0 or the field number of the held detail.
         */
        private int getDetailCase() {
            return this.detailCase;
        }

        /**
         * Empties only the oneof; header, kind, level and cachedSize stay.
         */
        private DetailInfo clearDetail() {
            this.detailCase = 0;
            this.detail = null;
            return this;
        }

        private boolean isCounted() {
            return this.detailCase == 4;
        }

        /**
         * Returns the held CountedItems, or null when another member or none is set.
         */
        private CountedItems getCounted() {
            if (this.detailCase == 4) {
                return (CountedItems) this.detail;
            }
            return null;
        }

        /**
         * Rejects null, so this setter never pairs detailCase 4 with an empty slot.
         */
        private DetailInfo setCounted(CountedItems value) {
            if (value != null) {
                this.detailCase = 4;
                this.detail = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isExtra() {
            return this.detailCase == 5;
        }

        /**
         * Null unless member 5 is held.
         */
        private ItemWithExtra getExtra() {
            if (this.detailCase == 5) {
                return (ItemWithExtra) this.detail;
            }
            return null;
        }

        /**
         * Selects member 5, replacing a CountedItems or ListContainer held before.
         */
        private DetailInfo setExtra(ItemWithExtra value) {
            if (value != null) {
                this.detailCase = 5;
                this.detail = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isList() {
            return this.detailCase == 6;
        }

        private ListContainer getList() {
            if (this.detailCase == 6) {
                return (ListContainer) this.detail;
            }
            return null;
        }

        /**
         * Selects member 6 and rejects null like the other two setters.
         */
        private DetailInfo setList(ListContainer value) {
            if (value != null) {
                this.detailCase = 6;
                this.detail = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Full reset: ints to 0, header to null, oneof emptied, size stale.
         */
        private DetailInfo clearAll() {
            this.kind = 0;
            this.level = 0;
            this.header = null;
            this.detailCase = 0;
            this.detail = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero defaults are omitted; a kind of 2 adds tag 8 and byte 2.
            if (this.kind != 0) {
                output.writeInt32(1, this.kind);
            }
            if (this.level != 0) {
                output.writeInt32(2, this.level);
            }
            // header is written whenever non-null, whatever its contents.
            if (this.header != null) {
                output.writeMessage(3, this.header);
            }
            // Only one of fields 4 to 6 can be written, the one named by detailCase.
            if (this.detailCase == 4) {
                output.writeMessage(4, (MessageNano) this.detail);
            }
            if (this.detailCase == 5) {
                output.writeMessage(5, (MessageNano) this.detail);
            }
            if (this.detailCase == 6) {
                output.writeMessage(6, (MessageNano) this.detail);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Counts the same fields writeTo emits, under the same conditions.
            int size = super.computeSerializedSize();
            if (this.kind != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
            }
            if (this.level != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.level);
            }
            if (this.header != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.header);
            }
            if (this.detailCase == 4) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.detail);
            }
            if (this.detailCase == 5) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.detail);
            }
            if (this.detailCase == 6) {
                // computeMessageSize includes tag and length prefix: a ListContainer whose own
                // size is 40 costs 1 + 1 + 40 = 42.
                return size + CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.detail);
            }
            return size;
        }

        /**
         * Parses tags 8, 16, 26, 34, 42 and 50 and skips the rest; message fields merge into
         * existing instances where the case matches.
         */
        private DetailInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 8) {
                        // kind keeps only 0 to 4; a 9 on the wire is consumed and ignored, leaving
                        // the previous kind.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.kind = value;
                                break;
                            default:
                        }
                    } else if (tag == 16) {
                        // level accepts 0 to 6, two values more than kind.
                        int value2 = input.readInt32();
                        switch (value2) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                this.level = value2;
                                break;
                            default:
                        }
                    } else if (tag == 26) {
                        // Creates header only when missing, so two field-3 entries merge into one
                        // AppUser instead of the second replacing the first.
                        if (this.header == null) {
                            this.header = new AppUser();
                        }
                        input.readMessage(this.header);
                    } else if (tag == 34) {
                        // A fresh CountedItems is made only when another member or none is held; a
                        // repeated field 4 merges into the existing one.
                        if (this.detailCase != 4) {
                            this.detail = new CountedItems();
                        }
                        input.readMessage((MessageNano) this.detail);
                        this.detailCase = 4;
                    } else if (tag == 42) {
                        // Same rule for ItemWithExtra on tag 42, (5 << 3) | 2.
                        if (this.detailCase != 5) {
                            this.detail = new ItemWithExtra();
                        }
                        input.readMessage((MessageNano) this.detail);
                        this.detailCase = 5;
                    } else if (tag == 50) {
                        // Same rule for ListContainer on tag 50, (6 << 3) | 2.
                        if (this.detailCase != 6) {
                            this.detail = new ListContainer();
                        }
                        input.readMessage((MessageNano) this.detail);
                        this.detailCase = 6;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // An end-group tag ends this message; other unknown tags were skipped
                        // above.
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static DetailInfo parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (DetailInfo) MessageNano.mergeFrom(new DetailInfo(), data);
        }

        private static DetailInfo parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new DetailInfo().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * A repeated AppUser list (field 1), a count kept to 0-4 on read (field 2) and a oneof content
     * of TimedItems (3), ExtendedItems (4) or PairedItems (5); Envelope carries it as member 12.
     */
    final class ContentInfo extends MessageNano {
        /**
         * Field numbers of the oneof members, matching the values contentCase takes.
         */
        public static final int EXTENDED_FIELD = 4;
        public static final int PAIRED_FIELD = 5;
        public static final int TIMED_FIELD = 3;
        private static volatile ContentInfo[] instances;
        /**
         * Holds the nested message named by contentCase, or null.
         */
        private Object content;
        /**
         * Field 2; zero is omitted on write.
         */
        public int count = 0;
        /**
         * Repeated field 1, set at declaration.
         */
        public AppUser[] items = AppUser.getDefaults();
        /**
         * Discriminator: 3, 4, 5, or 0 for none.
         */
        private int contentCase = 0;

        private static ContentInfo[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ContentInfo[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the oneof and marks the size unknown; the other fields come from their
         * initializers.
         */
        public ContentInfo() {
            this.contentCase = 0;
            this.content = null;
            this.cachedSize = -1;
        }

        private int getContentCase() {
            return this.contentCase;
        }

        /**
         * Empties the oneof only, leaving list, count and size cache.
         */
        private ContentInfo clearContent() {
            this.contentCase = 0;
            this.content = null;
            return this;
        }

        private boolean isTimed() {
            return this.contentCase == 3;
        }

        /**
         * Returns null unless member 3 is held.
         */
        private TimedItems getTimed() {
            if (this.contentCase == 3) {
                return (TimedItems) this.content;
            }
            return null;
        }

        /**
         * Rejects null and selects member 3, dropping an ExtendedItems or PairedItems held before.
         */
        private ContentInfo setTimed(TimedItems value) {
            if (value != null) {
                this.contentCase = 3;
                this.content = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isExtended() {
            return this.contentCase == 4;
        }

        private ExtendedItems getExtended() {
            if (this.contentCase == 4) {
                return (ExtendedItems) this.content;
            }
            return null;
        }

        /**
         * Selects member 4, rejecting null.
         */
        private ContentInfo setExtended(ExtendedItems value) {
            if (value != null) {
                this.contentCase = 4;
                this.content = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isPaired() {
            return this.contentCase == 5;
        }

        private PairedItems getPaired() {
            if (this.contentCase == 5) {
                return (PairedItems) this.content;
            }
            return null;
        }

        /**
         * Selects member 5, rejecting null.
         */
        private ContentInfo setPaired(PairedItems value) {
            if (value != null) {
                this.contentCase = 5;
                this.content = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Full reset including the size cache.
         */
        private ContentInfo clearAll() {
            this.items = AppUser.getDefaults();
            this.count = 0;
            this.contentCase = 0;
            this.content = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Order on the wire: list (1), count (2), then the chosen content member.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // A count of 4 adds tag 16 and byte 4; zero adds nothing.
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            // The three content tests exclude one another because contentCase holds one number.
            if (this.contentCase == 3) {
                output.writeMessage(3, (MessageNano) this.content);
            }
            if (this.contentCase == 4) {
                output.writeMessage(4, (MessageNano) this.content);
            }
            if (this.contentCase == 5) {
                output.writeMessage(5, (MessageNano) this.content);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Sizes the same fields writeTo emits, in the same order and under the same tests.
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.count);
            }
            if (this.contentCase == 3) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.content);
            }
            if (this.contentCase == 4) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.content);
            }
            if (this.contentCase == 5) {
                return size + CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.content);
            }
            return size;
        }

        /**
         * Parses tags 10, 16, 26, 34 and 42, appending list runs and merging content members of
         * the same case.
         */
        private ContentInfo mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (tag == 16) {
                        // Keeps 0 to 4 only; a 5 is read and dropped, so count stays as before.
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.count = value;
                                break;
                            default:
                        }
                    } else if (tag == 26) {
                        // A fresh TimedItems replaces any other member; an existing one is merged
                        // into.
                        if (this.contentCase != 3) {
                            this.content = new TimedItems();
                        }
                        input.readMessage((MessageNano) this.content);
                        this.contentCase = 3;
                    } else if (tag == 34) {
                        // Same for ExtendedItems on tag 34, (4 << 3) | 2.
                        if (this.contentCase != 4) {
                            this.content = new ExtendedItems();
                        }
                        input.readMessage((MessageNano) this.content);
                        this.contentCase = 4;
                    } else if (tag == 42) {
                        // Same for PairedItems on tag 42, (5 << 3) | 2.
                        if (this.contentCase != 5) {
                            this.content = new PairedItems();
                        }
                        input.readMessage((MessageNano) this.content);
                        this.contentCase = 5;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static ContentInfo parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ContentInfo) MessageNano.mergeFrom(new ContentInfo(), data);
        }

        private static ContentInfo parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ContentInfo().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Wrapper of one repeated AppUser field on field 1; DetailInfo carries it as member 6.
     */
    final class ListContainer extends MessageNano {
        private static volatile ListContainer[] instances;
        public AppUser[] items;

        public ListContainer() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static ListContainer[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ListContainer[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the list and marks the size stale.
         */
        private ListContainer clearItems() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Non-null elements only, each as its own tag-10 field.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
                return size;
            }
            return size;
        }

        /**
         * Appends runs of tag 10 to items; everything else is skipped.
         */
        private ListContainer mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        // Holding 1 entry and meeting a run of 2 gives a 3-slot array: index 0
                        // copied, 1 and 2 read.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static ListContainer parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ListContainer) MessageNano.mergeFrom(new ListContainer(), data);
        }

        private static ListContainer parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ListContainer().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * A repeated AppUser list on field 1 and one optional AppUser on field 2; DetailInfo carries
     * it as member 5.
     */
    final class ItemWithExtra extends MessageNano {
        private static volatile ItemWithExtra[] instances;
        /**
         * Field 2; null means absent.
         */
        public AppUser extra;
        public AppUser[] items;

        public ItemWithExtra() {
            this.items = AppUser.getDefaults();
            this.extra = null;
            this.cachedSize = -1;
        }

        private static ItemWithExtra[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ItemWithExtra[0];
                    }
                }
            }
            return instances;
        }

        private ItemWithExtra clearAll() {
            this.items = AppUser.getDefaults();
            this.extra = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // extra is written after the list, as field 2.
            if (this.extra != null) {
                output.writeMessage(2, this.extra);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.extra != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(2, this.extra);
            }
            return size;
        }

        private ItemWithExtra mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (tag == 18) {
                        // Merges a repeated field 2 into the same extra instance rather than
                        // replacing it.
                        if (this.extra == null) {
                            this.extra = new AppUser();
                        }
                        input.readMessage(this.extra);
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static ItemWithExtra parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ItemWithExtra) MessageNano.mergeFrom(new ItemWithExtra(), data);
        }

        private static ItemWithExtra parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ItemWithExtra().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * An int64 count on field 1 and a repeated AppUser list on field 2; DetailInfo carries it as
     * member 4.
     */
    final class CountedItems extends MessageNano {
        private static volatile CountedItems[] instances;
        /**
         * Written as int64; a negative value takes ten varint bytes, so -1 adds 11 bytes with the
         * tag.
         */
        public long count;
        public AppUser[] items;

        public CountedItems() {
            this.count = 0;
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static CountedItems[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new CountedItems[0];
                    }
                }
            }
            return instances;
        }

        private CountedItems clearAll() {
            this.count = 0;
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero is omitted; any non-zero count is written, negatives included.
            if (this.count != 0) {
                output.writeInt64(1, this.count);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.count);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
                return size;
            }
            return size;
        }

        private CountedItems mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 8) {
                        // Tag 8 is field 1 as a varint; a repeat overwrites count.
                        this.count = input.readInt64();
                    } else if (tag == 18) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static CountedItems parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (CountedItems) MessageNano.mergeFrom(new CountedItems(), data);
        }

        private static CountedItems parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new CountedItems().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Two repeated AppUser lists on fields 1 and 2; ContentInfo carries it as member 5.
     */
    final class PairedItems extends MessageNano {
        private static volatile PairedItems[] instances;
        public AppUser[] leftItems;
        public AppUser[] rightItems;

        public PairedItems() {
            this.leftItems = AppUser.getDefaults();
            this.rightItems = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static PairedItems[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new PairedItems[0];
                    }
                }
            }
            return instances;
        }

        private PairedItems clearAll() {
            this.leftItems = AppUser.getDefaults();
            this.rightItems = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // All left entries go out before any right entry.
            if (this.leftItems != null && this.leftItems.length > 0) {
                for (int i = 0; i < this.leftItems.length; i++) {
                    AppUser element = this.leftItems[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.rightItems != null && this.rightItems.length > 0) {
                for (int i2 = 0; i2 < this.rightItems.length; i2++) {
                    AppUser element2 = this.rightItems[i2];
                    if (element2 != null) {
                        output.writeMessage(2, element2);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.leftItems != null && this.leftItems.length > 0) {
                for (int i = 0; i < this.leftItems.length; i++) {
                    AppUser element = this.leftItems[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.rightItems != null && this.rightItems.length > 0) {
                for (int i2 = 0; i2 < this.rightItems.length; i2++) {
                    AppUser element2 = this.rightItems[i2];
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                    }
                }
                return size;
            }
            return size;
        }

        /**
         * Tags 10 and 18 append to the left and right lists independently.
         */
        private PairedItems mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.leftItems == null ? 0 : this.leftItems.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.leftItems, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.leftItems = newArray;
                    } else if (tag == 18) {
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i5 = this.rightItems == null ? 0 : this.rightItems.length;
                        AppUser[] newArray2 = new AppUser[i5 + arrayLength2];
                        if (i5 != 0) {
                            System.arraycopy(this.rightItems, 0, newArray2, 0, i5);
                        }
                        int i6 = i5;
                        while (i6 < newArray2.length - 1) {
                            newArray2[i6] = new AppUser();
                            input.readMessage(newArray2[i6]);
                            input.readTag();
                            i6++;
                        }
                        newArray2[i6] = new AppUser();
                        input.readMessage(newArray2[i6]);
                        this.rightItems = newArray2;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static PairedItems parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (PairedItems) MessageNano.mergeFrom(new PairedItems(), data);
        }

        private static PairedItems parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new PairedItems().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Two repeated AppUser lists on fields 1 and 2 plus one optional AppUser on field 3;
     * ContentInfo carries it as member 4.
     */
    final class ExtendedItems extends MessageNano {
        private static volatile ExtendedItems[] instances;
        public AppUser extra;
        public AppUser[] leftItems;
        public AppUser[] rightItems;

        public ExtendedItems() {
            this.leftItems = AppUser.getDefaults();
            this.rightItems = AppUser.getDefaults();
            this.extra = null;
            this.cachedSize = -1;
        }

        private static ExtendedItems[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ExtendedItems[0];
                    }
                }
            }
            return instances;
        }

        private ExtendedItems clearAll() {
            this.leftItems = AppUser.getDefaults();
            this.rightItems = AppUser.getDefaults();
            this.extra = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.leftItems != null && this.leftItems.length > 0) {
                for (int i = 0; i < this.leftItems.length; i++) {
                    AppUser element = this.leftItems[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.rightItems != null && this.rightItems.length > 0) {
                for (int i2 = 0; i2 < this.rightItems.length; i2++) {
                    AppUser element2 = this.rightItems[i2];
                    if (element2 != null) {
                        output.writeMessage(2, element2);
                    }
                }
            }
            // extra follows both lists, as field 3.
            if (this.extra != null) {
                output.writeMessage(3, this.extra);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.leftItems != null && this.leftItems.length > 0) {
                for (int i = 0; i < this.leftItems.length; i++) {
                    AppUser element = this.leftItems[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.rightItems != null && this.rightItems.length > 0) {
                for (int i2 = 0; i2 < this.rightItems.length; i2++) {
                    AppUser element2 = this.rightItems[i2];
                    if (element2 != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                    }
                }
            }
            if (this.extra != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(3, this.extra);
            }
            return size;
        }

        private ExtendedItems mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.leftItems == null ? 0 : this.leftItems.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.leftItems, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.leftItems = newArray;
                    } else if (tag == 18) {
                        int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i5 = this.rightItems == null ? 0 : this.rightItems.length;
                        AppUser[] newArray2 = new AppUser[i5 + arrayLength2];
                        if (i5 != 0) {
                            System.arraycopy(this.rightItems, 0, newArray2, 0, i5);
                        }
                        int i6 = i5;
                        while (i6 < newArray2.length - 1) {
                            newArray2[i6] = new AppUser();
                            input.readMessage(newArray2[i6]);
                            input.readTag();
                            i6++;
                        }
                        newArray2[i6] = new AppUser();
                        input.readMessage(newArray2[i6]);
                        this.rightItems = newArray2;
                    } else if (tag == 26) {
                        // Tag 26 merges into one extra instance created on first sight.
                        if (this.extra == null) {
                            this.extra = new AppUser();
                        }
                        input.readMessage(this.extra);
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static ExtendedItems parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ExtendedItems) MessageNano.mergeFrom(new ExtendedItems(), data);
        }

        private static ExtendedItems parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ExtendedItems().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * An int64 time on field 1 and a repeated AppUser list on field 2; ContentInfo carries it as
     * member 3.
     */
    final class TimedItems extends MessageNano {
        private static volatile TimedItems[] instances;
        public AppUser[] items;
        /**
         * Field 1; zero is omitted, so a time of 0 and no time look the same on the wire.
         */
        public long time;

        public TimedItems() {
            this.time = 0;
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static TimedItems[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new TimedItems[0];
                    }
                }
            }
            return instances;
        }

        private TimedItems clearAll() {
            this.time = 0;
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.time != 0) {
                output.writeInt64(1, this.time);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.time != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.time);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
                return size;
            }
            return size;
        }

        private TimedItems mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 8) {
                        // Tag 8, field 1 as a varint; a repeat overwrites time.
                        this.time = input.readInt64();
                    } else if (tag == 18) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static TimedItems parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (TimedItems) MessageNano.mergeFrom(new TimedItems(), data);
        }

        private static TimedItems parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new TimedItems().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * One repeated AppUser field on field 1; Envelope carries it as member 11.
     */
    final class SimpleList extends MessageNano {
        private static volatile SimpleList[] instances;
        public AppUser[] items;

        public SimpleList() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static SimpleList[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new SimpleList[0];
                    }
                }
            }
            return instances;
        }

        private SimpleList clearItems() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
                return size;
            }
            return size;
        }

        private SimpleList mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static SimpleList parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (SimpleList) MessageNano.mergeFrom(new SimpleList(), data);
        }

        private static SimpleList parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new SimpleList().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * One repeated AppUser field on field 1, laid out like SimpleList; Envelope carries it as
     * member 10.
     */
    final class ListWrapper extends MessageNano {
        private static volatile ListWrapper[] instances;
        public AppUser[] items;

        public ListWrapper() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
        }

        private static ListWrapper[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new ListWrapper[0];
                    }
                }
            }
            return instances;
        }

        private ListWrapper clearItems() {
            this.items = AppUser.getDefaults();
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    AppUser element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
                return size;
            }
            return size;
        }

        private ListWrapper mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag == 10) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i2 = this.items == null ? 0 : this.items.length;
                        AppUser[] newArray = new AppUser[i2 + arrayLength];
                        if (i2 != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i2);
                        }
                        int i3 = i2;
                        while (i3 < newArray.length - 1) {
                            newArray[i3] = new AppUser();
                            input.readMessage(newArray[i3]);
                            input.readTag();
                            i3++;
                        }
                        newArray[i3] = new AppUser();
                        input.readMessage(newArray[i3]);
                        this.items = newArray;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    return this;
                }
            }
        }

        private static ListWrapper parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (ListWrapper) MessageNano.mergeFrom(new ListWrapper(), data);
        }

        private static ListWrapper parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new ListWrapper().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }

    /**
     * Outer message: title (1), groupId (2), createTime (3), an optional AppUser meta (4), subBiz
     * (5) and a oneof payload on fields 10 to 18 naming one nested message kind.
     */
    final class Envelope extends MessageNano {
        /**
         * Field numbers of the nine payload members, each matching the payloadCase value its
         * accessors test.
         */
        public static final int ACTION_FIELD = 15;
        public static final int CONTENT_FIELD = 12;
        public static final int DETAIL_FIELD = 16;
        public static final int GROUPED_FIELD = 13;
        public static final int ITEM_LIST_FIELD = 14;
        public static final int LIST_WRAPPER_FIELD = 10;
        public static final int SIMPLE_LIST_FIELD = 11;
        public static final int TEXT_FIELD = 18;
        public static final int VALUE_FIELD = 17;
        private static volatile Envelope[] instances;
        /**
         * Field 3, int64; zero is omitted.
         */
        public long createTime = 0;
        /**
         * Field 2; empty is omitted.
         */
        public String groupId = "";
        /**
         * Field 4; null means absent.
         */
        public AppUser meta = null;
        /**
         * Holds the nested message named by payloadCase, or null.
         */
        private Object payload;
        /**
         * Field 5; empty is omitted.
         */
        public String subBiz = "";
        /**
         * Field 1; empty is omitted.
         */
        public String title = "";
        /**
         * Discriminator: 0, or 10 to 18.
         */
        private int payloadCase = 0;

        private static Envelope[] emptyArray() {
            if (instances == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (instances == null) {
                        instances = new Envelope[0];
                    }
                }
            }
            return instances;
        }

        /**
         * Resets the payload and marks the size unknown; the header fields come from their
         * initializers.
         */
        public Envelope() {
            this.payloadCase = 0;
            this.payload = null;
            this.cachedSize = -1;
        }

        /**
         * Lets callers dispatch on the payload kind with one switch instead of trying each getter.
         */
        private int getPayloadCase() {
            return this.payloadCase;
        }

        /**
         * Empties only the payload; the header fields and cachedSize stay.
         */
        private Envelope clearPayload() {
            this.payloadCase = 0;
            this.payload = null;
            return this;
        }

        private boolean isListWrapper() {
            return this.payloadCase == 10;
        }

        /**
         * Null unless member 10 is held; the other payload getters follow the same rule for their
         * own case.
         */
        private ListWrapper getListWrapper() {
            if (this.payloadCase == 10) {
                return (ListWrapper) this.payload;
            }
            return null;
        }

        /**
         * Rejects null and selects member 10, replacing any other payload.
         */
        private Envelope setListWrapper(ListWrapper value) {
            if (value != null) {
                this.payloadCase = 10;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isSimpleList() {
            return this.payloadCase == 11;
        }

        private SimpleList getSimpleList() {
            if (this.payloadCase == 11) {
                return (SimpleList) this.payload;
            }
            return null;
        }

        private Envelope setSimpleList(SimpleList value) {
            if (value != null) {
                this.payloadCase = 11;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isContent() {
            return this.payloadCase == 12;
        }

        private ContentInfo getContent() {
            if (this.payloadCase == 12) {
                return (ContentInfo) this.payload;
            }
            return null;
        }

        private Envelope setContent(ContentInfo value) {
            if (value != null) {
                this.payloadCase = 12;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isGrouped() {
            return this.payloadCase == 13;
        }

        private GroupedItems getGrouped() {
            if (this.payloadCase == 13) {
                return (GroupedItems) this.payload;
            }
            return null;
        }

        private Envelope setGrouped(GroupedItems value) {
            if (value != null) {
                this.payloadCase = 13;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isItemList() {
            return this.payloadCase == 14;
        }

        private ItemList getItemList() {
            if (this.payloadCase == 14) {
                return (ItemList) this.payload;
            }
            return null;
        }

        /**
         * Selects member 14; an ActionRequest or any other payload held before is dropped.
         */
        private Envelope setItemList(ItemList value) {
            if (value != null) {
                this.payloadCase = 14;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isAction() {
            return this.payloadCase == 15;
        }

        private ActionRequest getAction() {
            if (this.payloadCase == 15) {
                return (ActionRequest) this.payload;
            }
            return null;
        }

        private Envelope setAction(ActionRequest value) {
            if (value != null) {
                this.payloadCase = 15;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isDetail() {
            return this.payloadCase == 16;
        }

        private DetailInfo getDetail() {
            if (this.payloadCase == 16) {
                return (DetailInfo) this.payload;
            }
            return null;
        }

        /**
         * Selects member 16, rejecting null like the other payload setters.
         */
        private Envelope setDetail(DetailInfo value) {
            if (value != null) {
                this.payloadCase = 16;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isValue() {
            return this.payloadCase == 17;
        }

        private ValueWrapper getValue() {
            if (this.payloadCase == 17) {
                return (ValueWrapper) this.payload;
            }
            return null;
        }

        private Envelope setValue(ValueWrapper value) {
            if (value != null) {
                this.payloadCase = 17;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        private boolean isText() {
            return this.payloadCase == 18;
        }

        private StringPayload getText() {
            if (this.payloadCase == 18) {
                return (StringPayload) this.payload;
            }
            return null;
        }

        private Envelope setText(StringPayload value) {
            if (value != null) {
                this.payloadCase = 18;
                this.payload = value;
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Full reset of header fields, payload and size cache.
         */
        private Envelope clearAll() {
            this.title = "";
            this.groupId = "";
            this.createTime = 0;
            this.meta = null;
            this.subBiz = "";
            this.payloadCase = 0;
            this.payload = null;
            this.cachedSize = -1;
            return this;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Header fields come first in field-number order, each skipped at its default.
            if (!this.title.equals("")) {
                output.writeString(1, this.title);
            }
            if (!this.groupId.equals("")) {
                output.writeString(2, this.groupId);
            }
            if (this.createTime != 0) {
                output.writeInt64(3, this.createTime);
            }
            if (this.meta != null) {
                output.writeMessage(4, this.meta);
            }
            if (!this.subBiz.equals("")) {
                output.writeString(5, this.subBiz);
            }
            // At most one of the nine payload branches matches, since payloadCase holds one
            // number.
            if (this.payloadCase == 10) {
                output.writeMessage(10, (MessageNano) this.payload);
            }
            if (this.payloadCase == 11) {
                output.writeMessage(11, (MessageNano) this.payload);
            }
            if (this.payloadCase == 12) {
                output.writeMessage(12, (MessageNano) this.payload);
            }
            if (this.payloadCase == 13) {
                output.writeMessage(13, (MessageNano) this.payload);
            }
            if (this.payloadCase == 14) {
                output.writeMessage(14, (MessageNano) this.payload);
            }
            if (this.payloadCase == 15) {
                output.writeMessage(15, (MessageNano) this.payload);
            }
            if (this.payloadCase == 16) {
                output.writeMessage(16, (MessageNano) this.payload);
            }
            if (this.payloadCase == 17) {
                output.writeMessage(17, (MessageNano) this.payload);
            }
            if (this.payloadCase == 18) {
                output.writeMessage(18, (MessageNano) this.payload);
            }
            super.writeTo(output);
        }

        @Override // com.google.protobuf.nano.MessageNano
        protected final int computeSerializedSize() {
            // Counts the same fields writeTo emits; a field changed in one method must be changed
            // in the other.
            int size = super.computeSerializedSize();
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
            }
            if (!this.groupId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.groupId);
            }
            if (this.createTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.createTime);
            }
            if (this.meta != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.meta);
            }
            if (!this.subBiz.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.subBiz);
            }
            if (this.payloadCase == 10) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, (MessageNano) this.payload);
            }
            if (this.payloadCase == 11) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, (MessageNano) this.payload);
            }
            if (this.payloadCase == 12) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) this.payload);
            }
            if (this.payloadCase == 13) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) this.payload);
            }
            if (this.payloadCase == 14) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, (MessageNano) this.payload);
            }
            if (this.payloadCase == 15) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, (MessageNano) this.payload);
            }
            if (this.payloadCase == 16) {
                size += CodedOutputByteBufferNano.computeMessageSize(16, (MessageNano) this.payload);
            }
            if (this.payloadCase == 17) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, (MessageNano) this.payload);
            }
            if (this.payloadCase == 18) {
                // Field 18 needs a two-byte tag, (18 << 3) | 2 = 146 exceeding 127; fields 10 to
                // 15 still fit in one byte, e.g. (15 << 3) | 2 = 122.
                return size + CodedOutputByteBufferNano.computeMessageSize(18, (MessageNano) this.payload);
            }
            return size;
        }

        /**
         * Switches on full tags; header fields overwrite or merge, and payload members replace one
         * another unless the same member repeats, in which case they merge.
         */
        private Envelope mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10, 18, 24, 34 and 42 are fields 1 to 5; a repeated string or time
                    // overwrites.
                    case 10:
                        this.title = input.readString();
                        break;
                    case 18:
                        this.groupId = input.readString();
                        break;
                    case 24:
                        this.createTime = input.readInt64();
                        break;
                    case 34:
                        // meta merges across repeated field-4 entries instead of the last one
                        // replacing the others.
                        if (this.meta == null) {
                            this.meta = new AppUser();
                        }
                        input.readMessage(this.meta);
                        break;
                    case 42:
                        this.subBiz = input.readString();
                        break;
                    case 82:
                        // 82 is (10 << 3) | 2; a repeated field 10 merges into the ListWrapper
                        // already held.
                        if (this.payloadCase != 10) {
                            this.payload = new ListWrapper();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 10;
                        break;
                    case 90:
                        if (this.payloadCase != 11) {
                            this.payload = new SimpleList();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 11;
                        break;
                    case 98:
                        if (this.payloadCase != 12) {
                            this.payload = new ContentInfo();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 12;
                        break;
                    case 106:
                        if (this.payloadCase != 13) {
                            this.payload = new GroupedItems();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 13;
                        break;
                    case 114:
                        if (this.payloadCase != 14) {
                            this.payload = new ItemList();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 14;
                        break;
                    case 122:
                        if (this.payloadCase != 15) {
                            this.payload = new ActionRequest();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 15;
                        break;
                    // 130 is (16 << 3) | 2 and takes two bytes on the wire, but readTag returns
                    // the full number, so the switch matches it like the one-byte tags.
                    case 130:
                        if (this.payloadCase != 16) {
                            this.payload = new DetailInfo();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 16;
                        break;
                    case 138:
                        if (this.payloadCase != 17) {
                            this.payload = new ValueWrapper();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 17;
                        break;
                    case 146:
                        if (this.payloadCase != 18) {
                            this.payload = new StringPayload();
                        }
                        input.readMessage((MessageNano) this.payload);
                        this.payloadCase = 18;
                        break;
                    default:
                        // Unknown tags are skipped and the loop goes on; an end-group tag ends
                        // this message.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        /**
         * Parses a complete byte array into a new Envelope; malformed bytes raise
         * InvalidProtocolBufferNanoException.
         */
        private static Envelope parseFromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
            return (Envelope) MessageNano.mergeFrom(new Envelope(), data);
        }

        /**
         * Parses from a positioned stream into a fresh Envelope, so nothing is merged into earlier
         * state.
         */
        private static Envelope parseFromStream(CodedInputByteBufferNano input) throws IOException {
            return new Envelope().mergeFields(input);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }
    }
}
