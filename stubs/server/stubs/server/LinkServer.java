/*
 * A stand-in for the IM link server, for runs and tests on this machine: a TCP server on
 * 127.0.0.1 (any free port; getAddress() gives the value of the app's setting "im.link.server",
 * KwaiSignalManager.LINK_SERVER_SETTING) that speaks the link's framing with the project's own
 * protocol classes, codec, cipher and compression. It checks service tokens (addUser), issues
 * session keys, answers handshake, register, keep-alive, ping and unregister, and pushes packets
 * to connected users. It notes when each user was last online. The chat engine's commands (messages,
 * conversations, reads, recalls, receipts: ImChatCommands; groups and channels: ImGroupCommands)
 * come from the command registry.
 *
 * Command registry: every other command is answered by the Handler registered for its command
 * string (a plain map, command -> Handler; unknown commands get error 404). To add commands, write
 * a class of your own with a static register(LinkServer server) that calls
 * server.setHandler("Command.Name", handler) for each command, and add one line calling it in
 * registerCommands() below (ImChatCommands.register also takes the ImGroupCommands that it asks for
 * the members of groups and channels); a later registration of a command replaces an earlier one. A handler
 * gets the sending Connection (getUid(), getAppId(), getSubBiz() of the request being answered)
 * and the request body; it returns the reply body (null for none), or throws LinkError(code,
 * message) for an error reply. It may push to other users with push(uid, subBiz, command, body).
 * Requests are answered one at a time per connection, on that connection's thread.
 */
