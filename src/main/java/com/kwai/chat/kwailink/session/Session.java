/*
 * Drives one TCP connection to the link server as a state machine: each public call goes through
 * the current SessionState, which either runs a private *ActionImpl step or logs and ignores it.
 * Those steps build protobuf packets and post MSG_* messages to the IConnection, which hands them
 * back through onMsgProc to connect, send, check timeouts or disconnect. Connection callbacks
 * (onConnect, onRecv, onDisconnect, onError) and the response listeners move the session through
 * connect, handshake and register. setSessionState reports results to the SessionCallback and then
 * runs the new state's autoAct. Pending requests are kept in mRequestMap by sequence number until
 * a reply, a timeout or a disconnect removes them.
 */
package com.kwai.chat.kwailink.session;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.utils.DeviceUtils;
import com.kwai.chat.components.utils.SHA1Utils;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.config.KwaiLinkServerTimeManager;
import com.kwai.chat.kwailink.connect.IConnection;
import com.kwai.chat.kwailink.connect.IConnectionCallback;
import com.kwai.chat.kwailink.connect.MsgProcessor;
import com.kwai.chat.kwailink.connect.TcpConnection;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.debug.PacketRTT;
import com.kwai.chat.kwailink.debug.TrafficMonitor;
import com.kwai.chat.kwailink.dns.DomainManager;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.service.KwaiLinkSuicide;
import com.kwai.chat.kwailink.session.utils.StreamUtils;
import com.kwai.chat.kwailink.utils.IpUtils;
import com.kwai.chat.kwailink.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 代表一条会话: 一条TCP连接。
 */
public class Session implements IConnectionCallback, MsgProcessor {
    private static final String TAG = "Sess";

    /**
     * Socket接收缓冲区大小，16KB
     */
    private static final int SOCKET_RECV_BUFFER = 16 * 1024;

    /**
     * Msg
     */
    private static final int MSG_CONNECT = 1;            // 连接
    /**
     * These codes are posted through postMessage to the connection and come back as uMsg in
     * onMsgProc, whose switch must handle each one; any other code only reaches the
     * unknown-message log there.
     */
    private static final int MSG_SEND_REQUEST = 2;    // 发送请求包
    private static final int MSG_CHECK_TIMEOUT = 3;   // 检测是否请求超时
    private static final int MSG_DISCONNECT = 4;      // 断开连接

    /**
     * Sent timeout in ms given to fast pings. isFastCheckPing recognises a fast ping only while
     * its timeout still equals this value, so once addReadTimeout raises it, the ping counts as an
     * ordinary request in the timeout scan.
     */
    private static final int FAST_CHECK_PING_TIME_OUT = 6000;

    /**
     * Passed as the reason on state changes that carry no failure, such as STATE_CONNECTED,
     * STATE_HANDSHAKING, STATE_HANDSHAKED, STATE_REGISTERED and STATE_CLOSED.
     */
    public static final int NO_REASON = -1;  // 没有原因

    /**
     * 失败原因
     */
    public static final int OPEN_FAIL_REASON_CONN_FAILED = 1;            // 连接失败
    /**
     * These reasons travel as errorCode to onSessionOpenResult or onSessionRegisterResult:
     * CONN_FAILED comes from onConnect, NATIVE_ERROR from a failed start, SERVER_INTERNAL_ERROR
     * from a failed handshake and REGISTER_RESPONSE_PARSE_FAIL from an unparsable register reply.
     * onDisconnect passes DISCONNECT, but the STATE_DISCONNECT callback takes no code.
     */
    public static final int OPEN_FAIL_REASON_SERVER_PROFILE_INVALID = 2;   // 无效的服务器配置
    public static final int OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR = 3;    // 服务器内部错误
    public static final int OPEN_FAIL_REASON_NATIVE_ERROR = 4;    // 本地错误
    public static final int OPEN_FAIL_REASON_DISCONNECT = 5;    // 断开
    public static final int OPEN_FAIL_REASON_REGISTER_RESPONSE_PARSE_FAIL = 6;    // 注册返回包解析失败

    /**
     * 会话标识
     */
    public static final int SESSION_FLAG_TRING = 0;     // 标识 Trying
    /**
     * In this class the flag is read only by the three isXxxSesion checks and the log tag. A
     * master session refreshes the runtime's last-received time on every decoded packet, and an
     * abandoned one skips the client IP update after its handshake.
     */
    public static final int SESSION_FLAG_MASTER = 1;       // 标识 Master
    public static final int SESSION_FLAG_ABANDONED = 2;       // 标识 Abandoned

    /**
     * @see SessionCallback
     */
    protected SessionCallback mSessionCallback;

    /**
     * 已发送待响应的请求
     */
    protected final ConcurrentHashMap<Long, Request> mRequestMap = new ConcurrentHashMap<Long, Request>(32);

    /**
     * 待解码的缓冲区
     */
    protected ReceiveBuffer mRecBuffer;

    /**
     * 标识系统自增长的会话
     */
    protected static AtomicInteger sUniqueSessionNumber = new AtomicInteger(1);

    /**
     * 会话的ID，唯一标识
     */
    protected int mSessionNumber;

    /**
     * @see IConnection
     */
    protected IConnection mConn;

    /**
     * 记录打开连接的开始时间
     */
    protected long mConnectStartTime = 0;
    /**
     * Set when STATE_HANDSHAKED is entered with a callback; with mConnectStartTime, which is set
     * when MSG_CONNECT runs, it yields getOpenSessionTimecost. Both are
     * SystemClock.elapsedRealtime values, so wall-clock changes do not affect the difference.
     */
    protected long mOpenSessionDoneTime = 0;

    /**
     * 会话的状态
     */
    protected volatile SessionState mCurrentState = SessionState.STATE_NO_CONNECT;

    /**
     * @see ServerProfile
     */
    protected ServerProfile mServerProfile;
    /**
     * 连接上的服务器地址
     */
    protected volatile Pair<String, Integer> mConnectedServerAddress;

    /**
     * Session的标识
     */
    protected int mSessionFlag;

    /**
     * 客户端注册重试次数
     */
    protected int mReRegisterTryCount = 0;

    /**
     * @see SessionRecvPacketDataHandler
     */
    protected final SessionRecvPacketDataHandler mRecvPacketDataHandler = new SessionRecvPacketDataHandler();
    /**
     * Prefix for every log line of this session; setSessionFlag rebuilds it so the logs show the
     * current flag.
     */
    protected String mLogTag;

    /**
     * @param sessionFlag     标识会话类型
     * @param sessionCallback @see SessionCallback
     */
    public Session(int sessionFlag, SessionCallback sessionCallback) {
        mSessionFlag = sessionFlag;
        mSessionCallback = sessionCallback;
        // The number comes from a process-wide AtomicInteger, so sessions built concurrently still
        // get distinct numbers.
        mSessionNumber = generateSessionNumber();

        mLogTag = "Sess" + String.format("No:%d,Flag:%d", mSessionNumber, mSessionFlag);

        // No connection exists until connectActionImpl creates one on the first successful connect
        // action.
        mConn = null;
        mServerProfile = null;

        // Field initializers run before the constructor body, so mRecBufSink, declared near the
        // end of the class, is already set here. The buffer passes the data it collects on to that
        // sink, whose onRecvDownStream decodes it into packets.
        mRecBuffer = new ReceiveBuffer(mRecBufSink, SOCKET_RECV_BUFFER);
    }

    /**
     * Elapsed ms from the MSG_CONNECT step to the successful handshake. Example: a connect started
     * at 1000 and handshaked at 1350 gives 350. Before any connect, both times are 0 and the
     * result is 0.
     */
    public long getOpenSessionTimecost() {
        return mOpenSessionDoneTime - mConnectStartTime;
    }

    public int getSessionNumber() {
        return mSessionNumber;
    }

    public ServerProfile getServerProfile() {
        return mServerProfile;
    }

    public Pair<String, Integer> getConnectedServerAddress() {
        return mConnectedServerAddress;
    }

    public boolean isMasterSesion() {
        return mSessionFlag == SESSION_FLAG_MASTER;
    }

    public boolean isTryingSesion() {
        return mSessionFlag == SESSION_FLAG_TRING;
    }

    public boolean isAbandonedSesion() {
        return mSessionFlag == SESSION_FLAG_ABANDONED;
    }

