/*
 * Routes packets from the link to client callbacks. Push-notifier packets are decoded as UTF-8 and
 * handed to the push notifier callbacks on the global serialized thread. All other packets are
 * posted to this handler thread, cached by sequence number and flushed in batches to the packet
 * receive callbacks. When no callback accepts a delivery, a broadcast intent limited to the client
 * app's package carries the data instead. The cache is read and written only inside
 * processMessage, which is fed by the messages posted from dispatchPacket and setCallback.
 */
package com.kwai.chat.kwailink.session;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.kwai.chat.components.clogic.async.AsyncSerializedTask;
import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.client.KwaiLinkNotifyClientBroadcastReceiver;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.debug.PacketRTT;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KwaiLinkPacketDispatcher extends CustomHandlerThread
{
    private static final String TAG = "PacketDispatcher";

    /**
     * Packet receive callbacks. Every register, broadcast and unregister on it holds its lock, so
     * a registration cannot interleave with a beginBroadcast/finishBroadcast pair.
     */
    private final RemoteCallbackList<IPacketReceiveCallback> mCallBackList = new RemoteCallbackList<>();

    private final RemoteCallbackList<IPushNotifierCallback> mPushNotifierCallBackList = new RemoteCallbackList<>();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile KwaiLinkPacketDispatcher sInstance = null;

    /**
     * Queues one packet into the cache and reschedules the flush.
     */
    private static final int MSG_ADD_PACKET = 1;
    /**
     * Flushes everything cached to the callbacks, or to a broadcast when no callback accepts it.
     */
    private static final int MSG_DISPATCH_PACKET = 2;

    // 发送delay的最长时间
    private static final int MAX_DISPATCH_PACKET_DELAY_TIME = 500;

    // 最多缓存这么多条数据后就应该发出给client
    private static final int MAX_BATCH_COUNT = 10;

    /**
     * Packets waiting to be flushed, keyed by sequence number, so a later packet with the same
     * sequence number replaces one still waiting.
     */
    private final HashMap<Long, PacketData> mPacketCache = new HashMap<>(32);

    /**
     * Counts down from -1 to give packets that arrive with sequence number 0 distinct negative
     * keys, so they collide neither with each other nor with real positive sequence numbers.
     */
    private int mSpecialSeq;
    /**
     * Batching delay in milliseconds. Zero or less means each added packet is flushed at once.
     */
    private long mDispatchPacketDelayTime;

    private KwaiLinkPacketDispatcher()
    {
        super(TAG);
        mSpecialSeq = -1;
        mDispatchPacketDelayTime = 0;
        KwaiLinkLog.v(TAG, "created, threadId=" + Thread.currentThread().getId());
    }

    public static KwaiLinkPacketDispatcher getInstance()
    {
        if (sInstance == null)
        {
            synchronized (KwaiLinkPacketDispatcher.class)
            {
                if (sInstance == null)
                {
                    sInstance = new KwaiLinkPacketDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Caps the delay at MAX_DISPATCH_PACKET_DELAY_TIME, so 800 becomes 500. Values of zero or less
     * are stored as given and disable batching.
     */
    public void setDispatchPacketDelayTime(long delayTime)
    {
        if (delayTime > MAX_DISPATCH_PACKET_DELAY_TIME)
        {
            mDispatchPacketDelayTime = MAX_DISPATCH_PACKET_DELAY_TIME;
        } else
        {
            mDispatchPacketDelayTime = delayTime;
        }
    }

    /**
     * Registers a callback, then forces an immediate flush so that packets cached while no
     * callback was listening reach it.
     */
    public void setCallback(final IPacketReceiveCallback callback)
    {
        if (callback != null)
        {
            KwaiLinkLog.v(TAG, "register packet callback. callback=" + callback);
            synchronized (mCallBackList)
            {
                mCallBackList.register(callback);
            }

            // Dropping any pending flush first means a delayed flush is replaced by an immediate
            // one rather than running twice.
            removeMessage(MSG_DISPATCH_PACKET);
            mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);

            // getRegisteredCallbackCount exists only from API 17, so older devices log without a
            // count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                KwaiLinkLog.v(TAG, "register packet callback. count=" + mCallBackList.getRegisteredCallbackCount());
            }
            else
            {
                KwaiLinkLog.v(TAG, "register packet callback. ");
            }
        }
        else
        {
            KwaiLinkLog.v(TAG, "register packet callback, but callback is null");
        }
    }

    public void setPushNotifierCallback(final IPushNotifierCallback callback)
    {
        if (callback != null)
        {
            KwaiLinkLog.v(TAG, "register push notifier callback. callback=" + callback);
            synchronized (mPushNotifierCallBackList)
            {
                mPushNotifierCallBackList.register(callback);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                KwaiLinkLog.v(TAG, "register push notifier callback. count=" + mPushNotifierCallBackList.getRegisteredCallbackCount());
            }
            else
            {
                KwaiLinkLog.v(TAG, "register push notifier callback. ");
            }
        }
        else
        {
            KwaiLinkLog.v(TAG, "register push notifier packet callback, but callback is null");
        }
    }

    /**
     * Offers the string to every registered notifier. It counts as delivered if at least one
     * callback returns normally. Callbacks that throw RemoteException are collected during the
     * broadcast and unregistered only after finishBroadcast. Other exceptions are only logged, and
     * that callback stays registered.
     */
    private void notifyPushNotifierCallback(String pushNotifierString)
    {
        if (pushNotifierString != null)
        {
            boolean isPushSuccess = false;
            List<IPushNotifierCallback> deadList = null;
            synchronized (mPushNotifierCallBackList)
            {
                try
                {
                    int count = mPushNotifierCallBackList.beginBroadcast();
                    for (int i = 0; i < count; i++)
                    {
                        IPushNotifierCallback callback = mPushNotifierCallBackList.getBroadcastItem(i);
                        try
                        {
                            callback.onPushNotifier(pushNotifierString);
                            isPushSuccess = true;
                            KwaiLinkLog.v(TAG, "delivery push notifier success， callback=" + callback);
                        } catch (RemoteException e)
                        {
                            KwaiLinkLog.v(TAG, "dead push notifier callback.");
                            // 添加到failList中，用于删除
                            if (deadList == null)
                            {
                                deadList = new ArrayList<>();
                            }
                            deadList.add(callback);
                        } catch (Exception e)
                        {
                            KwaiLinkLog.w(TAG, e.toString());
                        }
                    }
                    mPushNotifierCallBackList.finishBroadcast();
                    // 删除失效的所有回调
                    if (deadList != null)
                    {
                        for (IPushNotifierCallback callback : deadList)
                        {
                            mPushNotifierCallBackList.unregister(callback);
                        }
                    }
                } catch (Exception e)
                {
                    KwaiLinkLog.w(TAG, e.toString());
                }
            }

            // 推送失败，则通过广播接收器的方式进行推送
            if (!isPushSuccess)
            {
                KwaiLinkLog.v(TAG, "push notifier by broadcast.");
                Intent tempIntent = new Intent("com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER");
                tempIntent.setClassName(KwaiLinkGlobal.getContext().getPackageName(), KwaiLinkNotifyClientBroadcastReceiver.class.getName());
                tempIntent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
                tempIntent.putExtra("extra_data", pushNotifierString);
                tempIntent.setPackage(KwaiLinkGlobal.getClientAppInfo().getAppPackageName());
                KwaiLinkGlobal.getContext().sendBroadcast(tempIntent);
            }
        }
    }

    /**
     * Push-notifier commands bypass the cache and batching entirely. Every other packet goes
     * through MSG_ADD_PACKET on this handler. A null packet is only logged.
     */
    public void dispatchPacket(PacketData data)
    {
        if (data != null)
        {
            if (KwaiLinkCmd.isPushNotifierCmd(data.getCommand()))
            {
                try
                {
                    // If the charset is rejected, the packet is dropped after logging and no
                    // callback or broadcast happens.
                    final String pushNotifierString = new String(data.getData(), "UTF-8");
                    // Decoding runs on the caller's thread, but delivery runs on the global
                    // serialized thread, so notifier deliveries run one at a time.
                    KwaiLinkGlobal.getGlobalSerializedThread().post(new AsyncSerializedTask()
                    {
                        @Override
                        public void run()
                        {
                            notifyPushNotifierCallback(pushNotifierString);
                        }
                    });
                } catch (UnsupportedEncodingException e)
                {
                    KwaiLinkLog.e(TAG, e);
                }
            }
            else
            {
                KwaiLinkLog.v(TAG, "dispatch packet data, seq=" + data.getSeqNo());
                Message message = obtainMessage();
                message.what = MSG_ADD_PACKET;
                message.obj = data;
                sendMessage(message);
            }
        }
        else
        {
            KwaiLinkLog.v(TAG, "dispatch packet data, but data is null");
        }
    }

    /**
     * Both cases run here, so adding packets, numbering them and flushing the cache never overlap
     * one another.
     */
    @Override
    protected void processMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_ADD_PACKET:
            {
                PacketData data = (PacketData) msg.obj;
                if (data != null)
                {
                    if (data.getSeqNo() == 0)
                    {
                        // Post-decrement: the first packet with sequence number 0 becomes -1, the
                        // next -2, and so on. The setSeqNo call happens before the packet is used
                        // as a cache key.
                        data.setSeqNo(mSpecialSeq--);
                    }
                    // Stamps each packet with the average RTT measured at the moment it is cached.
                    data.setAverageRTT(PacketRTT.getInstance().getAverageRTT());

                    KwaiLinkLog.v(TAG, "MSG_ADD_PACKET, seq=" + data.getSeqNo());
                    mPacketCache.put(data.getSeqNo(), data);

                    // Every add cancels the pending flush and schedules a new one. With a 200 ms
                    // delay and packets arriving every 100 ms, the flush keeps moving later until
                    // 10 packets are cached, and then it runs immediately.
                    removeMessage(MSG_DISPATCH_PACKET);
                    if (mDispatchPacketDelayTime > 0)
                    {
                        if (mPacketCache.size() >= MAX_BATCH_COUNT)
                        {
                            mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                        }
                        else
                        {
                            mHandler.sendEmptyMessageDelayed(MSG_DISPATCH_PACKET, mDispatchPacketDelayTime);
                        }
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                    }
                }
                break;
            }
            case MSG_DISPATCH_PACKET:
            {
                KwaiLinkLog.v(TAG, "MSG_DISPATCH_PACKET, packetCache.size=" + mPacketCache.size());

                // 如果已经下线，则不分发此包，丢弃
                if (SessionManager.getInstance().isLogoff())
                {
                    KwaiLinkLog.w(TAG, "MSG_DISPATCH_PACKET, but has logoff, clear packetCache.");
                    mPacketCache.clear();
                    break;
                }

                if (!mPacketCache.isEmpty())
                {
                    boolean isSend = false;
                    // Snapshot of the cache. This same list goes to every callback or to the
                    // broadcast, and afterwards drives the removal from the cache.
                    ArrayList<PacketData> dataList = new ArrayList<>();
                    dataList.addAll(mPacketCache.values());
                    List<IPacketReceiveCallback> deadList = null;

                    KwaiLinkLog.v(TAG, "delivery data, data size=" + dataList.size());
                    synchronized (mCallBackList)
                    {
                        int count = mCallBackList.beginBroadcast();
                        KwaiLinkLog.v(TAG, "delivery data, the number of callbacks is " + count);
                        // All live callbacks receive the full batch. isSend becomes true if any
                        // one of them returns normally. RemoteException marks a callback dead for
                        // unregistering after finishBroadcast.
                        for (int i = 0; i < count; i++)
                        {
                            IPacketReceiveCallback callback = mCallBackList.getBroadcastItem(i);
                            try
                            {
                                callback.onReceive(dataList);
                                isSend = true;
                                KwaiLinkLog.v(TAG, "delivery data success， callback=" + callback);
                            } catch (RemoteException e)
                            {
                                KwaiLinkLog.v(TAG, "dead callback.");
                                // 添加到failList中，用于删除
                                if (deadList == null)
                                {
                                    deadList = new ArrayList<>();
                                }
                                deadList.add(callback);
                            } catch (Exception e)
                            {
                                KwaiLinkLog.v(TAG, "delivery data happen exception");
                            }
                        }
                        mCallBackList.finishBroadcast();
                        // 删除失效的所有回调
                        if (deadList != null)
                        {
                            for (IPacketReceiveCallback callback : deadList)
                            {
                                KwaiLinkLog.v(TAG, "unregister callback.");
                                mCallBackList.unregister(callback);
                            }
                        }
                    }

                    // 如果一个回调都没有，或者全部发送失败的话
                    // 则通过广播方式发送
                    if (!isSend)
                    {
                        KwaiLinkLog.v(TAG, "dispatch packet by broadcast.");
                        Intent tempIntent = new Intent("com.kwai.chat.kwailink.ACTION_DISPATCH_MSG");
                        tempIntent.setClassName(KwaiLinkGlobal.getContext().getPackageName(), KwaiLinkNotifyClientBroadcastReceiver.class.getName());
                        tempIntent.putParcelableArrayListExtra("extra_dispatch_msg_ary", dataList);
                        tempIntent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
                        tempIntent.setPackage(KwaiLinkGlobal.getClientAppInfo().getAppPackageName());
                        KwaiLinkGlobal.getContext().sendBroadcast(tempIntent);
                    }

                    // 删除缓存在cache中的数据
                    for (PacketData data : dataList)
                    {
                        mPacketCache.remove(data.getSeqNo());
                    }
                }

                break;
            }
            default:
            {
                // Any other message code is only logged.
                KwaiLinkLog.w(TAG, "handleMessage unknown msgid = " + msg.what);
                break;
            }
        }
    }
}
