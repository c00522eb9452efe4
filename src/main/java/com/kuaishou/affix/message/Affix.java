/*
 * Holds a prefix string and a suffix string as a protobuf nano message. writeTo and
 * computeSerializedSize handle the same fields under the same conditions, so the computed size
 * matches the bytes written. mergeFields reads the fields back by tag and leaves any field missing
 * from the input at its empty default.
 */
package com.kuaishou.affix.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Affix extends MessageNano {
    /**
     * A shared zero-length array, created once on first use. The volatile field and the
     * double-checked lock make the created array visible to every thread.
     */
    private static volatile Affix[] cache;
    public String prefix = "";
    public String suffix = "";

    public static Affix[] getCache() {
        if (cache == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Affix[0];
                }
            }
        }

        return cache;
    }

    public Affix() {
        // A cachedSize of -1 marks the serialized size as not yet computed, so the library works
        // it out again when it is needed.
        this.cachedSize = -1;
    }

    private Affix clear() {
        this.prefix = "";
        this.suffix = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Empty strings are skipped, so a default field costs no bytes and reads back as empty.
        if (!this.prefix.equals("")) {
            output.writeString(1, this.prefix);
        }

        if (!this.suffix.equals("")) {
            output.writeString(2, this.suffix);
        }

        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.prefix.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.prefix);
        }

        if (!this.suffix.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.suffix);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return mergeFields(input);
    }

    private Affix mergeFields(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the merge.
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type, since (1 << 3) | 2 = 10,
                // and tag 18 is field 2. If a tag appears again, the later value overwrites the
                // earlier one.
                case 10:
                    this.prefix = input.readString();
                    break;
                case 18:
                    this.suffix = input.readString();
                    break;
                default:
                    // Unrecognized fields are skipped. A false result, as for an end-group tag,
                    // ends the merge.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    private static Affix parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Affix(), data);
    }

    private static Affix parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new Affix()).mergeFields(input);
    }
}