    /**
     * 更新Session标识
     */
    public void setSessionFlag(int flag) {
        mSessionFlag = flag;
        mLogTag = "Sess" + String.format("[No:%d, Flag:%d]", mSessionNumber, mSessionFlag);
    }

    /**
     * 连接是否已经注册成功
     */
    public boolean isRegistered() {
        // A re-register moves the state from STATE_REGISTERED to STATE_REGISTERING, so this
        // returns false until the new register reply arrives.
        return mCurrentState == SessionState.STATE_REGISTERED;
    }

    /**
     * True only after closeActionImpl ran while a connection existed; onDisconnect and onError
     * check it so they stay silent after a close.
     */
    public boolean isClosed() {
        return mCurrentState == SessionState.STATE_CLOSED;
    }

    /**
     * 发起一个打开连接的请求
     */
    public void openSession(ServerProfile sp) {
        // Only STATE_NO_CONNECT and STATE_DISCONNECT act on ACTION_CONNECT. Other states log and
        // ignore it, and STATE_CLOSED drops it silently, so a session must be fresh or
        // disconnected before it can be opened again.
        mCurrentState.act(SessionAction.ACTION_CONNECT, sp, this);
    }

    /**
     * 注册连接
     */
    public void register() {
        // Registration happens only through an action: this call, or ping, keepAlive or reRegister
        // while the handshake is done. STATE_HANDSHAKED has no autoAct, so nothing in this class
        // registers on its own after a successful open.
        mCurrentState.act(SessionAction.ACTION_REGISTER, mServerProfile, this);
    }

    /**
     * 重新注册
     */
    public void reRegister() {
        // Two re-register attempts are allowed: the count goes from 0 to 1 on the first call and
        // from 1 to 2 on the second, and the third call (2 > 1) disconnects instead. The count
        // rises even when the state ignores ACTION_RE_REGISTER, and only a register reply resets
        // it to 0.
        if (mReRegisterTryCount > 1) {
            // 重试次数用完，断开连接，需要重新建连
            mCurrentState.act(SessionAction.ACTION_DISCONNECT, mServerProfile, this);
        } else {
            mReRegisterTryCount++;
            mCurrentState.act(SessionAction.ACTION_RE_REGISTER, mServerProfile, this);
        }
    }

    /**
     * 发送KeepAlive请求
     */
    public void keepAlive() {
        // In STATE_REGISTERED this sends Basic.KeepAlive; in STATE_CONNECTED or STATE_HANDSHAKED
        // it registers instead; other states ignore it.
        mCurrentState.act(SessionAction.ACTION_KEEP_ALIVE, null, this);
    }

    public void unregister() {
        // Only STATE_REGISTERED handles this. The unregister request has no listener and is not
        // tracked for timeouts.
        mCurrentState.act(SessionAction.ACTION_UNREGISTER, null, this);
    }

    /**
     * 发送一个请求
     */
    public void sendRequest(Request req) {
        // Requests are sent only in STATE_REGISTERED. In every other state they are dropped
        // (logged in all but STATE_CLOSED), and the request's listener is never called.
        mCurrentState.act(SessionAction.ACTION_SEND_REQUEST, req, this);
    }

    /**
     * 检查是否有请求超时
     */
    public void checkRequestTimeOut() {
        // Handled in every state from STATE_CONNECTED through STATE_REGISTERED_FAIL; the scan
        // itself runs later in onMsgProc under MSG_CHECK_TIMEOUT.
        mCurrentState.act(SessionAction.ACTION_CHECK_REQUEST_TIME_OUT, null, this);
    }

    /**
     * 发送PING请求
     */
    public void ping() {
        // The result depends on the state. STATE_REGISTERED sends Basic.Ping; STATE_CONNECTED and
        // STATE_HANDSHAKED register; STATE_NO_CONNECT and STATE_DISCONNECT reconnect to
        // mServerProfile, and fail with OPEN_FAIL_REASON_SERVER_PROFILE_INVALID when it is still
        // null before any open.
        mCurrentState.act(SessionAction.ACTION_PING, mServerProfile, this);
    }

    public void fastCheckPing() {
        // Only STATE_REGISTERED sends the fast ping. onMsgProc calls this after an ordinary
        // request times out.
        mCurrentState.act(SessionAction.ACTION_FAST_PING, mServerProfile, this);

    }

    /**
     * 关闭连接
     */
    public void close() {
        // Every state except STATE_CLOSED runs closeActionImpl, and STATE_CLOSED ignores all
        // actions, so once it takes effect, close is final for this Session object.
        mCurrentState.act(SessionAction.ACTION_CLOSE, null, this);
    }

    /**
     * 断开连接
     */
    private void disconnect() {
        // Goes through the state like the public calls; STATE_NO_CONNECT, STATE_DISCONNECT and
        // STATE_CLOSED ignore it.
        mCurrentState.act(SessionAction.ACTION_DISCONNECT, null, this);
    }

    /**
     * 读超时
     */
    private void addReadTimeout(long seq) {
        // Called from the sink's onAddTimeout. The request with the given sequence gets one more
        // ConfigManager.getRequestTimeout(). Every other pending request gets the same extension
        // only while its timeout is below three times that value. Example with a 10000 ms request
        // timeout: a request at 15000 becomes 25000, while one already at 30000 stays at 30000.
        KwaiLinkLog.v(mLogTag, "addRTimeout, seq=" + seq);

        Request readTimeOutRequest = null;
        // A non-positive sequence extends no specific request, but the loop below still runs.
        if (seq > 0) {
            readTimeOutRequest = mRequestMap.get(seq);
            if (readTimeOutRequest != null) {
                readTimeOutRequest.addSentTimeOut(ConfigManager.getRequestTimeout());
            }
        }

        // The loop skips the request extended above, so that request is not extended twice.
        for (Request request : mRequestMap.values()) {
            if (request == readTimeOutRequest) {
                continue;
            }

            if (request.getSentTimeOut() < ConfigManager.getRequestTimeout() * 3) {
                request.addSentTimeOut(ConfigManager.getRequestTimeout());
            }
        }
    }

    /**
     * 回复Push
     */
    private void sendPushPacketAck(String cmd, long pushSeq) {
        // The ack repeats the push's command and sequence with no body and no listener, so no
        // reply handling is attached to it.
        PacketData packetData = new PacketData();
        packetData.setCommand(cmd);
        packetData.setSeqNo(pushSeq);
        packetData.setData(null);

        Request request = new Request(packetData, null, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "send push ack, seq=" + request.getSeqNo());
        // Sent through sendRequestActionImpl directly rather than sendRequest, so the ack goes out
        // whatever the current state is.
        sendRequestActionImpl(request);
    }

