/*
 * Frames RPC traffic in both directions: each frame is the tag AB CD, a two-byte version, the
 * four-byte lengths of an EventBatch header and of a payload, then those two blocks. toUpBytes
 * serializes an RpcRequest, compresses it unless it is small or a ping/register command, encrypts
 * it by the chosen mode, and records the mode, compression type and raw size in the header.
 * getDownPacket reverses those steps into a PacketData. The two share SECURITY_MAP, so in
 * service-token mode the key used to send a sequence number is kept until the reply carrying that
 * seqId is decrypted with it.
 */
package com.kwai.chat.kwailink.session.utils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.Utils;
import com.kwai.chat.kwailink.utils.compress.CompressionFactory;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class StreamUtils {

    public static final byte[] PACKET_TAG = new byte[]{(byte) 0xAB, (byte) 0xCD};
    public static final short PACKET_VERSION = 1;

    /**
     * These values are written into the header's phase field, which the receiving side reads back
     * to choose the decryption key.
     */
    public static final byte ENCRYPTION_MODE_NONE = 0x00;
    public static final byte ENCRYPTION_MODE_SERVICE_TOKEN = 0x01;
    public static final byte ENCRYPTION_MODE_SESSION_KEY = 0x02;

    private static final String TAG = "SmUtls";

    /**
     * Keyed by sequence number: toUpBytes stores the sSecurity bytes used for a service-token
     * request, and getDownPacket removes the entry when a reply with that seqId arrives. The reply
     * therefore decrypts with the key in force at send time, even if the account's key has changed
     * since.
     */
    private static final ConcurrentMap<Long, byte[]> SECURITY_MAP
            = new ConcurrentHashMap<Long, byte[]>();

    /**
     * Returns the complete frame, or null when packetData is null, when service-token mode lacks
     * the token or the sSecurity bytes, or on an IOException from the stream.
     */
    public static byte[] toUpBytes(PacketData packetData, byte encryptionMode) {
        if (packetData == null) {
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(PACKET_TAG);
            baos.write(ByteConvertUtils.shortToBytes(PACKET_VERSION));

            ProtoMessages.RpcRequest rpcCommand = new ProtoMessages.RpcRequest();
            rpcCommand.command = StringUtils.getStringNotNull(packetData.getCommand());
            rpcCommand.seqId = packetData.getSeqNo();
            rpcCommand.retryCount = 1;
            if (packetData.getData() != null) {
                rpcCommand.body = packetData.getData();
            }
            ProtoMessages.LocaleInfo localeInfo = new ProtoMessages.LocaleInfo();
            localeInfo.locale = Utils.getLinkLocale();
            // The offset is always sent as 8, not taken from the device.
            localeInfo.timezoneOffset = 8;
            rpcCommand.localeInfo = localeInfo;

            if (packetData.getSubBiz() != null && packetData.getSubBiz().length() > 0) {
                rpcCommand.subBiz = packetData.getSubBiz();
            }
            final byte[] rpcCommandData = ProtoMessages.RpcRequest.toByteArray(rpcCommand);

            final int rpcRawSize = rpcCommandData == null ? 0 : rpcCommandData.length;

            ProtoMessages.EventBatch batchHeader = new ProtoMessages.EventBatch();
            batchHeader.appId = KwaiLinkGlobal.getAppId();
            batchHeader.uid = KwaiLinkAccountManager.getInstance().getUserId();
            batchHeader.sessionId = ConfigManager.getInstanceId();
            batchHeader.flags = 0;
            batchHeader.source = 0;
            // sequence carries the uncompressed request size; getDownPacket passes this same field
            // to decompress as the expected output size.
            batchHeader.sequence = rpcRawSize;
            // phase carries the encryption mode, the same field getDownPacket reads to choose
            // decryption.
            batchHeader.phase = encryptionMode;
            if (encryptionMode == ENCRYPTION_MODE_SERVICE_TOKEN) {

                byte[] serviceTokenData = KwaiLinkAccountManager.getInstance().getServiceTokenByteArray();
                byte[] sSecurityByteArray = KwaiLinkAccountManager.getInstance().getSSecurityByteArray();

                // Both are needed, because the token goes into the header blob and the sSecurity
                // bytes become the encryption key; missing either aborts the whole frame.
                if (serviceTokenData == null || sSecurityByteArray == null) {
                    KwaiLinkLog.e(TAG, "need servicetoken but is null, return null");
                    return null;
                }
                ProtoMessages.ByteBlob encInfo = new ProtoMessages.ByteBlob();
                encInfo.kind = 1;
                encInfo.data = serviceTokenData;

                batchHeader.blob = encInfo;

                // Stored before encrypt runs below, which reads this entry back as its key.
                StreamUtils.SECURITY_MAP.put(packetData.getSeqNo(), sSecurityByteArray);
            }

            batchHeader.seqId = packetData.getSeqNo();
            boolean pingProcess = KwaiLinkCmd.isPingCmd(packetData.getCommand())
                    || "Basic.Register".equalsIgnoreCase(packetData.getCommand());
            //心跳包和注册包不压缩
            boolean lz4Compress = rpcRawSize > ConfigManager.getLz4CompressionThresholdBytes() && pingProcess == false;
            // Type 1 applies only when the raw size exceeds the configured threshold and the
            // command is neither a ping nor Basic.Register (matched ignoring case). With a
            // threshold of 1024, a 2000-byte request gets 1, while the same request as a ping gets
            // 0. The type is stored in source.
            int compressionType = lz4Compress ? 1 : 0;
            batchHeader.source = compressionType;
            byte[] compressionRpcCommandData = CompressionFactory.createCompression(compressionType).compress(rpcCommandData);
            batchHeader.eventIds = new int[]{1};
            batchHeader.kpn = KwaiLinkGlobal.getZtCommonInfo().getKpn();
            // The header is serialized before the payload is encrypted, so its length does not
            // depend on the payload bytes.
            byte[] headerData = ProtoMessages.EventBatch.toByteArray(batchHeader);
            //Encrypt
            byte[] encryptedPayLoadByteArray = encrypt(compressionRpcCommandData, encryptionMode, StreamUtils.SECURITY_MAP.get(packetData.getSeqNo()));

            // Header length and payload length
            int compressedLength = headerData == null ? 0 : headerData.length;
            int encryptedRawLength = encryptedPayLoadByteArray == null ? 0 : encryptedPayLoadByteArray.length;

            // The first int is the header's length, despite the variable name, and the second is
            // the encrypted payload's length. A null block is written as length 0 with no bytes,
            // which keeps the lengths and contents consistent.
            baos.write(ByteConvertUtils.intToBytes(compressedLength));
            baos.write(ByteConvertUtils.intToBytes(encryptedRawLength));

            if (headerData != null) {
                baos.write(headerData);
            }
            if (encryptedPayLoadByteArray != null) {
                baos.write(encryptedPayLoadByteArray);
            } else {
                // The frame is still returned in this case, with a payload length of zero.
                KwaiLinkLog.e(TAG, "encryptedPayLoadByteArray is null" + ", hasSessionKey=" +
                        KwaiLinkAccountManager.getInstance().hasSessionKey());
            }
            result = baos.toByteArray();
        } catch (IOException e) {
            result = null;
            KwaiLinkLog.e(TAG, "toUpBytes byte error " + e);
        }
        return result;
    }

    /**
     * Service-token mode prefers the key saved for this sequence number and falls back to the
     * account's current sSecurity. Session-key mode uses the session key. Any other mode, or a
     * null input, returns the input unchanged.
     */
    private static byte[] encrypt(byte[] originByteArray, byte encryptionMode, byte[] tokenSecurity) {
        if (originByteArray != null) {
            switch (encryptionMode) {
                case ENCRYPTION_MODE_SERVICE_TOKEN:
                    if (tokenSecurity == null) {
                        originByteArray = Cryptor.encrypt(originByteArray, KwaiLinkAccountManager.getInstance().getSSecurityByteArray());
                    } else {
                        originByteArray = Cryptor.encrypt(originByteArray, tokenSecurity);
                    }
                    break;
                case ENCRYPTION_MODE_SESSION_KEY:
                    originByteArray = Cryptor.encrypt(originByteArray, KwaiLinkAccountManager.getInstance().getSessionKey());
                    break;
                default:
                    break;
            }
        }

        return originByteArray;
    }

    /**
     * Mirrors encrypt, taking the mode as an int read from the header's phase field; when no key
     * is saved for the seqId, it falls back to the account's current sSecurity.
     */
    private static byte[] decrypt(byte[] originByteArray, int encryptionMode, byte[] tokenSecurity) {
        if (originByteArray != null) {
            switch (encryptionMode) {
                case ENCRYPTION_MODE_SERVICE_TOKEN:
                    if (tokenSecurity == null) {
                        originByteArray = Cryptor.decrypt(originByteArray, KwaiLinkAccountManager.getInstance().getSSecurityByteArray());
                    } else {
                        originByteArray = Cryptor.decrypt(originByteArray, tokenSecurity);
                    }
                    break;
                case ENCRYPTION_MODE_SESSION_KEY:
                    originByteArray = Cryptor.decrypt(originByteArray, KwaiLinkAccountManager.getInstance().getSessionKey());
                    break;
                default:
                    break;
            }
        }

        return originByteArray;
    }

    //字节流需要按照以下格式处理，下标从0开始，每个分段各占的字节以及内容如下：
    //KwaiLinkHeader：2(AB CD)
    //version: 2
    //BatchHeader Length：4
    //BatchPayload Length：4
    //BatchHeader：不固定长度
    //BatchPayload ：不固定长度
    public static PacketData getDownPacket(byte[] data) throws IOException {
        // Returns null for null data, a wrong tag, or a header that fails to parse. Returns a
        // packet with only its seqNo set when decompression gives null or the payload does not
        // parse as an RpcCommand. Throws IOException when a declared length is negative or the
        // lengths exceed the data.
        PacketData packet = null;
        if (data != null) {
            KwaiLinkLog.v(TAG, "recv data: len=" + data.length);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            byte[] packetHeader = Utils.readByte(bais, 2);
            boolean isKwaiLinkPacket = Utils.compareByteArray(packetHeader, PACKET_TAG);
            if (isKwaiLinkPacket) {
                // version, read and not used
                ByteConvertUtils.bytesToShort(Utils.readByte(bais, 2));
                int batchHeaderLength = ByteConvertUtils.bytesToInt(Utils.readByte(bais, 4));
                int batchPayLoadLength = ByteConvertUtils.bytesToInt(Utils.readByte(bais, 4));
                int readNum = 12;// tag(2) + version(2) + two lengths(4 + 4)
                // The sum is taken as a long so that large lengths cannot wrap: 0x7FFFFFFF + 1
                // overflows to a negative int and would pass an int check, but as a long it
                // exceeds data.length and is rejected. This check keeps both arraycopy calls below
                // in range.
                if (batchHeaderLength < 0 || batchPayLoadLength < 0
                        || (long) readNum + batchHeaderLength + batchPayLoadLength > data.length) {
                    throw new IOException("invalid packet lengths: header=" + batchHeaderLength
                            + ", payload=" + batchPayLoadLength + ", data=" + data.length);
                }
                byte[] batchHeaderArray = new byte[batchHeaderLength];
                System.arraycopy(data, readNum, batchHeaderArray, 0, batchHeaderLength);
                readNum += batchHeaderLength;
                ProtoMessages.EventBatch batchHeader = null;
                try {
                    batchHeader = ProtoMessages.EventBatch.parseFrom(batchHeaderArray);
                } catch (InvalidProtocolBufferNanoException e) {
                    KwaiLinkLog.e(TAG, "parser downstream packet header error " + e);
                }
                if (batchHeader != null) {
                    int sequence = batchHeader.sequence;
                    int source = batchHeader.source;

                    // Every parsed header overwrites the global app id, even if the payload later
                    // fails.
                    KwaiLinkGlobal.setAppId(batchHeader.appId);

                    packet = new PacketData();
                    packet.setSeqNo(batchHeader.seqId);

                    byte[] encryptedDecompresssedArray = new byte[batchPayLoadLength];
                    System.arraycopy(data, readNum, encryptedDecompresssedArray, 0, batchPayLoadLength);

                    try {

                        byte[] decompresssedArray = null;
                        // remove takes the saved key out of SECURITY_MAP whatever the payload's
                        // mode, so each request's key serves one reply only. Decryption runs
                        // before decompression, the reverse of the upstream order; source selects
                        // the decompressor and sequence gives the expected size.
                        byte[] downPayLoadArray = decrypt(encryptedDecompresssedArray, batchHeader.phase
                                , StreamUtils.SECURITY_MAP.remove(packet.getSeqNo()));
                        //解压缩
                        decompresssedArray = CompressionFactory.createCompression(source).decompress(downPayLoadArray, sequence);
                        // A null result from decompression leaves the packet with only its seqNo
                        // set.
                        if (decompresssedArray != null) {
                            // Replies are parsed as RpcCommand, not as the RpcRequest sent
                            // upstream; its responseBody is stored as the error data and its
                            // requestBody as the packet data.
                            ProtoMessages.RpcCommand rpcCommand = ProtoMessages.RpcCommand.parseFrom(decompresssedArray);
                            if (rpcCommand != null) {
                                packet.setCommand(rpcCommand.command);
                                packet.setErrorCode(rpcCommand.errorCode);
                                packet.setErrorMsg(rpcCommand.errorMsg);
                                packet.setErrorData(rpcCommand.responseBody);
                                packet.setData(rpcCommand.requestBody);
                                packet.setSubBiz(rpcCommand.subBiz);
                                // Push status is decided solely by the command name.
                                if (KwaiLinkCmd.isPushCmd(rpcCommand.command)) {
                                    packet.setIsPushPacket(true);
                                } else {
                                    packet.setIsPushPacket(false);
                                }
                            }
                        } else {
                            KwaiLinkLog.w(TAG, "parser downstream downpaylodarray  == null !!!");
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        KwaiLinkLog.e(TAG, "parser downstream down payload error " + e);
                    }
                }
            }
        }
        return packet;
    }

}
