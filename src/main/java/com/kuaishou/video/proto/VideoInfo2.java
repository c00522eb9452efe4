/*
 * Protocol buffer nano message pairing a title string and three unsigned 32-bit integers (fields 1
 * to 4) with four nested QueryResponse messages in fields 5 to 8. writeTo and
 * computeSerializedSize follow the same order and skip the same unset fields, so the length
 * prefixes written by writeMessage agree with the cached sizes. Parsing fills scalars by overwrite
 * and merges each nested message into any instance already present, allocating one the first time
 * its tag appears.
 */
package com.kuaishou.video.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VideoInfo2 extends MessageNano {
  private static volatile VideoInfo2[] _emptyArray;
  public String title = "";
  /**
   * Held as Java ints although encoded as unsigned 32-bit values, so values past Integer.MAX_VALUE
   * show up negative here and in videoHeight and bitrate.
   */
  public int videoWidth = 0;
  public int videoHeight = 0;
  public int bitrate = 0;
  /**
   * Each nested message stays null until set or parsed; a null one is left out of the output,
   * while a non-null but empty QueryResponse is still written as a zero-length message under its
   * field number.
   */
  public QueryResponse cover = null;
  public QueryResponse thumbnail = null;
  public QueryResponse preview = null;
  public QueryResponse playback = null;

  private static VideoInfo2[] getEmptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new VideoInfo2[0];
        }
      }
    }
    return _emptyArray;
  }

  public VideoInfo2() {
    cachedSize = -1;
  }

  private VideoInfo2 clear() {
    title = "";
    videoWidth = 0;
    videoHeight = 0;
    bitrate = 0;
    cover = null;
    thumbnail = null;
    preview = null;
    playback = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!title.equals("")) {
      output.writeString(1, title);
    }
    if (videoWidth != 0) {
      output.writeUInt32(2, videoWidth);
    }
    if (videoHeight != 0) {
      output.writeUInt32(3, videoHeight);
    }
    if (bitrate != 0) {
      output.writeUInt32(4, bitrate);
    }
    if (cover != null) {
      // writeMessage prefixes the nested bytes with a length taken from the nested message's
      // serialized size, so cover's own default-skipping rules decide how many bytes this field
      // takes.
      output.writeMessage(5, cover);
    }
    if (thumbnail != null) {
      output.writeMessage(6, thumbnail);
    }
    if (preview != null) {
      output.writeMessage(7, preview);
    }
    if (playback != null) {
      output.writeMessage(8, playback);
    }
    super.writeTo(output);
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!title.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, title);
    }
    if (videoWidth != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, videoWidth);
    }
    if (videoHeight != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, videoHeight);
    }
    if (bitrate != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, bitrate);
    }
    if (cover != null) {
      // computeMessageSize counts the tag, the length prefix and the nested size, matching exactly
      // what writeMessage emits in writeTo.
      size += CodedOutputByteBufferNano.computeMessageSize(5, cover);
    }
    if (thumbnail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, thumbnail);
    }
    if (preview != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(7, preview);
    }
    if (playback != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, playback);
    }
    return size;
  }

  private VideoInfo2 mergeFromInput(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags 16, 24 and 32 are varints for fields 2 to 4; 10 and 42 through 66 in steps of 8 are
      // the length-delimited fields 1 and 5 to 8.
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
          title = input.readString();
          break;
        }
        case 16: {
          videoWidth = input.readUInt32();
          break;
        }
        case 24: {
          videoHeight = input.readUInt32();
          break;
        }
        case 32: {
          bitrate = input.readUInt32();
          break;
        }
        case 42: {
          // Reusing an existing instance makes a repeated field 5 merge into it: scalars from the
          // later copy overwrite, and its metadata entries are added to the earlier map.
          if (cover == null) {
            cover = new QueryResponse();
          }
          input.readMessage(cover);
          break;
        }
        case 50: {
          if (thumbnail == null) {
            thumbnail = new QueryResponse();
          }
          input.readMessage(thumbnail);
          break;
        }
        case 58: {
          if (preview == null) {
            preview = new QueryResponse();
          }
          input.readMessage(preview);
          break;
        }
        case 66: {
          if (playback == null) {
            playback = new QueryResponse();
          }
          input.readMessage(playback);
          break;
        }
      }
    }
  }

  private static VideoInfo2 parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new VideoInfo2(), data);
  }

  private static VideoInfo2 parseFrom(CodedInputByteBufferNano input) throws IOException {
    // Reads from the stream's current position until a zero or end-group tag; the byte-array
    // overload instead wraps the whole array and reports malformed data as
    // InvalidProtocolBufferNanoException.
    return new VideoInfo2().mergeFromInput(input);
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
    return this.mergeFromInput(in);
  }
}
