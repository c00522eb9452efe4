/*
 * Keeps one long-lived server connection alive through a state machine. Public calls and Session
 * callbacks become Actions or Messages posted to mHandler. The State held in mCurrentState decides
 * in act() which Action is carried out, and autoAct() runs each time a state is entered. An open
 * starts a batch of Sessions to profiles from IServerManager; the first to open becomes
 * mMasterSession and the rest are abandoned, after which it registers and, once registered,
 * flushes requests cached in mSendQueue. Failed attempts move on to the next profiles, and when
 * none remain the manager waits in SM_OPEN_FAIL and retries with a growing delay, as it also does
 * after a master disconnect. Logoff tears everything down into SM_LOGOFF, which only ACTION_LOGIN
 * leaves.
 */
package com.kwai.chat.kwailink.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.components.utils.AndroidUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccount;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.dns.DomainManager;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.service.KwaiLinkAlarm;
import com.kwai.chat.kwailink.service.KwaiLinkServiceBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 类描述: Session 管理器 <br>
 */
public class SessionManager extends CustomHandlerThread implements KwaiLinkAlarm.KwaiLinkAlarmListener
{
    private static final String TAG = "SM";

    /**
     * 消息常量之 Session 打开成功 <br>
     */
    private static final int MSG_TYPE_SESSION_OPEN_RESULT = 1;

    /**
     * 消息常量之 Session 注册成功 <br>
     */
    private static final int MSG_TYPE_SESSION_REGISTER_RESULT = 2;

    /**
     * 消息常量之 Session 断开 <br>
     */
    private static final int MSG_TYPE_SESSION_DISCONNECT = 3;

    /**
     * 消息常量之 Session 定时检查 <br>
     */
    private static final int MSG_TYPE_CHECK_SESSION_TIMER = 4;

    /**
     * 消息常量之 释放 WakeLock<br>
     */
    private static final int MSG_TYPE_RELEASE_WAKE_LOCK = 5;

    /**
     * 消息常量之 服务器返回 Invalid Service Token <br>
     */
    private static final int MSG_TYPE_INVALID_SERVICE_TOKEN = 6;

    /**
     * 消息常量之 服务器返回 Session 需重新登录 <br>
     */
    private static final int MSG_TYPE_RELOGIN = 7;

    /**
     * 消息常量之 服务器返回 Session 无效包或错误包 <br>
     */
    private static final int MSG_TYPE_INVALID_PACKET = 8;

    /**
     * Upper bound on automatic reopen attempts counted in mOpenSessionTryTimes. Both
     * openPeriodically and the network receiver stop scheduling reopens once 20 is reached, and
     * only keepAliveActionImpl sets the count back to 0.
     */
    private static final int OPEN_SESSION_TRY_TIMES = 20;

    /**
     * 定时检查的时间间隔 <br>
     */
    private static final int CHECK_SESSION_INTERVAL = 2000;

    /**
     * 定时释放 WakeLock 超时时间 <br>
     */
    private static final int CHECK_WAKE_LOCK_TIMEOUT = 2000;

    /**
     * 自动打开的默认间隔 <br>
     */
    private static final int AUTO_INTERNAL_OPEN_DELAY = 3000;

    /**
     * 自动打开的最大间隔 <br>
     */
    private static final int MAX_AUTO_INTERNAL_OPEN_DELAY = 30000;

    /**
     * Codes kept in mLinkStatisticsStatus by setLinkStatisticsStatus; a value of -1 there means no
     * open outcome is waiting to be paired.
     */
    private static final int LINK_STATISTICS_STATUS_REGISTER_SUCCESS = 0;     //注册成功
    private static final int LINK_STATISTICS_STATUS_OPEN_SUCCESS = 1;         //长连接建立成功, 但是还没有注册成功
    private static final int LINK_STATISTICS_STATUS_OPEN_FAIL = 2;            //open失败

    /**
     * Set only by onlySetState: to the master's connected address while in
     * SM_MASTER_SESSION_REGISTERED, and to null in every other state. It is volatile so that reads
     * through getMasterSessionServerAddress see the latest write.
     */
    private volatile Pair<String, Integer> mServerAddress;
    /**
     * Only stored and returned here; nothing in this class reads it when opening sessions.
     */
    private volatile Pair<String, Integer> mLastConnectAddress;

    /**
     * The session that won the current open; it carries flag 1. It is null while no connection is
     * held, and it is closed and cleared on a master disconnect, an open failure reported for it,
     * power save, a fresh open from the registered state, and logoff.
     */
    private Session mMasterSession;
    /**
     * Assigned in init(). It supplies the first profile batch through reset(false) and the next
     * profiles after a failure through getNext, and it is handed the winning profile through save.
     */
    private IServerManager mServerManager = null;
    /**
     * Every act and autoAct call goes through this field. It is changed only in onlySetState, so
     * the binder callback, the timer stop, mServerAddress and autoAct stay in step with it.
     */
    private State mCurrentState = State.SM_NO_STATE;
    /**
     * Counts automatic reopen attempts against OPEN_SESSION_TRY_TIMES. It is raised by
     * openPeriodically and by the network receiver, and reset by keepAliveActionImpl.
     */
    private int mOpenSessionTryTimes = 0;
    /**
     * Elapsed-realtime of the last callbackIgnoreActionDueToLogoff; SM_LOGOFF uses it to send that
     * callback at most once per two minutes.
     */
    private long mLastNotifyIgnoreActionLogoffTime;
    /**
     * Non-null while a partial wake lock taken by acquireWakeLock is held. releaseWakeLock sets it
     * back to null even when release throws.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Registered in init for connectivity broadcasts. It keeps the last seen network so that it
     * can tell a real switch from a repeated broadcast.
     */
    private NetworkChangeReceiver mNetworkReveiver = null;
    /**
     * Requests waiting for a registered master. sendRequestActionImpl fills it when a request may
     * be cached, and sendCachedRequest drains it. The timer expires entries with -1002,
     * cancelSendData removes matches with -1000, and logoff clears it without any callback.
     */
    private final ConcurrentLinkedQueue<Request> mSendQueue = new ConcurrentLinkedQueue<Request>();

    /**
     * Sessions currently opening. A failed one is replaced by sessions for the next profiles. The
     * first success is removed and made master, and the remaining ones move to
     * mAbandonSessionList. It is touched only from work posted to mHandler.
     */
    private final List<Session> mTryingSessionList = new ArrayList<Session>();

    /**
     * 已有其他 Session 成为主连接后被放弃的尝试中 Session
     */
    private final List<Session> mAbandonSessionList = new ArrayList<Session>();

    /**
     * 被中断打开的 Session（省电或强制重连时正在尝试的连接），其打开结果不再处理
     */
    private final List<Session> mInterruptedOpenSessionList = new ArrayList<Session>();

    /**
     * Holds LINK_STATISTICS_STATUS_OPEN_SUCCESS between a successful open and the register
     * outcome, so that a later register failure can be reported against it; otherwise -1.
     */
    private int mLinkStatisticsStatus = -1;   //当前长连接状态
    /**
     * Set by internalOpen; the open and register durations reported to MonitorAgent are measured
     * from it.
     */
    private long mSessionOpenStartTime = 0L;  //开始连接的时间

