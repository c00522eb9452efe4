/*
 * Wraps a repeated list of Affix messages, stored under field 1, as a protobuf nano message. items
 * starts as Affix's shared empty array. Writing and sizing both walk that array and skip null
 * entries. mergeFields appends each parsed Affix to whatever items already holds instead of
 * replacing it.
 */
package com.kuaishou.affix.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AffixList extends MessageNano {
    private static volatile AffixList[] cache;
    public Affix[] items;

    private static AffixList[] getCache() {
        if (cache == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new AffixList[0];
                }
            }
        }

        return cache;
    }

    public AffixList() {
        // Starts with Affix's shared zero-length array instead of null, so the writers and the
        // merge see an empty list without allocating a new one.
        this.items = Affix.getCache();
        this.cachedSize = -1;
    }

    private AffixList clear() {
        this.items = Affix.getCache();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null elements are skipped both here and in computeSerializedSize, which keeps the
        // reported size equal to the bytes written. Each item is written with its own tag and
        // length prefix.
        if (this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                Affix element = this.items[i];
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
        if (this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                Affix element = this.items[i];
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

    private AffixList mergeFields(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            while(true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts how many tag-10 entries follow in a row, starting with the one
                        // just read, then rewinds the input so the loop below can read them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.items == null ? 0 : this.items.length;
                        // The new array keeps the old items at the front. For example, with 2
                        // existing items and a run of 3 entries, the array has length 5 and the
                        // new reads fill indices 2 to 4.
                        Affix[] newArray = new Affix[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }

                        // Every entry except the last also reads the following tag, which is known
                        // to be another 10. The last entry leaves the next tag for the outer
                        // readTag. In the example, indices 2 and 3 each consume a tag after their
                        // message, and index 4 does not.
                        while(i < newArray.length - 1) {
                            newArray[i] = new Affix();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            ++i;
                        }

                        newArray[i] = new Affix();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    private static AffixList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AffixList(), data);
    }

    private static AffixList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AffixList()).mergeFields(input);
    }
}