    /**
     * 更新AccessPoints配置
     */
    private void updateAccessPointsConfig(ProtoMessages.RouteTable routeTable) {
        // Copies the server's route table into KwaiLinkIpInfoManager. Each section is applied only
        // when it is present, and this method leaves the stored value of an absent section alone.
        if (routeTable != null) {
            // Only entries of kind 0 become primary servers, with port 0. If the array has entries
            // but none of kind 0, an empty list is still stored.
            if (routeTable.primaryRoutes != null && routeTable.primaryRoutes.length > 0) {
                ArrayList<ServerProfile> optmumServerList = new ArrayList<ServerProfile>();
                for (int indexRouteTable = 0; indexRouteTable < routeTable.primaryRoutes.length; indexRouteTable++) {
                    ProtoMessages.HostEndpoint hostEndpoint = routeTable.primaryRoutes[indexRouteTable];
                    if (hostEndpoint.kind == 0) {
                        ServerProfile optmumProfile = new ServerProfile(IpUtils.intToIPv4(hostEndpoint.ipAddress), 0, 1, 1);
                        optmumServerList.add(optmumProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, optIp=" + optmumProfile.getServerIP());
                    }
                }
                KwaiLinkIpInfoManager.getInstance().setOptmumServerList(optmumServerList);
            }

            // Kind 0 entries become backup IP profiles, and a kind 2 entry becomes the backup host
            // profile built from its domain. With several kind 2 entries, each one overwrites the
            // previous, so the last one stays. The IP list is stored even when it ends up empty.
            if (routeTable.backupRoutes != null && routeTable.backupRoutes.length > 0) {
                ArrayList<ServerProfile> backupServerList = new ArrayList<ServerProfile>();
                for (int indexRemoteBackup = 0; indexRemoteBackup < routeTable.backupRoutes.length; indexRemoteBackup++) {
                    ProtoMessages.HostEndpoint backupHostEndpoint = routeTable.backupRoutes[indexRemoteBackup];
                    if (backupHostEndpoint.kind == 0) {
                        ServerProfile backupIpProfile = new ServerProfile(IpUtils.intToIPv4(backupHostEndpoint.ipAddress), 0, 1, 5);
                        backupServerList.add(backupIpProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, backupIp=" + backupIpProfile.getServerIP());
                    } else if (backupHostEndpoint.kind == 2) {
                        ServerProfile backupHostProfile = new ServerProfile(backupHostEndpoint.domain, 0, 1, 4);
                        KwaiLinkIpInfoManager.getInstance().setRemoteBackupHostServer(backupHostProfile);
                        KwaiLinkLog.v(mLogTag, "updateAPC, backupHost=" + backupHostEndpoint.domain);
                    }
                }
                KwaiLinkIpInfoManager.getInstance().setRemoteBackupServerList(backupServerList);
            }

            // Unlike the route lists above, the fallback endpoint keeps its own port; it is stored
            // as the recently used server.
            if (routeTable.fallback != null) {
                ProtoMessages.HostEndpoint hostEndpoint = routeTable.fallback;
                ServerProfile recentlyIpProfile = new ServerProfile(IpUtils.intToIPv4(hostEndpoint.ipAddress), hostEndpoint.port, 1, 3);
                KwaiLinkIpInfoManager.getInstance().setRecentlyServer(recentlyIpProfile);
                KwaiLinkLog.v(mLogTag, "updateAPC, foreceConIp=" + recentlyIpProfile.getServerIP());
            }

            // Each value of weights is stored, in order, as an entry of the remote port list.
            if (routeTable.weights != null && routeTable.weights.length > 0) {
                List<Integer> portList = new ArrayList<Integer>(routeTable.weights.length);
                for (int weight : routeTable.weights) {
                    portList.add(weight);
                }
                KwaiLinkIpInfoManager.getInstance().setRemotePortList(portList);
            }
        }
    }

    /**
     * 变更会话当前状态
     *
     * @param callback 是否回调SessionCallback
     */
    private void setSessionState(SessionState state, boolean callback, int reason) {
        // The state is written before the callback runs, so a callback that calls back into the
        // session acts on the new state. Five states report here; STATE_CONNECTED,
        // STATE_HANDSHAKING, STATE_REGISTERING and STATE_CLOSED never invoke the callback.
        mCurrentState = state;
        if (callback && mSessionCallback != null) {
            switch (mCurrentState) {
                case STATE_DISCONNECT:
                    mSessionCallback.onSessionDisconnect(this);
                    break;
                case STATE_REGISTERED_FAIL:
                    mSessionCallback.onSessionRegisterResult(this, false, reason);
                    break;
                case STATE_NO_CONNECT:
                    mSessionCallback.onSessionOpenResult(this, false, reason);
                    break;
                case STATE_HANDSHAKED:
                    // Stamped before the callback so that getOpenSessionTimecost is already valid
                    // inside onSessionOpenResult.
                    mOpenSessionDoneTime = SystemClock.elapsedRealtime();
                    mSessionCallback.onSessionOpenResult(this, true, reason);
                    break;
                case STATE_REGISTERED:
                    mSessionCallback.onSessionRegisterResult(this, true, reason);
                    break;
            }
        }

        // autoAct runs even when callback is false, and only after the callback returns. It reads
        // mCurrentState again, so if the callback moved the session on, the newer state's autoAct
        // runs instead. Entering STATE_CONNECTED starts the handshake, entering
        // STATE_REGISTERED_FAIL posts a disconnect, and other states do nothing.
        mCurrentState.autoAct(this);
    }

    private boolean isFastCheckPing(Request request) {
        return request.isPingRequest() && request.getSentTimeOut() == FAST_CHECK_PING_TIME_OUT;
    }

    /**
     * Returns true only when a connection exists and accepted the message. On false the step is
     * lost, since no caller in this class retries. A NullPointerException thrown while posting is
     * logged and reported as false.
     */
    private boolean postMessage(int uMsg, Object lParam, int wParam) {
        boolean result = false;

        if (mConn == null) {
            KwaiLinkLog.e(mLogTag, "postMsg uMsg=" + uMsg + ", mConn == null!");
        } else {
            try {
                result = mConn.postMessage(uMsg, lParam, wParam, this);
                if (!result) {
                    KwaiLinkLog.e(mLogTag, "mMessage must be full! uMsg= " + uMsg);
                }
            } catch (NullPointerException e) {
                KwaiLinkLog.e(mLogTag, "postMsg uMsg=" + uMsg + ", NullPointerException");
            }
        }

        return result;
    }

    /**
     * 关闭连接
     */
    private void closeActionImpl() {
        // With no connection nothing changes, so closing a never-opened session leaves it in its
        // current state. Otherwise STATE_CLOSED is set before the connection stops, so an
        // onDisconnect or onError that arrives afterwards sees isClosed and neither fails requests
        // nor notifies the callback.
        if (mConn != null) {
            KwaiLinkLog.v(mLogTag, "closeAImpl");

            setSessionState(SessionState.STATE_CLOSED, false, NO_REASON);
            mConn.stop();
            mConn = null;
            mServerProfile = null;
        } else {
            KwaiLinkLog.v(mLogTag, "closeAImpl mConn is null");
        }
    }

    /**
     * 连接
     */
    private void connectActionImpl(ServerProfile sp) {
        // A null profile or protocol 0 fails at once with OPEN_FAIL_REASON_SERVER_PROFILE_INVALID.
        // Otherwise the old connection is dropped, a TcpConnection is built for protocol 1, and
        // after a successful start the connect itself is posted as MSG_CONNECT to run in
        // onMsgProc.
        KwaiLinkLog.v(mLogTag, "connectAImpl");
        boolean result = false;

        if (sp != null && sp.getProtocol() != 0) {
            KwaiLinkLog.v(mLogTag, "connectAImpl sp=" + sp);
            // A reconnect from STATE_DISCONNECT reuses this Session, so the previous connection is
            // stopped and released before a new one replaces it.
            if (mConn != null) {
                mConn.stop();
                mConn = null;
            }
            if (sp.getProtocol() == 1) {
                mConn = new TcpConnection(this, mSessionNumber);
            }
            // The profile is stored before start, so MSG_CONNECT, the logs and the monitoring all
            // read the same target.
            mServerProfile = sp;
            try {
                result = mConn.start();
            } catch (Exception e) {
                KwaiLinkLog.e(mLogTag, "connectAImpl start failed", e);
            }

            // When start fails or throws, the connection is stopped and dropped, and the open
            // fails through onSessionOpenResult with OPEN_FAIL_REASON_NATIVE_ERROR.
            if (!result) {
                if (mConn != null) {
                    mConn.stop();
                    mConn = null;
                }
                setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_NATIVE_ERROR);
            } else {
                postMessage(MSG_CONNECT, null, 0);
            }
        } else {
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
        }
    }

    /**
     * 快速PING
     */
    private void fastCheckPingActionImpl() {
        // Same Basic.Ping body as pingActionImpl except detail 2 instead of 1, plus the short
        // FAST_CHECK_PING_TIME_OUT; both kinds of ping reply to mPingRspListener.
        ProtoMessages.ResultCode resultCode = new ProtoMessages.ResultCode();
        resultCode.code = 2;
        resultCode.detail = 2;

        PacketData packetData = new PacketData();
        packetData.setCommand("Basic.Ping");
        // Each request takes a fresh sequence from KwaiLinkGlobal; that number keys mRequestMap
        // and matches the reply back to this request.
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());
        packetData.setData(ProtoMessages.ResultCode.toByteArray(resultCode));

        Request pingReq = new Request(packetData, mPingRspListener, true, (byte) 0, false);
        pingReq.setSentTimeOut(FAST_CHECK_PING_TIME_OUT);

        KwaiLinkLog.v(mLogTag, "start fastPing, seq=" + pingReq.getSeqNo());
        sendRequestActionImpl(pingReq);
    }

    /**
     * PING
     */
    private void pingActionImpl() {
        // Sends Basic.Ping with code 2 and detail 1; mPingRspListener uses the reply's Metrics to
        // update the global client IP.
        ProtoMessages.ResultCode resultCode = new ProtoMessages.ResultCode();
        resultCode.code = 2;
        resultCode.detail = 1;

        PacketData packetData = new PacketData();
        packetData.setCommand("Basic.Ping");
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());
        packetData.setData(ProtoMessages.ResultCode.toByteArray(resultCode));

