/*
 * Collects bytes read from a stream connection and cuts them into complete packets, each one a
 * 12-byte prefix followed by a header and a payload. Each append copies the new bytes after
 * mPosition, growing the array when needed, and then parses in a loop. Every complete packet is
 * copied out, the bytes after it are shifted to index 0, and the packet goes to the sink's
 * onRecvDownStream. Malformed prefixes throw InvalidPacketExecption.
 */
package com.kwai.chat.kwailink.session;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.session.utils.BufferUtils;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;

import java.io.UnsupportedEncodingException;

public class ReceiveBuffer {

    private static final int VERSION_POS = 2;
    private static final int PACKET_HEADER_LENGTH_POS = 4;
    private static final int PACKET_PAYLOAD_LENGTH_POS = 8;
    private static final int PACKET_HEADER_POS = 12;

    private static final int SHORT_LENGTH = 2;
    private static final int INTEGER_LENGTH = 4;

    /**
     * Parsing waits until at least this many bytes are buffered, because both 4-byte length fields
     * sit inside this prefix, at offsets 4 and 8.
     */
    private static final int MIN_TCP_PACKAGE_HEADER_LENGTH = 12;

    public interface ReceiveBufferSink {
        boolean onRecvDownStream(byte[] buf);

        void onAddTimeout(long seq);

        void onBufferIncreasedFail();
    }

    private static String TAG = "RecvBuf";

    private byte[] mBuffer = null;
    /**
     * Count of buffered bytes not yet delivered; they occupy mBuffer from index 0.
     */
    private int mPosition = 0;
    private ReceiveBufferSink mSink;

    public ReceiveBuffer(ReceiveBufferSink sink, int bufSize) {
        mSink = sink;
        try {
            mBuffer = new byte[bufSize];
        } catch (OutOfMemoryError e) {
            // If the requested capacity cannot be allocated, a 2048-byte array is used instead,
            // and append grows it later when needed.
            KwaiLinkLog.e(TAG, "RecvBuf init failed", e);
            mBuffer = new byte[2048];
        }
    }

    public void reset() {
        mPosition = 0;
    }

    public void append(byte[] buf) throws InvalidPacketExecption {
        if(mBuffer != null) {
            int bufLen = buf.length;
            // The array grows only when its free tail is too small, and the new size leaves room
            // for another chunk of the same length; e.g. 100 buffered bytes plus a 300-byte chunk
            // gives a 700-byte array.
            if (mBuffer.length - mPosition < bufLen) {
                KwaiLinkLog.v(TAG, "buffer need to be increased");

                try {
                    byte[] newBuf = new byte[mPosition + 2 * bufLen];
                    System.arraycopy(mBuffer, 0, newBuf, 0, mPosition);
                    System.arraycopy(buf, 0, newBuf, mPosition, bufLen);
                    mBuffer = newBuf;
                    mPosition += bufLen;
                } catch (OutOfMemoryError e) {
                    // When the allocation fails, the incoming chunk is not stored and no parsing
                    // runs; the sink is told about the failure.
                    KwaiLinkLog.w(TAG, "append new byte fail OOM");
                    if (mSink != null) {
                        mSink.onBufferIncreasedFail();
                    }
                    return;
                }
            } else {
                System.arraycopy(buf, 0, mBuffer, mPosition, bufLen);
                mPosition += bufLen;
            }
            parsePacket();
        }
    }

    /**
     * Drops the first len bytes by copying the rest down to index 0; e.g. with mPosition 200 and
     * len 132, 68 bytes remain and mPosition becomes 68.
     */
    private void removeToBegin(int len) {
        if (mBuffer != null) {
            int remain = mPosition - len;
            mPosition = 0;
            for (int i = 0; i < remain; i++) {
                mBuffer[mPosition++] = (mBuffer[len + i]);
            }
        }
    }

    /**
     * 1.从start开始，是否是有效的kwai数据包 2.拿到当前指向的包的长度packetlen,leftlen
     * 3.检查leftlen是否大于packetlen，没有大于，则continue；大于，做步骤4
     * 4.将完整的packetlen长的byte数据分发到下层,position做调整，跳到2
     */
    private void parsePacket() throws InvalidPacketExecption {
        KwaiLinkLog.v(TAG, "parsePckt");
        while (parseNormalPacket());
    }

