/*
 * Gives tests a second link user on a plain socket. login sends a handshake with no key, then a
 * register that carries the service token and is encrypted with the decoded security value. It
 * keeps the session key from the register reply for every later send. Each request is framed as a
 * 12-byte fixed prefix, a header message and the payload, and read undoes the same framing. One
 * sequence counter numbers every request, so login must come before send.
 */
package com.kwai.chat.kwailink;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Base64;

/**
 * A second link user for tests: speaks the link framing on a plain socket (handshake, register
 * with its service token, then requests under the session key) and reads what the server sends.
 */
public final class RawLinkClient implements AutoCloseable {
    private final Socket socket;
    private final DataInputStream in;
    private final long uid;
    private byte[] sessionKey;
    /**
     * Starts at 1 and goes up once per request; the same value is stamped on both the request and
     * its header.
     */
    private long seq = 1;

    public RawLinkClient(int port, long uid) throws IOException {
        socket = new Socket("127.0.0.1", port);
        // A read that gets no data for 10 s fails with a timeout IOException instead of blocking
        // the test forever.
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        this.uid = uid;
    }

    /**
     * The handshake goes out as phase 0 and the register as phase 1. Login throws with the
     * register reply's error code unless that code is 0. On success the reply body is parsed as
     * session info, and its token becomes the key for later sends.
     */
    public void login(String serviceToken, String sSecurity) throws IOException {
        request("Basic.Handshake", new byte[0], 0, null, null);
        ProtoMessages.RpcCommand reply = read();
        ProtoMessages.RpcCommand register = null;
        request("Basic.Register", new byte[0], 1, serviceToken, Base64.getDecoder().decode(sSecurity));
        register = read();
        if (register.errorCode != 0) {
            throw new IOException("register failed: " + register.errorCode);
        }
        sessionKey = ProtoMessages.SessionInfo.parseFrom(register.requestBody).token;
    }

    public void send(String command, byte[] body) throws IOException {
        // Phase 2 requests are encrypted with the session key stored by login.
        request(command, body, 2, null, sessionKey);
    }

    private void request(String command, byte[] body, int phase, String token, byte[] key) throws IOException {
        ProtoMessages.RpcRequest request = new ProtoMessages.RpcRequest();
        request.command = command;
        request.seqId = seq;
        request.body = body;
        byte[] payload = MessageNano.toByteArray(request);
        ProtoMessages.EventBatch header = new ProtoMessages.EventBatch();
        header.uid = uid;
        header.seqId = seq++;
        header.phase = phase;
        // The header records the payload length before encryption, while the frame's length field,
        // written later, holds the encrypted size.
        header.sequence = payload.length;
        if (token != null) {
            // The service token is attached as a byte blob of kind 1, in its UTF-8 bytes.
            header.blob = new ProtoMessages.ByteBlob();
            header.blob.kind = 1;
            header.blob.data = token.getBytes("UTF-8");
        }
        if (key != null) {
            payload = Cryptor.encrypt(payload, key);
        }
        byte[] headerBytes = MessageNano.toByteArray(header);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The prefix is two marker bytes, a short of 1, the header length and then the payload
        // length; read takes the two lengths at offsets 4 and 8 of a 12-byte prefix.
        out.write(0xAB);
        out.write(0xCD);
        out.write(ByteConvertUtils.shortToBytes((short) 1));
        out.write(ByteConvertUtils.intToBytes(headerBytes.length));
        out.write(ByteConvertUtils.intToBytes(payload.length));
        out.write(headerBytes);
        out.write(payload);
        // The whole frame is built in memory and written in a single call.
        socket.getOutputStream().write(out.toByteArray());
    }

    /** Reads the next packet the server sends. */
    public ProtoMessages.RpcCommand read() throws IOException {
        // The header is read only to move past it. The payload is parsed as a command as it
        // arrives, with no decryption step.
        byte[] fixed = new byte[12];
        in.readFully(fixed);
        byte[] header = new byte[ByteConvertUtils.bytesToInt(fixed, 4)];
        in.readFully(header);
        byte[] payload = new byte[ByteConvertUtils.bytesToInt(fixed, 8)];
        in.readFully(payload);
        return ProtoMessages.RpcCommand.parseFrom(payload);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
