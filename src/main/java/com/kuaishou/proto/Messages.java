/*
 * Defines wire-format message classes on the protobuf nano runtime, nested inside one interface,
 * plus groups of int constants used as enum values. Each class keeps its fields as public members.
 * writeTo emits the non-default ones in field-number order, and computeSerializedSize returns the
 * byte count of exactly that output. readFields loops over tags until tag 0 and skips any tag it
 * does not know. Messages nest, and list messages hold arrays of SeqRange, FeedItem, FeedEntry,
 * Ack, Meta or Target2, each child parsed by creating it and calling readMessage. Parsing merges
 * into the receiver: scalars are overwritten, arrays grow by appending, and sub-messages already
 * present are merged rather than replaced.
 */
package com.kuaishou.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public interface Messages {

	/**
	 * Message with one repeated field, entries, numbered 1 with SeqRange elements. Each element is
	 * written as its own length-delimited record. Parsing appends every field-1 record it meets,
	 * so two runs of entries separated by other fields still end up in one array, in arrival
	 * order.
	 */
	final class EntryBatch extends MessageNano {

		/**
		 * Zero-length array shared by every caller of emptyArray. It is volatile so a thread that
		 * sees a non-null value also sees the fully built array.
		 */
		private static volatile EntryBatch[] emptyCache;

		public EntryBatch() {
			// -1 means no size has been computed yet. The nano runtime stores the last computed
			// size here and reuses it as the length prefix when this message is written nested
			// inside another. The fields must therefore not change between sizing and writing.
			cachedSize = -1;
		}

		/**
		 * Double-checked lazy creation. The unsynchronised check avoids taking the lock once the
		 * array exists. The second check, under the runtime's shared lock, stops two racing
		 * threads from each building one. Handing out one shared instance works because a
		 * zero-length array has nothing to modify.
		 */
		private static EntryBatch[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new EntryBatch[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Elements may be null. writeTo and computeSerializedSize skip null slots, so those slots
		 * disappear after a write and read back.
		 */
		public SeqRange[] entries;

		{
			// Instance initialisers run before the constructor body, so every new message starts
			// with zero entries rather than null. The reader still treats null as length 0 in case
			// a caller assigned null directly.
			entries = SeqRange.emptyArray();
		}

		/**
		 * Restores the state of a fresh instance and drops the cached size so it is recomputed. It
		 * returns this so calls can be chained.
		 */
		private EntryBatch clear() {
			entries = SeqRange.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes one field-1 record per non-null element, then lets the base class add its part,
		 * which is nothing for a plain MessageNano. Its null and length checks must match
		 * computeSerializedSize, or the length prefix written by an enclosing message would
		 * disagree with the bytes.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					SeqRange element = entries[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			super.writeTo(output);
		}

		/**
		 * Sums the tagged, length-prefixed size of each non-null element, mirroring writeTo.
		 * Example: one SeqRange whose only non-zero field is startSeq = 1 has a 2-byte body, so it
		 * adds 1 tag byte + 1 length byte + 2 = 4.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					SeqRange element = entries[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		/**
		 * Delegates to readFields, which returns the concrete type so the static helpers below
		 * need no cast.
		 */
		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Reads tag after tag and stops when readTag returns 0, or when an end-group tag is
		 * skipped.
		 */
		private EntryBatch readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				// readTag returns 0 at the end of the buffer, or at the limit the runtime pushed
				// for an enclosing message's length. Either way this message is complete.
				case 0:
					return this;
				// Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form used
				// for nested messages.
				case 10:
					// Counts the field-1 records that follow back to back, including the one whose
					// tag was just read, without consuming them. For three consecutive entries it
					// returns 3, so the array is reallocated once per run rather than once per
					// element.
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					// Existing elements are kept at the front so the parsed ones are appended
					// after them.
					int current = (entries == null) ? 0 : entries.length;
					final SeqRange[] newArray = new SeqRange[current + length];
					// Skips the copy when there is nothing to keep, including when entries was
					// null.
					if (current != 0) {
						System.arraycopy(entries, 0, newArray, 0, current);
					}
					// Reads every element but the last. After each one, readTag consumes the next
					// field-1 tag, which getRepeatedFieldArrayLength has already confirmed is
					// there.
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new SeqRange();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					// The last element is read without a trailing readTag. The outer loop then
					// reads whatever tag ends the run and dispatches it normally.
					newArray[current] = new SeqRange();
					input.readMessage(newArray[current]);
					// The field is replaced only after every element has parsed. If readMessage
					// throws midway, entries still holds the old array.
					entries = newArray;
					break;
				default:
					// Any other tag is skipped along with its bytes. parseUnknownField returns
					// false for an end-group tag, which ends this message.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		/**
		 * Parses a whole byte array into a new instance through the static MessageNano.mergeFrom,
		 * which reports malformed input as InvalidProtocolBufferNanoException.
		 */
		private static EntryBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new EntryBatch(), data);
		}

		/**
		 * Parses from a stream already positioned at this message's fields, reading until the
		 * stream's end or its current limit.
		 */
		private static EntryBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new EntryBatch().readFields(input);
		}
	}

	/**
	 * Same layout as EntryBatch but over FeedItem: one repeated field 1. Parsing appends its
	 * records, and writeTo emits them one per non-null element.
	 */
	final class HandleBatch extends MessageNano {

		private static volatile HandleBatch[] emptyCache;

		public HandleBatch() {
			cachedSize = -1;
		}

		private static HandleBatch[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new HandleBatch[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null slots are skipped on write and on size computation, so they are lost after a round
		 * trip.
		 */
		public FeedItem[] handles;

		{
			// Starts as the shared empty FeedItem array, the same value clear restores.
			handles = FeedItem.emptyArray();
		}

		private HandleBatch clear() {
			handles = FeedItem.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * Each non-null item becomes a separate field-1 record. A batch with no items writes zero
		 * bytes.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (handles != null && handles.length > 0) {
				for (int i = 0; i < handles.length; i++) {
					FeedItem element = handles[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			super.writeTo(output);
		}

		/**
		 * Adds computeMessageSize(1, element) per non-null item. That is the tag byte, the varint
		 * length and the item's own size.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (handles != null && handles.length > 0) {
				for (int i = 0; i < handles.length; i++) {
					FeedItem element = handles[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Merges into the receiver. Items already present stay ahead of the parsed ones.
		 */
		private HandleBatch readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1, length-delimited.
				case 10:
					// Looks ahead for consecutive field-1 records without moving past them, then
					// rewinds. Two adjacent items give 2.
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (handles == null) ? 0 : handles.length;
					final FeedItem[] newArray = new FeedItem[current + length];
					if (current != 0) {
						System.arraycopy(handles, 0, newArray, 0, current);
					}
					// All but the last item are followed by a readTag that eats the repeated
					// field-1 tag.
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedItem();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					// The final item is read without consuming the next tag, leaving it for the
					// switch.
					newArray[current] = new FeedItem();
					input.readMessage(newArray[current]);
					handles = newArray;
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
		 * Whole-array parse into a fresh HandleBatch, so no earlier items are merged in.
		 */
		private static HandleBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new HandleBatch(), data);
		}

		/**
		 * Stream variant, reading until the end of input or the current limit.
		 */
		private static HandleBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new HandleBatch().readFields(input);
		}
	}

	/**
	 * Two independent repeated AppUser lists: primary is field 1 and secondary is field 2.
	 * Interleaved records still land in the right array in arrival order. writeTo, however, emits
	 * all of primary before any of secondary.
	 */
	final class SyncPair extends MessageNano {

		private static volatile SyncPair[] emptyCache;

		public SyncPair() {
			cachedSize = -1;
		}

		private static SyncPair[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new SyncPair[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Initial value comes from AppUser.getDefaults(), which clear also uses.
		 */
		public AppUser[] primary;

		public AppUser[] secondary;

		{
			// Both arrays start from AppUser.getDefaults(). The reader treats null as zero length,
			// so either starting value can be appended to.
			primary = AppUser.getDefaults();
			secondary = AppUser.getDefaults();
		}

		private SyncPair clear() {
			primary = AppUser.getDefaults();
			secondary = AppUser.getDefaults();
			cachedSize = -1;
			return this;
		}

		/**
		 * Field 1 before field 2, skipping null elements in both arrays.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (primary != null && primary.length > 0) {
				for (int i = 0; i < primary.length; i++) {
					AppUser element = primary[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			if (secondary != null && secondary.length > 0) {
				for (int i = 0; i < secondary.length; i++) {
					AppUser element = secondary[i];
					if (element != null) {
						output.writeMessage(2, element);
					}
				}
			}
			super.writeTo(output);
		}

		/**
		 * Sums both lists with their own field numbers. Fields 1 and 2 each have a one-byte tag.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (primary != null && primary.length > 0) {
				for (int i = 0; i < primary.length; i++) {
					AppUser element = primary[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			if (secondary != null && secondary.length > 0) {
				for (int i = 0; i < secondary.length; i++) {
					AppUser element = secondary[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(2, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private SyncPair readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1 (primary) with wire type 2.
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (primary == null) ? 0 : primary.length;
					final AppUser[] newArray = new AppUser[current + length];
					if (current != 0) {
						System.arraycopy(primary, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new AppUser();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new AppUser();
					input.readMessage(newArray[current]);
					primary = newArray;
					break;
				// Tag 18 is field 2 with wire type 2 (2 << 3 | 2). This branch repeats the field-1
				// logic with fresh names because the switch body is one scope and cannot redeclare
				// length, current or newArray.
				case 18:
					int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
					int current2 = (secondary == null) ? 0 : secondary.length;
					final AppUser[] newArray2 = new AppUser[current2 + length2];
					if (current2 != 0) {
						System.arraycopy(secondary, 0, newArray2, 0, current2);
					}
					// Same look-ahead scheme: all but the last secondary record are followed by a
					// readTag consuming the repeated tag 18.
					for (; current2 < newArray2.length - 1; current2++) {
						newArray2[current2] = new AppUser();
						input.readMessage(newArray2[current2]);
						input.readTag();
					}
					newArray2[current2] = new AppUser();
					input.readMessage(newArray2[current2]);
					secondary = newArray2;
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
		 * Public entry point that parses a whole byte array into a new SyncPair.
		 */
		public static SyncPair parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new SyncPair(), data);
		}

		/**
		 * Stream variant for callers that already hold a positioned input.
		 */
		private static SyncPair parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new SyncPair().readFields(input);
		}
	}

	/**
	 * Pairs an int64 sequence id (field 1) with an optional Target2 (field 2). A zero id and a
	 * null target are both omitted on write, so after a round trip they look the same as absent
	 * fields.
	 */
	final class SeqTarget extends MessageNano {

		private static volatile SeqTarget[] emptyCache;

		public SeqTarget() {
			cachedSize = -1;
		}

		private static SeqTarget[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new SeqTarget[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Written as an int64 varint. A negative id takes ten bytes.
		 */
		public long seqId;

		/**
		 * Null means absent. A non-null target is written even if all its own fields are defaults,
		 * giving a two-byte empty record.
		 */
		public Target2 target;

		{
			seqId = 0L;
			target = null;
		}

		private SeqTarget clear() {
			seqId = 0L;
			target = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * seqId goes first, then target, matching field order.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (seqId != 0L) {
				output.writeInt64(1, seqId);
			}
			if (target != null) {
				output.writeMessage(2, target);
			}
			super.writeTo(output);
		}

		/**
		 * Example: seqId = 5 and no target gives 1 tag byte + 1 value byte = 2.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, seqId);
			}
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(2, target);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private SeqTarget readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8 is field 1 as a varint (1 << 3 | 0). A later occurrence overwrites an
				// earlier one.
				case 8:
					seqId = input.readInt64();
					break;
				case 18:
					// An existing target is merged into rather than replaced, so fields absent
					// from this record keep their previous values.
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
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
		 * Whole-array parse into a new instance.
		 */
		private static SeqTarget parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new SeqTarget(), data);
		}

		private static SeqTarget parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new SeqTarget().readFields(input);
		}
	}

	/**
	 * Four scalars: int32 code and status as fields 1 and 2, int64 seqId and updatedAt as fields 3
	 * and 4. Each is written only when non-zero. This is the element type of AckList.
	 */
	final class Ack extends MessageNano {

		private static volatile Ack[] emptyCache;

		public Ack() {
			cachedSize = -1;
		}

		/**
		 * Public because AckList uses it for the initial and cleared value of its acks array.
		 */
		public static Ack[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Ack[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Stored and sent as-is. No range check is applied on read or write.
		 */
		public int code;

		public int status;

		public long seqId;

		public long updatedAt;

		{
			// Zero is also the value writeTo skips, so a freshly built Ack serializes to zero
			// bytes.
			code = 0;
			status = 0;
			seqId = 0;
			updatedAt = 0;
		}

		private Ack clear() {
			code = 0;
			status = 0;
			seqId = 0;
			updatedAt = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Each field is guarded by a non-zero check, so a zero value and a missing field read back
		 * identically.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (code != 0) {
				output.writeInt32(1, code);
			}
			if (status != 0) {
				output.writeInt32(2, status);
			}
			if (seqId != 0L) {
				output.writeInt64(3, seqId);
			}
			if (updatedAt != 0L) {
				output.writeInt64(4, updatedAt);
			}
			super.writeTo(output);
		}

		/**
		 * Example: code = 1 and everything else zero gives 1 tag byte + 1 value byte = 2.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (code != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(1, code);
			}
			if (status != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, status);
			}
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, seqId);
			}
			if (updatedAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(4, updatedAt);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Ack readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tags 8, 16, 24 and 32 are fields 1 to 4 as varints (field << 3). Fields 1 and 2
				// are read as int32, fields 3 and 4 as int64.
				case 8:
					code = input.readInt32();
					break;
				// status is read raw; unlike the enum-like fields elsewhere, no value is filtered.
				case 16:
					status = input.readInt32();
					break;
				case 24:
					seqId = input.readInt64();
					break;
				case 32:
					updatedAt = input.readInt64();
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
		 * Whole-array parse into a new Ack.
		 */
		private static Ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Ack(), data);
		}

		private static Ack parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Ack().readFields(input);
		}
	}

	/**
	 * Repeated Ack in field 1, parsed with the same count-then-append scheme as the other list
	 * messages.
	 */
	final class AckList extends MessageNano {

		private static volatile AckList[] emptyCache;

		public AckList() {
			cachedSize = -1;
		}

		private static AckList[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new AckList[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null elements are skipped on output.
		 */
		public Ack[] acks;

		{
			// Starts from the shared empty array exposed by Ack.emptyArray.
			acks = Ack.emptyArray();
		}

		private AckList clear() {
			acks = Ack.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * One field-1 record per non-null Ack.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (acks != null && acks.length > 0) {
				for (int i = 0; i < acks.length; i++) {
					Ack element = acks[i];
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
			if (acks != null && acks.length > 0) {
				for (int i = 0; i < acks.length; i++) {
					Ack element = acks[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private AckList readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10, field 1 length-delimited.
				case 10:
					// Number of Ack records in this back-to-back run, at least 1 because its first
					// tag was already read.
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (acks == null) ? 0 : acks.length;
					final Ack[] newArray = new Ack[current + length];
					if (current != 0) {
						System.arraycopy(acks, 0, newArray, 0, current);
					}
					// Reads an Ack, then consumes the next tag 10 before the following element.
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new Ack();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					// The last Ack leaves the next tag unread for the switch.
					newArray[current] = new Ack();
					input.readMessage(newArray[current]);
					acks = newArray;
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
		 * Public whole-array parser for this list.
		 */
		public static AckList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new AckList(), data);
		}

		/**
		 * Stream variant, named differently from parseFrom but doing the same read.
		 */
		private static AckList readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new AckList().readFields(input);
		}
	}

	/**
	 * An int64 list (field 1) and an optional Target2 (field 2). The reader accepts the ids either
	 * as separately tagged varints or as one packed length-delimited block, and appends both forms
	 * to one array. writeTo always emits the separate form.
	 */
	final class IdList extends MessageNano {

		private static volatile IdList[] emptyCache;

		public IdList() {
			cachedSize = -1;
		}

		private static IdList[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new IdList[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Primitive array, so there are no null elements. Zeros inside it are written like any
		 * other id.
		 */
		public long[] ids;

		/**
		 * Optional sub-message. Null means it is omitted.
		 */
		public Target2 target;

		{
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
			target = null;
		}

		private IdList clear() {
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
			target = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * Each id gets its own field-1 varint tag, which is the unpacked form read by the tag-8
		 * branch.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					output.writeInt64(1, ids[i]);
				}
			}
			if (target != null) {
				output.writeMessage(2, target);
			}
			super.writeTo(output);
		}

		/**
		 * Sizes the unpacked form that writeTo produces, not a packed block.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (ids != null && ids.length > 0) {
				int dataSize = 0;
				for (int i = 0; i < ids.length; i++) {
					dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(ids[i]);
				}
				size += dataSize;
				// One tag byte per id because tag 8 fits in a single byte. For ids {1, 300} the
				// data is 1 + 2 = 3 bytes and the tags add 2, giving 5.
				size += 1 * ids.length;
			}
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(2, target);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private IdList readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8: unpacked ids, one tag before each value.
				case 8:
					// Counts consecutive tag-8 values ahead of the cursor without consuming them.
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
					int current = (ids == null) ? 0 : ids.length;
					final long[] newArray = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray, 0, current);
					}
					// Between values, readTag consumes the repeated tag 8.
					for (; current < newArray.length - 1; current++) {
						newArray[current] = input.readInt64();
						input.readTag();
					}
					// The last value is read without consuming the tag that follows it.
					newArray[current] = input.readInt64();
					ids = newArray;
					break;
				// Tag 10 is the same field 1 with wire type 2, the packed form.
				case 10:
					// packed encoding: count the values first, then read them
					int byteSize = input.readRawVarint32();
					// Bounds reading to the packed block, so getBytesUntilLimit reaches 0 exactly
					// at its end. The saved limit is restored after the values are stored.
					int oldLimit = input.pushLimit(byteSize);
					int startPos = input.getPosition();
					// length and current were declared in the case-8 block. The switch body is one
					// scope, so they are reassigned here rather than redeclared.
					length = 0;
					while (input.getBytesUntilLimit() > 0) {
						input.readInt64();
						length++;
					}
					// Returns to the first value so the second pass reads the same varints the
					// counting pass skipped. A 3-byte block holding 1 and 300 counts 2.
					input.rewindToPosition(startPos);
					current = (ids == null) ? 0 : ids.length;
					final long[] newArray2 = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray2, 0, current);
					}
					// Packed values have no tags between them, so this loop reads values only and
					// fills the array to its full length.
					for (; current < newArray2.length; current++) {
						newArray2[current] = input.readInt64();
					}
					ids = newArray2;
					// Restores the enclosing limit. Without it, the rest of this message would
					// appear to end at the packed block.
					input.popLimit(oldLimit);
					break;
				// Tag 18, field 2 length-delimited. An existing target is merged into.
				case 18:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static IdList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new IdList(), data);
		}

		private static IdList parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new IdList().readFields(input);
		}
	}

	/**
	 * Message with no fields. writeTo and computeSerializedSize are not overridden, so it writes
	 * nothing and sizes as 0. readFields skips everything.
	 */
	final class Ping extends MessageNano {

		private static volatile Ping[] emptyCache;

		public Ping() {
			cachedSize = -1;
		}

		private static Ping[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Ping[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Only resets the cached size, since there are no fields.
		 */
		private Ping clear() {
			cachedSize = -1;
			return this;
		}

		/**
		 * Delegates to the skip-only reader.
		 */
		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Any input parses to an empty instance. Every non-zero tag is handed to
		 * parseUnknownField, which consumes the field and keeps nothing.
		 */
		private Ping readFields(CodedInputByteBufferNano input) throws IOException {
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
		 * Whole-array parse. The result carries no data, whatever the bytes held.
		 */
		private static Ping parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Ping(), data);
		}

		private static Ping parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Ping().readFields(input);
		}
	}

	/**
	 * One int64 readSeq in field 1, omitted when zero. This is the element type of ReadBatch.
	 */
	final class ReadMarker extends MessageNano {

		private static volatile ReadMarker[] emptyCache;

		public ReadMarker() {
			cachedSize = -1;
		}

		/**
		 * Public because ReadBatch uses it for its initial markers array.
		 */
		public static ReadMarker[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ReadMarker[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Read as int64 and overwritten by each later field-1 occurrence.
		 */
		public long readSeq;

		{
			readSeq = 0L;
		}

		private ReadMarker clear() {
			readSeq = 0L;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes tag 8 and the varint only for non-zero values.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (readSeq != 0L) {
				output.writeInt64(1, readSeq);
			}
			super.writeTo(output);
		}

		/**
		 * Example: readSeq = 300 gives 1 tag byte + 2 value bytes = 3.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (readSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, readSeq);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ReadMarker readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8, field 1 varint.
				case 8:
					readSeq = input.readInt64();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static ReadMarker parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ReadMarker(), data);
		}

		private static ReadMarker parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new ReadMarker().readFields(input);
		}
	}

	/**
	 * Repeated ReadMarker in field 1 plus an optional Target2 in field 2. Markers are appended on
	 * parse and the target is merged.
	 */
	final class ReadBatch extends MessageNano {

		private static volatile ReadBatch[] emptyCache;

		public ReadBatch() {
			cachedSize = -1;
		}

		private static ReadBatch[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ReadBatch[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null slots are skipped when writing and sizing.
		 */
		public ReadMarker[] markers;

		public Target2 target;

		{
			// Empty array shared with ReadMarker.emptyArray, and a null target.
			markers = ReadMarker.emptyArray();
			target = null;
		}

		private ReadBatch clear() {
			markers = ReadMarker.emptyArray();
			target = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * All markers are written before the target, matching field order.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (markers != null && markers.length > 0) {
				for (int i = 0; i < markers.length; i++) {
					ReadMarker element = markers[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			if (target != null) {
				output.writeMessage(2, target);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (markers != null && markers.length > 0) {
				for (int i = 0; i < markers.length; i++) {
					ReadMarker element = markers[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(2, target);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ReadBatch readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10, field 1: a run of ReadMarker records appended after the existing ones.
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (markers == null) ? 0 : markers.length;
					final ReadMarker[] newArray = new ReadMarker[current + length];
					if (current != 0) {
						System.arraycopy(markers, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new ReadMarker();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new ReadMarker();
					input.readMessage(newArray[current]);
					markers = newArray;
					break;
				// Tag 18, field 2: the target, merged into any existing instance.
				case 18:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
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
		 * Whole-array parse into a new ReadBatch.
		 */
		private static ReadBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ReadBatch(), data);
		}

		private static ReadBatch parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new ReadBatch().readFields(input);
		}
	}

	/**
	 * Empty message with the same behaviour as Ping: nothing written, every input field skipped.
	 */
	final class Pong extends MessageNano {

		private static volatile Pong[] emptyCache;

		public Pong() {
			cachedSize = -1;
		}

		private static Pong[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Pong[0];
					}
				}
			}
			return emptyCache;
		}
		private Pong clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Consumes fields until tag 0 or an end-group tag, discarding each one.
		 */
		private Pong readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Pong parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Pong(), data);
		}

		private static Pong parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Pong().readFields(input);
		}
	}

	/**
	 * Optional Target2 as field 1 (tag 10) and int64 seqId as field 2 (tag 16), the reverse of
	 * SeqTarget. SeqTarget's tags 8 and 18 fall into the default branch here, so its bytes parse
	 * into an empty TargetSeq.
	 */
	final class TargetSeq extends MessageNano {

		private static volatile TargetSeq[] emptyCache;

		public TargetSeq() {
			cachedSize = -1;
		}

		private static TargetSeq[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetSeq[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null means absent and is skipped by writeTo.
		 */
		public Target2 target;

		public long seqId;

		{
			target = null;
			seqId = 0L;
		}

		private TargetSeq clear() {
			target = null;
			seqId = 0L;
			cachedSize = -1;
			return this;
		}

		/**
		 * Target first, then seqId, in field-number order.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			if (seqId != 0L) {
				output.writeInt64(2, seqId);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, seqId);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetSeq readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1 length-delimited. A present target is merged into.
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				// Tag 16 is field 2 as a varint (2 << 3).
				case 16:
					seqId = input.readInt64();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetSeq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetSeq(), data);
		}

		private static TargetSeq parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetSeq().readFields(input);
		}
	}

	/**
	 * Map from string keys to byte-array values in field 1. Each pair travels as one
	 * length-delimited entry with the key in its field 1 and the value in its field 2. The nano
	 * runtime builds and reads those entries.
	 */
	final class AttributeMap extends MessageNano {

		private static volatile AttributeMap[] emptyCache;

		public AttributeMap() {
			cachedSize = -1;
		}

		private static AttributeMap[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new AttributeMap[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Starts null rather than empty. writeTo and computeSerializedSize skip a null map, and
		 * parsing creates one on the first entry.
		 */
		public Map<String, byte[]> attributes;

		{
			attributes = null;
		}

		private AttributeMap clear() {
			attributes = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * Serializes every map pair as a separate field-1 entry record.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (attributes != null) {
				InternalNano.serializeMapField(output, attributes, 1,
						InternalNano.TYPE_STRING,
						InternalNano.TYPE_BYTES);
			}
			super.writeTo(output);
		}

		/**
		 * Computes the size of all entry records together through the runtime helper, with the
		 * same key and value types as writeTo.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (attributes != null) {
				size += InternalNano.computeMapFieldSize(attributes, 1,
						InternalNano.TYPE_STRING,
						InternalNano.TYPE_BYTES);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private AttributeMap readFields(CodedInputByteBufferNano input) throws IOException {
			// Fetched once per parse and passed to every entry read. It supplies the map instance
			// while attributes is still null.
			MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					// Reads one entry and puts its pair into the map, returning the map to store
					// back. Repeated entries accumulate, and a repeated key ends with the later
					// value. 10 and 18 are the key and value tags inside the entry.
					attributes = InternalNano.mergeMapEntry(input, attributes, mapFactory,
							InternalNano.TYPE_STRING, InternalNano.TYPE_BYTES,
							null, 10, 18);
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static AttributeMap parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new AttributeMap(), data);
		}

		private static AttributeMap parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new AttributeMap().readFields(input);
		}
	}

	/**
	 * Wraps one optional FeedEntry in field 1. Its public parseFrom is the whole-array entry
	 * point.
	 */
	final class PayloadHolder extends MessageNano {

		private static volatile PayloadHolder[] emptyCache;

		public PayloadHolder() {
			cachedSize = -1;
		}

		private static PayloadHolder[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new PayloadHolder[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null means absent. A present payload is written even if it is itself empty.
		 */
		public FeedEntry payload;

		{
			payload = null;
		}

		private PayloadHolder clear() {
			payload = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * One length-delimited record when payload is set, otherwise nothing.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (payload != null) {
				output.writeMessage(1, payload);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (payload != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, payload);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private PayloadHolder readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					// A second field-1 record merges into the existing payload: its scalars
					// overwrite and its arrays append.
					if (payload == null) {
						payload = new FeedEntry();
					}
					input.readMessage(payload);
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
		 * Public whole-array parser into a new holder.
		 */
		public static PayloadHolder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new PayloadHolder(), data);
		}

		private static PayloadHolder parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new PayloadHolder().readFields(input);
		}
	}

	/**
	 * Optional Target2 in field 1 plus a bool in field 2 that is written only when true.
	 */
	final class FlaggedTarget extends MessageNano {

		private static volatile FlaggedTarget[] emptyCache;

		public FlaggedTarget() {
			cachedSize = -1;
		}

		private static FlaggedTarget[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new FlaggedTarget[0];
					}
				}
			}
			return emptyCache;
		}
		public Target2 target;

		/**
		 * false is never written, so a reader cannot tell false from absent.
		 */
		public boolean flag;

		{
			target = null;
			flag = false;
		}

		private FlaggedTarget clear() {
			target = null;
			flag = false;
			cachedSize = -1;
			return this;
		}

		/**
		 * Target first, then the flag, in field order.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			if (flag) {
				output.writeBool(2, flag);
			}
			super.writeTo(output);
		}

		/**
		 * A true flag adds 2 bytes: one tag byte and one value byte.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			if (flag) {
				size += CodedOutputByteBufferNano.computeBoolSize(2, flag);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private FlaggedTarget readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				// Tag 16 is field 2 as a varint. readBool treats any non-zero varint as true.
				case 16:
					flag = input.readBool();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static FlaggedTarget parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new FlaggedTarget(), data);
		}

		private static FlaggedTarget parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new FlaggedTarget().readFields(input);
		}
	}

	/**
	 * One int64 in field 1, omitted when zero.
	 */
	final class LongValue extends MessageNano {

		private static volatile LongValue[] emptyCache;

		public LongValue() {
			cachedSize = -1;
		}

		private static LongValue[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new LongValue[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Any long is accepted. A negative value takes ten bytes on the wire.
		 */
		public long value;

		{
			value = 0L;
		}

		private LongValue clear() {
			value = 0L;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (value != 0L) {
				output.writeInt64(1, value);
			}
			super.writeTo(output);
		}

		/**
		 * Example: value = -1 gives 1 tag byte + 10 value bytes = 11.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (value != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, value);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private LongValue readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8, field 1 varint.
				case 8:
					value = input.readInt64();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static LongValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new LongValue(), data);
		}

		private static LongValue parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new LongValue().readFields(input);
		}
	}

	/**
	 * One int32 in field 1. writeInt32 sign-extends negative values, so they take ten bytes.
	 */
	final class IntValue extends MessageNano {

		private static volatile IntValue[] emptyCache;

		public IntValue() {
			cachedSize = -1;
		}

		private static IntValue[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new IntValue[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Zero is omitted on write and is also what a missing field reads as.
		 */
		public int code;

		{
			code = 0;
		}

		private IntValue clear() {
			code = 0;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (code != 0) {
				output.writeInt32(1, code);
			}
			super.writeTo(output);
		}

		/**
		 * Example: code = 1 gives 2 bytes; code = -1 gives 11.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (code != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(1, code);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private IntValue readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					code = input.readInt32();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static IntValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new IntValue(), data);
		}

		private static IntValue parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new IntValue().readFields(input);
		}
	}

	/**
	 * Same wire layout as IntValue, one int32 under tag 8, so bytes written by either class parse
	 * into the other.
	 */
	final class Status extends MessageNano {

		private static volatile Status[] emptyCache;

		public Status() {
			cachedSize = -1;
		}

		private static Status[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Status[0];
					}
				}
			}
			return emptyCache;
		}
		public int code;

		{
			code = 0;
		}

		private Status clear() {
			code = 0;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (code != 0) {
				output.writeInt32(1, code);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (code != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(1, code);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Status readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8, field 1. Any int32 is accepted without filtering.
				case 8:
					code = input.readInt32();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static Status parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Status(), data);
		}

		private static Status parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Status().readFields(input);
		}
	}

	/**
	 * Empty message: no output, and every input field is skipped.
	 */
	final class Heartbeat extends MessageNano {

		private static volatile Heartbeat[] emptyCache;

		public Heartbeat() {
			cachedSize = -1;
		}

		private static Heartbeat[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Heartbeat[0];
					}
				}
			}
			return emptyCache;
		}
		private Heartbeat clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Discards all fields until tag 0 or an end-group tag.
		 */
		private Heartbeat readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Heartbeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Heartbeat(), data);
		}

		private static Heartbeat parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Heartbeat().readFields(input);
		}
	}

	/**
	 * Four fields: int64 timestamp and readSeq (fields 1 and 2), an int32 type filtered on read
	 * (field 3), and a string (field 4).
	 */
	final class Notice extends MessageNano {

		private static volatile Notice[] emptyCache;

		public Notice() {
			cachedSize = -1;
		}

		private static Notice[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Notice[0];
					}
				}
			}
			return emptyCache;
		}
		public long timestamp;

		public long readSeq;

		/**
		 * On read only 0, 2, 3, 4, 5 and 6 are taken, the values TypeCode defines. writeTo sends
		 * whatever value the field holds.
		 */
		public int type;

		/**
		 * Must not be null: writeTo and computeSerializedSize call equals on it.
		 */
		public String text;

		{
			timestamp = 0L;
			readSeq = 0L;
			type = 0;
			// The empty string is the default and is skipped on output.
			text = "";
		}

		private Notice clear() {
			timestamp = 0L;
			readSeq = 0L;
			type = 0;
			text = "";
			cachedSize = -1;
			return this;
		}

		/**
		 * Fields are written in number order and only when they differ from their defaults.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (timestamp != 0L) {
				output.writeInt64(1, timestamp);
			}
			if (readSeq != 0L) {
				output.writeInt64(2, readSeq);
			}
			if (type != 0) {
				output.writeInt32(3, type);
			}
			if (!text.equals("")) {
				output.writeString(4, text);
			}
			super.writeTo(output);
		}

		/**
		 * Example: only text = "hi" set gives 1 tag byte + 1 length byte + 2 bytes = 4.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
			}
			if (readSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, readSeq);
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(3, type);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(4, text);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Notice readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					timestamp = input.readInt64();
					break;
				case 16:
					readSeq = input.readInt64();
					break;
				// Tag 24 is field 3 as a varint. The value is always consumed from the input, even
				// when it is then dropped.
				case 24:
					int value = input.readInt32();
					// A value outside the listed set matches no case and is discarded, leaving
					// type unchanged. Reading 1 keeps the previous value, which is 0 on a fresh
					// message.
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						type = value;
						break;
					}
					break;
				// Tag 34 is field 4 with wire type 2 (4 << 3 | 2).
				case 34:
					text = input.readString();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static Notice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Notice(), data);
		}

		private static Notice readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new Notice().readFields(input);
		}
	}

	/**
	 * Repeated TargetEntry in field 1, parsed with the count-then-append scheme.
	 */
	final class EntryGroup extends MessageNano {

		private static volatile EntryGroup[] emptyCache;

		public EntryGroup() {
			cachedSize = -1;
		}

		private static EntryGroup[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new EntryGroup[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null elements are skipped on write.
		 */
		public TargetEntry[] entries;

		{
			// TargetEntry.emptyArray is public so this initialiser and clear can use it.
			entries = TargetEntry.emptyArray();
		}

		private EntryGroup clear() {
			entries = TargetEntry.emptyArray();
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					TargetEntry element = entries[i];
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
			if (entries != null && entries.length > 0) {
				for (int i = 0; i < entries.length; i++) {
					TargetEntry element = entries[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private EntryGroup readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10: a run of TargetEntry records appended after the existing ones. Each one
				// except the last is followed by a readTag that consumes the repeated tag.
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (entries == null) ? 0 : entries.length;
					final TargetEntry[] newArray = new TargetEntry[current + length];
					if (current != 0) {
						System.arraycopy(entries, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new TargetEntry();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new TargetEntry();
					input.readMessage(newArray[current]);
					entries = newArray;
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static EntryGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new EntryGroup(), data);
		}

		private static EntryGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new EntryGroup().readFields(input);
		}
	}

	/**
	 * Repeated Target2 in field 1.
	 */
	final class TargetGroup extends MessageNano {

		private static volatile TargetGroup[] emptyCache;

		public TargetGroup() {
			cachedSize = -1;
		}

		private static TargetGroup[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetGroup[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null slots are dropped on output.
		 */
		public Target2[] targets;

		{
			// Starts from the shared empty Target2 array.
			targets = Target2.emptyArray();
		}

		private TargetGroup clear() {
			targets = Target2.emptyArray();
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (targets != null && targets.length > 0) {
				for (int i = 0; i < targets.length; i++) {
					Target2 element = targets[i];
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
			if (targets != null && targets.length > 0) {
				for (int i = 0; i < targets.length; i++) {
					Target2 element = targets[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetGroup readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10: the run of Target2 records is counted first, so the array grows once per
				// run.
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (targets == null) ? 0 : targets.length;
					final Target2[] newArray = new Target2[current + length];
					if (current != 0) {
						System.arraycopy(targets, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new Target2();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new Target2();
					input.readMessage(newArray[current]);
					targets = newArray;
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetGroup(), data);
		}

		private static TargetGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetGroup().readFields(input);
		}
	}

	/**
	 * Optional Target2 (field 1, tag 10) with an int64 readSeq (field 2, tag 16). This is the
	 * element type of EntryGroup.
	 */
	final class TargetEntry extends MessageNano {

		private static volatile TargetEntry[] emptyCache;

		public TargetEntry() {
			cachedSize = -1;
		}

		/**
		 * Public because EntryGroup needs it for its default array.
		 */
		public static TargetEntry[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetEntry[0];
					}
				}
			}
			return emptyCache;
		}
		public Target2 target;

		/**
		 * Omitted when zero.
		 */
		public long readSeq;

		{
			target = null;
			readSeq = 0L;
		}

		private TargetEntry clear() {
			target = null;
			readSeq = 0L;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			if (readSeq != 0L) {
				output.writeInt64(2, readSeq);
			}
			super.writeTo(output);
		}

		/**
		 * Example: a null target and readSeq = 1 give 2 bytes.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			if (readSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, readSeq);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetEntry readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// A present target is merged with the incoming record rather than replaced.
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				case 16:
					readSeq = input.readInt64();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetEntry(), data);
		}

		private static TargetEntry parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetEntry().readFields(input);
		}
	}

	/**
	 * Empty message: writes nothing and skips all input fields.
	 */
	final class Idle extends MessageNano {

		private static volatile Idle[] emptyCache;

		public Idle() {
			cachedSize = -1;
		}

		private static Idle[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Idle[0];
					}
				}
			}
			return emptyCache;
		}
		private Idle clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Every non-zero tag is passed to parseUnknownField and dropped.
		 */
		private Idle readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Idle parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Idle(), data);
		}

		private static Idle parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Idle().readFields(input);
		}
	}

	/**
	 * Like Notice but with an AppUser attachment first and a different order: attachment 1,
	 * readSeq 2, timestamp 3, text 4, type 5. Type is filtered to the TypeCode values on read.
	 */
	final class AttachedNotice extends MessageNano {

		private static volatile AttachedNotice[] emptyCache;

		public AttachedNotice() {
			cachedSize = -1;
		}

		private static AttachedNotice[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new AttachedNotice[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null means no attachment record. A present one is merged on later reads.
		 */
		public AppUser attachment;

		public long readSeq;

		public long timestamp;

		public String text;

		public int type;

		{
			attachment = null;
			readSeq = 0L;
			timestamp = 0L;
			text = "";
			type = 0;
		}

		private AttachedNotice clear() {
			attachment = null;
			readSeq = 0L;
			timestamp = 0L;
			text = "";
			type = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the five fields in number order, each only when non-default. text must be
		 * non-null for the equals check.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (attachment != null) {
				output.writeMessage(1, attachment);
			}
			if (readSeq != 0L) {
				output.writeInt64(2, readSeq);
			}
			if (timestamp != 0L) {
				output.writeInt64(3, timestamp);
			}
			if (!text.equals("")) {
				output.writeString(4, text);
			}
			if (type != 0) {
				output.writeInt32(5, type);
			}
			super.writeTo(output);
		}

		/**
		 * Mirrors writeTo field for field, with the same default tests.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (attachment != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, attachment);
			}
			if (readSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, readSeq);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(4, text);
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(5, type);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private AttachedNotice readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1, the attachment, merged if already present.
				case 10:
					if (attachment == null) {
						attachment = new AppUser();
					}
					input.readMessage(attachment);
					break;
				case 16:
					readSeq = input.readInt64();
					break;
				case 24:
					timestamp = input.readInt64();
					break;
				case 34:
					text = input.readString();
					break;
				// Tag 40 is field 5 as a varint (5 << 3). Values other than 0 and 2 to 6 are read
				// and then dropped.
				case 40:
					int value = input.readInt32();
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						type = value;
						break;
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

		private static AttachedNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new AttachedNotice(), data);
		}

		private static AttachedNotice readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new AttachedNotice().readFields(input);
		}
	}

	/**
	 * Empty message: no output, and every input field is skipped.
	 */
	final class KeepAlive extends MessageNano {

		private static volatile KeepAlive[] emptyCache;

		public KeepAlive() {
			cachedSize = -1;
		}

		private static KeepAlive[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new KeepAlive[0];
					}
				}
			}
			return emptyCache;
		}
		private KeepAlive clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Stops at tag 0 or an end-group tag and keeps none of the skipped data.
		 */
		private KeepAlive readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static KeepAlive parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new KeepAlive(), data);
		}

		private static KeepAlive parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new KeepAlive().readFields(input);
		}
	}

	/**
	 * Single optional Target2 in field 1. TargetOnly has the same wire layout, so either class
	 * parses the other's bytes.
	 */
	final class TargetHolder extends MessageNano {

		private static volatile TargetHolder[] emptyCache;

		public TargetHolder() {
			cachedSize = -1;
		}

		private static TargetHolder[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetHolder[0];
					}
				}
			}
			return emptyCache;
		}
		public Target2 target;

		{
			target = null;
		}

		private TargetHolder clear() {
			target = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetHolder readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10, field 1. A second record merges into the same target.
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetHolder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetHolder(), data);
		}

		/**
		 * Stream variant of parsing into a new holder.
		 */
		private static TargetHolder readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetHolder().readFields(input);
		}
	}

	/**
	 * Empty message: no fields written, and everything read is skipped.
	 */
	final class Close extends MessageNano {

		private static volatile Close[] emptyCache;

		public Close() {
			cachedSize = -1;
		}

		private static Close[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Close[0];
					}
				}
			}
			return emptyCache;
		}
		private Close clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Skip-only reader, ending at tag 0 or an end-group tag.
		 */
		private Close readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Close parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Close(), data);
		}

		private static Close parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Close().readFields(input);
		}
	}

	/**
	 * Optional Target2 in field 1 and a repeated int64 ids list in field 2. This is IdList with
	 * the field numbers swapped, so the ids use tag 16 unpacked and tag 18 packed.
	 */
	final class TargetIds extends MessageNano {

		private static volatile TargetIds[] emptyCache;

		public TargetIds() {
			cachedSize = -1;
		}

		private static TargetIds[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetIds[0];
					}
				}
			}
			return emptyCache;
		}
		public Target2 target;

		/**
		 * Primitive list. All entries, zeros included, are written with one tag each.
		 */
		public long[] ids;

		{
			target = null;
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
		}

		private TargetIds clear() {
			target = null;
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
			cachedSize = -1;
			return this;
		}

		/**
		 * Target first, then each id as a separately tagged field-2 varint.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					output.writeInt64(2, ids[i]);
				}
			}
			super.writeTo(output);
		}

		/**
		 * Sizes the unpacked form produced by writeTo.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			if (ids != null && ids.length > 0) {
				int dataSize = 0;
				for (int i = 0; i < ids.length; i++) {
					dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(ids[i]);
				}
				size += dataSize;
				// Tag 16 still fits in one byte, hence one byte per id. For ids {5, 6} the size is
				// 2 data bytes + 2 tag bytes = 4.
				size += 1 * ids.length;
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetIds readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				// Tag 16: field 2 varint, unpacked ids.
				case 16:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
					int current = (ids == null) ? 0 : ids.length;
					final long[] newArray = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = input.readInt64();
						input.readTag();
					}
					newArray[current] = input.readInt64();
					ids = newArray;
					break;
				// Tag 18 is field 2 with wire type 2, the packed block.
				case 18:
					// packed encoding: count the values first, then read them
					int byteSize = input.readRawVarint32();
					int oldLimit = input.pushLimit(byteSize);
					int startPos = input.getPosition();
					// Reuses length and current from the tag-16 branch, since the switch body is a
					// single scope.
					length = 0;
					while (input.getBytesUntilLimit() > 0) {
						input.readInt64();
						length++;
					}
					input.rewindToPosition(startPos);
					current = (ids == null) ? 0 : ids.length;
					final long[] newArray2 = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray2, 0, current);
					}
					// No tags separate the packed values, so the loop reads values only, up to the
					// full array length.
					for (; current < newArray2.length; current++) {
						newArray2[current] = input.readInt64();
					}
					ids = newArray2;
					input.popLimit(oldLimit);
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetIds parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetIds(), data);
		}

		private static TargetIds readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetIds().readFields(input);
		}
	}

	/**
	 * Empty message: sizes as 0, and every input field is skipped.
	 */
	final class Noop extends MessageNano {

		private static volatile Noop[] emptyCache;

		public Noop() {
			cachedSize = -1;
		}

		private static Noop[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Noop[0];
					}
				}
			}
			return emptyCache;
		}
		private Noop clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * All tags go to parseUnknownField and their data is discarded.
		 */
		private Noop readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Noop parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Noop(), data);
		}

		private static Noop parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Noop().readFields(input);
		}
	}

	/**
	 * int64 timestamp (1), a filtered int32 type (2), a repeated int64 ids list (3) and a string
	 * (4). The ids are read in both packed and unpacked form.
	 */
	final class TimedIds extends MessageNano {

		private static volatile TimedIds[] emptyCache;

		public TimedIds() {
			cachedSize = -1;
		}

		private static TimedIds[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TimedIds[0];
					}
				}
			}
			return emptyCache;
		}
		public long timestamp;

		/**
		 * Only 0 and 2 to 6 are stored on read; writeTo sends any value.
		 */
		public int type;

		/**
		 * Appended on each read, never replaced, so two ids runs join into one array.
		 */
		public long[] ids;

		public String text;

		{
			timestamp = 0L;
			type = 0;
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
			text = "";
		}

		private TimedIds clear() {
			timestamp = 0L;
			type = 0;
			ids = WireFormatNano.EMPTY_LONG_ARRAY;
			text = "";
			cachedSize = -1;
			return this;
		}

		/**
		 * ids are written unpacked under tag 24, between type and text.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (timestamp != 0L) {
				output.writeInt64(1, timestamp);
			}
			if (type != 0) {
				output.writeInt32(2, type);
			}
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					output.writeInt64(3, ids[i]);
				}
			}
			if (!text.equals("")) {
				output.writeString(4, text);
			}
			super.writeTo(output);
		}

		/**
		 * Sum of the four fields. text must be non-null for the equals check.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, type);
			}
			if (ids != null && ids.length > 0) {
				int dataSize = 0;
				for (int i = 0; i < ids.length; i++) {
					dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(ids[i]);
				}
				size += dataSize;
				// Tag 24 fits in one byte, hence one byte per id.
				size += 1 * ids.length;
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(4, text);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TimedIds readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					timestamp = input.readInt64();
					break;
				// Tag 16 is field 2 as a varint. A value outside the set matches no case and
				// leaves type as it was.
				case 16:
					int value = input.readInt32();
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						type = value;
						break;
					}
					break;
				// Tag 24 is field 3 as a varint, the unpacked form.
				case 24:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
					int current = (ids == null) ? 0 : ids.length;
					final long[] newArray = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = input.readInt64();
						input.readTag();
					}
					newArray[current] = input.readInt64();
					ids = newArray;
					break;
				// Tag 26 is field 3 with wire type 2 (3 << 3 | 2), the packed form.
				case 26:
					// packed encoding: count the values first, then read them
					int byteSize = input.readRawVarint32();
					int oldLimit = input.pushLimit(byteSize);
					int startPos = input.getPosition();
					// length and current come from the tag-24 branch and are reassigned here.
					length = 0;
					while (input.getBytesUntilLimit() > 0) {
						input.readInt64();
						length++;
					}
					input.rewindToPosition(startPos);
					current = (ids == null) ? 0 : ids.length;
					final long[] newArray2 = new long[current + length];
					if (current != 0) {
						System.arraycopy(ids, 0, newArray2, 0, current);
					}
					for (; current < newArray2.length; current++) {
						newArray2[current] = input.readInt64();
					}
					ids = newArray2;
					input.popLimit(oldLimit);
					break;
				case 34:
					text = input.readString();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TimedIds parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TimedIds(), data);
		}

		private static TimedIds readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new TimedIds().readFields(input);
		}
	}

	/**
	 * Empty message: writes nothing and skips every input field.
	 */
	final class Barrier extends MessageNano {

		private static volatile Barrier[] emptyCache;

		public Barrier() {
			cachedSize = -1;
		}

		private static Barrier[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Barrier[0];
					}
				}
			}
			return emptyCache;
		}
		private Barrier clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Reads to the end of input or limit, discarding all fields.
		 */
		private Barrier readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Barrier parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Barrier(), data);
		}

		private static Barrier parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Barrier().readFields(input);
		}
	}

	/**
	 * Single optional Target2 in field 1, merged on repeated reads.
	 */
	final class TargetOnly extends MessageNano {

		private static volatile TargetOnly[] emptyCache;

		public TargetOnly() {
			cachedSize = -1;
		}

		private static TargetOnly[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new TargetOnly[0];
					}
				}
			}
			return emptyCache;
		}
		public Target2 target;

		{
			target = null;
		}

		private TargetOnly clear() {
			target = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (target != null) {
				output.writeMessage(1, target);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (target != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, target);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private TargetOnly readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10: creates the target on first sight, then merges into it.
				case 10:
					if (target == null) {
						target = new Target2();
					}
					input.readMessage(target);
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static TargetOnly parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new TargetOnly(), data);
		}

		private static TargetOnly readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new TargetOnly().readFields(input);
		}
	}

	/**
	 * Empty message: no output, and all input fields are skipped.
	 */
	final class Sync extends MessageNano {

		private static volatile Sync[] emptyCache;

		public Sync() {
			cachedSize = -1;
		}

		private static Sync[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Sync[0];
					}
				}
			}
			return emptyCache;
		}
		private Sync clear() {
			cachedSize = -1;
			return this;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Discards every field until tag 0 or an end-group tag.
		 */
		private Sync readFields(CodedInputByteBufferNano input) throws IOException {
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

		private static Sync parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Sync(), data);
		}

		private static Sync parseFrom(CodedInputByteBufferNano input) throws IOException {
			return new Sync().readFields(input);
		}
	}

	/**
	 * int64 timestamp (1), a filtered int32 type (2), int32 offset (3), string text (4) and bool
	 * enabled (5).
	 */
	final class Message2 extends MessageNano {

		private static volatile Message2[] emptyCache;

		public Message2() {
			cachedSize = -1;
		}

		private static Message2[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Message2[0];
					}
				}
			}
			return emptyCache;
		}
		public long timestamp;

		/**
		 * Accepts only 0 and 2 to 6 from input.
		 */
		public int type;

		/**
		 * Read raw, with no filtering.
		 */
		public int offset;

		public String text;

		public boolean enabled;

		{
			timestamp = 0L;
			type = 0;
			offset = 0;
			text = "";
			enabled = false;
		}

		private Message2 clear() {
			timestamp = 0L;
			type = 0;
			offset = 0;
			text = "";
			enabled = false;
			cachedSize = -1;
			return this;
		}

		/**
		 * Five guarded writes in field order. text must be non-null.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (timestamp != 0L) {
				output.writeInt64(1, timestamp);
			}
			if (type != 0) {
				output.writeInt32(2, type);
			}
			if (offset != 0) {
				output.writeInt32(3, offset);
			}
			if (!text.equals("")) {
				output.writeString(4, text);
			}
			if (enabled) {
				output.writeBool(5, enabled);
			}
			super.writeTo(output);
		}

		/**
		 * Example: enabled = true alone gives 1 tag byte + 1 value byte = 2.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, type);
			}
			if (offset != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(3, offset);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(4, text);
			}
			if (enabled) {
				size += CodedOutputByteBufferNano.computeBoolSize(5, enabled);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Message2 readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					timestamp = input.readInt64();
					break;
				// Tag 16 is field 2 as a varint. The value is dropped unless it is 0 or 2 to 6.
				case 16:
					int value = input.readInt32();
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						type = value;
						break;
					}
					break;
				case 24:
					offset = input.readInt32();
					break;
				case 34:
					text = input.readString();
					break;
				// Tag 40 is field 5 as a varint. readBool maps any non-zero value to true.
				case 40:
					enabled = input.readBool();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static Message2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Message2(), data);
		}

		private static Message2 readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new Message2().readFields(input);
		}
	}

	/**
	 * A bool hasMore (field 1) followed by repeated FeedEntry items (field 2).
	 */
	final class ItemPage extends MessageNano {

		private static volatile ItemPage[] emptyCache;

		public ItemPage() {
			cachedSize = -1;
		}

		private static ItemPage[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ItemPage[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * false is never written, so false and missing read back the same.
		 */
		public boolean hasMore;

		/**
		 * Null elements are skipped on write. Parsed items are appended after existing ones.
		 */
		public FeedEntry[] items;

		{
			hasMore = false;
			items = FeedEntry.emptyArray();
		}

		private ItemPage clear() {
			hasMore = false;
			items = FeedEntry.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * hasMore first, then one field-2 record per non-null item.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (hasMore) {
				output.writeBool(1, hasMore);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedEntry element = items[i];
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
			if (hasMore) {
				size += CodedOutputByteBufferNano.computeBoolSize(1, hasMore);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedEntry element = items[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(2, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ItemPage readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8 is field 1 as a varint.
				case 8:
					hasMore = input.readBool();
					break;
				// Tag 18 is field 2 with wire type 2. The run of items is counted first, then each
				// is created and read.
				case 18:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
					int current = (items == null) ? 0 : items.length;
					final FeedEntry[] newArray = new FeedEntry[current + length];
					if (current != 0) {
						System.arraycopy(items, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedEntry();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new FeedEntry();
					input.readMessage(newArray[current]);
					items = newArray;
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static ItemPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ItemPage(), data);
		}

		private static ItemPage readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new ItemPage().readFields(input);
		}
	}

	/**
	 * string cursor (1), int32 count (2) and int32 offset (3). Each is omitted when empty or zero.
	 */
	final class PageCursor extends MessageNano {

		private static volatile PageCursor[] emptyCache;

		public PageCursor() {
			cachedSize = -1;
		}

		private static PageCursor[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new PageCursor[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Must be non-null for the equals checks in writeTo and computeSerializedSize.
		 */
		public String cursor;

		public int count;

		public int offset;

		{
			cursor = "";
			count = 0;
			offset = 0;
		}

		private PageCursor clear() {
			cursor = "";
			count = 0;
			offset = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes only the fields that differ from their defaults.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (!cursor.equals("")) {
				output.writeString(1, cursor);
			}
			if (count != 0) {
				output.writeInt32(2, count);
			}
			if (offset != 0) {
				output.writeInt32(3, offset);
			}
			super.writeTo(output);
		}

		/**
		 * Example: count = 300 alone gives 1 tag byte + 2 value bytes = 3.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!cursor.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(1, cursor);
			}
			if (count != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, count);
			}
			if (offset != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(3, offset);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private PageCursor readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1 with wire type 2, the cursor string.
				case 10:
					cursor = input.readString();
					break;
				case 16:
					count = input.readInt32();
					break;
				case 24:
					offset = input.readInt32();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static PageCursor parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new PageCursor(), data);
		}

		private static PageCursor readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new PageCursor().readFields(input);
		}
	}

	/**
	 * Seven fields: an optional TimeValue author (1), repeated FeedEntry items (2), bools flag and
	 * hidden (3 and 5), int64 updatedAt (4), and int32 offset and size (6 and 7).
	 */
	final class ItemFeed extends MessageNano {

		private static volatile ItemFeed[] emptyCache;

		public ItemFeed() {
			cachedSize = -1;
		}

		private static ItemFeed[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ItemFeed[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null means absent. A present author merges with incoming data.
		 */
		public TimeValue author;

		public FeedEntry[] items;

		public boolean flag;

		public long updatedAt;

		public boolean hidden;

		public int offset;

		/**
		 * Shares its name with the local accumulator in computeSerializedSize. Outside that
		 * method, size means this field.
		 */
		public int size;

		{
			author = null;
			items = FeedEntry.emptyArray();
			flag = false;
			updatedAt = 0L;
			hidden = false;
			offset = 0;
			size = 0;
		}

		private ItemFeed clear() {
			author = null;
			items = FeedEntry.emptyArray();
			flag = false;
			updatedAt = 0L;
			hidden = false;
			offset = 0;
			size = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the seven fields in number order, with items between author and flag.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (author != null) {
				output.writeMessage(1, author);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedEntry element = items[i];
					if (element != null) {
						output.writeMessage(2, element);
					}
				}
			}
			if (flag) {
				output.writeBool(3, flag);
			}
			if (updatedAt != 0L) {
				output.writeInt64(4, updatedAt);
			}
			if (hidden) {
				output.writeBool(5, hidden);
			}
			if (offset != 0) {
				output.writeInt32(6, offset);
			}
			// writeTo declares no local called size, so this tests and writes the field.
			if (size != 0) {
				output.writeInt32(7, size);
			}
			super.writeTo(output);
		}

		/**
		 * The local size declared here shadows the field for the rest of the method.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (author != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, author);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedEntry element = items[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(2, element);
					}
				}
			}
			if (flag) {
				size += CodedOutputByteBufferNano.computeBoolSize(3, flag);
			}
			if (updatedAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(4, updatedAt);
			}
			if (hidden) {
				size += CodedOutputByteBufferNano.computeBoolSize(5, hidden);
			}
			if (offset != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(6, offset);
			}
			// this.size reaches the field past the shadowing local. Writing plain size here would
			// test the running total instead.
			if (this.size != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(7, this.size);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ItemFeed readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10, field 1: author is created once, then merged into.
				case 10:
					if (author == null) {
						author = new TimeValue();
					}
					input.readMessage(author);
					break;
				// Tag 18, field 2: a run of FeedEntry records appended to items.
				case 18:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
					int current = (items == null) ? 0 : items.length;
					final FeedEntry[] newArray = new FeedEntry[current + length];
					if (current != 0) {
						System.arraycopy(items, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedEntry();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new FeedEntry();
					input.readMessage(newArray[current]);
					items = newArray;
					break;
				case 24:
					flag = input.readBool();
					break;
				case 32:
					updatedAt = input.readInt64();
					break;
				case 40:
					hidden = input.readBool();
					break;
				case 48:
					offset = input.readInt32();
					break;
				// Tag 56 is field 7 as a varint. readFields has no local named size, so this
				// assigns the field.
				case 56:
					size = input.readInt32();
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
		 * Public whole-array parser into a new ItemFeed.
		 */
		public static ItemFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ItemFeed(), data);
		}

		private static ItemFeed readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new ItemFeed().readFields(input);
		}
	}

	/**
	 * Optional TimeValue author (1) with int32 offset (2) and limit (3).
	 */
	final class Window2 extends MessageNano {

		private static volatile Window2[] emptyCache;

		public Window2() {
			cachedSize = -1;
		}

		private static Window2[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Window2[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null means absent. A later record merges into an existing author.
		 */
		public TimeValue author;

		public int offset;

		/**
		 * Read raw. Zero is omitted on write.
		 */
		public int limit;

		{
			author = null;
			offset = 0;
			limit = 0;
		}

		private Window2 clear() {
			author = null;
			offset = 0;
			limit = 0;
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (author != null) {
				output.writeMessage(1, author);
			}
			if (offset != 0) {
				output.writeInt32(2, offset);
			}
			if (limit != 0) {
				output.writeInt32(3, limit);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (author != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, author);
			}
			if (offset != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, offset);
			}
			if (limit != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(3, limit);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Window2 readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10: author is created once, then merged.
				case 10:
					if (author == null) {
						author = new TimeValue();
					}
					input.readMessage(author);
					break;
				case 16:
					offset = input.readInt32();
					break;
				case 24:
					limit = input.readInt32();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static Window2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Window2(), data);
		}

		private static Window2 readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new Window2().readFields(input);
		}
	}

	/**
	 * Repeated FeedItem in field 1. HandleBatch has the same wire layout, so bytes of one parse as
	 * the other.
	 */
	final class ItemList extends MessageNano {

		private static volatile ItemList[] emptyCache;

		public ItemList() {
			cachedSize = -1;
		}

		private static ItemList[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ItemList[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null elements are skipped on write. Parsing appends.
		 */
		public FeedItem[] items;

		{
			items = FeedItem.emptyArray();
		}

		private ItemList clear() {
			items = FeedItem.emptyArray();
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedItem element = items[i];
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
					FeedItem element = items[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ItemList readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (items == null) ? 0 : items.length;
					final FeedItem[] newArray = new FeedItem[current + length];
					if (current != 0) {
						System.arraycopy(items, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedItem();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new FeedItem();
					input.readMessage(newArray[current]);
					items = newArray;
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
		 * Public whole-array parser.
		 */
		public static ItemList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ItemList(), data);
		}

		private static ItemList readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new ItemList().readFields(input);
		}
	}

	/**
	 * AppUser attachment (1), int64 seq (2), int32 count (3), int64 timestamp (4) and string text
	 * (5).
	 */
	final class SeqAttachment extends MessageNano {

		private static volatile SeqAttachment[] emptyCache;

		public SeqAttachment() {
			cachedSize = -1;
		}

		private static SeqAttachment[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new SeqAttachment[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Optional. Repeated records merge into the same instance.
		 */
		public AppUser attachment;

		public long seq;

		public int count;

		public long timestamp;

		public String text;

		{
			attachment = null;
			seq = 0L;
			count = 0;
			timestamp = 0L;
			text = "";
		}

		private SeqAttachment clear() {
			attachment = null;
			seq = 0L;
			count = 0;
			timestamp = 0L;
			text = "";
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes each field only when non-default, in number order. text must be non-null.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (attachment != null) {
				output.writeMessage(1, attachment);
			}
			if (seq != 0L) {
				output.writeInt64(2, seq);
			}
			if (count != 0) {
				output.writeInt32(3, count);
			}
			if (timestamp != 0L) {
				output.writeInt64(4, timestamp);
			}
			if (!text.equals("")) {
				output.writeString(5, text);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (attachment != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, attachment);
			}
			if (seq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, seq);
			}
			if (count != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(3, count);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(5, text);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private SeqAttachment readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					if (attachment == null) {
						attachment = new AppUser();
					}
					input.readMessage(attachment);
					break;
				case 16:
					seq = input.readInt64();
					break;
				case 24:
					count = input.readInt32();
					break;
				case 32:
					timestamp = input.readInt64();
					break;
				// Tag 42 is field 5 with wire type 2 (5 << 3 | 2).
				case 42:
					text = input.readString();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static SeqAttachment parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new SeqAttachment(), data);
		}

		private static SeqAttachment readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new SeqAttachment().readFields(input);
		}
	}

	/**
	 * Repeated FeedItem items (field 1) plus an int64 seq (field 2). An input with only field 1
	 * parses the same way ItemList would read it.
	 */
	final class ItemBatch extends MessageNano {

		private static volatile ItemBatch[] emptyCache;

		public ItemBatch() {
			cachedSize = -1;
		}

		private static ItemBatch[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new ItemBatch[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Null slots are dropped on write.
		 */
		public FeedItem[] items;

		public long seq;

		{
			items = FeedItem.emptyArray();
			seq = 0L;
		}

		private ItemBatch clear() {
			items = FeedItem.emptyArray();
			seq = 0L;
			cachedSize = -1;
			return this;
		}

		/**
		 * Items are written before seq.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedItem element = items[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			if (seq != 0L) {
				output.writeInt64(2, seq);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedItem element = items[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(1, element);
					}
				}
			}
			if (seq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, seq);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private ItemBatch readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int current = (items == null) ? 0 : items.length;
					final FeedItem[] newArray = new FeedItem[current + length];
					if (current != 0) {
						System.arraycopy(items, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedItem();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new FeedItem();
					input.readMessage(newArray[current]);
					items = newArray;
					break;
				// Tag 16 is field 2 as a varint.
				case 16:
					seq = input.readInt64();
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
		 * Public whole-array parser.
		 */
		public static ItemBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new ItemBatch(), data);
		}

		private static ItemBatch readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new ItemBatch().readFields(input);
		}
	}

	/**
	 * The SeqAttachment shape with maxSeq added as field 3, which moves count, timestamp and text
	 * to fields 4, 5 and 6. Bytes of one class therefore misread as the other from field 3 on.
	 */
	final class SeqRangeInfo extends MessageNano {

		private static volatile SeqRangeInfo[] emptyCache;

		public SeqRangeInfo() {
			cachedSize = -1;
		}

		private static SeqRangeInfo[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new SeqRangeInfo[0];
					}
				}
			}
			return emptyCache;
		}
		public AppUser attachment;

		public long seq;

		/**
		 * Read raw. No ordering with seq is enforced.
		 */
		public long maxSeq;

		public int count;

		public long timestamp;

		public String text;

		{
			attachment = null;
			seq = 0L;
			maxSeq = 0L;
			count = 0;
			timestamp = 0L;
			text = "";
		}

		private SeqRangeInfo clear() {
			attachment = null;
			seq = 0L;
			maxSeq = 0L;
			count = 0;
			timestamp = 0L;
			text = "";
			cachedSize = -1;
			return this;
		}

		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (attachment != null) {
				output.writeMessage(1, attachment);
			}
			if (seq != 0L) {
				output.writeInt64(2, seq);
			}
			if (maxSeq != 0L) {
				output.writeInt64(3, maxSeq);
			}
			if (count != 0) {
				output.writeInt32(4, count);
			}
			if (timestamp != 0L) {
				output.writeInt64(5, timestamp);
			}
			if (!text.equals("")) {
				output.writeString(6, text);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (attachment != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, attachment);
			}
			if (seq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, seq);
			}
			if (maxSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, maxSeq);
			}
			if (count != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(4, count);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(5, timestamp);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(6, text);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private SeqRangeInfo readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					if (attachment == null) {
						attachment = new AppUser();
					}
					input.readMessage(attachment);
					break;
				case 16:
					seq = input.readInt64();
					break;
				// Tag 24 is field 3 as a varint, maxSeq.
				case 24:
					maxSeq = input.readInt64();
					break;
				case 32:
					count = input.readInt32();
					break;
				case 40:
					timestamp = input.readInt64();
					break;
				// Tag 50 is field 6 with wire type 2 (6 << 3 | 2).
				case 50:
					text = input.readString();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static SeqRangeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new SeqRangeInfo(), data);
		}

		private static SeqRangeInfo readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new SeqRangeInfo().readFields(input);
		}
	}

	/**
	 * int32 kind (1, filtered to the Kind values), int64 seqId (2), int64 timestamp (3), string
	 * userName (4), int32 level (5) and int32 length (6).
	 */
	final class Meta extends MessageNano {

		private static volatile Meta[] emptyCache;

		public Meta() {
			cachedSize = -1;
		}

		/**
		 * Public because MetaList and FeedEntry use it for their default metas arrays.
		 */
		public static Meta[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Meta[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * On read, only 0 to 5 are kept; writeTo sends any value.
		 */
		public int kind;

		public long seqId;

		public long timestamp;

		public String userName;

		public int level;

		/**
		 * A field, not an array length. readFields declares no local called length, so tag 48
		 * assigns it.
		 */
		public int length;

		{
			kind = 0;
			seqId = 0L;
			timestamp = 0L;
			userName = "";
			level = 0;
			length = 0;
		}

		private Meta clear() {
			kind = 0;
			seqId = 0L;
			timestamp = 0L;
			userName = "";
			level = 0;
			length = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Six guarded writes in field order. userName must be non-null.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (kind != 0) {
				output.writeInt32(1, kind);
			}
			if (seqId != 0L) {
				output.writeInt64(2, seqId);
			}
			if (timestamp != 0L) {
				output.writeInt64(3, timestamp);
			}
			if (!userName.equals("")) {
				output.writeString(4, userName);
			}
			if (level != 0) {
				output.writeInt32(5, level);
			}
			if (length != 0) {
				output.writeInt32(6, length);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (kind != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
			}
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, seqId);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
			}
			if (!userName.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(4, userName);
			}
			if (level != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(5, level);
			}
			if (length != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(6, length);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Meta readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 8 is field 1 as a varint. The value is always consumed before the filter
				// runs.
				case 8:
					int value = input.readInt32();
					// Values 0 to 5 are stored. Any other value, such as 6, is dropped and kind
					// keeps its old value.
					switch (value) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						kind = value;
						break;
					}
					break;
				case 16:
					seqId = input.readInt64();
					break;
				case 24:
					timestamp = input.readInt64();
					break;
				case 34:
					userName = input.readString();
					break;
				case 40:
					level = input.readInt32();
					break;
				// Tag 48 is field 6 as a varint.
				case 48:
					length = input.readInt32();
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static Meta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Meta(), data);
		}

		private static Meta readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new Meta().readFields(input);
		}

		/**
		 * Constants for the values readFields accepts into kind.
		 */
		public static interface Kind {
			final public static int UNKNOWN = 0;
			final public static int FIRST = 1;
			final public static int SECOND = 2;
			final public static int THIRD = 3;
			final public static int FOURTH = 4;
			final public static int FIFTH = 5;
		}
	}

	/**
	 * string label (1) and repeated Meta (2).
	 */
	final class MetaList extends MessageNano {

		private static volatile MetaList[] emptyCache;

		public MetaList() {
			cachedSize = -1;
		}

		private static MetaList[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new MetaList[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Must be non-null for the equals checks.
		 */
		public String label;

		/**
		 * Null elements are skipped on write. Parsing appends.
		 */
		public Meta[] metas;

		{
			label = "";
			metas = Meta.emptyArray();
		}

		private MetaList clear() {
			label = "";
			metas = Meta.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the label before the metas.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (!label.equals("")) {
				output.writeString(1, label);
			}
			if (metas != null && metas.length > 0) {
				for (int i = 0; i < metas.length; i++) {
					Meta element = metas[i];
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
			if (!label.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(1, label);
			}
			if (metas != null && metas.length > 0) {
				for (int i = 0; i < metas.length; i++) {
					Meta element = metas[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(2, element);
					}
				}
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private MetaList readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1 with wire type 2, the label.
				case 10:
					label = input.readString();
					break;
				// Tag 18 is field 2 with wire type 2: a run of Meta records appended to metas.
				case 18:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
					int current = (metas == null) ? 0 : metas.length;
					final Meta[] newArray = new Meta[current + length];
					if (current != 0) {
						System.arraycopy(metas, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new Meta();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new Meta();
					input.readMessage(newArray[current]);
					metas = newArray;
					break;
				default:
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			}
		}

		private static MetaList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new MetaList(), data);
		}

		private static MetaList readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new MetaList().readFields(input);
		}
	}

	/**
	 * Three int64 fields (startSeq, endSeq, seqId as fields 1 to 3) and three unfiltered int32
	 * fields (status, kind, retryCount as 4 to 6). This is the element type of EntryBatch.
	 */
	final class SeqRange extends MessageNano {

		private static volatile SeqRange[] emptyCache;

		public SeqRange() {
			cachedSize = -1;
		}

		/**
		 * Public because EntryBatch uses it for its default array.
		 */
		public static SeqRange[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new SeqRange[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * No check ties startSeq to endSeq. Both are stored as read.
		 */
		public long startSeq;

		public long endSeq;

		public long seqId;

		/**
		 * Unlike Meta.kind, none of the int32 fields here is filtered on read.
		 */
		public int status;

		public int kind;

		public int retryCount;

		{
			startSeq = 0L;
			endSeq = 0L;
			seqId = 0L;
			status = 0;
			kind = 0;
			retryCount = 0;
		}

		private SeqRange clear() {
			startSeq = 0L;
			endSeq = 0L;
			seqId = 0L;
			status = 0;
			kind = 0;
			retryCount = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Six guarded writes in number order.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (startSeq != 0L) {
				output.writeInt64(1, startSeq);
			}
			if (endSeq != 0L) {
				output.writeInt64(2, endSeq);
			}
			if (seqId != 0L) {
				output.writeInt64(3, seqId);
			}
			if (status != 0) {
				output.writeInt32(4, status);
			}
			if (kind != 0) {
				output.writeInt32(5, kind);
			}
			if (retryCount != 0) {
				output.writeInt32(6, retryCount);
			}
			super.writeTo(output);
		}

		/**
		 * Example: startSeq = 1 alone gives 2 bytes.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (startSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, startSeq);
			}
			if (endSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, endSeq);
			}
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, seqId);
			}
			if (status != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(4, status);
			}
			if (kind != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(5, kind);
			}
			if (retryCount != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(6, retryCount);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private SeqRange readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					startSeq = input.readInt64();
					break;
				case 16:
					endSeq = input.readInt64();
					break;
				case 24:
					seqId = input.readInt64();
					break;
				case 32:
					status = input.readInt32();
					break;
				case 40:
					kind = input.readInt32();
					break;
				case 48:
					retryCount = input.readInt32();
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
		 * Public whole-array parser.
		 */
		public static SeqRange parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new SeqRange(), data);
		}

		private static SeqRange readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new SeqRange().readFields(input);
		}
	}

	/**
	 * The largest item message, with 23 fields numbered in declaration order: int64 ids and times,
	 * AppUser attachment and cover, strings, two byte arrays, two repeated AppUser lists, bools,
	 * unfiltered int32 codes and a nested MetaList. Tags for field 16 and above take two bytes.
	 */
	final class FeedItem extends MessageNano {

		private static volatile FeedItem[] emptyCache;

		public FeedItem() {
			cachedSize = -1;
		}

		/**
		 * Public so list messages can start from this shared empty array.
		 */
		public static FeedItem[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new FeedItem[0];
					}
				}
			}
			return emptyCache;
		}
		public long seqId;

		public long updatedAt;

		public long expireAt;

		public AppUser attachment;

		public long timestamp;

		public AppUser cover;

		public String title;

		public int contentType;

		/**
		 * Written only when it differs by value from the empty array, so any zero-length array is
		 * omitted.
		 */
		public byte[] content;

		public String url;

		/**
		 * Repeated AppUser in field 11. Null elements are skipped on write.
		 */
		public AppUser[] images;

		public boolean pinned;

		public int kind;

		public int retryCount;

		public int status;

		public boolean hidden;

		public int weight;

		public String text;

		/**
		 * Repeated AppUser in field 19, parsed separately from images.
		 */
		public AppUser[] videos;

		public boolean flag;

		/**
		 * Nested MetaList in field 21. A later record merges into it.
		 */
		public MetaList meta;

		/**
		 * Bytes field 22, treated like content.
		 */
		public byte[] extra;

		public boolean deleted;

		{
			seqId = 0L;
			updatedAt = 0L;
			expireAt = 0L;
			attachment = null;
			timestamp = 0L;
			cover = null;
			title = "";
			contentType = 0;
			content = WireFormatNano.EMPTY_BYTES;
			url = "";
			images = AppUser.getDefaults();
			pinned = false;
			kind = 0;
			retryCount = 0;
			status = 0;
			hidden = false;
			weight = 0;
			text = "";
			videos = AppUser.getDefaults();
			flag = false;
			meta = null;
			extra = WireFormatNano.EMPTY_BYTES;
			deleted = false;
		}

		private FeedItem clear() {
			seqId = 0L;
			updatedAt = 0L;
			expireAt = 0L;
			attachment = null;
			timestamp = 0L;
			cover = null;
			title = "";
			contentType = 0;
			content = WireFormatNano.EMPTY_BYTES;
			url = "";
			images = AppUser.getDefaults();
			pinned = false;
			kind = 0;
			retryCount = 0;
			status = 0;
			hidden = false;
			weight = 0;
			text = "";
			videos = AppUser.getDefaults();
			flag = false;
			meta = null;
			extra = WireFormatNano.EMPTY_BYTES;
			deleted = false;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes all 23 fields in number order, each only when non-default. The string fields must
		 * be non-null.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (seqId != 0L) {
				output.writeInt64(1, seqId);
			}
			if (updatedAt != 0L) {
				output.writeInt64(2, updatedAt);
			}
			if (expireAt != 0L) {
				output.writeInt64(3, expireAt);
			}
			if (attachment != null) {
				output.writeMessage(4, attachment);
			}
			if (timestamp != 0L) {
				output.writeInt64(5, timestamp);
			}
			if (cover != null) {
				output.writeMessage(6, cover);
			}
			if (!title.equals("")) {
				output.writeString(7, title);
			}
			if (contentType != 0) {
				output.writeInt32(8, contentType);
			}
			// Arrays.equals compares contents, so a new zero-length array is treated like the
			// shared empty one.
			if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(9, content);
			}
			if (!url.equals("")) {
				output.writeString(10, url);
			}
			if (images != null && images.length > 0) {
				for (int i = 0; i < images.length; i++) {
					AppUser element = images[i];
					if (element != null) {
						output.writeMessage(11, element);
					}
				}
			}
			if (pinned) {
				output.writeBool(12, pinned);
			}
			if (kind != 0) {
				output.writeInt32(13, kind);
			}
			if (retryCount != 0) {
				output.writeInt32(14, retryCount);
			}
			if (status != 0) {
				output.writeInt32(15, status);
			}
			if (hidden) {
				output.writeBool(16, hidden);
			}
			if (weight != 0) {
				output.writeInt32(17, weight);
			}
			if (!text.equals("")) {
				output.writeString(18, text);
			}
			if (videos != null && videos.length > 0) {
				for (int i = 0; i < videos.length; i++) {
					AppUser element = videos[i];
					if (element != null) {
						output.writeMessage(19, element);
					}
				}
			}
			if (flag) {
				output.writeBool(20, flag);
			}
			if (meta != null) {
				output.writeMessage(21, meta);
			}
			if (!Arrays.equals(extra, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(22, extra);
			}
			if (deleted) {
				output.writeBool(23, deleted);
			}
			super.writeTo(output);
		}

		/**
		 * Mirrors writeTo. Fields 16 and above add a two-byte tag: a true hidden (field 16) costs
		 * 2 + 1 = 3 bytes.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (seqId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(1, seqId);
			}
			if (updatedAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, updatedAt);
			}
			if (expireAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, expireAt);
			}
			if (attachment != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(4, attachment);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(5, timestamp);
			}
			if (cover != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(6, cover);
			}
			if (!title.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(7, title);
			}
			if (contentType != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(8, contentType);
			}
			if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano.computeBytesSize(9, content);
			}
			if (!url.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(10, url);
			}
			if (images != null && images.length > 0) {
				for (int i = 0; i < images.length; i++) {
					AppUser element = images[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(11, element);
					}
				}
			}
			if (pinned) {
				size += CodedOutputByteBufferNano.computeBoolSize(12, pinned);
			}
			if (kind != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(13, kind);
			}
			if (retryCount != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(14, retryCount);
			}
			if (status != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(15, status);
			}
			// computeBoolSize accounts for the two-byte tag 128.
			if (hidden) {
				size += CodedOutputByteBufferNano.computeBoolSize(16, hidden);
			}
			if (weight != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(17, weight);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(18, text);
			}
			if (videos != null && videos.length > 0) {
				for (int i = 0; i < videos.length; i++) {
					AppUser element = videos[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(19, element);
					}
				}
			}
			if (flag) {
				size += CodedOutputByteBufferNano.computeBoolSize(20, flag);
			}
			if (meta != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(21, meta);
			}
			if (!Arrays.equals(extra, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano.computeBytesSize(22, extra);
			}
			if (deleted) {
				size += CodedOutputByteBufferNano.computeBoolSize(23, deleted);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		/**
		 * Tags jump by more than one because each packs the field number and wire type together.
		 */
		private FeedItem readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 8:
					seqId = input.readInt64();
					break;
				case 16:
					updatedAt = input.readInt64();
					break;
				case 24:
					expireAt = input.readInt64();
					break;
				// Tag 34 is field 4 with wire type 2, the attachment.
				case 34:
					if (attachment == null) {
						attachment = new AppUser();
					}
					input.readMessage(attachment);
					break;
				case 40:
					timestamp = input.readInt64();
					break;
				case 50:
					if (cover == null) {
						cover = new AppUser();
					}
					input.readMessage(cover);
					break;
				case 58:
					title = input.readString();
					break;
				case 64:
					contentType = input.readInt32();
					break;
				// Tag 74 is field 9 with wire type 2. readBytes replaces the previous content.
				case 74:
					content = input.readBytes();
					break;
				case 82:
					url = input.readString();
					break;
				// Tag 90 is field 11 with wire type 2 (11 << 3 | 2), images.
				case 90:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
					int current = (images == null) ? 0 : images.length;
					final AppUser[] newArray = new AppUser[current + length];
					if (current != 0) {
						System.arraycopy(images, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new AppUser();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new AppUser();
					input.readMessage(newArray[current]);
					images = newArray;
					break;
				case 96:
					pinned = input.readBool();
					break;
				case 104:
					kind = input.readInt32();
					break;
				case 112:
					retryCount = input.readInt32();
					break;
				case 120:
					status = input.readInt32();
					break;
				// Tag 128 is field 16 as a varint. From here on tags are two-byte varints, which
				// readTag decodes the same way.
				case 128:
					hidden = input.readBool();
					break;
				case 136:
					weight = input.readInt32();
					break;
				case 146:
					text = input.readString();
					break;
				// Tag 154 is field 19 with wire type 2 (19 << 3 | 2), videos. It uses its own
				// locals because the images branch already declared length and current.
				case 154:
					int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
					int current2 = (videos == null) ? 0 : videos.length;
					final AppUser[] newArray2 = new AppUser[current2 + length2];
					if (current2 != 0) {
						System.arraycopy(videos, 0, newArray2, 0, current2);
					}
					for (; current2 < newArray2.length - 1; current2++) {
						newArray2[current2] = new AppUser();
						input.readMessage(newArray2[current2]);
						input.readTag();
					}
					newArray2[current2] = new AppUser();
					input.readMessage(newArray2[current2]);
					videos = newArray2;
					break;
				case 160:
					flag = input.readBool();
					break;
				// Tag 170 is field 21 with wire type 2, meta.
				case 170:
					if (meta == null) {
						meta = new MetaList();
					}
					input.readMessage(meta);
					break;
				case 178:
					extra = input.readBytes();
					break;
				// Tag 184 is field 23 as a varint, deleted.
				case 184:
					deleted = input.readBool();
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
		 * Public whole-array parser.
		 */
		public static FeedItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new FeedItem(), data);
		}

		private static FeedItem readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new FeedItem().readFields(input);
		}
	}

	/**
	 * Nineteen fields: AppUser attachment (1), int64 fromSeq and toSeq with int32 batchSize (2 to
	 * 4), repeated FeedItem (5), then fields 8 to 21 covering a filtered type, times, counters, a
	 * cursor string, a bool, text, repeated Meta (20) and an int64 extraId. Field numbers 6 and 7
	 * are neither read nor written, so records carrying them are skipped.
	 */
	final class FeedEntry extends MessageNano {

		private static volatile FeedEntry[] emptyCache;

		public FeedEntry() {
			cachedSize = -1;
		}

		/**
		 * Public for the initial items arrays of ItemPage and ItemFeed.
		 */
		public static FeedEntry[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new FeedEntry[0];
					}
				}
			}
			return emptyCache;
		}
		public AppUser attachment;

		public long fromSeq;

		public long toSeq;

		public int batchSize;

		/**
		 * Repeated FeedItem in field 5, appended on parse.
		 */
		public FeedItem[] items;

		/**
		 * Field 8, filtered on read to 0 and 2 to 6.
		 */
		public int type;

		public long timestamp;

		public long updatedAt;

		public int priority;

		public int offset;

		public String cursor;

		public int accountType;

		public boolean enabled;

		public int level;

		public long createdAt;

		public long modifiedAt;

		public String text;

		/**
		 * Repeated Meta in field 20, with its own parse branch.
		 */
		public Meta[] metas;

		public long extraId;

		{
			attachment = null;
			fromSeq = 0L;
			toSeq = 0L;
			batchSize = 0;
			items = FeedItem.emptyArray();
			type = 0;
			timestamp = 0L;
			updatedAt = 0L;
			priority = 0;
			offset = 0;
			cursor = "";
			accountType = 0;
			enabled = false;
			level = 0;
			createdAt = 0L;
			modifiedAt = 0L;
			text = "";
			metas = Meta.emptyArray();
			extraId = 0L;
		}

		private FeedEntry clear() {
			attachment = null;
			fromSeq = 0L;
			toSeq = 0L;
			batchSize = 0;
			items = FeedItem.emptyArray();
			type = 0;
			timestamp = 0L;
			updatedAt = 0L;
			priority = 0;
			offset = 0;
			cursor = "";
			accountType = 0;
			enabled = false;
			level = 0;
			createdAt = 0L;
			modifiedAt = 0L;
			text = "";
			metas = Meta.emptyArray();
			extraId = 0L;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes fields 1 to 5, then 8 to 21, each only when non-default. cursor and text must be
		 * non-null.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (attachment != null) {
				output.writeMessage(1, attachment);
			}
			if (fromSeq != 0L) {
				output.writeInt64(2, fromSeq);
			}
			if (toSeq != 0L) {
				output.writeInt64(3, toSeq);
			}
			if (batchSize != 0) {
				output.writeInt32(4, batchSize);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedItem element = items[i];
					if (element != null) {
						output.writeMessage(5, element);
					}
				}
			}
			// Field 8 follows field 5 directly.
			if (type != 0) {
				output.writeInt32(8, type);
			}
			if (timestamp != 0L) {
				output.writeInt64(9, timestamp);
			}
			if (updatedAt != 0L) {
				output.writeInt64(10, updatedAt);
			}
			if (priority != 0) {
				output.writeInt32(11, priority);
			}
			if (offset != 0) {
				output.writeInt32(12, offset);
			}
			if (!cursor.equals("")) {
				output.writeString(13, cursor);
			}
			if (accountType != 0) {
				output.writeInt32(14, accountType);
			}
			if (enabled) {
				output.writeBool(15, enabled);
			}
			if (level != 0) {
				output.writeInt32(16, level);
			}
			if (createdAt != 0L) {
				output.writeInt64(17, createdAt);
			}
			if (modifiedAt != 0L) {
				output.writeInt64(18, modifiedAt);
			}
			if (!text.equals("")) {
				output.writeString(19, text);
			}
			if (metas != null && metas.length > 0) {
				for (int i = 0; i < metas.length; i++) {
					Meta element = metas[i];
					if (element != null) {
						output.writeMessage(20, element);
					}
				}
			}
			if (extraId != 0L) {
				output.writeInt64(21, extraId);
			}
			super.writeTo(output);
		}

		/**
		 * Mirrors writeTo. Fields 16 and above cost two tag bytes each.
		 */
		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (attachment != null) {
				size += CodedOutputByteBufferNano.computeMessageSize(1, attachment);
			}
			if (fromSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(2, fromSeq);
			}
			if (toSeq != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(3, toSeq);
			}
			if (batchSize != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(4, batchSize);
			}
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					FeedItem element = items[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(5, element);
					}
				}
			}
			if (type != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(8, type);
			}
			if (timestamp != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(9, timestamp);
			}
			if (updatedAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(10, updatedAt);
			}
			if (priority != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(11, priority);
			}
			if (offset != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(12, offset);
			}
			if (!cursor.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(13, cursor);
			}
			if (accountType != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(14, accountType);
			}
			if (enabled) {
				size += CodedOutputByteBufferNano.computeBoolSize(15, enabled);
			}
			if (level != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(16, level);
			}
			if (createdAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(17, createdAt);
			}
			if (modifiedAt != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(18, modifiedAt);
			}
			if (!text.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(19, text);
			}
			if (metas != null && metas.length > 0) {
				for (int i = 0; i < metas.length; i++) {
					Meta element = metas[i];
					if (element != null) {
						size += CodedOutputByteBufferNano.computeMessageSize(20, element);
					}
				}
			}
			if (extraId != 0L) {
				size += CodedOutputByteBufferNano.computeInt64Size(21, extraId);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private FeedEntry readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					if (attachment == null) {
						attachment = new AppUser();
					}
					input.readMessage(attachment);
					break;
				case 16:
					fromSeq = input.readInt64();
					break;
				case 24:
					toSeq = input.readInt64();
					break;
				case 32:
					batchSize = input.readInt32();
					break;
				// Tag 42 is field 5 with wire type 2, items.
				case 42:
					int length = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
					int current = (items == null) ? 0 : items.length;
					final FeedItem[] newArray = new FeedItem[current + length];
					if (current != 0) {
						System.arraycopy(items, 0, newArray, 0, current);
					}
					for (; current < newArray.length - 1; current++) {
						newArray[current] = new FeedItem();
						input.readMessage(newArray[current]);
						input.readTag();
					}
					newArray[current] = new FeedItem();
					input.readMessage(newArray[current]);
					items = newArray;
					break;
				// Tag 64 is field 8 as a varint (8 << 3). An unlisted value leaves type unchanged.
				case 64:
					int value = input.readInt32();
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						type = value;
						break;
					}
					break;
				case 72:
					timestamp = input.readInt64();
					break;
				case 80:
					updatedAt = input.readInt64();
					break;
				case 88:
					priority = input.readInt32();
					break;
				case 96:
					offset = input.readInt32();
					break;
				case 106:
					cursor = input.readString();
					break;
				case 112:
					accountType = input.readInt32();
					break;
				case 120:
					enabled = input.readBool();
					break;
				case 128:
					level = input.readInt32();
					break;
				case 136:
					createdAt = input.readInt64();
					break;
				case 144:
					modifiedAt = input.readInt64();
					break;
				case 154:
					text = input.readString();
					break;
				// Tag 162 is field 20 with wire type 2 (20 << 3 | 2), metas. It has its own locals
				// because length and current are already declared in the items branch.
				case 162:
					int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
					int current2 = (metas == null) ? 0 : metas.length;
					final Meta[] newArray2 = new Meta[current2 + length2];
					if (current2 != 0) {
						System.arraycopy(metas, 0, newArray2, 0, current2);
					}
					for (; current2 < newArray2.length - 1; current2++) {
						newArray2[current2] = new Meta();
						input.readMessage(newArray2[current2]);
						input.readTag();
					}
					newArray2[current2] = new Meta();
					input.readMessage(newArray2[current2]);
					metas = newArray2;
					break;
				// Tag 168 is field 21 as a varint, extraId.
				case 168:
					extraId = input.readInt64();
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
		 * Whole-array parse into a new FeedEntry.
		 */
		private static FeedEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new FeedEntry(), data);
		}

		private static FeedEntry readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new FeedEntry().readFields(input);
		}
	}

	/**
	 * string targetId (1) and int32 targetType (2), the type filtered to 0 and 2 to 6 on read.
	 * Many of the classes above use it as an optional or repeated sub-message, parsed by creating
	 * or reusing an instance and calling readMessage.
	 */
	final class Target2 extends MessageNano {

		private static volatile Target2[] emptyCache;

		public Target2() {
			cachedSize = -1;
		}

		/**
		 * Public because TargetGroup uses it for its default array.
		 */
		public static Target2[] emptyArray() {
			if (emptyCache == null) {
				synchronized (InternalNano.LAZY_INIT_LOCK) {
					if (emptyCache == null) {
						emptyCache = new Target2[0];
					}
				}
			}
			return emptyCache;
		}
		/**
		 * Must be non-null for the equals checks.
		 */
		public String targetId;

		/**
		 * Any int value is written. Only the TypeCode values survive a read.
		 */
		public int targetType;

		{
			targetId = "";
			targetType = 0;
		}

		private Target2 clear() {
			targetId = "";
			targetType = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Writes the id, then the type, each only when non-default.
		 */
		@Override
		public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (!targetId.equals("")) {
				output.writeString(1, targetId);
			}
			if (targetType != 0) {
				output.writeInt32(2, targetType);
			}
			super.writeTo(output);
		}

		@Override
		protected final int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (!targetId.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(1, targetId);
			}
			if (targetType != 0) {
				size += CodedOutputByteBufferNano.computeInt32Size(2, targetType);
			}
			return size;
		}

		@Override
		public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
			return readFields(input);
		}

		private Target2 readFields(CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					targetId = input.readString();
					break;
				// Tag 16 is field 2 as a varint. A value of 1 or above 6 is discarded and
				// targetType keeps its prior value.
				case 16:
					int value = input.readInt32();
					switch (value) {
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						targetType = value;
						break;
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
		 * Whole-array parse into a new Target2.
		 */
		private static Target2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
			return mergeFrom(new Target2(), data);
		}

		private static Target2 readFieldsFrom(CodedInputByteBufferNano input) throws IOException {
			return new Target2().readFields(input);
		}
	}

	/**
	 * Int constants 0 to 3. None of the readers above restricts a field to this set.
	 */
	public static interface Mode {
		final public static int DISABLED = 0;
		final public static int ENABLED = 1;
		final public static int NORMAL = 2;
		final public static int PRIORITY = 3;
	}

	/**
	 * Int constants 0 to 3. No field above is filtered against them.
	 */
	public static interface Role {
		final public static int NONE = 0;
		final public static int USER = 1;
		final public static int ADMIN = 2;
		final public static int GUEST = 3;
	}

	/**
	 * The set 0 and 2 to 6 matches exactly the values accepted by the type readers in Notice,
	 * AttachedNotice, TimedIds, Message2, FeedEntry and Target2. 1 has no constant and is dropped
	 * on read.
	 */
	public static interface TypeCode {
		final public static int NONE = 0;
		final public static int TEXT = 2;
		final public static int IMAGE = 3;
		final public static int VIDEO = 4;
		final public static int AUDIO = 5;
		final public static int FILE = 6;
	}
}