    /**
     * Tries to take one complete packet off the front of the buffer and returns true only when one
     * was delivered, so parsePacket keeps looping until the buffer is empty or holds a partial
     * packet.
     */
    private boolean parseNormalPacket() throws InvalidPacketExecption {
        boolean ok = false;

        long pLen = -1;
        int headLen = 0;
        int payloadLen = 0;

        int maxPacketSize = ConfigManager.getMaxPacketSize();
        if (mPosition < MIN_TCP_PACKAGE_HEADER_LENGTH) {
            if (mPosition != 0) {
                KwaiLinkLog.i(TAG, "getPacketLen [position=" + mPosition + "] < TCP_PACKAGE_HEADER_LENGTH("
                        + MIN_TCP_PACKAGE_HEADER_LENGTH + ")");
            }
        } else {
            // A buffer that does not start with the expected tag is logged and rejected with code
            // 1.
            if (!BufferUtils.isKwaiLinkPacketTag(mBuffer)) {
                // Buffers under 10 KiB are logged as hex and as UTF-8 text; larger ones log only
                // the array length.
                if (mPosition < 10 * 1024) {
                    KwaiLinkLog.i(TAG, "no kwailink packet tag: length=" + mPosition + "; "
                            + ByteConvertUtils.bytesToHexStr(mBuffer, mPosition));
                    try {
                        KwaiLinkLog.w(TAG, "no packet tag, try to get string : " + new String(mBuffer, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    KwaiLinkLog.i(TAG, "no kwailink packet tag: length=" + mBuffer.length);
                }
                throw new InvalidPacketExecption("wrong packet，no packet tag", 1);
            }

            headLen = ByteConvertUtils.bytesToInt(mBuffer, PACKET_HEADER_LENGTH_POS);
            payloadLen = ByteConvertUtils.bytesToInt(mBuffer, PACKET_PAYLOAD_LENGTH_POS);
            // The lengths are summed as a long so that two large values cannot wrap around an int;
            // e.g. 2,000,000,000 each gives 4,000,000,012, which then fails the size limit with
            // code 3.
            pLen = (long) MIN_TCP_PACKAGE_HEADER_LENGTH + headLen + payloadLen;
        }

        KwaiLinkLog.i(TAG, "parseNPckt, pLen = " + pLen + ", mPos=" + mPosition + ", headLen=" + headLen
                + ", payloadLen=" + payloadLen);
        if (pLen != -1) {
            // Negative lengths or a total below the prefix size give code 2, and totals above
            // ConfigManager's maximum give code 3.
            if (pLen < MIN_TCP_PACKAGE_HEADER_LENGTH || headLen < 0 || payloadLen < 0) {
                throw new InvalidPacketExecption("[wrong packetlen = " + pLen + "]", 2);
            } else if (pLen > maxPacketSize) {
                throw new InvalidPacketExecption("[wrong packetlen = " + pLen + "]", 3);
            }
            // push to middle layer
            else if (pLen > mPosition) { // need fetch next
                // When an incomplete packet is over 100 KiB and its header has fully arrived, the
                // header is parsed as an EventBatch to read its seqId, and onAddTimeout gets that
                // value, or -1 if parsing fails. This repeats on every append until the packet is
                // complete.
                if (mPosition >= PACKET_HEADER_LENGTH_POS && pLen > 100 * 1024) {
                    if (mPosition >= MIN_TCP_PACKAGE_HEADER_LENGTH + headLen) {
                        byte[] headerBytes = new byte[headLen];
                        System.arraycopy(mBuffer, PACKET_HEADER_POS, headerBytes, 0, headLen);
                        long seq = -1;
                        try {
                            ProtoMessages.EventBatch packetHead = ProtoMessages.EventBatch.parseFrom(headerBytes);
                            if (packetHead != null) {
                                seq = packetHead.seqId;
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            KwaiLinkLog.w(TAG, "get seq but parser packet header error");
                        }

                        if (mSink != null) {
                            mSink.onAddTimeout(seq);
                        }
                    }
                }
            } else {
                // The packet is copied out before removeToBegin overwrites its bytes; the sink's
                // return value is ignored.
                byte[] buf = new byte[(int) pLen];
                System.arraycopy(mBuffer, 0, buf, 0, (int) pLen);

                removeToBegin((int) pLen);

                if (mSink != null) {
                    mSink.onRecvDownStream(buf);
                }
                ok = true;
            }
        }

        return ok;
    }
}
