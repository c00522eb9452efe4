/*
 * Defines protocol buffer nano messages. Each one is a MessageNano subclass with public fields, a
 * size calculation, a writer and a tag-driven reader. In every class, writeTo and
 * computeSerializedSize visit the fields in the same order and skip the same default values (zero,
 * false, empty string, null message), so the size always matches the bytes written. Reading loops
 * over tags until tag 0 or an end-group tag and merges into the existing object: repeated fields
 * append and singular message fields are read into any instance already present. RecordList,
 * RecordListResponse and RecordBatch nest Record, Item, Entry and Label, while AppUser and
 * TimeValue come from the imported package.
 */
package com.kuaishou.proto.message.group;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;

import java.io.IOException;

/**
 * Acts only as a namespace: it holds the message classes as nested static types plus the Codes
 * constants, and declares no methods of its own.
 */
public interface ProtoMessages {
   /**
    * A list of Record messages carried as repeated field 1; an empty or null array produces no
    * field output at all.
    */
   public static final class RecordList extends MessageNano
  {
    /**
     * Zero-length array created on first use and shared by every caller; volatile so a thread that
     * reads it outside the lock sees the fully built array another thread assigned.
     */
    private static volatile RecordList[] _emptyArray;
    /**
     * Starts as the shared empty Record array but may be set to null, which writing and sizing
     * treat as empty and readFrom treats as length 0; parsing swaps in a longer copy instead of
     * changing this array in place.
     */
    public ProtoMessages.Record[] records;