    private static SessionManager sInstance;

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot
     * create two managers.
     */
    public static synchronized SessionManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new SessionManager();
        }

        return sInstance;
    }

    private SessionManager()
    {
        super(TAG);
        // init() is posted rather than called, so it runs through mHandler after construction; a
        // delay of -1 means post at once.
        internalPostRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                init();
            }
        }, -1);
    }

    /**
     * Dispatches the messages built by internalSendMessage. Each type's arg1, arg2 and obj carry
     * the payload set by the Session callbacks, by onInvalidServiceToken and onRelogin, or by the
     * timer and wake-lock senders.
     */
    @Override
    protected void processMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            case MSG_TYPE_SESSION_OPEN_RESULT:
                processMsgSessionOpenResult(paramMessage);
                break;

            case MSG_TYPE_SESSION_REGISTER_RESULT:
                processMsgSessionRegisterResult(paramMessage);
                break;

            case MSG_TYPE_SESSION_DISCONNECT:
                processMsgSessionDisconnect(paramMessage);
                break;

            case MSG_TYPE_CHECK_SESSION_TIMER:
                processMsgCheckSessionTimer();
                break;

            case MSG_TYPE_RELEASE_WAKE_LOCK:
                processMsgReleaseWakeLock();
                break;

            case MSG_TYPE_INVALID_SERVICE_TOKEN:
                processMsgInvalidServiceToken();
                break;

            case MSG_TYPE_RELOGIN:
                processMsgRelogin(paramMessage);
                break;

            case MSG_TYPE_INVALID_PACKET:
                processMsgInvalidPacket();
                break;

            default:
                break;
        }
    }

    /**
     * Handles a KwaiLinkAlarm tick. Outside power save it posts ACTION_KEEP_ALIVE: a registered
     * master is pinged, SM_NO_STATE and SM_OPEN_FAIL start an open, and the other states ignore
     * it.
     */
    @Override
    public void onAlarmArrived()
    {
        if (!RuntimeManager.isPowerSave())
        {
            KwaiLinkLog.w(TAG, "onAlarmArrived");
            internalAsycnAct(Action.ACTION_KEEP_ALIVE, null, -1);
        }
    }

    /**
     * Null unless the master is registered; see mServerAddress.
     */
    public Pair<String, Integer> getMasterSessionServerAddress()
    {
        return mServerAddress;
    }

    public Pair<String, Integer> getLastConnectAddress()
    {
        return mLastConnectAddress;
    }

    public void setLastConnectAddress(Pair<String, Integer> lastConnectAddress)
    {
        mLastConnectAddress = lastConnectAddress;
    }

    public void setPushTokenList(List<PushTokenInfo> list)
    {
        // The list is stored before the action is posted. In SM_MASTER_SESSION_REGISTERED the
        // action sends a keep-alive and resets the reopen counter; in SM_NO_STATE or SM_OPEN_FAIL
        // it starts an open.
        ConfigManager.updatePushTokenInfoList(list);

        // 每次设置后，都去注册一次，保证 Token 是正确的
        internalAsycnAct(Action.ACTION_KEEP_ALIVE, null, -1);
    }

    /**
     * 强连重接接口
     */
    public void forceOpen()
    {
        // Posts ACTION_FORCE_OPEN, which every state except SM_LOGOFF handles. It needs a service
        // token and a network. It drops any batch in progress and opens a new one, except when a
        // master is open but not yet registered, which is left as it is.
        internalAsycnAct(Action.ACTION_FORCE_OPEN, null, -1);
    }

    /**
     * 注销接口
     */
    public void logoff()
    {
        // true asks logoffActionImpl to unregister a registered master first; logoffs driven by
        // the server pass false instead.
        internalAsycnAct(Action.ACTION_LOGOFF, true, -1);
    }

    /**
     * 发送数据包，send的唯一入口在这里
     *
     * @param packetData   数据包
     * @param sentTimeOut  request的发送超时时间
     * @param respTimeOut  request的缓存超时时间
     * @param rspListener  结果回调
     * @param isUDPFailure 是不是udp请求失败
     */
    public void sendData(PacketData packetData, int sentTimeOut, int respTimeOut, final ResponseListener rspListener, boolean isUDPFailure)
    {
        // An empty or null command is dropped without calling rspListener.
        if (TextUtils.isEmpty(packetData.getCommand()))
        {
            KwaiLinkLog.v(TAG, "sendData but cmd is null.");
            return;
        }

        // The sequence number is set on packetData before the Request is built from it and before
        // its byte size is measured for MonitorAgent.
        packetData.setSeqNo(KwaiLinkGlobal.getSequence());

        final Request req = new Request(packetData, rspListener, false, (byte) 2, isUDPFailure);
        req.setSentTimeOut(sentTimeOut);
        req.setCachedTimeOut(respTimeOut);
        req.setCachedStartTimeInElapsedRealtime();

        KwaiLinkLog.v(TAG, new StringBuilder("sendData ,cmd =").append(packetData.getCommand()).append(",seq=").append(packetData.getSeqNo()).append(",len=").append(packetData.getData() != null ? packetData.getData().length : 0).toString());
        MonitorAgent.onPacketData(packetData, req.toBytes().length, true);

        // The Request goes to the current state. A registered master sends it at once, and the
        // connecting states cache it or fail it. SM_NO_STATE and SM_OPEN_FAIL also start an open.
        // SM_LOGOFF drops it without calling the listener.
        internalAsycnAct(Action.ACTION_SEND_REQUEST, req, -1);
    }

    /**
     * 取消发送数据
     *
     * @param packetData 要取消的数据包
     */
    public void cancelSendData(final PacketData packetData)
    {
        // Null is ignored. Otherwise the scan runs through mHandler, where every other change to
        // mSendQueue is also made.
        if (packetData == null)
        {
            return;
        }

        internalPostRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // Only requests still waiting in mSendQueue are affected; requests already handed
                // to a session are not looked at.
                Iterator<Request> it = mSendQueue.iterator();
                while (it.hasNext())
                {
                    Request request = (Request) it.next();
                    if (request != null && request.getData() != null)
                    {
                        // Requests are matched by PacketData ID, so every queued request built
                        // from that ID is failed with -1000 and removed.
                        if (packetData.getID() == request.getPacketDataID())
                        {
                            // 通知上次 Listener 回调
                            if (request.getResponseListener() != null)
                            {
                                request.getResponseListener().onResponseFailed(-1000, null);
                            }
                            it.remove();
                        }
                    }
                    else
                    {
                        // Entries with no data are removed during the scan without any callback.
                        it.remove();
                    }
                }

            }
        }, 0);

    }

    /**
     * 外部查询当前连接的状态 <br>
     *
     * @return 长连状态码 <br>
     */
    public int getSessionManagerConnectedState()
    {
        // Maps mCurrentState to 0, 1 or 2; see the private overload for the table.
        return getSessionManagerConnectedState(mCurrentState);
    }

    /**
     * 是否为注销状态 <br>
     *
     * @return true 表示当前处于注销状态 <br>
     */
    public boolean isLogoff()
    {
        return State.SM_LOGOFF == mCurrentState;
    }

    /**
     * 外部检查连接
     */
    public void checkConnection()
    {
        // Only SM_MASTER_SESSION_REGISTERED (keep-alive) and SM_NO_STATE/SM_OPEN_FAIL (open) act
        // on ACTION_CHECK_CONNECTION. Without a network the action is posted 3000 ms later, and
        // openActionImpl then checks the network again.
        if (Device.Network.isAvailable())
        {
            KwaiLinkLog.i(TAG, "checkConnection start, curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_CONNECTION, null, -1);
        }
        else
        {
            // 网络不可用，延迟 3 秒再检查
            KwaiLinkLog.i(TAG, "checkConnection net not available, delay 3s , curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_CONNECTION, null, 3000);
        }
    }

    public void checkFakeConnection()
    {
        // Unlike checkConnection, nothing is scheduled when there is no network. Only
        // SM_MASTER_SESSION_REGISTERED acts on this action, with a fast ping on the master.
        if (Device.Network.isAvailable())
        {
            KwaiLinkLog.i(TAG, "checkFakeConnection start, curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_FAKE_CONNECTION, null, -1);
        }
    }

    /**
     * 状态机状态：
     * <ul>
     * <li>SM_NO_STATE     		无状态</li>
     * <li>SM_OPEN_FAIL    		Session 连接失败</li>
     * <li>SM_TRING_SESSION		尝试连接 Session</li>
     * <li>SM_MASTER_SESSION	创建 Session 成功（但尚未注册）</li>
     * <li>SM_MASTER_SESSION_REGISTERED	创建 Session 成功，并注册成功 </li>
     * <li>SM_LOGOFF	注销状态</li>
     * </ul>
     */
    enum State
    {
        /**
         * 没有状态 (初始状态)
         */
        SM_NO_STATE
                {
                    // No connection: every connect-type action below starts an open. This state
                    // has no autoAct, so entering it never reconnects by itself.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {
                        switch (action)
                        {
                            case ACTION_LOGOFF:
                                sessionMgr.logoffActionImpl((Boolean) actionData);
                                break;

                            case ACTION_LOGIN:
                            case ACTION_OPEN:
                            case ACTION_CHECK_CONNECTION:
                            case ACTION_KEEP_ALIVE:
                            case ACTION_REGISTER:
                                sessionMgr.openActionImpl();
                                break;

                            case ACTION_FORCE_OPEN:
                                sessionMgr.forceOpenActionImpl();
                                break;

                            // The request is cached, or failed at once if it may not be cached,
                            // before the open is started. Once the master registers,
                            // SM_MASTER_SESSION_REGISTERED's autoAct flushes the cache.
                            case ACTION_SEND_REQUEST:
                                sessionMgr.sendRequestActionImpl((Request) actionData);
                                sessionMgr.openActionImpl();
                                break;

                            default:
                                // 其他情况不处理
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                break;
                        }
                    }
                },

        /**
         * Session 打开失败
         */
        SM_OPEN_FAIL
                {
                    // Handles actions the same way as SM_NO_STATE. The difference is autoAct,
                    // which schedules a delayed reopen each time this state is entered.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {
                        switch (action)
                        {
                            case ACTION_LOGOFF:
                                sessionMgr.logoffActionImpl((Boolean) actionData);
                                break;

                            case ACTION_LOGIN:
                            case ACTION_OPEN:
                            case ACTION_CHECK_CONNECTION:
                            case ACTION_KEEP_ALIVE:
                            case ACTION_REGISTER:
                                sessionMgr.openActionImpl();
                                break;

                            case ACTION_FORCE_OPEN:
                                sessionMgr.forceOpenActionImpl();
                                break;

                            case ACTION_SEND_REQUEST:
                                sessionMgr.sendRequestActionImpl((Request) actionData);
                                sessionMgr.openActionImpl();
                                break;

                            default:
                                // 其他情况不处理
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                break;
                        }
                    }

                    // Runs from onlySetState on every entry into SM_OPEN_FAIL, so each total
                    // failure of a batch schedules at most one delayed retry, within the
                    // 20-attempt budget.
                    @Override
                    void autoAct(SessionManager sessionMgr)
                    {
                        sessionMgr.autoOpenWhenOpenFail();
                    }
                },

        /**
         * 正在试图打开一批主机列表地址，取第一批先建立的
         */
        SM_TRING_SESSION
                {
                    // While a batch is opening, open, login, check, keep-alive and register are
                    // ignored, so no second batch is started. Requests are cached, and force open
                    // drops the batch and starts again.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {

                        switch (action)
                        {
                            case ACTION_LOGOFF:
                                sessionMgr.logoffActionImpl((Boolean) actionData);
                                break;

                            case ACTION_SEND_REQUEST:
                                sessionMgr.sendRequestActionImpl((Request) actionData);
                                break;

                            case ACTION_FORCE_OPEN:
                                sessionMgr.forceOpenActionImpl();
                                break;

                            default:
                                // 其他情况不处理
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                break;
                        }
                    }

                },

        /**
         * Session 已经打开，但不一定完成注册
         */
        SM_MASTER_SESSION
                {
                    // Master open but not yet registered. ACTION_REGISTER re-sends the register if
                    // needed, and open, check and keep-alive are ignored. Force open leaves the
                    // session in place, because internalOpen does nothing in this state.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {
                        switch (action)
                        {
                            case ACTION_LOGOFF:
                                sessionMgr.logoffActionImpl((Boolean) actionData);
                                break;

                            case ACTION_REGISTER:
                                sessionMgr.registerActionImpl();
                                break;

                            case ACTION_SEND_REQUEST:
                                sessionMgr.sendRequestActionImpl((Request) actionData);
                                break;

                            case ACTION_FORCE_OPEN:
                                sessionMgr.forceOpenActionImpl();
                                break;

                            default:
                                // 其他情况不处理
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                break;
                        }
                    }

                    // Entering this state sends the register immediately; its result comes back as
                    // MSG_TYPE_SESSION_REGISTER_RESULT.
                    @Override
                    void autoAct(SessionManager sessionMgr)
                    {
                        sessionMgr.registerActionImpl();
                    }
                },

        /**
         * Session 已注册成功
         */
        SM_MASTER_SESSION_REGISTERED
                {
                    // Registered: check and keep-alive ping through the master, force open
                    // reconnects, and ACTION_OPEN, ACTION_LOGIN and ACTION_REGISTER are ignored.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {
                        switch (action)
                        {
                            case ACTION_CHECK_CONNECTION:
                                sessionMgr.checkConnectionActionImpl();
                                break;

                            case ACTION_KEEP_ALIVE:
                                sessionMgr.keepAliveActionImpl();
                                break;

                            case ACTION_LOGOFF:
                                sessionMgr.logoffActionImpl((Boolean) actionData);
                                break;

                            case ACTION_SEND_REQUEST:
                                sessionMgr.sendRequestActionImpl((Request) actionData);
                                break;

                            case ACTION_FORCE_OPEN:
                                sessionMgr.forceOpenActionImpl();
                                break;

                            case ACTION_CHECK_FAKE_CONNECTION:
                                sessionMgr.checkFakeConnectionActionImpl();
                                break;

                            default:
                                // 其他情况不处理
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                break;
                        }
                    }

                    // Entering this state flushes the requests cached while the connection was
                    // being set up.
                    @Override
                    void autoAct(SessionManager sessionMgr)
                    {
                        sessionMgr.sendCachedRequest();
                    }
                },

        /**
         * 注销状态 <br>
         */
        SM_LOGOFF
                {
                    // After logoff only ACTION_LOGIN is accepted. Everything else, including sends
                    // and force open, is dropped here.
                    @Override
                    void act(Action action, Object actionData, SessionManager sessionMgr)
                    {
                        switch (action)
                        {
                            case ACTION_LOGIN:
                                sessionMgr.loginActionImpl();
                                break;

                            default:
                                KwaiLinkLog.e(TAG, name() + " ignore " + action);
                                // 在此状态下调用此方法是非法的
                                long curReltime = SystemClock.elapsedRealtime();
                                // 如果距离上一次 Notify 已经大于 2 分钟，则通知忽略了该行为
                                if (curReltime - sessionMgr.mLastNotifyIgnoreActionLogoffTime > 2 * 60 * 1000)
                                {
                                    // The time is updated only when the callback is sent, so a
                                    // stream of ignored actions produces one callback per
                                    // two-minute window.
                                    sessionMgr.mLastNotifyIgnoreActionLogoffTime = curReltime;
                                    KwaiLinkServiceBinder.getInstance().callbackIgnoreActionDueToLogoff();
                                }
                                break;
                        }
                    }
                };

        /**
         * 执行行为
         *
         * @param action     行为对象 <br>
         * @param dataObj    数据对象
         * @param sessionMgr Session 管理器
         */
        void act(Action action, Object dataObj, SessionManager sessionMgr)
        {
        }

        /**
         * 自动行为
         */
        void autoAct(SessionManager sessionMgr)
        {
        }
    }

    /**
     * Requests to the state machine. Each is carried out by mCurrentState.act, and the State
     * constants above decide which state handles which action.
     */
    enum Action
    {
        /**
         * 所有行为的都可以通过 open() 来达到目的：
         * <ul>
         * <li>如果 SessionMgr 在断开状态，就会自动去打开</li>
         * <li>如果 SessionMgr 已经在连接状态，open 将不会生效</li>
         * </ul>
         */
        ACTION_OPEN,

        /**
         * 强连重接
         */
        ACTION_FORCE_OPEN,

        /**
         * 账户登录
         */
        ACTION_LOGIN,

        /**
         * 账户注销
         */
        ACTION_LOGOFF,

        /**
         * 检查连接状态
         */
        ACTION_CHECK_CONNECTION,

        /**
         * 发送数据请求
         */
        ACTION_SEND_REQUEST,

        /**
         * 注册数据包请求
         */
        ACTION_REGISTER,

        /**
         * 保活数据包
         */
        ACTION_KEEP_ALIVE,

        /**
         * 检查假连接
         */
        ACTION_CHECK_FAKE_CONNECTION
    }

    /**
     * Runs through mHandler from the constructor, so the listeners and the receiver it registers
     * exist only after that post has run.
     */
    private void init()
    {
        DomainManager.getInstance().startResolve();

        mServerManager = KwaiLinkServerManager.getInstance();

        // From here on onAlarmArrived receives alarm ticks; KwaiLinkAlarm.start is called later by
        // startLogin and by the runtime listener.
        KwaiLinkAlarm.addListener(this);

        RuntimeManager.setRuntimeListener(mRuntimeListener);

        mNetworkReveiver = new NetworkChangeReceiver();
        AndroidUtils.registerReceiverWithoutException(KwaiLinkGlobal.getContext(), mNetworkReveiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // The account listener is in place before KwaiLinkAccountManager.getInstance() runs below,
        // so the account callbacks can reach startLogin.
        KwaiLinkAccountManager.setKwaiLinkAccountListener(mKwaiLinkAccountListener);
        // load
        KwaiLinkAccountManager.getInstance();
    }

    /**
     * Both callbacks lead to startLogin. They differ only in the localLoaded flag, which affects
     * logging alone.
     */
    private KwaiLinkAccountManager.KwaiLinkAccountListener mKwaiLinkAccountListener = new KwaiLinkAccountManager.KwaiLinkAccountListener()
    {
        @Override
        public void accountLoginSuccess(KwaiLinkAccount newAccount)
        {
            startLogin(false, newAccount);
        }

        @Override
        public void accountLoadSuccess(KwaiLinkAccount currentAccount)
        {
            startLogin(true, currentAccount);
        }
    };

    /**
     * Starts the alarm even when the account is null, but only a non-null account posts
     * ACTION_LOGIN. That action opens from SM_LOGOFF, SM_NO_STATE or SM_OPEN_FAIL and is ignored
     * while a connection exists or is opening.
     */
    private void startLogin(boolean localLoaded, KwaiLinkAccount currentAccount)
    {
        KwaiLinkAlarm.start();

        if (localLoaded)
        {
            KwaiLinkLog.v(TAG, "login localLoaded");
        }
        else
        {
            KwaiLinkLog.v(TAG, "login");
        }

        if (currentAccount != null)
        {
            long userId = currentAccount.getUserId();

            // 重要：这部分流程必须在 login() 之前
            KwaiLinkGlobal.updateBaseUniqueSeqNo(userId);

            internalAsycnAct(Action.ACTION_LOGIN, null, -1);
        }
        else
        {
            KwaiLinkLog.v(TAG, "login current account is null");
        }
    }

    /**
     * Power save stops the alarm and drops connections. Any other runtime state restarts the alarm
     * in the foreground when a token exists, then checks the connection, which reopens if needed.
     */
    private RuntimeManager.RuntimeListener mRuntimeListener = new RuntimeManager.RuntimeListener()
    {
        @Override
        public void onRuntimeStateChanged(RuntimeManager.RuntimeState lastState, RuntimeManager.RuntimeState curState)
        {
            KwaiLinkLog.i(TAG, "Runtime Change, last=" + lastState.getStateString() + ", now=" + curState.getStateString() + ", curState=" + mCurrentState);

            // 如果是省电，就要关闭所有定时动作
            if (RuntimeManager.isPowerSave())
            {
                stopSessionManager();
            }
            else
            {
                // 如果是应用在前台，就要重新再触发一下定时动作
                if (RuntimeManager.isForeground())
                {
                    // 只有在有账号的情况下才会执行定时
                    if (KwaiLinkAccountManager.getInstance().hasServiceToken())
                    {
                        KwaiLinkAlarm.start();
                    }
                }

                // 检查连接，必要时重新连接
                checkConnection();
            }
        }

        @Override
        public void onCheckFakeConnection()
        {
            // Fake-connection checks from RuntimeManager go through checkFakeConnection, which
            // does nothing without a network.
            checkFakeConnection();
        }
    };

    /**
     * 停止 Session Manager 任务 <br>
     */
    private void stopSessionManager()
    {
        // Runs through mHandler like every other state change. In SM_NO_STATE, SM_OPEN_FAIL and
        // SM_LOGOFF only the alarm stops and the state is kept.
        internalPostRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                KwaiLinkAlarm.stop(); // 只要进入省电状态就停止定时保活

                // 还在尝试打开连接，需要识别，否则在没有网的情况下tringsess会一直尝试去重连
                if (mCurrentState == State.SM_MASTER_SESSION || mCurrentState == State.SM_MASTER_SESSION_REGISTERED)
                {
                    //只有在主连接的情况下才需要关闭
                    if (mMasterSession != null)
                    {
                        mMasterSession.close();
                        mMasterSession = null;
                    }

                    // Entering SM_NO_STATE does not trigger a reopen, because that state has no
                    // autoAct.
                    setState(State.SM_NO_STATE);
                }
                else if (mCurrentState == State.SM_TRING_SESSION)
                {
                    // Sessions still opening are remembered as interrupted before they are closed,
                    // so processMsgSessionOpenResult recognises their late open results and drops
                    // them.
                    mInterruptedOpenSessionList.clear();
                    mInterruptedOpenSessionList.addAll(mTryingSessionList);
                    clearAndCloseSessionList(mTryingSessionList);
                    setState(State.SM_NO_STATE);
                }
            }
        }, -1);
    }

    /**
     * Session events become messages, so they are handled through processMessage. Success is sent
     * as arg1 1 or 0, and the fail reason or error code as arg2. Nothing is removed first, so
     * results from several sessions queue up side by side.
     */
    private Session.SessionCallback mSessionCallback = new Session.SessionCallback()
    {
        @Override
        public void onSessionOpenResult(Session session, boolean sessionIsSucc, int failReason)
        {
            KwaiLinkLog.i(TAG, "onSessOpenResult, succ=" + sessionIsSucc + ", SN=" + session.getSessionNumber() + ", failReason=" + failReason);
            internalSendMessage(MSG_TYPE_SESSION_OPEN_RESULT, sessionIsSucc ? 1 : 0, failReason, session, -1, false);
        }

        @Override
        public void onSessionRegisterResult(Session session, boolean sessionIsSucc, int errorCode)
        {
            KwaiLinkLog.i(TAG, "onSessRegisterResult, succ=" + sessionIsSucc + ", errCode=" + errorCode + ", SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_SESSION_REGISTER_RESULT, sessionIsSucc ? 1 : 0, errorCode, session, -1, false);
        }

        @Override
        public void onSessionDisconnect(Session session)
        {
            KwaiLinkLog.i(TAG, "onSessDisconnect SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_SESSION_DISCONNECT, -1, -1, session, -1, false);
        }

        @Override
        public void onSessionReceivedInvalidPacket(Session session, int type)
        {
            KwaiLinkLog.i(TAG, "onSessRcvInvalidPacket SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_INVALID_PACKET, type, -1, session, -1, false);
        }
    };

    /**
     * 服务器返回 Invalid Service Token <br>
     */
    void onInvalidServiceToken()
    {
        KwaiLinkLog.i(TAG, "onInvalidST");
        // Pending copies of this message are removed first, so invalid-token replies that arrive
        // before it is handled collapse into one logoff and one callback.
        internalSendMessage(MSG_TYPE_INVALID_SERVICE_TOKEN, -1, -1, null, -1, true);
    }

    /**
     * 服务器返回 Session 需重新登录（踢人）<br>
     */
    void onRelogin(int reasonCode, String reasonMsg)
    {
        KwaiLinkLog.i(TAG, "onRelogin reasonCode=" + reasonCode + ", reasonMsg=" + reasonMsg);
        // Earlier pending relogin messages are dropped, so only the latest reason code and text
        // are delivered.
        internalSendMessage(MSG_TYPE_RELOGIN, reasonCode, -1, reasonMsg, -1, true);
    }

    /**
     * mCurrentState is read when the runnable runs, not when the call is made; a delay of -1 or 0
     * posts at once.
     */
    private void internalAsycnAct(final Action action, final Object dataObj, long delay)
    {
        internalPostRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                mCurrentState.act(action, dataObj, SessionManager.this);
            }
        }, delay);
    }

    /**
     * Acts synchronously. It is used only from processMsgInvalidServiceToken and
     * processMsgRelogin, which already run from mHandler messages.
     */
    private void internalAct(Action action, Object dataObj)
    {
        mCurrentState.act(action, dataObj, SessionManager.this);
    }

    /**
     * A delay of 0 or less posts without waiting.
     */
    private void internalPostRunnable(Runnable r, long delay)
    {
        if (delay > 0)
        {
            mHandler.postDelayed(r, delay);
        }
        else
        {
            mHandler.post(r);
        }
    }

    /**
     * With isRemoveAllSameMsg, every pending message of the same what is removed first. This keeps
     * at most one timer tick or wake-lock release pending and lets a later call push it back.
     */
    private void internalSendMessage(int what, int arg1, int arg2, Object obj, long delay,
                                     boolean isRemoveAllSameMsg)
    {
        if (isRemoveAllSameMsg)
        {
            mHandler.removeMessages(what);
        }

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;

        if (delay > 0)
        {
            mHandler.sendMessageDelayed(message, delay);
        }
        else
        {
            mHandler.sendMessage(message);
        }

    }

    /**
     * 更新Session 返回更新的结果<br>
     */
    private boolean updateSession(Session session)
    {
        // Promotes a session that has opened. From a no-connection or trying state it becomes
        // master; in SM_MASTER_SESSION it is installed if no master exists and a register is
        // requested; other states change nothing. The result is false only for null.
        if (session == null)
        {
            KwaiLinkLog.v(TAG, "updateSess, but sess is null. return.");
            return false;
        }

        KwaiLinkLog.v(TAG, "updateSess, curState=" + mCurrentState);

        switch (mCurrentState)
        {
            case SM_NO_STATE:
            case SM_OPEN_FAIL:
            case SM_TRING_SESSION:
                // 创建了新 Session
                mMasterSession = session;
                mMasterSession.setSessionFlag(1);

                // 将 trying session list 中的其余连接置为 abandon 状态，等待最终被销毁
                mTryingSessionList.remove(session);
                // The winner is removed first, so abandonAllSession moves only the other trying
                // sessions, with flag 2. They are closed when their own open results arrive.
                abandonAllSession();
                //记录最离客户端最近的服务器地址SP
                if (mServerManager != null)
                {
                    mServerManager.save(session.getServerProfile());
                }

                // 通知 Service 当前 Session 已经建立
                setStateWithStatistics(State.SM_MASTER_SESSION, session);

                break;


            // In SM_MASTER_SESSION the session is installed only if there is no master. Either way
            // registerActionImpl then runs, and it does nothing if the master is already
            // registered.
            case SM_MASTER_SESSION:
                if (mMasterSession == null)
                {
                    // 创建了新 Session
                    mMasterSession = session;
                    mMasterSession.setSessionFlag(1);

                    //记录最离客户端最近的服务器地址SP
                    if (mServerManager != null)
                    {
                        mServerManager.save(session.getServerProfile());
                    }

                    // 通知 Service 当前 Session 已经建立
                    setStateWithStatistics(State.SM_MASTER_SESSION, session);
                }

                // 回到 SM_MASTER_SESSION 时，需要通知注册（可能注册过，也可能没有）
                registerActionImpl();

                break;

        }

        return true;
    }

    /**
     * 获取下一个 SP 空值，表示已不存在
     */
    private void getNextServerProfile(Session session, int failReason)
    {
        // Replaces one failed trying session. The server manager picks the next profiles from the
        // failed profile and its reason. The failed session is closed and taken off the list, and
        // new sessions are opened for the non-null entries.
        KwaiLinkLog.i(TAG, "getNextSP , SN=" + session.getSessionNumber() + ", tring.size=" + mTryingSessionList.size());
        // 根据当前的ServerProfile 获取下一批 ServerProfile列表
        ServerProfile[] pRet = mServerManager.getNext(session.getServerProfile(), failReason);

        session.close();
        Iterator<Session> it = mTryingSessionList.iterator();
        while (it.hasNext())
        {
            Session sInList = it.next();
            if (session == sInList)
            {
                it.remove();
            }
        }

        // null means no profiles are left, and SM_OPEN_FAIL is entered only once the last trying
        // session has also failed. In a batch of three where each failure returns null, the first
        // two failures leave the state unchanged and the third enters SM_OPEN_FAIL.
        if (pRet == null)
        {
            // 找不到下一跳主机 IP，表明所有链接状态为失败
            KwaiLinkLog.i(TAG, "tring.size=" + mTryingSessionList.size());

            // 尝试中的 Session 都已失败时才切换到打开失败状态
            if (mTryingSessionList.isEmpty())
            {
                setStateWithStatistics(State.SM_OPEN_FAIL, session);
            }
        }
        else
        {
            // 创建新 Session 去连接下一个远程地址
            for (int i = 0; i < pRet.length; i++)
            {
                if (pRet[i] == null)
                {
                    continue;
                }

                // New sessions join the current attempt, so a later success still passes
                // isTryingSession and goes to updateSession.
                Session newSession = new Session(0, mSessionCallback);
                mTryingSessionList.add(newSession);
                newSession.openSession(pRet[i]);
            }
        }
    }

    /**
     * Plain transition with no link statistics; used where no open outcome is being reported.
     */
    private void setState(State state)
    {
        KwaiLinkLog.i(TAG, "setState curState=" + mCurrentState + ", newState=" + state);
        onlySetState(state);
    }

    /**
     * Like setState, but it also records the open outcome. Entering SM_MASTER_SESSION marks the
     * open as succeeded, and entering SM_OPEN_FAIL or SM_NO_STATE reports a failure.
     */
    private void setStateWithStatistics(State state, Session session)
    {
        KwaiLinkLog.i(TAG, "setStateWithStatistics curState=" + mCurrentState + ", newState=" + state);

        if (state == State.SM_MASTER_SESSION)
        {
            //open成功,上报时间
            if (session != null && session.mCurrentState == Session.SessionState.STATE_HANDSHAKED)
            {
                // MONITOR
                int openTime = (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime);
                // Reported only when the session is in STATE_HANDSHAKED, measured from
                // mSessionOpenStartTime as set by internalOpen.
                MonitorAgent.onSessionOpened(openTime);
            }

            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_SUCCESS, 0);
        }
        else if (state == State.SM_OPEN_FAIL || state == State.SM_NO_STATE)
        {
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_FAIL, 0);
        }

        onlySetState(state);
    }

    /**
     * Every transition ends here. The binder hears the old and new connected codes, the timer
     * stops in no-connection states and mServerAddress follows the registered master. The new
     * state's autoAct runs last, after mCurrentState is already updated.
     */
    private void onlySetState(State state)
    {
        State preState = mCurrentState;
        mCurrentState = state;

        // The callback is sent even when both codes are equal; for example, SM_TRING_SESSION to
        // SM_MASTER_SESSION gives 1 and 1.
        KwaiLinkServiceBinder.getInstance().callbackSessionManagerStateChanged(getSessionManagerConnectedState(preState),
                getSessionManagerConnectedState(mCurrentState));

        if (mCurrentState == State.SM_OPEN_FAIL || mCurrentState == State.SM_NO_STATE
                || mCurrentState == State.SM_LOGOFF)
        {
            // The timer is restarted only by internalOpen, so no request timeout checks run until
            // the next open begins.
            stopTimer();
        }

        // 仅在注册成功后对外提供已连接的服务器地址
        if (mCurrentState == State.SM_MASTER_SESSION_REGISTERED && mMasterSession != null)
        {
            mServerAddress = mMasterSession.getConnectedServerAddress();

        }
        else
        {
            mServerAddress = null;
        }

        // autoAct may register or send requests, so it runs only after the fields above match the
        // new state.
        mCurrentState.autoAct(SessionManager.this);
    }

    /**
     * Matches by identity rather than equals; the abandon and interrupted checks below work the
     * same way.
     */
    private boolean isTryingSession(Session session)
    {
        Iterator<Session> it = mTryingSessionList.iterator();
        while (it.hasNext())
        {
            Session sInList = it.next();
            if (session == sInList)
            {
                return true;
            }
        }
        return false;
    }

    private boolean isAbandonSession(Session session)
    {
        Iterator<Session> it = mAbandonSessionList.iterator();
        while (it.hasNext())
        {
            Session sInList = it.next();
            if (session == sInList)
            {
                return true;
            }
        }
        return false;
    }

    private boolean isInterruptedOpenSession(Session session)
    {
        Iterator<Session> it = mInterruptedOpenSessionList.iterator();
        while (it.hasNext())
        {
            Session sInList = it.next();
            if (session == sInList)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves every session still in the trying list to the abandon list with flag 2, without
     * closing it. processMsgSessionOpenResult closes each one when its open result comes in, and a
     * fresh open or logoff closes whatever is left.
     */
    private void abandonAllSession()
    {
        Iterator<Session> it = mTryingSessionList.iterator();
        while (it.hasNext())
        {
            Session sess = it.next();
            it.remove();
            sess.setSessionFlag(2);
            mAbandonSessionList.add(sess);

            if (sess.getServerProfile() != null)
            {
                KwaiLinkLog.w(TAG, "abandonAllSess, sp=" + sess.getServerProfile() + ", SN=" + sess.getSessionNumber());
            }
            else
            {
                KwaiLinkLog.w(TAG, "abandonAllSess, sp=null, SN=" + sess.getSessionNumber());
            }
        }
    }

    /**
     * Closes every session and then empties the list. Any Throwable is logged and swallowed; if a
     * close throws, the remaining sessions are neither closed nor removed.
     */
    private void clearAndCloseSessionList(List<Session> sessionList)
    {
        try
        {
            Iterator<Session> itTry = sessionList.iterator();
            while (itTry.hasNext())
            {
                Session sess = itTry.next();
                sess.close();
            }

            sessionList.clear();
        }
        catch (Throwable e)
        {
            KwaiLinkLog.w(TAG, "clearAndCloseSessionList exception");
        }
    }

    /**
     * Codes for callers: 0 for no connection, 1 while opening or opened but unregistered, and 2
     * once registered. SM_LOGOFF and null give 0.
     */
    private int getSessionManagerConnectedState(State state)
    {
        int connectedState = 0;

        if (state == null)
        {
            return connectedState;
        }

        switch (state)
        {
            case SM_NO_STATE:
            case SM_OPEN_FAIL:
                connectedState = 0;
                break;
            case SM_TRING_SESSION:
            case SM_MASTER_SESSION:
                connectedState = 1;
                break;
            case SM_MASTER_SESSION_REGISTERED:
                connectedState = 2;
                break;
        }

        return connectedState;
    }

    /**
     * Replaces any pending tick, so repeated opens keep a single 2000 ms cycle.
     */
    private void startTimer()
    {
        internalSendMessage(MSG_TYPE_CHECK_SESSION_TIMER, -1, -1, null, CHECK_SESSION_INTERVAL, true);
    }

    private void stopTimer()
    {
        mHandler.removeMessages(MSG_TYPE_CHECK_SESSION_TIMER);
    }

    /**
     * Returns whether a service token exists. When there is none, the binder is asked to fetch one
     * and the caller stops, so login, open, force open and the network receiver all wait for the
     * token.
     */
    private boolean hasServiceTokenAndGetServiceToken()
    {
        if (!KwaiLinkAccountManager.getInstance().hasServiceToken())
        {
            KwaiLinkLog.w(TAG, "getST, curState=" + mCurrentState);
            KwaiLinkServiceBinder.getInstance().callbackGetServiceToken();
            return false;
        }

        return true;
    }

    /**
     * Handles one session's open result in a fixed order. Abandoned and interrupted sessions are
     * closed first, whatever the result, so a late success can never replace the master. Then a
     * success is promoted, and a failure either drops the master or moves on to the next profiles.
     */
    private void processMsgSessionOpenResult(Message message)
    {

        Session session = (Session) message.obj;
        boolean sessionIsSucc = (message.arg1 == 1);
        KwaiLinkLog.w(TAG, "M_SESS_OPEN isSucc=" + sessionIsSucc);

        // 已被放弃的 Session 直接销毁
        if (isAbandonSession(session))
        {
            KwaiLinkLog.w(TAG, "sess is Abandon");
            mAbandonSessionList.remove(session);
            session.close();
            return;
        }

        // 被中断 open 操作的 session 一律不再处理
        if (isInterruptedOpenSession(session))
        {
            KwaiLinkLog.w(TAG, "sess is Interrupted");
            mInterruptedOpenSessionList.remove(session);
            session.close();
            return;
        }

        // 成功打开 Session
        if (sessionIsSucc)
        {
            // A session that is neither trying nor master, such as one cleared by a fresh open or
            // by logoff, is closed even when it succeeds.
            if (isTryingSession(session) || session == mMasterSession)
            {
                updateSession(session);
            }
            else
            {
                session.close();
                KwaiLinkLog.e(TAG, "M_SESS_OPEN is unknown sess");
            }

            return;
        }

        // 打开 Session 失败
        if (session == mMasterSession)
        {
            // A failure reported for the master itself closes it and enters SM_OPEN_FAIL, whose
            // autoAct schedules a retry.
            KwaiLinkLog.w(TAG, "M_SESS_OPEN is Master, curState=" + mCurrentState);
            mMasterSession.close();
            mMasterSession = null;
            setStateWithStatistics(State.SM_OPEN_FAIL, session);
        }
        else if (isTryingSession(session))
        {
            KwaiLinkLog.w(TAG, "M_SESS_OPEN is Trying, curState=" + mCurrentState);
            // arg2 passes the session's fail reason on to the server manager's choice of the next
            // profiles.
            getNextServerProfile(session, message.arg2);
        }
        else
        {
            session.close();
            KwaiLinkLog.e(TAG, "M_SESS_OPEN is unknown sess");
        }
    }

    /**
     * The reporting session is not checked. Success enters SM_MASTER_SESSION_REGISTERED, which
     * publishes mServerAddress and flushes cached requests. Failure leaves the state in
     * SM_MASTER_SESSION and only feeds the statistics, with the error code from arg2.
     */
    private void processMsgSessionRegisterResult(Message message)
    {
        boolean isSucc = (message.arg1 == 1);
        KwaiLinkLog.w(TAG, "M_SESS_REGISTER isSucc=" + isSucc);
        if (isSucc)
        {
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_REGISTER_SUCCESS, 0);
            setState(State.SM_MASTER_SESSION_REGISTERED);
        }
        else
        {
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_SUCCESS, message.arg2);
        }
    }

    /**
     * Only the master's disconnect matters; others are ignored. SM_NO_STATE is entered through
     * setState, so no open failure is reported, and a reopen is scheduled unless power save is on.
     */
    private void processMsgSessionDisconnect(Message message)
    {
        Session session = (Session) message.obj;
        KwaiLinkLog.w(TAG, "M_SESS_DISCONNECT");

        if (mMasterSession != null && session == mMasterSession)
        {
            KwaiLinkLog.w(TAG, "master disconn, need open");
            session.close();
            mMasterSession = null;
            setState(State.SM_NO_STATE);
            autoOpenWhenMasterDisconnect();
        }
    }

    private void processMsgReleaseWakeLock()
    {
        KwaiLinkLog.w(TAG, "M_RELEASE_W_L");
        releaseWakeLock();
    }

    /**
     * Each 2000 ms tick expires cached requests and lets the master, or each trying session when
     * there is no master, time out its own requests. It then schedules the next tick; stopTimer in
     * onlySetState ends the cycle.
     */
    private void processMsgCheckSessionTimer()
    {
        checkSendQueueRequestTimeout();

        if (mMasterSession != null)
        {
            mMasterSession.checkRequestTimeOut();
        }
        else
        {
            checkTringSessionListRequestTimeout();
        }

        startTimer();
    }

    /**
     * Logs off without unregistering (false), then tells the binder. If the manager is already in
     * SM_LOGOFF, the logoff action is ignored there, but this callback still goes out.
     */
    private void processMsgInvalidServiceToken()
    {
        KwaiLinkLog.w(TAG, "M_INVALID_ST, curState=" + mCurrentState);
        internalAct(Action.ACTION_LOGOFF, false);

        KwaiLinkServiceBinder.getInstance().callbackInvalidServiceToken();
    }

    /**
     * Same as the invalid-token case, and then it forwards the server's reason code and text from
     * arg1 and obj.
     */
    private void processMsgRelogin(Message message)
    {
        KwaiLinkLog.w(TAG, "M_RELOGIN, curState=" + mCurrentState);
        internalAct(Action.ACTION_LOGOFF, false);

        KwaiLinkServiceBinder.getInstance().callbackRelogin(message.arg1, (String) message.obj);
    }

    /**
     * Only notifies the binder; the connection and the state are left as they are.
     */
    private void processMsgInvalidPacket()
    {
        KwaiLinkLog.w(TAG, "M_INVALID_PACKET, curState=" + mCurrentState);

        KwaiLinkServiceBinder.getInstance().callbackInvalidPacket();
    }

    private void checkTringSessionListRequestTimeout()
    {

        if (mTryingSessionList != null && !mTryingSessionList.isEmpty())
        {
            for (Session session : mTryingSessionList)
            {
                if (session != null)
                {
                    session.checkRequestTimeOut();
                }
            }
        }

    }

    /**
     * 发送请求超时检查
     */
    private void checkSendQueueRequestTimeout()
    {
        if (!mSendQueue.isEmpty())
        {
            KwaiLinkLog.i(TAG, "checkSendQueueReqTT");
        }

        // Fails each request whose cache time is up with -1002 and removes it, and drops null
        // entries. The ConcurrentLinkedQueue iterator allows removal during the walk.
        Iterator<Request> it = mSendQueue.iterator();
        while (it.hasNext())
        {
            Request request = (Request) it.next();

            if (request == null)
            {
                it.remove();
            }
            else if (request.isCachedTimeout())
            {
                // 通知待发请求失败
                if (request.getResponseListener() != null)
                {
                    request.getResponseListener().onResponseFailed(-1002, null);
                }

                it.remove();
            }
        }

    }

    /**
     * Runs as SM_MASTER_SESSION_REGISTERED's autoAct. When the master is registered it empties the
     * queue in FIFO order, failing expired requests with -1002 and sending the rest, so nothing
     * stays cached after a flush.
     */
    private void sendCachedRequest()
    {
        KwaiLinkLog.v(TAG, "sendCachedReq, curState=" + mCurrentState);

        if (mMasterSession != null && mMasterSession.isRegistered())
        {
            KwaiLinkLog.i(TAG, "sendCacheReq, isEmpty= " + mSendQueue.isEmpty());
            Iterator<Request> it = mSendQueue.iterator();
            while (it.hasNext())
            {
                Request request = (Request) it.next();

                if (request == null)
                {
                    it.remove();
                }
                else if (request.isCachedTimeout())
                {

                    KwaiLinkLog.i(TAG, "sendCacheReq req is cached timeout. ,cmd=" + request.getCommand() + ", seq=" + request.getSeqNo());

                    // 通知待发请求失败
                    if (request.getResponseListener() != null)
                    {
                        request.getResponseListener().onResponseFailed(-1002, null);
                    }

                    it.remove();
                }
                else
                {
                    mMasterSession.sendRequest(request);
                    it.remove();
                }
            }
        }
    }

    /**
     * 释放CPU唤醒锁
     */
    private void releaseWakeLock()
    {
        try
        {
            if (mWakeLock != null)
            {
                KwaiLinkLog.w(TAG, "releaseWL");
                mWakeLock.release();
                mWakeLock = null;
            }
        }
        catch (Exception e)
        {
            KwaiLinkLog.e(TAG, "releaseWL exception " + e);
            // The reference is dropped even on failure, so the next acquireWakeLock can create a
            // new lock.
            mWakeLock = null;
        }
    }

    /**
     * 申请CPU唤醒锁 <br>
     */
    private void acquireWakeLock()
    {
        // 当前在前台的时候，不需要唤醒锁
        if (!RuntimeManager.isForeground())
        {
            try
            {
                final Context c = KwaiLinkGlobal.getContext();
                // A lock is created only if none is held, so a second call within the window
                // reuses the first lock. The release scheduled below replaces any pending one:
                // calls at 0 and 1500 ms release the lock at 3500 ms.
                if (c != null && mWakeLock == null)
                {
                    KwaiLinkLog.w(TAG, "acquireWL");
                    PowerManager pm = (PowerManager) c.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KwaiLink");
                    mWakeLock.acquire();
                }
            }
            catch (Exception e)
            {
                KwaiLinkLog.e(TAG, "acquireWL exception " + e);
            }

            // 发送释放 CPU 唤醒锁的消息
            internalSendMessage(MSG_TYPE_RELEASE_WAKE_LOCK, -1, -1, null, CHECK_WAKE_LOCK_TIMEOUT, true);
        }
    }

    /**
     * Starts a new batch of connection attempts. The open clock and the check timer start first.
     * Then, from a no-connection or registered state, all trying, abandoned and master sessions
     * are closed, and one session per non-null profile from reset(false) is opened before the
     * state becomes SM_TRING_SESSION.
     */
    private void internalOpen()
    {
        KwaiLinkLog.i(TAG, "internalOpen, curState = " + mCurrentState);

        mSessionOpenStartTime = SystemClock.elapsedRealtime();

        // 开启定时器
        startTimer();

        switch (mCurrentState)
        {
            // A batch or an unregistered master already exists, so nothing new is opened, although
            // the clock and the timer above were still restarted.
            case SM_TRING_SESSION:
            case SM_MASTER_SESSION:
                // 正在连接或已连接，不做处理
                break;


            case SM_NO_STATE:
            case SM_OPEN_FAIL:
            case SM_MASTER_SESSION_REGISTERED:
                ServerProfile[] profile = mServerManager.reset(false);
                // If reset returns null, nothing is closed or opened and the state stays as it
                // was.
                if (profile != null)
                {
                    clearAndCloseSessionList(mTryingSessionList);
                    clearAndCloseSessionList(mAbandonSessionList);

                    // In SM_MASTER_SESSION_REGISTERED this drops the working master, which is how
                    // a force open after a network switch reconnects.
                    if (mMasterSession != null)
                    {
                        mMasterSession.close();
                        mMasterSession = null;
                    }

                    // 创建新 Session 去连接第一批远程地址
                    for (int i = 0; i < profile.length; i++)
                    {
                        if (profile[i] == null)
                        {
                            continue;
                        }

                        Session session = new Session(0, mSessionCallback);
                        mTryingSessionList.add(session);
                        session.openSession(profile[i]);
                    }
                    // 切换到 SM_TRING_SESSION 状态
                    setState(State.SM_TRING_SESSION);
                }
                break;

            default:
                KwaiLinkLog.e(TAG, "internalOpen wrong state = " + mCurrentState);
        }
    }

    /**
     * 在主连接断开链接的时候尝试重新创建连接
     */
    private void autoOpenWhenMasterDisconnect()
    {
        if (RuntimeManager.isPowerSave())
        {
            KwaiLinkLog.v(TAG, "autoOpenWhenMasterDisconnect, but is powersave, cancel.");
            return;
        }

        openPeriodically();
    }

    /**
     * 打开 Session 失败时，尝试重新打开
     */
    private void autoOpenWhenOpenFail()
    {
        if (RuntimeManager.isPowerSave())
        {
            KwaiLinkLog.v(TAG, "autoOpenWhenOpenFail, but is powersave, cancel.");
            return;
        }

        openPeriodically();
    }

    /**
     * Schedules one delayed openActionImpl when the network is up and fewer than 20 attempts have
     * been made. When it runs, that method checks state, token and network again, so a connection
     * made in the meantime is left alone.
     */
    private void openPeriodically()
    {
        KwaiLinkLog.v(TAG, "autoOpenWhenOpenFail, curState=" + mCurrentState + ", openSMTryTimes=" + mOpenSessionTryTimes);

        // 网络无法连接情况下直接返回
        if (Device.Network.isAvailable())
        {
            if (mOpenSessionTryTimes < OPEN_SESSION_TRY_TIMES)
            {
                internalPostRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openActionImpl();
                    }
                }, Math.min(MAX_AUTO_INTERNAL_OPEN_DELAY, (mOpenSessionTryTimes + 1) * AUTO_INTERNAL_OPEN_DELAY));
                // The count rises at scheduling time, so the delays grow 3000, 6000, 9000 ms and
                // so on up to 30000 ms. With no network nothing is scheduled and the count stays
                // where it is.
                mOpenSessionTryTimes++;
            }
        }
    }

    private void loginActionImpl()
    {
        KwaiLinkLog.v(TAG, "loginAImpl, curState=" + mCurrentState);

        // Leaving SM_LOGOFF first lets the state check below accept the open; SM_NO_STATE has no
        // autoAct, so nothing else happens on the way.
        if (isLogoff())
        {
            setState(State.SM_NO_STATE); // 切换成 SM_NO_STATE 以确保逻辑的统一性
        }

        // Without a token the fetch is requested and the manager stays in SM_NO_STATE until a
        // later action opens.
        if (hasServiceTokenAndGetServiceToken())
        {
            if (!Device.Network.isAvailable())
            {
                KwaiLinkLog.i(TAG, "loginAImpl, net not available.");
                return;
            }

            if (mCurrentState == State.SM_NO_STATE || mCurrentState == State.SM_OPEN_FAIL)
            {
                internalOpen();
            }
            else
            {
                KwaiLinkLog.i(TAG, "loginAImpl, but curState is not NO_STATE & OPEN_FAIL. return.");
            }
        }
    }

    /**
     * Opens only from SM_NO_STATE or SM_OPEN_FAIL, and only with a token and a network. Most
     * actions and the delayed retries end here, and in other states it only logs.
     */
    private void openActionImpl()
    {
        KwaiLinkLog.v(TAG, "openAImpl, curState=" + mCurrentState);

        if (hasServiceTokenAndGetServiceToken())
        {
            if (!Device.Network.isAvailable())
            {
                KwaiLinkLog.i(TAG, "openAImpl, net not available.");
                return;
            }

            if (mCurrentState == State.SM_NO_STATE || mCurrentState == State.SM_OPEN_FAIL)
            {
                internalOpen();
            }
            else
            {
                KwaiLinkLog.i(TAG, "openAImpl, but curState is not NO_STATE & OPEN_FAIL. return.");
            }
        }
    }

    private void forceOpenActionImpl()
    {
        KwaiLinkLog.v(TAG, "forceOpenAImpl, curState=" + mCurrentState);

        if (hasServiceTokenAndGetServiceToken())
        {
            if (!Device.Network.isAvailable())
            {
                KwaiLinkLog.i(TAG, "forceOpenAImpl, net not available.");
                return;
            }

            // In the background this holds a partial wake lock for about 2000 ms while the
            // reconnect starts.
            acquireWakeLock();

            // An opening batch is interrupted rather than abandoned, so none of its late successes
            // can become master. Moving to SM_NO_STATE lets internalOpen start a fresh batch.
            if (mCurrentState == State.SM_TRING_SESSION)
            {
                mInterruptedOpenSessionList.clear();
                mInterruptedOpenSessionList.addAll(mTryingSessionList);
                clearAndCloseSessionList(mTryingSessionList);
                setState(State.SM_NO_STATE);
            }
            internalOpen();
        }
    }

    private void sendRequestActionImpl(Request request)
    {
        KwaiLinkLog.v(TAG, "sendReqAImpl, curState=" + mCurrentState);

        // Chooses between send, cache and fail. A registered master sends at once. A cacheable
        // request waits in mSendQueue for registration or for its cache timeout. Any other request
        // fails at once with -1004.
        if (request == null)
        {
            KwaiLinkLog.v(TAG, "sendReqAImpl but req is null.");
            return;
        }

        // 主 Session 已注册，直接发送
        if (mMasterSession != null && mMasterSession.isRegistered())
        {
            KwaiLinkLog.v(TAG, "send data to sess, seq=" + request.getSeqNo());
            mMasterSession.sendRequest(request);
            return;
        }

        // 请求在缓存状态下不需要立即返回请求处理失败
        if (request.requestShouldCached())
        {
            KwaiLinkLog.v(TAG, "add in cache, seq=" + request.getSeqNo());
            mSendQueue.add(request);
            return;
        }

        // 请求不允许被缓存情况下立即向客户端返回请求处理失败
        if (request.getResponseListener() != null)
        {
            request.getResponseListener().onResponseFailed(-1004, null);
        }
    }

    private void checkConnectionActionImpl()
    {
        KwaiLinkLog.v(TAG, "checkConnAImpl, curState=" + mCurrentState);

        if (mMasterSession != null)
        {
            mMasterSession.keepAlive();
        }
    }

    private void checkFakeConnectionActionImpl()
    {
        KwaiLinkLog.v(TAG, "checkFakeConnActionImpl, curState=" + mCurrentState);

        if (mMasterSession != null)
        {
            mMasterSession.fastCheckPing();
        }
    }

    private void keepAliveActionImpl()
    {
        KwaiLinkLog.v(TAG, "keepAliveAImpl, curState=" + mCurrentState);

        // A keep-alive in the registered state resets the reopen counter, so later failures again
        // get 20 automatic retries starting from the 3000 ms delay.
        mOpenSessionTryTimes = 0;

        if (mMasterSession != null)
        {
            mMasterSession.keepAlive();
        }
    }

    private void registerActionImpl()
    {
        KwaiLinkLog.v(TAG, "registerAImpl, curState=" + mCurrentState);

        // Skipped when the master is missing or already registered, so the calls from autoAct and
        // updateSession do not register twice.
        if (mMasterSession != null && !mMasterSession.isRegistered())
        {
            mMasterSession.register();
        }
    }

    /**
     * Tears everything down: optional unregister, account and monitor logoff, and the queue and
     * session lists cleared. Queued requests get no callback. The master is closed, and then
     * SM_LOGOFF is entered, which stops the timer.
     */
    private void logoffActionImpl(boolean needUnregister)
    {
        KwaiLinkLog.v(TAG, "logoffAImpl, curState=" + mCurrentState + ", needUnregister=" + needUnregister);
        if (needUnregister && Device.Network.isAvailable() && mMasterSession != null && mMasterSession.isRegistered())
        {
            mMasterSession.unregister();
            try
            {
                // This runs from mHandler, so for these 2000 ms nothing else queued there runs;
                // the unregister is sent before the master is closed below.
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
            }
        }

        KwaiLinkAccountManager.getInstance().logoff();

        MonitorAgent.logoff();

        mSendQueue.clear();
        clearAndCloseSessionList(mTryingSessionList);
        clearAndCloseSessionList(mAbandonSessionList);
        clearAndCloseSessionList(mInterruptedOpenSessionList);

        if (mMasterSession != null)
        {
            mMasterSession.close();
            mMasterSession = null;
        }

        setState(State.SM_LOGOFF);
    }

    /**
     * Turns connectivity broadcasts into reconnects. It remembers the last connected network type
     * and a second key: the subtype name on mobile, otherwise the Wi-Fi BSSID. It force-opens on a
     * real change and retries a failed connection on a repeated broadcast.
     */
    class NetworkChangeReceiver extends BroadcastReceiver
    {
        /**
         * -1 and an empty name mean no network is remembered, so the next connected broadcast is
         * compared against them.
         */
        private int currentType = -1; //LastNetworkInfo
        private String apnName = ""; //LastNetworkAPN

        private boolean isNetworkChanged(NetworkInfo networkInfo)
        {
            // The type is compared first, and only with the same type is the second key compared.
            // For example, staying on Wi-Fi but with a different BSSID counts as a change.
            return currentType != networkInfo.getType() ||
                    (currentType == ConnectivityManager.TYPE_MOBILE ?
                            (apnName == null || !apnName.equals(networkInfo.getSubtypeName())) :
                            (apnName == null || !apnName.equals(Device.Network.Wifi.getBSSID())));
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 跟踪网络切换情况，触发不同的检查
            if (RuntimeManager.isPowerSave() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                return;
            }

            // 如果没有 ST, 那么进行 ST 的拉取, 而不做强连操作
            if (!hasServiceTokenAndGetServiceToken())
            {
                // Tracking is reset, so once a token exists the next connected broadcast is
                // treated as a network change and force-opens.
                currentType = -1; //置为没有网络
                apnName = "";
                return;
            }

            // 网络发生切换
            NetworkInfo networkInfo = null;
            try
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) KwaiLinkGlobal.getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                KwaiLinkLog.i(TAG, "NetChangeRecver, netInfo=" + networkInfo);

                if (Device.Network.isAvailable() && Device.Network.isWifi())
                {
                    KwaiLinkLog.i(TAG, "WIFI info : " + Device.Network.Wifi.getWifiInfo());
                }

                if (networkInfo == null || !networkInfo.isConnected())
                {
                    // 切换网络类型时，无网络
                    currentType = -1; //置为没有网络
                    apnName = "";
                    return;
                }

                // A changed network restarts DNS resolution and force-opens, then stores the new
                // type and key, so repeats of the same broadcast fall into the branch below.
                if (isNetworkChanged(networkInfo))
                {
                    //网络发生更改,那么需要ForceOpen
                    if (RuntimeManager.isPowerSave())
                    {
                        return;
                    }

                    KwaiLinkLog.i(TAG, "NetChangeRecver, net change need forceOpen");

                    //打开一次DNS线程以更新DNS
                    DomainManager.getInstance().startResolve();

                    //需要forceOpen
                    forceOpen();

                    //更新网络信息
                    currentType = networkInfo.getType();
                    apnName = (currentType == ConnectivityManager.TYPE_MOBILE ?
                            networkInfo.getSubtypeName() : Device.Network.Wifi.getBSSID());

                    return;
                }
                else
                {
                    if (RuntimeManager.isPowerSave())
                    {
                        return;
                    }

                    // On a repeat of the same network, only a no-connection state is retried, and
                    // it shares the 20-attempt budget with openPeriodically.
                    KwaiLinkLog.i(TAG, "NetChangeRecver, openSMTryTimes=" + mOpenSessionTryTimes + ", curState=" + mCurrentState);

                    // 如果原先没网而登录失败，切换回网络后需要尝试重新登录
                    if ((mCurrentState == State.SM_NO_STATE || mCurrentState == State.SM_OPEN_FAIL)
                            && (mOpenSessionTryTimes < OPEN_SESSION_TRY_TIMES))
                    {
                        // 打开一次DNS线程以更新DNS
                        DomainManager.getInstance().startResolve();

                        // 所有短连都失败的话，直接重新登录，不等待timer
                        forceOpen();
                        mOpenSessionTryTimes++;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure while reading the network resets tracking, so the next broadcast is
                // treated as a change.
                currentType = -1; //置为没有网络
                apnName = "";
                KwaiLinkLog.e(TAG, "get netInfo fail " + e);
                return;
            }
        }
    }

    /**
     * Reports connection outcomes to MonitorAgent with result codes, and uses
     * mLinkStatisticsStatus to pair an open success with a later register failure.
     */
    private void setLinkStatisticsStatus(int status, int errorCode)
    {
        KwaiLinkLog.i(TAG, "setLinkStatisticsStatus, newStatus=" + status + ", errorCode=" + errorCode);

        // A register success reports code 0. An open failure reports code 2, and only while
        // Device.Network has a network. Both durations run from mSessionOpenStartTime.
        if (status == LINK_STATISTICS_STATUS_REGISTER_SUCCESS)
        {
            //注册成功 MONITOR STATUS_REGISTER_SUCCESS
            int duration = (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime);
            MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session", 0,
                    duration, 0, Device.Network.getApnType(), Device.Network.getApnName());
            mLinkStatisticsStatus = -1;
        }
        else if (status == LINK_STATISTICS_STATUS_OPEN_FAIL)
        {
            //上报失败
            if (Device.Network.isAvailable())
            {
                int duration = (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime);
                MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session", 2,
                        duration, 0, Device.Network.getApnType(), Device.Network.getApnName());
            }

            // Cleared after a failure as well, so the next successful open starts a new pairing.
            mLinkStatisticsStatus = -1;
        }
        else if (status == LINK_STATISTICS_STATUS_OPEN_SUCCESS)
        {
            // 记录长连建立成功状态
            if (mLinkStatisticsStatus == status)
            {
                // 已记录过长连建立成功, 直接记录注册失败
                int resultCode = 1;  //表示注册失败
                // A second OPEN_SUCCESS, sent by processMsgSessionRegisterResult on a register
                // failure, is reported here. Error codes above 10000 pass through as the result
                // and anything else reports 1: 10005 reports 10005, 500 reports 1.
                if (errorCode > 10000)
                {
                    resultCode = errorCode;
                }

                int duration = (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime);
                MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session", resultCode,
                        duration, 0, Device.Network.getApnType(), Device.Network.getApnName());
                // Cleared after reporting, so on the same master the next register failure is
                // stored rather than reported, and only every second failure produces a report.
                mLinkStatisticsStatus = -1;
            }
            else
            {
                //第一次记录长连建立成功状态(没有在缓存中记录, 等待注册失败的上报)
                mLinkStatisticsStatus = status;
            }
        }
    }
}
