/*
 * Records link monitor events in a local table and uploads them as JSON to a report endpoint over
 * HTTP. Each event entry point checks for a logged-in user and then posts a task to one serialized
 * handler thread. On that thread, records are built, inserted through LinkMonitorBiz and uploaded,
 * so database and network work stay off the caller and run in submission order. onMonitor stores
 * the event and uploads the newest stored batch only when at least DEFAULT_UPLOAD_INTERVAL has
 * passed since the last acknowledged upload. onMonitorImmediately stores that single event and
 * sends it at once. Events are dropped until init sets a positive userId, and again after logoff
 * sets it back to 0.
 */
package com.kwai.chat.kwailink.monitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.async.AsyncSerializedTask;
import com.kwai.chat.components.clogic.async.AsyncSerializedTaskHandlerThread;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LinkMonitor implements IMonitor {
    private static final String TAG = "LinkMonitor";

    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Target used only when init supplied no monitorUrl.
     */
    private static final String ACTION_URL = "http://im-report.example/report/monitor";

    /**
     * Five minutes in milliseconds: the minimum gap after an acknowledged batch upload before
     * onMonitor uploads again.
     */
    private static final int DEFAULT_UPLOAD_INTERVAL = 300000;

    private String deviceId;

    private long userId;

    private int appId;

    private String channel;

    private String appVersion;

    private String systemVersion;

    private String linkVersion;

    private String phoneModel;

    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Runs posted tasks one at a time in order; every upload and every write of lastUploadInMillis
     * happens inside these tasks.
     */
    private AsyncSerializedTaskHandlerThread handlerThread = new AsyncSerializedTaskHandlerThread("link.monitor", false);

    private String monitorUrl;

    /**
     * elapsedRealtime of the last upload the server acknowledged; it is 0 until then, so the first
     * event triggers an upload once the device has been up for five minutes.
     */
    private long lastUploadInMillis;

    /**
     * These device and library fields are fixed for the process, so they are read once here rather
     * than for each event.
     */
    public LinkMonitor() {
        systemVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        linkVersion = String.valueOf(KwaiLinkGlobal.getKwaiLinkVersion());
        phoneModel = Build.MODEL;
    }

    @Override
    public void init(final int appId, String channel, final String deviceId, long userId, final String appVersion, String monitorUrl) {
        this.appId = appId;
        this.channel = channel;
        this.deviceId = deviceId;
        this.userId = userId;
        this.appVersion = appVersion;
        // An empty monitorUrl keeps ACTION_URL as the target; see getMonitorUrl.
        this.monitorUrl = monitorUrl;
    }

    @Override
    public void logoff() {
        // With userId at 0, every event entry point drops new events; rows already stored stay
        // until an upload or deleteAllData removes them.
        userId = 0;
    }

    @Override
    public void onMonitor(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId, int apnType, String apnName) {
        onMonitorAtInterval(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName, DEFAULT_UPLOAD_INTERVAL);
    }

    @Override
    public void deleteAllData() {
        // Queued like the other tasks, so the clear runs after inserts already posted and cannot
        // interleave with an upload.
        handlerThread.post(new AsyncSerializedTask() {
            @Override
            public void run() {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        });
    }

    @Override
    public void reportSessionOpen(int timeCost) {
    }

    @Override
    public void onPacketData(PacketData packetData, int packetLength, boolean send) {
    }

    @Override
    public void onMonitorImmediately(final String ip, final String host, final int port, final String cmd, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName) {
        // Checked on the caller's thread; the task reads userId again when it builds the record.
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    LinkMonitorDataObj linkMonitorDataObj = getLinkMonitorDataObj(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName);
                    monitorImmediately(linkMonitorDataObj);
                }
            });
        }
    }

    /**
     * Same as the upload step in onMonitor, but without the interval check and without storing a
     * new event.
     */
    private void uploadAllImmediately() {
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    postAllImmediately();
                }
            });
        }
    }

    private void onMonitorAtInterval(final String ip, final String host, final int port, final String cmd, final int errorCode, final int cost, final long seqId, final int apnType, final String apnName, final int intervalInMillis) {
        if (userId > 0) {
            handlerThread.post(new AsyncSerializedTask() {
                @Override
                public void run() {
                    LinkMonitorDataObj linkMonitorDataObj = getLinkMonitorDataObj(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName);
                    monitorAtInterval(linkMonitorDataObj, intervalInMillis);
                }
            });
        }
    }

    /**
     * Reads userId and the wall clock when the task runs on the handler thread, not when the event
     * was reported, so a logoff in between records uid 0.
     */
    private LinkMonitorDataObj getLinkMonitorDataObj(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId, int apnType, String apnName) {
        LinkMonitorDataObj linkMonitorDataObj = new LinkMonitorDataObj();
        linkMonitorDataObj.setUserId(userId);
        linkMonitorDataObj.setAppVersion(appVersion);
        linkMonitorDataObj.setSysVersion(systemVersion);
        linkMonitorDataObj.setLinkVersion(linkVersion);
        linkMonitorDataObj.setClientIp(ip);
        linkMonitorDataObj.setServerIp(host);
        linkMonitorDataObj.setServerPort(port);
        linkMonitorDataObj.setCommand(cmd);
        linkMonitorDataObj.setErrorCode(errorCode);
        linkMonitorDataObj.setCost(cost);
        linkMonitorDataObj.setSeqId(seqId);
        linkMonitorDataObj.setApnType(apnType);
        linkMonitorDataObj.setApnName(apnName);
        linkMonitorDataObj.setTimeStamp(System.currentTimeMillis());
        return linkMonitorDataObj;
    }

    /**
     * Builds one envelope with device-level fields and a monitorInfos array holding one object per
     * event; a null list yields an empty array, and clientType is always 2.
     */
    private String getUploadJsonString(List<LinkMonitorDataObj> linkMonitorDataObjs) throws JSONException {
        JSONObject jsonOut = new JSONObject();
        jsonOut.put("imei", deviceId);
        jsonOut.put("appId", appId);
        jsonOut.put("clientType", 2);
        jsonOut.put("channel", channel);
        jsonOut.put("phoneModel", phoneModel);
        JSONArray JsonArray = new JSONArray();
        if (linkMonitorDataObjs != null) {
            for (LinkMonitorDataObj linkMonitorDataObj : linkMonitorDataObjs) {
                JSONObject json = new JSONObject();
                json.put("appVersion", linkMonitorDataObj.getAppVersion());
                json.put("systemVersion", linkMonitorDataObj.getSysVersion());
                json.put("uid", linkMonitorDataObj.getUserId());
                json.put("kwaiLinkVersion", linkMonitorDataObj.getLinkVersion());
                json.put("clientIp", linkMonitorDataObj.getClientIp());
                json.put("serverIp", linkMonitorDataObj.getServerIp());
                json.put("serverPort", linkMonitorDataObj.getServerPort());
                json.put("cmd", linkMonitorDataObj.getCommand());
                json.put("errorCode", linkMonitorDataObj.getErrorCode());
                json.put("cost", linkMonitorDataObj.getCost());
                json.put("seqId", linkMonitorDataObj.getSeqId());
                json.put("apnType", linkMonitorDataObj.getApnType());
                json.put("apnName", linkMonitorDataObj.getApnName());
                json.put("clientTimestamp", linkMonitorDataObj.getTimeStamp());
                JsonArray.put(json);
            }
        }
        jsonOut.put("monitorInfos", JsonArray);
        return jsonOut.toString();
    }

    private void monitorImmediately(LinkMonitorDataObj linkMonitorDataObj) {
        LinkMonitorBiz.insert(linkMonitorDataObj);
        List<LinkMonitorDataObj> data = new ArrayList<>(1);
        data.add(linkMonitorDataObj);
        try {
            String jsonString = getUploadJsonString(data);
            post(jsonString);
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
            if (!data.isEmpty()) {
                LinkMonitorBiz.deleteMonitorData(linkMonitorDataObj);
            }
        } catch (Throwable e) {
            KwaiLinkLog.w(TAG, e.toString());
        }
    }

    private void monitorAtInterval(LinkMonitorDataObj linkMonitorDataObj, int intervalInMillis) {
        LinkMonitorBiz.insert(linkMonitorDataObj);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: a last acknowledged upload at 1,000,000 ms and an event at 1,250,000 ms give
        // 250,000 < 300,000, so the event is only stored; an event at 1,300,000 uploads the stored
        // batch.
        if (elapsedRealtime - lastUploadInMillis >= intervalInMillis) {
            // 上报间隔条件满足时顺便上报
            postAllImmediately();
        }
    }

    private void postAllImmediately() {
        // Newest rows first, at most MAX_GET_MONITOR_DATA_SIZE (500) of them; the result is null
        // if the query failed.
        List<LinkMonitorDataObj> data = LinkMonitorBiz.getMonitorData(LinkMonitorBiz.MAX_GET_MONITOR_DATA_SIZE);
        try {
            String jsonString = getUploadJsonString(data);
            boolean success = post(jsonString);
            if (success) {
                // Only an acknowledged upload restarts the interval, so after a failed post the
                // next onMonitor event tries again.
                lastUploadInMillis = SystemClock.elapsedRealtime();
            }
            if (data != null && !data.isEmpty()) {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
            if (data != null && !data.isEmpty()) {
                LinkMonitorBiz.deleteAllMonitorData();
            }
        } catch (Throwable e) {
            KwaiLinkLog.w(TAG, e.toString());
        }
    }

    private String getMonitorUrl() {
        return !TextUtils.isEmpty(monitorUrl) ? monitorUrl : ACTION_URL;
    }

    /**
     * Runs synchronously on the handler thread; returns true only for an HTTP success whose JSON
     * body has code 1, and false for any other status, parse error or exception.
     */
    private boolean post(String json) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(getMonitorUrl()).post(body).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                JSONObject res = new JSONObject(content);
                int code = res.getInt("code");
                if (code == 1) {
                    KwaiLinkLog.v(TAG, "monitor ok");
                    return true;
                }
            } else {
                // Closing the unsuccessful response releases its connection; on success,
                // body().string() consumes and closes the body.
                response.close();
            }
        } catch (IOException e) {
            KwaiLinkLog.w(TAG, e.toString());
        } catch (JSONException e) {
            KwaiLinkLog.w(TAG, e.toString());
        } catch (OutOfMemoryError e) {
            // Out-of-memory while posting is answered with a request for garbage collection and a
            // false result instead of being rethrown.
            Runtime.getRuntime().gc();
        } catch (Throwable e) {
            KwaiLinkLog.w(TAG, e.toString());
        }
        return false;
    }

}