    /**
     * Double-checked lazy init: the outer null test avoids taking the lock once the array exists,
     * and the inner test stops two threads that both saw null from each assigning their own array.
     * The lock object is the library's shared LAZY_INIT_LOCK.
     */
    private static RecordList[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordList[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Uses the shared empty array rather than null as the default; cachedSize -1 marks the
     * serialized size as not yet computed, so the base class works it out on first request.
     */
    public RecordList() {
      this.records = ProtoMessages.Record.emptyArray();
      this.cachedSize = -1;
    }

    /**
     * Puts the object back into the constructor's state and returns this; fields are replaced, not
     * cleared element by element.
     */
    private RecordList reset()
    {
      this.records = ProtoMessages.Record.emptyArray();
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null and zero length both skip the loop; each non-null element becomes its own
      // length-delimited field 1 entry, in array order, so element order survives a round trip.
      if ((this.records != null) && (this.records.length > 0)) {
        for (int i = 0; i < this.records.length; i++) {
          ProtoMessages.Record element = this.records[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Starts from the base size and adds, for each non-null record, tag, length prefix and body
      // size. It must stay in step with writeTo, because an enclosing message writes this number
      // as the length prefix before the bytes writeTo emits.
      int size = super.computeSerializedSize();
      if ((this.records != null) && (this.records.length > 0)) {
        for (int i = 0; i < this.records.length; i++) {
          ProtoMessages.Record element = this.records[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    /**
     * Delegates to readFrom and returns the same object, with incoming data merged over whatever
     * the fields already hold.
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Tag values are field number times 8 plus wire type; 10 is field 1 with wire type 2
     * (length-delimited), so 1 * 8 + 2 = 10.
     */
    private RecordList readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        // readTag yields 0 at the end of the buffer or the current limit, which ends this message.
        case 0:
          return this;
        case 10:
          // Reads the run of consecutive field-1 messages and appends it to the existing array
          int tag2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // i starts at the current length so incoming records land after existing ones. With 2
          // existing records and a run of 3 field-1 entries, tag2 is 3 and the new array has
          // length 5; slots 0 and 1 are copied over.
          int i = this.records == null ? 0 : this.records.length;
          ProtoMessages.Record[] arrayOfRecord = new ProtoMessages.Record[tag2 + i];
          if (i != 0) {
            System.arraycopy(this.records, 0, arrayOfRecord, 0, i);
          }

          // Fills every slot but the last; in the example above this loop reads slots 2 and 3.
          for (; i < arrayOfRecord.length - 1; i++) {
            arrayOfRecord[i] = new ProtoMessages.Record();
            input.readMessage(arrayOfRecord[i]);
            // Consumes the field-1 tag that precedes the next record; without it the following
            // readMessage would take the tag byte 10 as a length and misread the stream.
            input.readTag();
          }
          // The last record, slot 4 in the example, is read without consuming a following tag,
          // leaving the next unrelated tag for the outer loop. getRepeatedFieldArrayLength counts
          // the current tag, so tag2 is at least 1 and this slot always exists.
          arrayOfRecord[i] = new ProtoMessages.Record();
          input.readMessage(arrayOfRecord[i]);
          this.records = arrayOfRecord;
          break;
        default:
          // Unknown tags are skipped and not kept, so they are lost on rewrite; a false result
          // marks an end-group tag, which closes this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh instance through the static MessageNano helper, which
     * reports malformed data as InvalidProtocolBufferNanoException.
     */
    private static RecordList parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new RecordList(), data);
    }

    /**
     * Builds a new instance and reads from the stream's current position until readFrom stops at
     * tag 0 or an end-group tag.
     */
    private static RecordList parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new RecordList().readFrom(input);
    }
  }

   /**
    * Same shape as RecordList, but repeated field 1 holds AppUser messages from the imported
    * package.
    */
   public static final class AppUserList extends MessageNano
  {
    private static volatile AppUserList[] _emptyArray;
    /**
     * May be set to null; readFrom then counts the existing length as 0 and starts a fresh array.
     */
    public AppUser[] appUsers;

    /**
     * Same double-checked lazy init as RecordList.emptyArray, with its own cached zero-length
     * array.
     */
    private static AppUserList[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AppUserList[0];
          }
        }
      }
      return _emptyArray;
    }

    public AppUserList() {
      // Unlike the other list types, the default comes from AppUser.getDefaults()
      // rather than an emptyArray method. writeTo still skips any null entries it holds.
      this.appUsers = AppUser.getDefaults();
      this.cachedSize = -1;
    }

    /**
     * Restores the constructor's default from AppUser.getDefaults() and clears the cached size.
     */
    private AppUserList reset()
    {
      this.appUsers = AppUser.getDefaults();
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each non-null AppUser is written as a separate field 1 entry in array order.
      if ((this.appUsers != null) && (this.appUsers.length > 0)) {
        for (int i = 0; i < this.appUsers.length; i++) {
          AppUser element = this.appUsers[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      // Uses the same null-entry rule as writeTo, so the computed size matches the written bytes.
      if ((this.appUsers != null) && (this.appUsers.length > 0)) {
        for (int i = 0; i < this.appUsers.length; i++) {
          AppUser element = this.appUsers[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Appends runs of field-1 AppUser messages the way RecordList does for records. A second run
     * separated by another tag starts a new pass through case 10 and is appended after the first:
     * two users, an unknown field, then one more user gives an array of length 3.
     */
    private AppUserList readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // Reads the run of consecutive field-1 messages and appends it to the existing array
          int tag2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // Current length becomes the write position for the new run; zero when the array is
          // empty or null.
          int i = this.appUsers == null ? 0 : this.appUsers.length;
          AppUser[] arrayOfAppUser = new AppUser[tag2 + i];
          if (i != 0) {
            System.arraycopy(this.appUsers, 0, arrayOfAppUser, 0, i);
          }

          for (; i < arrayOfAppUser.length - 1; i++) {
            arrayOfAppUser[i] = new AppUser();
            input.readMessage(arrayOfAppUser[i]);
            // Eats the field-1 tag that separates consecutive users so readMessage begins at the
            // next length prefix.
            input.readTag();
          }
          // Final slot of the run; the tag after it is left for the outer loop to dispatch.
          arrayOfAppUser[i] = new AppUser();
          input.readMessage(arrayOfAppUser[i]);
          this.appUsers = arrayOfAppUser;
          break;
        default:
          // Unknown fields are skipped; false means an end-group tag ended this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new AppUserList via the MessageNano helper.
     */
    private static AppUserList parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new AppUserList(), data);
    }

    private static AppUserList parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new AppUserList().readFrom(input);
    }
  }

   /**
    * Repeated Record in field 1 together with an optional TimeValue in field 2.
    */
   public static final class RecordListResponse extends MessageNano
  {
    private static volatile RecordListResponse[] _emptyArray;
    public ProtoMessages.Record[] records;
    /**
     * Null means absent and is left off the wire; when present it is a length-delimited field 2.
     */
    public TimeValue status;

    private static RecordListResponse[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordListResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Records default to the shared empty Record array and status to null, so a new response
     * serializes to no field bytes.
     */
    public RecordListResponse() {
      this.records = ProtoMessages.Record.emptyArray();
      this.status = null;
      this.cachedSize = -1;
    }

    private RecordListResponse reset()
    {
      this.records = ProtoMessages.Record.emptyArray();
      this.status = null;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if ((this.records != null) && (this.records.length > 0)) {
        for (int i = 0; i < this.records.length; i++) {
          ProtoMessages.Record element = this.records[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      // status follows all records in ascending field order; readers rely on tags, not position,
      // to tell the fields apart.
      if (this.status != null) {
        output.writeMessage(2, this.status);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if ((this.records != null) && (this.records.length > 0)) {
        for (int i = 0; i < this.records.length; i++) {
          ProtoMessages.Record element = this.records[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      // Adds field 2's tag, length prefix and TimeValue size only when status is set, matching
      // writeTo.
      if (this.status != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.status);
      }

      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private RecordListResponse readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // Reads the run of consecutive field-1 messages and appends it to the existing array
          int tag2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // Records already present are kept and the run is added after them, as in
          // RecordList.readFrom.
          int i = this.records == null ? 0 : this.records.length;
          ProtoMessages.Record[] arrayOfRecord = new ProtoMessages.Record[tag2 + i];
          if (i != 0) {
            System.arraycopy(this.records, 0, arrayOfRecord, 0, i);
          }

          for (; i < arrayOfRecord.length - 1; i++) {
            arrayOfRecord[i] = new ProtoMessages.Record();
            input.readMessage(arrayOfRecord[i]);
            // Consumes the repeated field-1 tag between records before reading the next body.
            input.readTag();
          }
          arrayOfRecord[i] = new ProtoMessages.Record();
          input.readMessage(arrayOfRecord[i]);
          this.records = arrayOfRecord;
          break;
        // Tag 18 is field 2 with wire type 2, that is 2 * 8 + 2. An existing TimeValue is read
        // into instead of replaced, so a repeated field 2 lands in the same object.
        case 18:
          if (this.status == null) {
            this.status = new TimeValue();
          }
          input.readMessage(this.status);
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new RecordListResponse.
     */
    private static RecordListResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new RecordListResponse(), data);
    }

    private static RecordListResponse parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new RecordListResponse().readFrom(input);
    }
  }

   /**
    * Wraps a single optional TimeValue in field 1.
    */
   public static final class StatusRequest extends MessageNano
  {
    private static volatile StatusRequest[] _emptyArray;
    /**
     * Null by default; when null nothing of this class's own is written, so a fresh request
     * serializes to zero field bytes.
     */
    public TimeValue status;

    private static StatusRequest[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StatusRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public StatusRequest() {
      this.status = null;
      this.cachedSize = -1;
    }

    private StatusRequest reset()
    {
      this.status = null;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only a set status produces output, as a length-delimited field 1.
      if (this.status != null) {
        output.writeMessage(1, this.status);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      // Adds the tag, length prefix and TimeValue body size only when status is present.
      if (this.status != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private StatusRequest readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Tag 10, field 1 length-delimited; the TimeValue is created on first sight and later
        // occurrences are read into it.
        case 10:
          if (this.status == null)
            this.status = new TimeValue();
          input.readMessage(this.status);
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new StatusRequest.
     */
    private static StatusRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new StatusRequest(), data);
    }

    private static StatusRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new StatusRequest().readFrom(input);
    }
  }

   /**
    * One record made of an owner AppUser, a name, an enabled flag, a Label and two int64 times, in
    * fields 1 to 6.
    */
   public static final class Record extends MessageNano
  {
    private static volatile Record[] _emptyArray;
    public AppUser owner;
    /**
     * Must not be null when writing or sizing, since both call equals on it; the empty string is
     * the default and is not written.
     */
    public String name;
    /**
     * false is the default and is never written, so only true reaches the wire.
     */
    public boolean enabled;
    public ProtoMessages.Label label;
    /**
     * Written as an int64 varint only when nonzero; a negative value takes ten bytes on the wire.
     */
    public long createTime;
    public long updateTime;

    /**
     * Public, unlike most emptyArray methods, because RecordList and RecordListResponse use it for
     * their default arrays.
     */
    public static Record[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Record[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Every field starts at the value the writer treats as absent, so a fresh Record serializes to
     * no field bytes.
     */
    public Record() {
      this.owner = null;
      this.name = "";
      this.enabled = false;

      this.label = null;
      this.createTime = 0L;
      this.updateTime = 0L;
      this.cachedSize = -1;
    }

    private Record reset()
    {
      this.owner = null;
      this.name = "";
      this.enabled = false;

      this.label = null;
      this.createTime = 0L;
      this.updateTime = 0L;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are written in ascending number order, each left out while at its default.
      if (this.owner != null) {
        output.writeMessage(1, this.owner);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      // A true flag emits tag 24 then the single byte 1, so computeBoolSize adds 2 bytes.
      if (this.enabled) {
        output.writeBool(3, this.enabled);
      }
      if (this.label != null) {
        output.writeMessage(4, this.label);
      }
      if (this.createTime != 0L) {
        output.writeInt64(5, this.createTime);
      }
      if (this.updateTime != 0L) {
        output.writeInt64(6, this.updateTime);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Mirrors writeTo's conditions field by field. For a record with only name "ab" set, the
      // size is 1 tag byte, 1 length byte and 2 text bytes, 4 in all.
      int size = super.computeSerializedSize();
      if (this.owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.owner);
      }
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      if (this.enabled) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
      }

      if (this.label != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.label);
      }
      if (this.createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.createTime);
      }
      if (this.updateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.updateTime);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Tags map to fields as 10 owner, 18 name, 24 enabled, 34 label, 40 createTime and 48
     * updateTime, each being field number times 8 plus wire type.
     */
    private Record readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // The owner is created on first sight and later field-1 occurrences merge into it.
          if (this.owner == null)
            this.owner = new AppUser();
          input.readMessage(this.owner);
          break;
        case 18:
          // Strings and scalars are last-one-wins: a second name or time replaces the first.
          this.name = input.readString();
          break;
        case 24:
          this.enabled = input.readBool();
          break;
        case 34:
          // Tag 34 is field 4 length-delimited; the Label is created once and reused for later
          // occurrences.
          if (this.label == null) {
            this.label = new ProtoMessages.Label();
          }
          input.readMessage(this.label);
          break;
        case 40:
          // Tag 40 is field 5 as a varint; readInt64 accepts the full signed range.
          this.createTime = input.readInt64();
          break;
        case 48:
          this.updateTime = input.readInt64();
          break;
        default:
          // Unknown tags are skipped and discarded; an end-group tag stops the read.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Record.
     */
    private static Record parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Record(), data);
    }

    private static Record parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Record().readFrom(input);
    }
  }

   /**
    * Message with no fields; writing and sizing come from the base class, and reading only skips
    * whatever tags arrive.
    */
   public static final class EmptyRequest extends MessageNano
  {
    private static volatile EmptyRequest[] _emptyArray;

    private static EmptyRequest[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Only the cached size needs setting, as there are no fields.
     */
    public EmptyRequest() {
      this.cachedSize = -1;
    }

    private EmptyRequest reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Every nonzero tag takes the default branch, so any fields a sender includes are read past
     * and dropped.
     */
    private EmptyRequest readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Parses a byte array, checking only that it is well-formed, into a new EmptyRequest.
     */
    private static EmptyRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyRequest(), data);
    }

    private static EmptyRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyRequest().readFrom(input);
    }
  }

   /**
    * Holds a single optional AppUser in field 1.
    */
   public static final class AppUserWrapper extends MessageNano
  {
    private static volatile AppUserWrapper[] _emptyArray;
    /**
     * Null by default and then left off the wire.
     */
    public AppUser item;

    private static AppUserWrapper[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AppUserWrapper[0];
          }
        }
      }
      return _emptyArray;
    }

    public AppUserWrapper() {
      this.item = null;
      this.cachedSize = -1;
    }

    private AppUserWrapper reset()
    {
      this.item = null;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Writes the AppUser as length-delimited field 1 only when present.
      if (this.item != null) {
        output.writeMessage(1, this.item);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.item);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private AppUserWrapper readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // Created on first field-1 tag, then reused so later occurrences merge into it.
          if (this.item == null)
            this.item = new AppUser();
          input.readMessage(this.item);
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new AppUserWrapper.
     */
    private static AppUserWrapper parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new AppUserWrapper(), data);
    }

    private static AppUserWrapper parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new AppUserWrapper().readFrom(input);
    }
  }

   /**
    * Single int32 field 1, kept on read only when it is 0, 1, 2 or 3.
    */
   public static final class Status extends MessageNano
  {
    private static volatile Status[] _emptyArray;
    /**
     * Writing does not range-check: any nonzero int is written, but this class's reader keeps only
     * 0 to 3.
     */
    public int value;

    private static Status[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Status[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Default 0 is omitted on write, so a Status holding 0 reads back as 0 from the constructor.
     */
    public Status() {
      this.value = 0;
      this.cachedSize = -1;
    }

    private Status reset()
    {
      this.value = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Written as an int32 varint only when nonzero.
      if (this.value != 0) {
        output.writeInt32(1, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.value != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.value);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Status readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 8:
          // Values outside 0 to 3 are read and ignored, leaving value unchanged: reading 2 and
          // then 5 leaves 2. The inner switch has no default, so the outer break follows.
          int value = input.readInt32();
          switch (value) {
          case 0:
          case 1:
          case 2:
          case 3:
            this.value = value;
          }
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Status.
     */
    private static Status parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Status(), data);
    }

    private static Status parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Status().readFrom(input);
    }
  }

   /**
    * Field-less message; all incoming tags are skipped and nothing of its own is written.
    */
   public static final class EmptyResponse2 extends MessageNano
  {
    private static volatile EmptyResponse2[] _emptyArray;

    private static EmptyResponse2[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyResponse2[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyResponse2() {
      this.cachedSize = -1;
    }

    private EmptyResponse2 reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Loops until tag 0 or an end-group tag, discarding every field it meets.
     */
    private EmptyResponse2 readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyResponse2.
     */
    private static EmptyResponse2 parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyResponse2(), data);
    }

    private static EmptyResponse2 parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyResponse2().readFrom(input);
    }
  }

   /**
    * Another field-less message: encodes to no field bytes and ignores any fields on read.
    */
   public static final class EmptyMessage extends MessageNano
  {
    private static volatile EmptyMessage[] _emptyArray;

    private static EmptyMessage[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Only the cached-size marker is set.
     */
    public EmptyMessage() {
      this.cachedSize = -1;
    }

    private EmptyMessage reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Reads past all tags without storing anything.
     */
    private EmptyMessage readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyMessage.
     */
    private static EmptyMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyMessage(), data);
    }

    private static EmptyMessage parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyMessage().readFrom(input);
    }
  }

   /**
    * Encoded like Status: int32 field 1, default 0 omitted, and values outside 0 to 3 dropped on
    * read.
    */
   public static final class Mode extends MessageNano
  {
    private static volatile Mode[] _emptyArray;
    public int value;

    private static Mode[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Mode[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Starts at 0, which is both the default and an accepted value.
     */
    public Mode() {
      this.value = 0;
      this.cachedSize = -1;
    }

    private Mode reset()
    {
      this.value = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only nonzero values are written; computeSerializedSize uses the same test.
      if (this.value != 0) {
        output.writeInt32(1, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.value != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.value);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Mode readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Reading 7 is ignored, so value keeps what it held, 0 for a fresh Mode; reading 3 is
        // kept.
        case 8:
          int value = input.readInt32();
          switch (value) {
          case 0:
          case 1:
          case 2:
          case 3:
            this.value = value;
          }
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Mode.
     */
    private static Mode parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Mode(), data);
    }

    private static Mode parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Mode().readFrom(input);
    }
  }

   /**
    * Field-less message; any received fields are skipped and not kept.
    */
   public static final class EmptyReply extends MessageNano
  {
    private static volatile EmptyReply[] _emptyArray;

    private static EmptyReply[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyReply[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyReply() {
      this.cachedSize = -1;
    }

    private EmptyReply reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Consumes tags until tag 0 or an end-group tag, storing nothing.
     */
    private EmptyReply readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyReply.
     */
    private static EmptyReply parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyReply(), data);
    }

    private static EmptyReply parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyReply().readFrom(input);
    }
  }

   /**
    * An AppUser in field 1 together with a name string in field 2.
    */
   public static final class NamedItem extends MessageNano
  {
    private static volatile NamedItem[] _emptyArray;
    public AppUser item;
    /**
     * Must be non-null for writing and sizing because both call equals on it; empty means absent.
     */
    public String name;

    private static NamedItem[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NamedItem[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Both fields start absent, so a fresh NamedItem writes no field bytes.
     */
    public NamedItem() {
      this.item = null;
      this.name = "";
      this.cachedSize = -1;
    }

    private NamedItem reset()
    {
      this.item = null;
      this.name = "";
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.item != null) {
        output.writeMessage(1, this.item);
      }
      // An empty name is left out, so it reads back as the constructor's empty string.
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.item);
      }
      // Adds tag, length varint and UTF-8 byte count for a non-empty name.
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private NamedItem readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // The AppUser is created lazily and later field-1 entries merge into it.
          if (this.item == null)
            this.item = new AppUser();
          input.readMessage(this.item);
          break;
        // Tag 18 is field 2 length-delimited, read as a string; a later name replaces an earlier
        // one.
        case 18:
          this.name = input.readString();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new NamedItem.
     */
    private static NamedItem parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new NamedItem(), data);
    }