package stubs.server;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.compress.CompressionFactory;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class LinkServer implements Closeable {

    /** Answers one business command: the reply body, or throws LinkError for an error reply. */
    public interface Handler {
        byte[] handle(Connection from, byte[] body) throws Exception;
    }

    /** An error reply with a code and message. */
    public static class LinkError extends Exception {
        final int code;

        public LinkError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as received, after decryption and decompression. */
    public static final class Received {
        public final long uid;
        public final String command;
        public final long seqId;
        public final int phase;
        public final byte[] body;

        Received(long uid, String command, long seqId, int phase, byte[] body) {
            this.uid = uid;
            this.command = command;
            this.seqId = seqId;
            this.phase = phase;
            this.body = body;
        }
    }

    private static final int MAX_PACKET = 3 * 1024 * 1024;
    private static final int LZ4_THRESHOLD = 1024;

    private final ServerSocket serverSocket;
    private final Map<String, Long> tokenUsers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> tokenSecurity = new ConcurrentHashMap<>();
    private final Map<Long, Connection> online = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Long, Long> lastOffline = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicLong pushSeq = new AtomicLong(1_000_000_000L);
    private final AtomicLong instanceIds = new AtomicLong(1);
    private final SecureRandom random = new SecureRandom();
    private ImChatCommands chat;
    private long clock;
    private volatile boolean closed;

    public LinkServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        registerCommands();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "link-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The command registry: one line per class that adds commands (see the top comment). */
    private void registerCommands() {
        chat = ImChatCommands.register(this, ImGroupCommands.register(this));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", the value of the link's server setting. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /** Lets a user in: uid, its service token and sSecurity (Base64 of the AES key). */
    public void addUser(long uid, String serviceToken, String sSecurityBase64) {
        tokenUsers.put(serviceToken, uid);
        tokenSecurity.put(serviceToken, Base64.getMimeDecoder().decode(sSecurityBase64));
    }

    public void setHandler(String command, Handler handler) {
        handlers.put(command, handler);
    }

    public List<Received> getReceived() {
        return new ArrayList<>(received);
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** When the user's last connection ended (0: not yet). */
    public long getLastOffline(long uid) {
        Long time = lastOffline.get(uid);
        return time == null ? 0 : time;
    }

    /** The server's clock for sync offsets: milliseconds, strictly increasing. */
    public synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    /** The messages of the one-to-one conversation between two users, in sequence order. */
    public List<Messages.FeedItem> getConversation(long uid1, long uid2) {
        return chat.getConversation(uid1, uid2);
    }

    /** Pushes a packet to a registered user; false when the user is not online. */
    public boolean push(long uid, String command, byte[] body) {
        return push(uid, null, command, body);
    }

    /** Pushes a packet of a sub-business (null: the main one) to a registered user. */
    public boolean push(long uid, String subBiz, String command, byte[] body) {
        Connection connection = online.get(uid);
        if (connection == null) {
            return false;
        }
        try {
            connection.write(pushSeq.incrementAndGet(), subBiz, command, 0, null, body);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes the connection of a user, as a server restart or network loss would. */
    public void dropConnection(long uid) {
        Connection connection = online.remove(uid);
        if (connection != null) {
            lastOffline.put(uid, System.currentTimeMillis());
            connection.close();
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket socket = serverSocket.accept();
                final Connection connection = new Connection(socket);
                connections.add(connection);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connection.serve();
                    }
                }, "link-server-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection. */
    public final class Connection {
        private final Socket socket;
        private long uid;
        private int appId;
        private byte[] sessionKey;
        private String subBiz;

        Connection(Socket socket) {
            this.socket = socket;
        }

        public long getUid() {
            return uid;
        }

        public int getAppId() {
            return appId;
        }

        /** The sub-business of the request being answered (null or "" for the main one). */
        public String getSubBiz() {
            return subBiz;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (!closed) {
                    byte[] fixed = new byte[12];
                    in.readFully(fixed);
                    if ((fixed[0] & 0xFF) != 0xAB || (fixed[1] & 0xFF) != 0xCD) {
                        throw new IOException("no packet tag");
                    }
                    int headerLength = ByteConvertUtils.bytesToInt(fixed, 4);
                    int payloadLength = ByteConvertUtils.bytesToInt(fixed, 8);
                    if (headerLength < 0 || payloadLength < 0 || (long) headerLength + payloadLength > MAX_PACKET) {
                        throw new IOException("bad packet length");
                    }
                    byte[] header = new byte[headerLength];
                    in.readFully(header);
                    byte[] payload = new byte[payloadLength];
                    in.readFully(payload);
                    onPacket(ProtoMessages.EventBatch.parseFrom(header), payload);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                if (uid != 0 && online.remove(uid, this)) {
                    lastOffline.put(uid, System.currentTimeMillis());
                }
                close();
            }
        }

        private void onPacket(ProtoMessages.EventBatch header, byte[] payload) throws IOException {
            byte[] plain;
            String token = null;
            if (header.phase == 1) {
                token = header.blob != null && header.blob.data != null
                        ? new String(header.blob.data, "UTF-8") : null;
                byte[] key = token == null ? null : tokenSecurity.get(token);
                Long tokenUid = token == null ? null : tokenUsers.get(token);
                if (key == null || tokenUid == null || tokenUid != header.uid) {
                    write(header.seqId, "Basic.Register", KwaiLinkCode.SERVICE_TOKEN_INVALID, "invalid service token", null);
                    return;
                }
                plain = Cryptor.decrypt(payload, key);
            } else if (header.phase == 2) {
                if (sessionKey == null || header.uid != uid) {
                    write(header.seqId, null, KwaiLinkCode.NOT_REGISTER, "not registered", null);
                    return;
                }
                plain = Cryptor.decrypt(payload, sessionKey);
            } else {
                plain = payload;
            }
            if (plain == null) {
                write(header.seqId, null, KwaiLinkCode.SERVICE_TOKEN_INVALID, "cannot decrypt", null);
                return;
            }
            byte[] raw = CompressionFactory.createCompression(header.source).decompress(plain, header.sequence);
            ProtoMessages.RpcRequest request = MessageNano.mergeFrom(new ProtoMessages.RpcRequest(), raw);
            received.add(new Received(header.uid, request.command, header.seqId, header.phase, request.body));
            subBiz = request.subBiz;
            String command = request.command;
            long now = System.currentTimeMillis();
            if (KwaiLinkCmd.isPushCmd(command)) {
                return; // the client's ack of a push
            }
            switch (command) {
                case "Basic.Handshake": {
                    ProtoMessages.Metrics metrics = new ProtoMessages.Metrics();
                    metrics.min = (int) (now / 1000);
                    metrics.max = 0x7F000001;
                    write(header.seqId, command, 0, null, MessageNano.toByteArray(metrics));
                    break;
                }
                case "Basic.Register": {
                    uid = header.uid;
                    appId = header.appId;
                    sessionKey = new byte[16];
                    random.nextBytes(sessionKey);
                    Connection old = online.put(uid, this);
                    if (old != null && old != this) {
                        old.close();
                    }
                    ProtoMessages.SessionInfo info = new ProtoMessages.SessionInfo();
                    info.token = sessionKey;
                    info.sessionId = instanceIds.getAndIncrement();
                    ProtoMessages.ExtraInfo meta = new ProtoMessages.ExtraInfo();
                    meta.count = LZ4_THRESHOLD;
                    info.meta = meta;
                    write(header.seqId, command, 0, null, MessageNano.toByteArray(info));
                    break;
                }
                case "Basic.KeepAlive": {
                    ProtoMessages.RouteInfo routeInfo = new ProtoMessages.RouteInfo();
                    routeInfo.timestamp = now;
                    write(header.seqId, command, 0, null, MessageNano.toByteArray(routeInfo));
                    break;
                }
                case "Basic.Ping": {
                    ProtoMessages.Metrics metrics = new ProtoMessages.Metrics();
                    metrics.min = (int) (now / 1000);
                    metrics.max = 0x7F000001;
                    write(header.seqId, command, 0, null, MessageNano.toByteArray(metrics));
                    break;
                }
                case "Basic.Unregister": {
                    if (online.remove(uid, this)) {
                        lastOffline.put(uid, now);
                    }
                    sessionKey = null;
                    break;
                }
                default: {
                    Handler handler = handlers.get(command);
                    if (handler == null) {
                        write(header.seqId, command, 404, "unknown command " + command, null);
                        break;
                    }
                    try {
                        write(header.seqId, command, 0, null, handler.handle(this, request.body));
                    } catch (LinkError e) {
                        write(header.seqId, command, e.code, e.getMessage(), null);
                    } catch (Exception e) {
                        write(header.seqId, command, 500, String.valueOf(e), null);
                    }
                    break;
                }
            }
        }

        void write(long seqId, String command, int errorCode, String errorMsg, byte[] body)
                throws IOException {
            write(seqId, subBiz, command, errorCode, errorMsg, body);
        }

        synchronized void write(long seqId, String subBiz, String command, int errorCode, String errorMsg,
                byte[] body) throws IOException {
            ProtoMessages.RpcCommand reply = new ProtoMessages.RpcCommand();
            if (subBiz != null) {
                reply.subBiz = subBiz;
            }
            reply.command = command == null ? "" : command;
            reply.seqId = seqId;
            reply.errorCode = errorCode;
            if (errorMsg != null) {
                reply.errorMsg = errorMsg;
            }
            if (body != null) {
                reply.requestBody = body;
            }
            byte[] payload = MessageNano.toByteArray(reply);
            ProtoMessages.EventBatch header = new ProtoMessages.EventBatch();
            header.appId = appId;
            header.uid = uid;
            header.seqId = seqId;
            header.phase = 0;
            header.source = 0;
            header.sequence = payload.length;
            byte[] headerBytes = MessageNano.toByteArray(header);
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{(byte) 0xAB, (byte) 0xCD});
            out.write(ByteConvertUtils.shortToBytes((short) 1));
            out.write(ByteConvertUtils.intToBytes(headerBytes.length));
            out.write(ByteConvertUtils.intToBytes(payload.length));
            out.write(headerBytes);
            out.write(payload);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