        Request pingReq = new Request(packetData, mPingRspListener, true, (byte) 0, true);

        KwaiLinkLog.v(mLogTag, "start ping, seq=" + pingReq.getSeqNo());
        sendRequestActionImpl(pingReq);
    }

    /**
     * 握手
     */
    private void handshakeActionImpl() {
        // Sends Basic.Handshake with code 1 and detail 0; STATE_CONNECTED's autoAct calls this on
        // entry.
        ProtoMessages.ResultCode resultCode = new ProtoMessages.ResultCode();
        resultCode.code = 1;
        resultCode.detail = 0;

        PacketData packetData = new PacketData();
        packetData.setCommand("Basic.Handshake");
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());
        packetData.setData(ProtoMessages.ResultCode.toByteArray(resultCode));

        Request handshakeReq = new Request(packetData, mHandShakeRspListener, true, (byte) 0, true);

        KwaiLinkLog.v(mLogTag, "start handshake, seq=" + handshakeReq.getSeqNo());
        // Called directly rather than through ACTION_SEND_REQUEST, because only STATE_REGISTERED
        // accepts that action; every *ActionImpl sender does the same.
        sendRequestActionImpl(handshakeReq);
        // STATE_HANDSHAKING accepts only close, timeout checks and disconnect, so other actions
        // are ignored until mHandShakeRspListener moves the state on.
        setSessionState(SessionState.STATE_HANDSHAKING, false, NO_REASON);
    }

    /**
     * 重新注册
     */
    private synchronized void reRegisterActionImpl() {
        // Reached from STATE_HANDSHAKED or STATE_REGISTERED. It shares registerActionImpl's guard,
        // so no second register is sent while one is pending.
        registerActionImpl();
    }

    /**
     * Returns the UTF-8 bytes of the token, or null when encoding throws; callers then leave the
     * chunk's data unset.
     */
    private static byte[] getPushTokenBytes(String token) {
        byte[] bytes = null;
        try {
            bytes = token.getBytes("UTF-8");
        } catch (Exception e) {
            KwaiLinkLog.e(TAG, "get push token bytes fail " + e);
        }

        return bytes;
    }

    /**
     * 注册
     */
    private synchronized void registerActionImpl() {
        // Builds a ReportBatch with app, device, push-token and client info and sends it as
        // Basic.Register. If a register is already in flight, the call only logs.
        if (mCurrentState == SessionState.STATE_REGISTERING) {
            KwaiLinkLog.v(mLogTag, "is registering, cancel registerAImpl");
        } else {
            ProtoMessages.ReportBatch reportBatch = new ProtoMessages.ReportBatch();

            ProtoMessages.AppInfo appInfo = new ProtoMessages.AppInfo();
            appInfo.appName = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppName());
            appInfo.appVersion = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppVersionName());
            appInfo.appChannel = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getAppReleaseChannel());
            // Extension info is sent as extras only when the map is non-empty, and its sdkVersion
            // entry, if present, is also copied into signature.
            if (KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap() != null
                    && KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().size() > 0) {
                if (KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().containsKey("sdkVersion")) {
                    appInfo.signature = StringUtils.getStringNotNull(
                            KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().get("sdkVersion"));
                }
                appInfo.extras = KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap();
            }
            reportBatch.appInfo = appInfo;

            ProtoMessages.DeviceInfo deviceInfo = new ProtoMessages.DeviceInfo();
            deviceInfo.kind = 1;
            deviceInfo.manufacturer = Build.MODEL; // 获取手机型号
            deviceInfo.deviceId = KwaiLinkGlobal.getClientAppInfo().getDeviceId();
            // When the app gives no valid device id, the SHA-1 hex of the IMEI is used instead,
            // passed through getStringNotNull.
            if (Utils.isInvalidStr(deviceInfo.deviceId)) {
                deviceInfo.deviceId = StringUtils.getStringNotNull(
                        SHA1Utils.getSHA1HexString(DeviceUtils.getIMEI(KwaiLinkGlobal.getContext())));
            }
            deviceInfo.softDid = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getSoftDid());
            deviceInfo.kwaiDid = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getKwaiDid());
            deviceInfo.bundleId = Build.MANUFACTURER;
            deviceInfo.deviceName = StringUtils.getStringNotNull(KwaiLinkGlobal.getClientAppInfo().getDeviceName());
            reportBatch.deviceInfo = deviceInfo;

            ProtoMessages.BinaryPayload binaryPayload = new ProtoMessages.BinaryPayload();
            binaryPayload.kind = 1;
            reportBatch.payload = binaryPayload;

            List<PushTokenInfo> pushTokenInfoList = ConfigManager.getPushTokenInfoList();
            ArrayList<ProtoMessages.BinaryChunk> binaryChunkList = new ArrayList<ProtoMessages.BinaryChunk>();
            // One chunk is built per non-empty push token, with kind set from the token type and
            // compressed from isPassthrough. The chunks are attached only when at least one was
            // built; otherwise the field keeps its default.
            if (pushTokenInfoList != null && !pushTokenInfoList.isEmpty()) {
                for (PushTokenInfo tokenInfo : pushTokenInfoList) {
                    if (!TextUtils.isEmpty(tokenInfo.token)) {
                        ProtoMessages.BinaryChunk binaryChunk = new ProtoMessages.BinaryChunk();
                        binaryChunk.kind = tokenInfo.type;
                        binaryChunk.compressed = tokenInfo.isPassthrough;
                        byte[] tokenPush = getPushTokenBytes(tokenInfo.token);
                        if(tokenPush != null) {
                            binaryChunk.data = tokenPush;
                        }

                        binaryChunkList.add(binaryChunk);
                        KwaiLinkLog.v(mLogTag, "register info.type=" + tokenInfo.type + "，tokenPush.size="+ tokenPush.length);
                    }
                }
            }
            if (binaryChunkList.size() > 0) {
                reportBatch.chunks = binaryChunkList.toArray(new ProtoMessages.BinaryChunk[binaryChunkList.size()]);
            }

            reportBatch.mode = 1;

            // level is 1 in the foreground and 2 in the background, the same rule
            // keepAliveActionImpl uses.
            if (RuntimeManager.isForeground()) {
                reportBatch.level = 1;
            } else {
                reportBatch.level = 2;
            }

            // sessionId carries ConfigManager's instance id, which mRegistRspListener updates from
            // each parsed register reply; timeout carries the heartbeat interval in seconds.
            reportBatch.sessionId = ConfigManager.getInstanceId();

            reportBatch.timeout = ConfigManager.getHeartBeatIntervalInSecond();

            ProtoMessages.ClientInfo clientInfo = new ProtoMessages.ClientInfo();
            clientInfo.appVer = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getAppVer());
            clientInfo.c = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getC());
            clientInfo.clientIp = KwaiLinkGlobal.getZtCommonInfo().getClientIp();
            clientInfo.countryCode = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getCountryCode());
            clientInfo.did = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getDid());
            clientInfo.kpf = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getKpf());
            clientInfo.kpn = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getKpn());
            clientInfo.language = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLanguage());
            clientInfo.lat = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLat());
            clientInfo.lon = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getLon());
            clientInfo.mod = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getMod());
            clientInfo.net = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getNet());
            clientInfo.sys = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getSys());
            clientInfo.uid = KwaiLinkGlobal.getZtCommonInfo().getUid();
            clientInfo.ver = StringUtils.getStringNotNull(KwaiLinkGlobal.getZtCommonInfo().getVer());
            reportBatch.clientInfo = clientInfo;

            PacketData packetData = new PacketData();
            packetData.setCommand("Basic.Register");
            packetData.setSeqNo(KwaiLinkGlobal.getSequence());
            packetData.setData(ProtoMessages.ReportBatch.toByteArray(reportBatch));

            // The reply reaches mRegistRspListener, which moves the session to STATE_REGISTERED or
            // STATE_REGISTERED_FAIL.
            Request registerReq = new Request(packetData, mRegistRspListener, true, (byte) 1, false);
            KwaiLinkLog.v(mLogTag, "start register, seq=" + registerReq.getSeqNo() + ", instId=" + ConfigManager.getInstanceId()
                    + ", devId=" + deviceInfo.deviceId);
            sendRequestActionImpl(registerReq);

            // The state is set inside the synchronized method after queueing, so a concurrent
            // registerActionImpl waiting on the lock then sees STATE_REGISTERING and returns
            // without sending.
            setSessionState(SessionState.STATE_REGISTERING, false, NO_REASON);
        }
    }

    /**
     * 发送KeepAlive
     */
    private void keepAliveActionImpl() {
        // Sends Basic.KeepAlive as a ChunkBatch that repeats the register's mode, level,
        // push-token chunks and heartbeat timeout, so each beat carries the current foreground
        // level and tokens.
        ProtoMessages.ChunkBatch serverConfig = new ProtoMessages.ChunkBatch();
        serverConfig.mode = 1;
        if (RuntimeManager.isForeground()) {
            serverConfig.level = 1;
        } else {
            serverConfig.level = 2;
        }

        List<PushTokenInfo> pushTokenInfoList = ConfigManager.getPushTokenInfoList();
        ArrayList<ProtoMessages.BinaryChunk> binaryChunkList = new ArrayList<ProtoMessages.BinaryChunk>();
        if (pushTokenInfoList != null && !pushTokenInfoList.isEmpty()) {
            for (PushTokenInfo tokenInfo : pushTokenInfoList) {
                if (!TextUtils.isEmpty(tokenInfo.token)) {
                    ProtoMessages.BinaryChunk binaryChunk = new ProtoMessages.BinaryChunk();
                    binaryChunk.kind = tokenInfo.type;
                    byte[] tokenPush = getPushTokenBytes(tokenInfo.token);
                    if(tokenPush != null) {
                        binaryChunk.data = tokenPush;
                    }
                    binaryChunk.compressed = tokenInfo.isPassthrough;
                    binaryChunkList.add(binaryChunk);

                    KwaiLinkLog.v(mLogTag, "keepalive info.type=" + tokenInfo.type + "，tokenPush.size="+ tokenPush.length);
                }
            }
        }
        if (binaryChunkList.size() > 0) {
            ProtoMessages.BinaryChunk[] chunks = binaryChunkList.toArray(new ProtoMessages.BinaryChunk[binaryChunkList.size()]);
            serverConfig.chunks = chunks;
        }

        serverConfig.timeout = ConfigManager.getHeartBeatIntervalInSecond();

        PacketData packetData = new PacketData();
        packetData.setCommand("Basic.KeepAlive");
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());
        packetData.setData(ProtoMessages.ChunkBatch.toByteArray(serverConfig));

        Request request = new Request(packetData, mKeepAliveRspListener, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "start keepAlive, seq=" + request.getSeqNo());
        // KwaiLinkServerTimeManager is told a keep-alive is starting before the send;
        // mKeepAliveRspListener later passes the reply's timestamp to the same manager.
        KwaiLinkServerTimeManager.getInstance().startKeepAliveRequest();
        sendRequestActionImpl(request);
    }

    private void unregisterActionImpl() {
        // Basic.Unregister goes out with an empty body and no listener. MSG_SEND_REQUEST keeps
        // this command out of mRequestMap, so it never times out and is never failed by a
        // disconnect.
        ProtoMessages.EmptyRequest emptyRequest = new ProtoMessages.EmptyRequest();

        PacketData packetData = new PacketData();
        packetData.setCommand("Basic.Unregister");
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());
        packetData.setData(ProtoMessages.EmptyRequest.toByteArray(emptyRequest));

        Request unregsiterRequest = new Request(packetData, null, true, (byte) 2, false);
        KwaiLinkLog.v(mLogTag, "start unregister, seq=" + unregsiterRequest.getSeqNo());

        sendRequestActionImpl(unregsiterRequest);
    }


    /**
     * 发送一个请求
     */
    private void sendRequestActionImpl(Request request) {
        // Shared by every send path. It calls mConn.wakeUp() before posting MSG_SEND_REQUEST;
        // serialization and the write happen later in onMsgProc.
        if (request == null) {
            KwaiLinkLog.e(mLogTag, "sendReqAImpl request is null");
        } else {
            KwaiLinkLog.v(mLogTag, "sendReqAImpl, seq=" + request.getSeqNo() + ", " + mServerProfile);
            if (mConn != null) {
                mConn.wakeUp();
            }
            postMessage(MSG_SEND_REQUEST, request, 0);
        }
    }

    /**
     * 检测请求是否超时
     */
    private void checkRequestTimeOutActionImpl() {
        // With no pending requests nothing is posted, since the scan would find nothing.
        if (!mRequestMap.isEmpty()) {
            postMessage(MSG_CHECK_TIMEOUT, null, 0);
        }
    }

    /**
     * 断开连接
     */
    private void disconnectActionImpl() {
        // The disconnect itself runs later in onMsgProc under MSG_DISCONNECT.
        postMessage(MSG_DISCONNECT, null, 0);
    }

    /**
     * @see MsgProcessor
     */
    @Override
    public void onMsgProc(int uMsg, Object lParam, int wParam) {
        // Runs the steps posted through postMessage. lParam carries the Request for
        // MSG_SEND_REQUEST, and wParam is 0 for every post made by this class.
        switch (uMsg) {

            case MSG_DISCONNECT:
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lParam + ", wP=" + wParam);

                // Any Exception or Error from mConn.disconnect() is swallowed, and the state is
                // not changed here; this class enters STATE_DISCONNECT only in onDisconnect.
                try {
                    if (mConn != null) {
                        KwaiLinkLog.e(mLogTag, "M_DISCONNECT start " + uMsg);
                        mConn.disconnect();
                    }
                } catch (Exception e) {
                } catch (Error e) {
                }
                break;

            case MSG_CHECK_TIMEOUT:
                // Two passes: the scan removes every request whose sent timeout has expired and
                // collects it, then each collected request's listener gets -1000, and the timeout
                // is reported to MonitorAgent with the time since sending.
                boolean isFastCheckPing = false;
                boolean hasSendTimeout = false;
                boolean hasTimeoutRequest = false;
                ConcurrentLinkedQueue<Request> timeOutRequestList = new ConcurrentLinkedQueue<Request>();

                for (Long seqNo : mRequestMap.keySet()) {
                    Request request = mRequestMap.get(seqNo);
                    if (request != null) {
                        if (isFastCheckPing(request)) {
                            isFastCheckPing = true;
                            if (request.isSentTimeout()) {
                                hasSendTimeout = true;
                            }
                        }

                        if (request.isSentTimeout()) {
                            mRequestMap.remove(seqNo);
                            timeOutRequestList.add(request);
                            hasTimeoutRequest = true;
                        }
                    }
                }

                for (Request timeoutRequest : timeOutRequestList) {
                    KwaiLinkLog.e(mLogTag, "req read timeout, seq= " + timeoutRequest.getSeqNo());
                    if (timeoutRequest.getResponseListener() != null) {
                        timeoutRequest.getResponseListener().onResponseFailed(-1000, null);
                    }

                    MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), mServerProfile != null ? mServerProfile.getServerIP() : "",
                            mServerProfile != null ? mServerProfile.getServerPort() : 0, timeoutRequest.getCommand(), -1000,
                            timeoutRequest.getTimeSpanAfterSent(), timeoutRequest.getSeqNo(), Device.Network.getApnType(), Device.Network.getApnName());
                }
                timeOutRequestList.clear();

                // A fast ping that is pending and has itself timed out means the link is
                // disconnected. If no fast ping is pending but another request timed out, a fast
                // ping probes the link. Example: a request times out and a 6000 ms fast ping goes
                // out; if a later check finds that ping timed out, the session disconnects, and
                // while it is still waiting nothing else happens.
                if (isFastCheckPing && hasSendTimeout) {
                    KwaiLinkLog.e(mLogTag, "M_CHECK_TIMEOUT, fast ping timeout, disconnect");
                    disconnect();
                } else if (!isFastCheckPing && hasTimeoutRequest) {
                    fastCheckPing();
                }
                break;

            case MSG_CONNECT:
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lParam + ", wP=" + wParam);
                // Runs the connect posted by connectActionImpl. If the profile has been cleared by
                // then, the open fails with OPEN_FAIL_REASON_SERVER_PROFILE_INVALID.
                if (mServerProfile == null) {
                    KwaiLinkLog.e(mLogTag, "onMsgProc mServerProfile is null");
                    setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
                } else {
                    String realIP = null;
                    // A backup-host profile holds a domain in its IP field. The domain is resolved
                    // through DomainManager, and an unresolved name ends the open as an invalid
                    // profile. The resolved IP overwrites the profile's field, so later reads of
                    // this profile see the address.
                    if (KwaiLinkIpInfoManager.getInstance().isBackupHost(mServerProfile.getServerIP())) {
                        realIP = DomainManager.getInstance().getDomainIP(mServerProfile.getServerIP());
                        if (realIP == null) {
                            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_PROFILE_INVALID);
                            return;
                        }
                        mServerProfile.setServerIP(realIP);
                    } else {
                        realIP = mServerProfile.getServerIP();
                    }

                    Pair<String, Integer> serverPair = Pair.create(realIP, mServerProfile.getServerPort());
                    // The target is recorded with SessionManager before connecting, so it is set
                    // even when the connect then fails.
                    SessionManager.getInstance().setLastConnectAddress(serverPair);

                    KwaiLinkLog.i(mLogTag, "connect to " + mServerProfile);
                    // Start of the connect timing that statisticsConnectResult and
                    // getOpenSessionTimecost measure from.
                    mConnectStartTime = SystemClock.elapsedRealtime();

                    if (mConn != null) {
                        mConn.connect(realIP, mServerProfile.getServerPort(), mServerProfile.getProxyIP(),
                                mServerProfile.getPorxyPort(), ConfigManager.getConnetionTimeout(), 0);
                        // Set right after connect is issued, before onConnect reports the outcome.
                        mConnectedServerAddress = Pair.create(realIP, mServerProfile.getServerPort());
                    }
                }
                break;

            case MSG_SEND_REQUEST:
                KwaiLinkLog.v(mLogTag, "onMsgProc, uMsg=" + uMsg + ", lP=" + lParam + ", wP=" + wParam);
                // The sent time is stamped before serialization, so isSentTimeout and
                // getTimeSpanAfterSent measure from this point.
                Request request = (Request) lParam;
                if (request != null) {
                    request.setSentTimeInElapsedRealtime();
                    String command = request.getData().getCommand();

                    byte[] data = request.toBytes();

                    // The request enters mRequestMap before the write, so a quick reply finds it
                    // in onRecvDownStream. Unregister and push commands stay out of the map, so
                    // they are neither matched, timed out nor failed on disconnect.
                    if (!"Basic.Unregister".equals(command) && !KwaiLinkCmd.isPushCmd(command)) {
                        mRequestMap.put(request.getSeqNo(), request);
                    }

                    if (data != null) {
                        KwaiLinkLog.v(mLogTag, "send req");
                        // The long sequence is narrowed to int for the connection, matching the
                        // int seq of onSendBegin and onSendEnd. Traffic is counted only when the
                        // send succeeds.
                        boolean sendSucc = mConn.sendData(data, (int) request.getSeqNo(), request.getSentTimeOut());
                        if (sendSucc)
                            TrafficMonitor.getInstance().traffic(command, data.length);

                    } else {
                        KwaiLinkLog.w(mLogTag, "send req, but data = null, cmd=" + command + ", seq=" + request.getSeqNo());
                        // A request that serializes to null fails at once with -1003 instead of
                        // being written.
                        if (request.getResponseListener() != null) {
                            request.getResponseListener().onResponseFailed(-1003, null);
                        }
                    }
                }
                break;

            default:
                KwaiLinkLog.e(mLogTag, "onMsgProc, unknow uMsg= " + uMsg);
                break;
        }
    }

    @Override
    public boolean onStart() {
        // Returns false and does nothing when the connection starts.
        return false;
    }

    /**
     * 连接回调
     */
    @Override
    public boolean onConnect(boolean bSucc, int errCode) {
        // Success enters STATE_CONNECTED, which reports nothing, but whose autoAct starts the
        // handshake. Failure enters STATE_NO_CONNECT and reports onSessionOpenResult with
        // OPEN_FAIL_REASON_CONN_FAILED. In both cases the outcome is then sent to monitoring.
        KwaiLinkLog.i(mLogTag, "onConnect succ=" + bSucc + ", errCode=" + errCode);
        if (bSucc) {
            // 等待完成握手
            setSessionState(SessionState.STATE_CONNECTED, true, NO_REASON);
        } else {
            // 连接失败
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_CONN_FAILED);
        }

        statisticsConnectResult(errCode);

        return true;
    }

    private void statisticsConnectResult(int errCode) {
        // Reports the connect as command KwaiLink.Socket with errCode and the ms since
        // mConnectStartTime, cast to int.
        long connectEndTime = SystemClock.elapsedRealtime();
        MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), mServerProfile != null ? mServerProfile.getServerIP() : "",
                mServerProfile != null ? mServerProfile.getServerPort() : 0, "KwaiLink.Socket", errCode,
                (int) (connectEndTime - mConnectStartTime), connectEndTime, Device.Network.getApnType(), Device.Network.getApnName());
    }

    /**
     * 断开连接回调
     */
    @Override
    public boolean onDisconnect() {
        // After close this only logs. Otherwise it discards the bytes buffered from the old
        // connection, fails each pending request with -1001, clears the map and enters
        // STATE_DISCONNECT, which calls onSessionDisconnect; from there, openSession or ping can
        // reconnect.
        if (isClosed()) {
            KwaiLinkLog.i(mLogTag, "OnDisconnect, but has been closed");
        } else {
            KwaiLinkLog.i(mLogTag, "OnDisconnect");

            mRecBuffer.reset();
            for (Long seqNo : mRequestMap.keySet()) {
                Request request = mRequestMap.get(seqNo);
                if (request != null && request.getResponseListener() != null) {
                    request.getResponseListener().onResponseFailed(-1001, null);
                }
            }
            mRequestMap.clear();

            setSessionState(SessionState.STATE_DISCONNECT, true, OPEN_FAIL_REASON_DISCONNECT);
        }

        return true;
    }

    /**
     * 异常回调
     */
    @Override
    public boolean onError(int socketStatus) {
        // Fails and drops pending requests with -1001 like onDisconnect does, but leaves the state
        // and the receive buffer untouched.
        if (isClosed()) {
            KwaiLinkLog.i(mLogTag, "onError, but has been closed");
        } else {
            KwaiLinkLog.e(mLogTag, "onError socketStatus=" + socketStatus + ", curState=" + mCurrentState);
            for (Long seqNoLong : mRequestMap.keySet()) {
                Request request = mRequestMap.get(seqNoLong);
                if (request != null && request.getResponseListener() != null) {
                    request.getResponseListener().onResponseFailed(-1001, null);
                }
            }
            mRequestMap.clear();
        }

        return true;
    }

    /**
     * 发送超时回调
     */
    @Override
    public boolean onTimeOut(int seq, int nReason) {
        // Only logs; request timeouts are enforced by the MSG_CHECK_TIMEOUT scan instead.
        KwaiLinkLog.v(mLogTag, "send timeout: seq=" + seq + ", nReason=" + nReason);
        return false;
    }

    /**
     * 接收数据回调
     */
    @Override
    public boolean onRecv(byte[] buffer) {
        // Raw socket bytes are appended to mRecBuffer, which passes its data on to mRecBufSink. A
        // malformed stream is reported through onSessionReceivedInvalidPacket and answered with
        // false.
        KwaiLinkLog.v(mLogTag, "onRecv data:" + buffer.length);
        if (mRecBuffer != null) {
            try {
                mRecBuffer.append(buffer);
            } catch (InvalidPacketExecption e) {
                KwaiLinkLog.v(mLogTag, "onRecv data but invalid packet, errCode=" + e.errCode);

                if (mSessionCallback != null) {
                    mSessionCallback.onSessionReceivedInvalidPacket(this, e.errCode);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 数据将要发送时会回调
     */
    @Override
    public boolean onSendBegin(int seq) {
        // Records the send of this sequence in PacketRTT; onRecvDownStream and onAddTimeout call
        // computeRTT with the same sequence to finish the measurement.
        KwaiLinkLog.v(mLogTag, "send begin: seq=" + seq);
        PacketRTT.getInstance().addSent(seq);
        return false;
    }

    /**
     * 发送完一条数据
     */
    @Override
    public boolean onSendEnd(int seq) {
        KwaiLinkLog.v(mLogTag, "send end: seq=" + seq);
        return false;
    }

    private static int generateSessionNumber() {
        // getAndIncrement gives 1 to the first session in the process, 2 to the next, and so on.
        return sUniqueSessionNumber.getAndIncrement();
    }


    /**
     * 会话操作
     */
    static enum SessionAction {
        /**
         * Each action is passed with an optional params object to SessionState.act. ACTION_CONNECT
         * and ACTION_PING may carry a ServerProfile, and ACTION_SEND_REQUEST carries a Request.
         */
        ACTION_CONNECT,         // 连接
        ACTION_HANDSHAKE,       // 握手
        ACTION_REGISTER,        // 注册
        ACTION_PING,            // PING
        ACTION_FAST_PING,       // 快速PING
        ACTION_UNREGISTER,      // 注销
        ACTION_KEEP_ALIVE,      // 保持连接
        ACTION_CHECK_REQUEST_TIME_OUT,  // 检测请求是否超时
        ACTION_SEND_REQUEST,    // 发送请求
        ACTION_DISCONNECT,      // 断开连接
        ACTION_RE_REGISTER,     // 重新注册
        ACTION_CLOSE,           // 关闭连接
    }

    /**
     * 会话的状态
     */
    static enum SessionState {
        /**
         * Start state, and the state after any failed open. ACTION_HANDSHAKE, ACTION_PING and
         * ACTION_CONNECT all connect, casting params to ServerProfile.
         */
        STATE_NO_CONNECT {          // 未连接
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_HANDSHAKE:
                    case ACTION_PING:
                    case ACTION_CONNECT:
                        session.connectActionImpl((ServerProfile) params);
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Its autoAct starts the handshake, which sets STATE_HANDSHAKING before setSessionState
         * returns, so the cases below are reached only by calls that see the state during that
         * short window.
         */
        STATE_CONNECTED {           // 连接上了
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_HANDSHAKE:
                        session.handshakeActionImpl();
                        break;

                    // ping and keepAlive register directly from this state.
                    case ACTION_PING:
                    case ACTION_KEEP_ALIVE:
                        session.registerActionImpl();
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;

                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;

                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }

            void autoAct(Session session) {
                session.handshakeActionImpl();
            }
        },
        /**
         * Waits for the handshake reply; mHandShakeRspListener moves the session to
         * STATE_HANDSHAKED or STATE_NO_CONNECT.
         */
        STATE_HANDSHAKING {         // 握手中
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * The open has succeeded; ping, keepAlive, reRegister and register all start registration
         * here.
         */
        STATE_HANDSHAKED {          // 握手完成
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_PING:
                    case ACTION_KEEP_ALIVE:
                    case ACTION_RE_REGISTER:
                    case ACTION_REGISTER:
                        session.registerActionImpl();
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;

                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;

                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Waits for mRegistRspListener; sends, pings and keep-alives are ignored until it reaches
         * STATE_REGISTERED or STATE_REGISTERED_FAIL.
         */
        STATE_REGISTERING {         // 注册中
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * The only state that sends pings, fast pings, keep-alives, unregister and caller
         * requests.
         */
        STATE_REGISTERED {          // 注册完成
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_PING:
                        session.pingActionImpl();
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;

                    case ACTION_KEEP_ALIVE:
                        session.keepAliveActionImpl();
                        break;

                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;

                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;

                    case ACTION_RE_REGISTER:
                        session.reRegisterActionImpl();
                        break;

                    case ACTION_FAST_PING:
                        session.fastCheckPingActionImpl();
                        break;

                    case ACTION_SEND_REQUEST:
                        session.sendRequestActionImpl((Request) params);
                        break;

                    case ACTION_UNREGISTER:
                        session.unregisterActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * If the failure callback leaves the state as it is, autoAct then posts a disconnect. A
         * register() called from inside onSessionRegisterResult moves the state to
         * STATE_REGISTERING first, and then no disconnect is posted.
         */
        STATE_REGISTERED_FAIL {          // 注册失败
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;
                    case ACTION_CHECK_REQUEST_TIME_OUT:
                        session.checkRequestTimeOutActionImpl();
                        break;
                    case ACTION_DISCONNECT:
                        session.disconnectActionImpl();
                        break;
                    case ACTION_REGISTER:
                        session.registerActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }

            void autoAct(Session session) {
                session.disconnectActionImpl();
            }
        },
        /**
         * Reached through onDisconnect. Like STATE_NO_CONNECT it accepts ACTION_CONNECT and
         * ACTION_PING to reconnect, but not ACTION_HANDSHAKE.
         */
        STATE_DISCONNECT {          // 断开连接
            void act(SessionAction action, Object params, Session session) {
                switch (action) {
                    case ACTION_PING:
                    case ACTION_CONNECT:
                        session.connectActionImpl((ServerProfile) params);
                        break;

                    case ACTION_CLOSE:
                        session.closeActionImpl();
                        break;

                    default:
                        KwaiLinkLog.e(session.mLogTag, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Terminal: it overrides neither method, so the defaults below drop every action without
         * logging.
         */
        STATE_CLOSED;               // 连接关闭禁发

        /**
         * Default for states without their own act; STATE_CLOSED is the only state that relies on
         * it.
         */
        void act(SessionAction action, Object params, Session session) {
            // default NOP
        }

        /**
         * Only STATE_CONNECTED and STATE_REGISTERED_FAIL override autoAct; every other state does
         * nothing on entry.
         */
        void autoAct(Session session) {
            // default NOP
        }
    }

    /**
     * 会话回调
     */
    static interface SessionCallback {
        /**
         * 打开连接成功或失败
         */
        void onSessionOpenResult(Session session, boolean success, int errorCode);

        /**
         * 注册成功或失败
         */
        void onSessionRegisterResult(Session session, boolean success, int errorCode);

        /**
         * 断开连接
         */
        void onSessionDisconnect(Session session);

        /**
         * 接收到非法的数据包
         */
        void onSessionReceivedInvalidPacket(Session session, int errCode);
    }

    protected ReceiveBuffer.ReceiveBufferSink mRecBufSink = new ReceiveBuffer.ReceiveBufferSink() {
        @Override
        public boolean onRecvDownStream(byte[] data) {
            // Returns true only when the data decodes into a PacketData; a decode IOException is
            // logged and yields false.
            boolean result = false;
            if (data != null) {
                PacketData packetData = null;
                try {
                    packetData = StreamUtils.getDownPacket(data);
                } catch (IOException e) {
                    KwaiLinkLog.e(mLogTag, "onRecvDS decode failed", e);
                }

                if (packetData != null) {
                    result = true;

                    if (isMasterSesion()) {
                        RuntimeManager.updateLastReceivedDataTime();
                    }
                    PacketRTT.getInstance().computeRTT(packetData.getSeqNo());
                    KwaiLinkLog.v(mLogTag, " onRecvDS cmd=" + packetData.getCommand() + ", seq=" + packetData.getSeqNo() + ", errCode=" +
                            packetData.getErrorCode() + ", errMsg=" + packetData.getErrorMsg());

                    MonitorAgent.onPacketData(packetData, data.length, false);
                    TrafficMonitor.getInstance().traffic(packetData.getCommand(), data.length);

                    // A reply is matched to its request by sequence and removed from the map, so
                    // the timeout scan no longer sees it; an unmatched packet goes on with a null
                    // source request.
                    Request sourceRequest = mRequestMap.get(packetData.getSeqNo());

                    if (sourceRequest != null)
                        mRequestMap.remove(packetData.getSeqNo());

                    // Push packets are acked with the same command and sequence before they are
                    // handled.
                    if (packetData.isPushPacket()) {
                        sendPushPacketAck(packetData.getCommand(), packetData.getSeqNo());
                    }

                    // The average RTT, just updated by computeRTT, is attached to the packet. The
                    // single handler instance is then loaded with this packet and its source
                    // request and run at once, and it is reused for every packet.
                    packetData.setAverageRTT(PacketRTT.getInstance().getAverageRTT());
                    mRecvPacketDataHandler.setData(packetData, sourceRequest, Session.this);
                    mRecvPacketDataHandler.handle();
                }
            }

            return result;
        }

        @Override
        public void onAddTimeout(long seqNo) {
            // Called by the buffer with a sequence; it takes an RTT sample and extends pending
            // timeouts through addReadTimeout.
            PacketRTT.getInstance().computeRTT(seqNo);
            addReadTimeout(seqNo);
        }

        @Override
        public void onBufferIncreasedFail() {
            // When the buffer cannot grow, the session disconnects and KwaiLinkSuicide counts an
            // error.
            KwaiLinkLog.w(mLogTag, "onBufIncreasedFail");
            disconnect();
            KwaiLinkSuicide.addErrorCount();
        }
    };


    /**
     * 握手请求的回调
     */
    protected ResponseListener mHandShakeRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            // STATE_HANDSHAKED is set, and onSessionOpenResult reports success, before the body is
            // parsed and without checking the packet's error code. An unparsable body only skips
            // the client IP update.
            KwaiLinkLog.v(mLogTag, "handshake onReceived. " + mServerProfile + ", seq=" + packetData.getSeqNo() + ", errCode=" + packetData.getErrorCode());

            setSessionState(SessionState.STATE_HANDSHAKED, true, NO_REASON);

            ProtoMessages.Metrics metrics = null;
            try {
                metrics = ProtoMessages.Metrics.parseFrom(packetData.getData());
            } catch (Exception e) {
                KwaiLinkLog.w(mLogTag, e.toString());
            }

            if (metrics == null) {
                KwaiLinkLog.w(mLogTag, "handshake succ but response is null");
            } else {
                if (isAbandonedSesion()) {
                    KwaiLinkLog.v(mLogTag, "handshake succ but this sess is abandoned, don't need update optmum and backup ip list.");
                } else {
                    // metrics.max holds the client IPv4 address as an int; abandoned sessions skip
                    // this so the global value is left as it was.
                    KwaiLinkGlobal.setClientIp(IpUtils.intToIPv4(metrics.max));
                    KwaiLinkLog.v(mLogTag, "clientIp:" + KwaiLinkGlobal.getClientIp() + ", serverTS=" + metrics.min);
                }
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "handshake onFailed. " + mServerProfile + ", errCode= " + errCode);
            // Every handshake failure, including the -1000 timeout and the -1001 disconnect codes,
            // ends the open with OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR.
            setSessionState(SessionState.STATE_NO_CONNECT, true, OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR);
        }
    };

    /**
     * PING请求的回调
     */
    private ResponseListener mPingRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            // Unlike the handshake listener, this updates the client IP for abandoned sessions
            // too.
            KwaiLinkLog.v(mLogTag, "ping onReceived. " + mServerProfile + ", seq=" + packetData.getSeqNo());

            ProtoMessages.Metrics metrics = null;
            try {
                metrics = ProtoMessages.Metrics.parseFrom(packetData.getData());
            } catch (Exception e) {
                KwaiLinkLog.w(mLogTag, e.toString());
            }

            if (metrics == null) {
                KwaiLinkLog.w(mLogTag, "ping succ but resp is null");
            } else {
                KwaiLinkGlobal.setClientIp(IpUtils.intToIPv4(metrics.max));
                KwaiLinkLog.v(mLogTag, "clientIp:" + KwaiLinkGlobal.getClientIp() + ", serverTS=" + metrics.min);
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "ping onFailed. " + mServerProfile + ", errCode= " + errCode);
            // Only codes that KwaiLinkCode marks as force-reconnect cause a disconnect; other ping
            // failures are only logged.
            if (KwaiLinkCode.isForceReconnectCode(errCode)) {
                disconnect();
            }
        }
    };

    /**
     * 注册请求的回调
     */
    private ResponseListener mRegistRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            // The retry count resets for every reply that reaches this listener, even one whose
            // body then fails to parse.
            mReRegisterTryCount = 0;
            KwaiLinkLog.v(mLogTag, "register onReceived. " + mServerProfile + ", seq="
                    + packetData.getSeqNo() + ", errCode=" + packetData.getErrorCode());
            ProtoMessages.SessionInfo sessionInfo = null;
            try {
                sessionInfo = ProtoMessages.SessionInfo.parseFrom(packetData.getData());
            } catch (InvalidProtocolBufferNanoException e) {
            }

            // Routes, session key, instance id and meta settings are stored before
            // STATE_REGISTERED is set, so they are in place when onSessionRegisterResult reports
            // success. A parse error is swallowed, leaving sessionInfo null, and registration then
            // fails with OPEN_FAIL_REASON_REGISTER_RESPONSE_PARSE_FAIL.
            if (sessionInfo != null) {
                if(sessionInfo.route != null) {
                    updateAccessPointsConfig(sessionInfo.route);
                    KwaiLinkLog.v(mLogTag, "register updateAPC");
                }

                // 更新SessionKey
                KwaiLinkAccountManager.getInstance().setSessionKey(sessionInfo.token);

                // 更新instanceId
                ConfigManager.updateInstanceId(sessionInfo.sessionId);
                KwaiLinkLog.v(mLogTag, "instanceId=" + sessionInfo.sessionId);

                if(sessionInfo.meta != null) {
                    // meta.count is stored as the LZ4 compression threshold in bytes, and
                    // meta.items as the network-check domains.
                    ConfigManager.updateLz4CompressionThresholdBytes(sessionInfo.meta.count);
                    KwaiLinkLog.v(mLogTag, "lz4CompressTB=" + sessionInfo.meta.count);

                    ConfigManager.updateNetCheckDomains(sessionInfo.meta.items);
                    KwaiLinkLog.v(mLogTag, "netCheckServers=" + Arrays.toString(sessionInfo.meta.items));
                }
                setSessionState(SessionState.STATE_REGISTERED, true, NO_REASON);
            } else {
                setSessionState(SessionState.STATE_REGISTERED_FAIL, true, OPEN_FAIL_REASON_REGISTER_RESPONSE_PARSE_FAIL);
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "register onFailed." + mServerProfile + ", errCode= " + errCode);

            // A failure packet from the server may still carry routes, which are applied, and its
            // own error code replaces errCode. With no packet, as on a timeout (-1000) or a
            // disconnect (-1001), errCode passes through unchanged.
            if (packetData != null) {
                ProtoMessages.SessionInfo sessionInfo = null;
                try {
                    sessionInfo = ProtoMessages.SessionInfo.parseFrom(packetData.getData());
                } catch (InvalidProtocolBufferNanoException e) {
                }

                if (sessionInfo != null) {
                    if(sessionInfo.route != null) {
                        updateAccessPointsConfig(sessionInfo.route);
                        KwaiLinkLog.v(mLogTag, "register updateAPC");
                    }
                }

                errCode = packetData.getErrorCode();
            }

            // STATE_REGISTERED_FAIL reports the code through onSessionRegisterResult. Its autoAct
            // then posts a disconnect, unless the callback changed the state.
            setSessionState(SessionState.STATE_REGISTERED_FAIL, true, errCode);
        }
    };

    /**
     * 消息保持请求的回调
     */
    private ResponseListener mKeepAliveRspListener = new ResponseListener() {
        @Override
        public void onResponseReceived(PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "keepalive onReceived.");

            // Only a reply with a success code is parsed. A nonzero timestamp updates the server
            // time, and a zero timestamp is treated as absent.
            if (packetData != null && KwaiLinkCode.isSuccessCode(packetData.getErrorCode())) {
                ProtoMessages.RouteInfo routingInfo = null;
                try {
                    routingInfo = ProtoMessages.RouteInfo.parseFrom(packetData.getData());
                } catch (InvalidProtocolBufferNanoException e) {
                }

                if(routingInfo != null) {
                    // 更新服务器时间
                    if(routingInfo.timestamp != 0L) {
                        KwaiLinkServerTimeManager.getInstance().updateServerTime(routingInfo.timestamp);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(int errCode, PacketData packetData) {
            KwaiLinkLog.v(mLogTag, "keepalive onFailed." + mServerProfile + ", errCode= " + errCode);
            // Acts only on server packets with a force-reconnect code. Their routes are applied
            // first, so the next connect can use them. No disconnect is posted when errCode is
            // -1001.
            if (packetData != null && KwaiLinkCode.isForceReconnectCode(packetData.getErrorCode())) {
                ProtoMessages.RouteInfo routingInfo = null;
                try {
                    routingInfo = ProtoMessages.RouteInfo.parseFrom(packetData.getData());
                } catch (InvalidProtocolBufferNanoException e) {
                }

                if(routingInfo != null) {
                    if (routingInfo.route != null) {
                        updateAccessPointsConfig(routingInfo.route);
                    }
                }
                KwaiLinkLog.v(mLogTag, "keepalive need reconnect");
                if (errCode != -1001) {
                    disconnect();
                }
            }
        }
    };
}