    private static NamedItem parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new NamedItem().readFrom(input);
    }
  }

   /**
    * Field-less message; reading skips everything and writing emits no fields.
    */
   public static final class EmptyAck extends MessageNano
  {
    private static volatile EmptyAck[] _emptyArray;

    private static EmptyAck[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyAck[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyAck() {
      this.cachedSize = -1;
    }

    private EmptyAck reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Drops any incoming fields while scanning to the end tag.
     */
    private EmptyAck readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyAck.
     */
    private static EmptyAck parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyAck(), data);
    }

    private static EmptyAck parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyAck().readFrom(input);
    }
  }

   /**
    * Event with a type limited on read to the EventType values, a 64-bit sequence id, an AppUser
    * and a name, in fields 1 to 4.
    */
   public static final class Event extends MessageNano
  {
    private static volatile Event[] _emptyArray;
    /**
     * Holds 0, 1 or 2 after a read; writeTo sends whatever nonzero int has been set.
     */
    public int type;
    /**
     * Written as an int64 varint only when nonzero.
     */
    public long seqId;
    public AppUser item;
    /**
     * Must be non-null for writing and sizing; empty means absent.
     */
    public String name;

    private static Event[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Event[0];
          }
        }
      }
      return _emptyArray;
    }

    public Event() {
      this.type = 0;
      this.seqId = 0L;
      this.item = null;
      this.name = "";
      this.cachedSize = -1;
    }

    private Event reset()
    {
      this.type = 0;
      this.seqId = 0L;
      this.item = null;
      this.name = "";
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      // seqId 300 costs 3 bytes: one tag byte for field 2 and two varint bytes for the value.
      if (this.seqId != 0L) {
        output.writeInt64(2, this.seqId);
      }
      if (this.item != null) {
        output.writeMessage(3, this.item);
      }
      if (!this.name.equals("")) {
        output.writeString(4, this.name);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Sums the same four conditional fields that writeTo emits, in the same order.
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.seqId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.seqId);
      }
      if (this.item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.item);
      }
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.name);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Event readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Only 0, 1 and 2 are kept; 3 or a negative value is read and ignored, leaving type as it
        // was.
        case 8:
          int value = input.readInt32();
          switch (value) {
          case 0:
          case 1:
          case 2:
            this.type = value;
          }
          break;
        case 16:
          this.seqId = input.readInt64();
          break;
        // Tag 26 is field 3 length-delimited; the AppUser is created once and merged into
        // afterward.
        case 26:
          if (this.item == null)
            this.item = new AppUser();
          input.readMessage(this.item);
          break;
        // Tag 34 is field 4, the name string; last one wins.
        case 34:
          this.name = input.readString();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Event.
     */
    private static Event parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Event(), data);
    }

    private static Event parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Event().readFrom(input);
    }

     /**
      * The three values Event.readFrom accepts for type; any other int from the wire is dropped.
      */
     public interface EventType
    {
      public static final int TYPE_NONE = 0;
      public static final int TYPE_FIRST = 1;
      public static final int TYPE_SECOND = 2;
    }
  }

   /**
    * Single int32 field 1 with the same 0 to 3 read filter as Status and Mode.
    */
   public static final class Level extends MessageNano
  {
    private static volatile Level[] _emptyArray;
    public int value;

    private static Level[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Level[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Starts at 0, which is omitted on write.
     */
    public Level() {
      this.value = 0;
      this.cachedSize = -1;
    }

    private Level reset()
    {
      this.value = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Only nonzero values are written, as in computeSerializedSize.
      if (this.value != 0) {
        output.writeInt32(1, this.value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.value != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.value);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Level readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Reading 4 is ignored and value keeps its earlier content; reading 1 replaces it.
        case 8:
          int value = input.readInt32();
          switch (value) {
          case 0:
          case 1:
          case 2:
          case 3:
            this.value = value;
          }
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Level.
     */
    private static Level parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Level(), data);
    }

    private static Level parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Level().readFrom(input);
    }
  }

   /**
    * AppUser item, Label, description and name in fields 1 to 4; both strings must be non-null to
    * write.
    */
   public static final class Detail extends MessageNano
  {
    private static volatile Detail[] _emptyArray;
    public AppUser item;
    public ProtoMessages.Label label;
    public String description;
    public String name;

    private static Detail[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Detail[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * All four fields start absent, so a fresh Detail serializes to no field bytes.
     */
    public Detail() {
      this.item = null;

      this.label = null;

      this.description = "";
      this.name = "";
      this.cachedSize = -1;
    }

    private Detail reset()
    {
      this.item = null;

      this.label = null;

      this.description = "";
      this.name = "";
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields go out in ascending order, each only when set or non-empty.
      if (this.item != null) {
        output.writeMessage(1, this.item);
      }
      if (this.label != null) {
        output.writeMessage(2, this.label);
      }
      if (!this.description.equals("")) {
        output.writeString(3, this.description);
      }
      if (!this.name.equals("")) {
        output.writeString(4, this.name);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Adds each present field's tag, length prefix and body, matching writeTo.
      int size = super.computeSerializedSize();
      if (this.item != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.item);
      }

      if (this.label != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.label);
      }
      if (!this.description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.description);
      }

      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.name);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Detail readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          if (this.item == null)
            this.item = new AppUser();
          input.readMessage(this.item);
          break;
        // Tag 18 here is the Label message, while in Record and NamedItem the same tag is a
        // string; a tag only has meaning within its own message.
        case 18:
          if (this.label == null) {
            this.label = new ProtoMessages.Label();
          }
          input.readMessage(this.label);
          break;
        // Tag 26 is field 3, the description; last one wins.
        case 26:
          this.description = input.readString();
          break;
        case 34:
          this.name = input.readString();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Detail.
     */
    private static Detail parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Detail(), data);
    }

    private static Detail parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Detail().readFrom(input);
    }
  }

   /**
    * Field-less message; no fields of its own are written and all incoming tags are skipped.
    */
   public static final class EmptyInfo extends MessageNano
  {
    private static volatile EmptyInfo[] _emptyArray;

    private static EmptyInfo[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyInfo() {
      this.cachedSize = -1;
    }

    private EmptyInfo reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Reads to the end tag while discarding everything.
     */
    private EmptyInfo readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyInfo.
     */
    private static EmptyInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyInfo(), data);
    }

    private static EmptyInfo parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyInfo().readFrom(input);
    }
  }

   /**
    * Field-less message with the same skip-all reader.
    */
   public static final class EmptyRef extends MessageNano
  {
    private static volatile EmptyRef[] _emptyArray;

    private static EmptyRef[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyRef[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyRef() {
      this.cachedSize = -1;
    }

    private EmptyRef reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Any field sent to this message is skipped and lost.
     */
    private EmptyRef readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyRef.
     */
    private static EmptyRef parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyRef(), data);
    }

    private static EmptyRef parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyRef().readFrom(input);
    }
  }

   /**
    * Single int32 count in field 1, taken as read with no range check, unlike Status.
    */
   public static final class Count extends MessageNano
  {
    private static volatile Count[] _emptyArray;
    /**
     * Default 0 is omitted, so a count of 0 reads back as 0.
     */
    public int count;

    private static Count[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Count[0];
          }
        }
      }
      return _emptyArray;
    }

    public Count() {
      this.count = 0;
      this.cachedSize = -1;
    }

    private Count reset()
    {
      this.count = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.count != 0) {
        // A negative count is sign-extended to a ten-byte varint: count -1 gives computeInt32Size
        // of 1 tag byte plus 10, 11 bytes.
        output.writeInt32(1, this.count);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      int size = super.computeSerializedSize();
      if (this.count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Count readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 8:
          // Any int32 is accepted, negatives included; a later field 1 replaces an earlier one.
          this.count = input.readInt32();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Count.
     */
    private static Count parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Count(), data);
    }

    private static Count parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Count().readFrom(input);
    }
  }

   /**
    * Field-less message; encodes to no field bytes and skips whatever is received.
    */
   public static final class Marker extends MessageNano
  {
    private static volatile Marker[] _emptyArray;

    private static Marker[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Marker[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public Marker() {
      this.cachedSize = -1;
    }

    private Marker reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Scans tags to the end, keeping nothing.
     */
    private Marker readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new Marker.
     */
    private static Marker parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Marker(), data);
    }

    private static Marker parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Marker().readFrom(input);
    }
  }

   /**
    * Field-less message; reading skips every tag.
    */
   public static final class EmptyBody extends MessageNano
  {
    private static volatile EmptyBody[] _emptyArray;

    private static EmptyBody[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EmptyBody[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets only the cached-size marker.
     */
    public EmptyBody() {
      this.cachedSize = -1;
    }

    private EmptyBody reset()
    {
      this.cachedSize = -1;
      return this;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    /**
     * Stops at tag 0 or an end-group tag; everything else is discarded.
     */
    private EmptyBody readFrom(CodedInputByteBufferNano input) throws IOException {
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
        }
      }
    }

    /**
     * Whole-array parse into a new EmptyBody.
     */
    private static EmptyBody parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new EmptyBody(), data);
    }

    private static EmptyBody parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new EmptyBody().readFrom(input);
    }
  }

   /**
    * int64 seqId in field 1 and an owner AppUser in field 2.
    */
   public static final class SeqItem extends MessageNano
  {
    private static volatile SeqItem[] _emptyArray;
    public long seqId;
    public AppUser owner;

    private static SeqItem[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SeqItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public SeqItem() {
      this.seqId = 0L;
      this.owner = null;
      this.cachedSize = -1;
    }

    private SeqItem reset()
    {
      this.seqId = 0L;
      this.owner = null;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // seqId is left out when 0, so 0 and absent read back the same.
      if (this.seqId != 0L) {
        output.writeInt64(1, this.seqId);
      }
      if (this.owner != null) {
        output.writeMessage(2, this.owner);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Adds the int64 varint size and the owner's framed size only for present fields.
      int size = super.computeSerializedSize();
      if (this.seqId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.seqId);
      }
      if (this.owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.owner);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private SeqItem readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Tag 8 here is an int64 varint, unlike the int32 read under the same tag in Status or
        // Count.
        case 8:
          this.seqId = input.readInt64();
          break;
        case 18:
          // Tag 18 is field 2; the owner is created once and merged into afterward.
          if (this.owner == null)
            this.owner = new AppUser();
          input.readMessage(this.owner);
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new SeqItem.
     */
    private static SeqItem parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new SeqItem(), data);
    }

    private static SeqItem parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new SeqItem().readFrom(input);
    }
  }

   /**
    * Repeated Item in field 1 plus an int64 total in field 2; total is its own field and is not
    * derived from items.length.
    */
   public static final class RecordBatch extends MessageNano
  {
    private static volatile RecordBatch[] _emptyArray;
    /**
     * Starts as Item's shared empty array and may be set to null, which is then treated as empty.
     */
    public ProtoMessages.Item[] items;
    /**
     * Set independently of items; nothing here keeps the two consistent.
     */
    public long total;

    private static RecordBatch[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordBatch[0];
          }
        }
      }
      return _emptyArray;
    }

    public RecordBatch() {
      this.items = ProtoMessages.Item.emptyArray();
      this.total = 0L;
      this.cachedSize = -1;
    }

    private RecordBatch reset()
    {
      this.items = ProtoMessages.Item.emptyArray();
      this.total = 0L;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each non-null Item is written as its own field 1 entry, in array order.
      if ((this.items != null) && (this.items.length > 0)) {
        for (int i = 0; i < this.items.length; i++) {
          ProtoMessages.Item element = this.items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      // total follows the items and is left out when 0.
      if (this.total != 0L) {
        output.writeInt64(2, this.total);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Sums the framed size of each non-null Item and, when nonzero, total's varint, matching
      // writeTo.
      int size = super.computeSerializedSize();
      if ((this.items != null) && (this.items.length > 0)) {
        for (int i = 0; i < this.items.length; i++) {
          ProtoMessages.Item element = this.items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (this.total != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.total);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private RecordBatch readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 10:
          // Reads the run of consecutive field-1 messages and appends it to the existing array
          int tag2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // Starting from the empty default, i is 0, so a run of 4 items gives an array of length
          // 4 with nothing copied.
          int i = this.items == null ? 0 : this.items.length;
          ProtoMessages.Item[] arrayOfItem = new ProtoMessages.Item[tag2 + i];
          if (i != 0) {
            System.arraycopy(this.items, 0, arrayOfItem, 0, i);
          }

          // Reads all but the last item of the run, consuming the repeated field-1 tag after each.
          for (; i < arrayOfItem.length - 1; i++) {
            arrayOfItem[i] = new ProtoMessages.Item();
            input.readMessage(arrayOfItem[i]);
            input.readTag();
          }
          // Last item of the run; the following tag is left for the outer loop.
          arrayOfItem[i] = new ProtoMessages.Item();
          input.readMessage(arrayOfItem[i]);
          this.items = arrayOfItem;
          break;
        // Tag 16 is field 2 as a varint; a later total replaces an earlier one.
        case 16:
          this.total = input.readInt64();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new RecordBatch.
     */
    private static RecordBatch parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new RecordBatch(), data);
    }

    private static RecordBatch parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new RecordBatch().readFrom(input);
    }
  }

   /**
    * int64 offset in field 1 and int32 length in field 2.
    */
   public static final class Offset extends MessageNano
  {
    private static volatile Offset[] _emptyArray;
    public long offset;
    public int length;

    private static Offset[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Offset[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Both start at 0, which the writer treats as absent.
     */
    public Offset() {
      this.offset = 0L;
      this.length = 0;
      this.cachedSize = -1;
    }

    private Offset reset()
    {
      this.offset = 0L;
      this.length = 0;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // offset 1 with length 0 serializes to two bytes, tag 8 and value 1, since length is
      // omitted.
      if (this.offset != 0L) {
        output.writeInt64(1, this.offset);
      }
      if (this.length != 0) {
        output.writeInt32(2, this.length);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Adds each nonzero field's tag and varint size, matching writeTo.
      int size = super.computeSerializedSize();
      if (this.offset != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
      }
      if (this.length != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.length);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Offset readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 8:
          this.offset = input.readInt64();
          break;
        // Tag 16 is field 2, read as int32 with no range check.
        case 16:
          this.length = input.readInt32();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Offset.
     */
    private static Offset parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Offset(), data);
    }

    private static Offset parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Offset().readFrom(input);
    }
  }

   /**
    * Item with a status limited on read to 0 to 7, an optional Entry and two int64 times, in
    * fields 1 to 4.
    */
   public static final class Item extends MessageNano
  {
    private static volatile Item[] _emptyArray;
    /**
     * Holds one of the ItemStatus values after a read; writeTo sends any nonzero int that has been
     * set.
     */
    public int status;
    public ProtoMessages.Entry entry;
    public long createTime;
    public long updateTime;

    /**
     * Public because RecordBatch uses it for its default items array.
     */
    public static Item[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Item[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * All fields start at their omitted defaults, so a fresh Item writes no field bytes.
     */
    public Item() {
      this.status = 0;
      this.entry = null;
      this.createTime = 0L;
      this.updateTime = 0L;
      this.cachedSize = -1;
    }

    private Item reset()
    {
      this.status = 0;
      this.entry = null;
      this.createTime = 0L;
      this.updateTime = 0L;
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields go out in ascending number order, each only when non-default.
      if (this.status != 0) {
        output.writeInt32(1, this.status);
      }
      if (this.entry != null) {
        output.writeMessage(2, this.entry);
      }
      if (this.createTime != 0L) {
        output.writeInt64(3, this.createTime);
      }
      if (this.updateTime != 0L) {
        output.writeInt64(4, this.updateTime);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Mirrors writeTo's four conditions so the length prefix RecordBatch writes is correct.
      int size = super.computeSerializedSize();
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
      }
      if (this.entry != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.entry);
      }
      if (this.createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, this.createTime);
      }
      if (this.updateTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.updateTime);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Item readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Only 0 to 7 are kept; 8 or a negative value is read and ignored, leaving status
        // unchanged.
        case 8:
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
            this.status = value;
          }
          break;
        case 18:
          // Tag 18 is field 2; the Entry is created once and later occurrences merge into it.
          if (this.entry == null) {
            this.entry = new ProtoMessages.Entry();
          }
          input.readMessage(this.entry);
          break;
        // Tags 24 and 32 are fields 3 and 4 as varints; last one wins.
        case 24:
          this.createTime = input.readInt64();
          break;
        case 32:
          this.updateTime = input.readInt64();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Item.
     */
    private static Item parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Item(), data);
    }

    private static Item parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Item().readFrom(input);
    }

     /**
      * The eight values Item.readFrom accepts for status, 0 through 7.
      */
     public interface ItemStatus
    {
      public static final int STATUS_0 = 0;
      public static final int STATUS_1 = 1;
      public static final int STATUS_2 = 2;
      public static final int STATUS_3 = 3;
      public static final int STATUS_4 = 4;
      public static final int STATUS_5 = 5;
      public static final int STATUS_6 = 6;
      public static final int STATUS_7 = 7;
    }
  }

   /**
    * Entry with an int64 seqId, an owner AppUser, a Label and a description, in fields 1 to 4;
    * Item nests it as field 2.
    */
   public static final class Entry extends MessageNano
  {
    private static volatile Entry[] _emptyArray;
    public long seqId;
    public AppUser owner;
    public ProtoMessages.Label label;
    /**
     * Must be non-null for writing and sizing; empty means absent.
     */
    public String description;

    private static Entry[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Entry[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * All four fields start absent, so a fresh Entry writes no field bytes.
     */
    public Entry() {
      this.seqId = 0L;
      this.owner = null;
      this.label = null;

      this.description = "";
      this.cachedSize = -1;
    }

    private Entry reset()
    {
      this.seqId = 0L;
      this.owner = null;
      this.label = null;

      this.description = "";
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields go out in ascending order, each only when set.
      if (this.seqId != 0L) {
        output.writeInt64(1, this.seqId);
      }
      if (this.owner != null) {
        output.writeMessage(2, this.owner);
      }
      if (this.label != null) {
        output.writeMessage(3, this.label);
      }
      if (!this.description.equals("")) {
        output.writeString(4, this.description);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Sums each present field's tag and body size, matching writeTo.
      int size = super.computeSerializedSize();
      if (this.seqId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.seqId);
      }
      if (this.owner != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.owner);
      }
      if (this.label != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.label);
      }
      if (!this.description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Entry readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as an int64 varint; last one wins.
        case 8:
          this.seqId = input.readInt64();
          break;
        case 18:
          // The owner is created once and later field-2 occurrences merge into it.
          if (this.owner == null)
            this.owner = new AppUser();
          input.readMessage(this.owner);
          break;
        // Tag 26 is field 3, the Label, read into any instance already present.
        case 26:
          if (this.label == null) {
            this.label = new ProtoMessages.Label();
          }
          input.readMessage(this.label);
          break;
        case 34:
          this.description = input.readString();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Entry.
     */
    private static Entry parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Entry(), data);
    }

    private static Entry parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Entry().readFrom(input);
    }
  }

   /**
    * int32 code in field 1 and text in field 2; Record, Detail and Entry each nest it.
    */
   public static final class Label extends MessageNano
  {
    private static volatile Label[] _emptyArray;
    public int code;
    /**
     * Must be non-null for writing and sizing; the empty string is omitted.
     */
    public String text;

    private static Label[]
    emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Label[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Both fields start absent, so a fresh Label writes no field bytes.
     */
    public Label() {
      this.code = 0;
      this.text = "";
      this.cachedSize = -1;
    }

    private Label reset()
    {
      this.code = 0;
      this.text = "";
      this.cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // code 0 is left out, so 0 and absent read back the same.
      if (this.code != 0) {
        output.writeInt32(1, this.code);
      }
      if (!this.text.equals("")) {
        output.writeString(2, this.text);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
      // Adds code's varint and text's framed UTF-8 size when present; code 1 with empty text
      // totals 2 bytes.
      int size = super.computeSerializedSize();
      if (this.code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }
      if (!this.text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    private Label readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 8:
          // Any int32 code is kept, with no range filter.
          this.code = input.readInt32();
          break;
        case 18:
          // Tag 18 is field 2, the text string; a later one replaces an earlier one.
          this.text = input.readString();
          break;
        default:
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }

    /**
     * Whole-array parse into a new Label.
     */
    private static Label parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException
    {
      return MessageNano.mergeFrom(new Label(), data);
    }

    private static Label parseFrom(CodedInputByteBufferNano input)
      throws IOException
    {
      return new Label().readFrom(input);
    }
  }

   /**
    * Four int constants taking the values 0 to 3, the same range Status, Mode and Level keep on
    * read; only their names tie them to any field.
    */
   public  interface Codes {
     int CODE_A = 3;
     int CODE_B = 0;
     int CODE_C = 1;
     int CODE_D = 2;
   }
}
