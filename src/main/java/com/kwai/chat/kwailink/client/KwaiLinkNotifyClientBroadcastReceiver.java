/*
 * Runs in the host process and turns broadcasts from the link service into calls on the listeners
 * that KwaiLinkClient returns from its IPC fallback getters. onReceive switches on the intent
 * action, and most event actions carry an elapsed-realtime stamp and are dropped once older than
 * VALID_TIME_INTERVAL. State-change broadcasts instead go through one shared QueryLinkStateTask,
 * which is rescheduled on each broadcast and later reports the client's current state on the
 * global serialized thread.
 */
package com.kwai.chat.kwailink.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.async.AsyncSerializedTask;
import com.kwai.chat.components.clogic.async.AsyncTaskManager;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushNotifierData;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;

import java.util.ArrayList;

/**
 * 接收Link Service的广播, 并把相应的Callback在宿主进程进行回调，各回调的ActionTime要求在VALID_TIME_INTERVAL时间间隔内
 */
public class KwaiLinkNotifyClientBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "LNClientReceiver";

    /**
     * Callback的消息有效期间
     */
    private static final long VALID_TIME_INTERVAL = 100L;

    /**
     * One instance serves every state-change broadcast: onReceive writes its fields and
     * reschedules it, so a newer broadcast overwrites the values of an older one that has not run
     * yet.
     */
    private static QueryLinkStateTask sQueryLinkStateTask = new QueryLinkStateTask();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The sender's elapsed-realtime clock counts from boot for the whole device, so it
            // compares with this process's clock; a missing extra gives -1, which fails every
            // freshness check below.
            long actionTime = intent.getLongExtra("extra_act_time", -1L);
            if (LinkMyLogLevelControl.enableDebugLog()) {
                MyLog.d(TAG, "action=" + action + ", actionTime=" + actionTime);
            }

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if ("com.kwai.chat.kwailink.ACTION_LINK_SERVICE_CREATED".equals(action)) {
                // This check only decides whether to post; the posted task reads the listener
                // again when the global serialized thread runs it, not on the broadcast thread.
                if (KwaiLinkClient.getServiceCreatedListener() != null) {
                    // 抛到全局串行线程执行
                    KwaiLinkGlobal.getGlobalSerializedThread().post(new AsyncSerializedTask() {
                                                                        @Override
                                                                        public void run() {
                                                                            KwaiLinkClient.getServiceCreatedListener().onServiceCreated();
                                                                        }
                                                                    }
                    );
                }
            } else if ("com.kwai.chat.kwailink.ACTION_DISPATCH_MSG".equals(action)) {
                if (KwaiLinkClient.getIPCFallbackPacketReceiveListener() != null) {
                    // Packet batches get no freshness check, and the list goes out as read from
                    // the extra, which is null when the extra is absent.
                    ArrayList<PacketData> dataList = intent.getParcelableArrayListExtra("extra_dispatch_msg_ary");
                    KwaiLinkClient.getIPCFallbackPacketReceiveListener().onReceive(dataList);
                }
            } else if ("com.kwai.chat.kwailink.ACTION_GET_SERVICE_TOKEN".equals(action)) {
                // Freshness check: with actionTime 5000 ms, a receive at 5080 gives 80 < 100 and
                // the event is delivered, while one at 5100 gives 100 and it is dropped silently;
                // each timed action below uses the same test.
                if (SystemClock.elapsedRealtime() - actionTime < VALID_TIME_INTERVAL) {
                    if (KwaiLinkClient.getIPCFallbackLinkEventListener() != null) {
                        KwaiLinkClient.getIPCFallbackLinkEventListener().onLinkEventGetServiceToken();
                    }
                }
            } else if ("com.kwai.chat.kwailink.ACTION_INVALID_PACKET".equals(action)) {
                if (SystemClock.elapsedRealtime() - actionTime < VALID_TIME_INTERVAL) {
                    if (KwaiLinkClient.getIPCFallbackLinkEventListener() != null) {
                        KwaiLinkClient.getIPCFallbackLinkEventListener().onLinkEventInvalidPacket();
                    }
                }
            } else if ("com.kwai.chat.kwailink.ACTION_INVALID_SERVICE_TOKEN".equals(action)) {
                if (SystemClock.elapsedRealtime() - actionTime < VALID_TIME_INTERVAL) {
                    if (KwaiLinkClient.getIPCFallbackLinkEventListener() != null) {
                        KwaiLinkClient.getIPCFallbackLinkEventListener().onLinkEventInvalidServiceToken();
                    }
                }
            } else if ("com.kwai.chat.kwailink.ACTION_RELOGIN".equals(action)) {
                if (SystemClock.elapsedRealtime() - actionTime < VALID_TIME_INTERVAL) {
                    if (KwaiLinkClient.getIPCFallbackLinkEventListener() != null) {
                        int errorCode = intent.getIntExtra("extra_code", 0);
                        String errorMsg = intent.getStringExtra("extra_msg");
                        KwaiLinkClient.getIPCFallbackLinkEventListener().onLinkEventRelogin(errorCode, errorMsg);
                    }
                }
            } else if ("com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER".equals(action)) {
                if (SystemClock.elapsedRealtime() - actionTime < VALID_TIME_INTERVAL) {
                    if (KwaiLinkClient.getIPCFallbackPushNotifierListener() != null) {
                        String extraData = intent.getStringExtra("extra_data");
                        // An upload-log action goes to onUploadLog; any other action goes to
                        // onOtherPushNotifierData with the parsed action name and extra data.
                        PushNotifierData pushNotifierData = new PushNotifierData(extraData);

                        if (KwaiLinkClient.getIPCFallbackPushNotifierListener() != null) {
                            if (pushNotifierData.isUploadLogAction()) {
                                KwaiLinkClient.getIPCFallbackPushNotifierListener().onUploadLog(pushNotifierData.getExtraData());
                            } else {
                                KwaiLinkClient.getIPCFallbackPushNotifierListener().onOtherPushNotifierData(pushNotifierData.getAction(), pushNotifierData.getExtraData());
                            }
                        }
                    }
                }
            } else if ("com.kwai.chat.kwailink.ACTION_SESSION_MANAGER_STATE_CHANGED".equals(action)) {
                // Missing extras give -1 for both states; only oldS reaches the listener, because
                // the new state is read again when the task runs.
                sQueryLinkStateTask.setOldS(intent.getIntExtra("extra_old_state", -1));
                sQueryLinkStateTask.setNewS(intent.getIntExtra("extra_new_state", -1));
                // Each broadcast removes the scheduled task and schedules it again 500 ms out, so
                // broadcasts closer together than that keep pushing the run back and it reports
                // the last oldS written.
                AsyncTaskManager.removeScheduleRunnable(sQueryLinkStateTask);
                AsyncTaskManager.schedule(sQueryLinkStateTask, 500L);
            }
        } catch (Throwable throwable) {
            MyLog.e(TAG, "failed to handle broadcast", throwable);
        }
    }

    /**
     * Delayed job that, when it fires, moves to the global serialized thread and reports a
     * connect-state change from the saved old state.
     */
    static class QueryLinkStateTask extends AsyncTaskManager.MyScheduledRunnable {
        private int oldS;
        private int newS;

        public QueryLinkStateTask() {
        }

        @Override
        public void scheduledRun() {
            KwaiLinkGlobal.getGlobalSerializedThread().post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    if (KwaiLinkClient.getInstance() != null) {
                        int current = KwaiLinkClient.getInstance().getKwaiLinkConnectState();

                        if (LinkMyLogLevelControl.enableDebugLog()) {
                            MyLog.d(TAG, "old=" + oldS + ", new=" + newS + ", current=" + current);
                        }

                        if (KwaiLinkClient.getIPCFallbackLinkEventListener() != null) {
                            // The listener gets the live state from getKwaiLinkConnectState
                            // instead of newS, so the pair shows where the link ended up when the
                            // task ran.
                            KwaiLinkClient.getIPCFallbackLinkEventListener().onLinkEventConnectStateChanged(oldS, current);
                        }
                    } else {
                        if (LinkMyLogLevelControl.enableDebugLog()) {
                            MyLog.d(TAG, "KwaiLinkClient.getInstance() is null");
                        }
                    }
                }
            });
        }

        public void setOldS(int oldS) {
            this.oldS = oldS;
        }

        public void setNewS(int newS) {
            this.newS = newS;
        }
    }
}
