/*
 * Per-call OkHttp event listener that times each phase of a request and reports it as a network
 * statistics event. Phase callbacks store elapsed-realtime readings and sizes in a Timestamps
 * holder; callEnd or callFailed then resolves the request actually sent, runs recordStatistics to
 * turn the readings into costs, URL and host on a NetworkStatEvent, and hands it, wrapped in a
 * StatPackage, to the ReportCallback. The default callbacks sample successful, non-retried calls
 * at the configured rate and report every other call. All timing state lives in the instance, so
 * one instance must serve only one call.
 */
package com.kwai.kanas.network;

import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kuaishou.protobuf.log.stat.model.StatEvents.NetworkStatEvent;
import com.kuaishou.protobuf.log.stat.model.StatEvents.StatPackage;
import com.kwai.kanas.KanasLogger;
import com.velbeno.utility.reflect.FieldSetter;
import com.kwai.middleware.azeroth.device.StringUtils2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class StatisticsEventListener extends EventListener {
    /**
     * Shared by the sampling callbacks, which draw once per reported call.
     */
    private static final Random RANDOM = new Random();
    /**
     * Written by the phase callbacks as events arrive; a field left at 0 means that phase never
     * happened.
     */
    private final Timestamps timestamps = new Timestamps();
    /**
     * Set only by markReported; once true, callEnd no longer reports and setErrorCode reports
     * again instead.
     */
    private boolean reported = false;
    /**
     * A single event object filled in place; every report wraps this same instance, so a later
     * report carries all earlier field values.
     */
    private NetworkStatEvent statistics = new NetworkStatEvent();
    public final ReportCallback callback;

    /**
     * success means an HTTP code of exactly 200; hasRetryTimes means the request URL carried a
     * retryTimes query parameter.
     */
    public interface ReportCallback {
        void report(StatPackage message, boolean success, boolean hasRetryTimes);
    }

    private static final class Timestamps {
        long callStart;
        long connectEnd;
        long connectStart;
        long dnsEnd;
        long dnsStart;
        long httpCode;
        String host;
        long requestEnd;
        long requestSize;
        long requestStart;
        /**
         * Latest request seen on the network side, preferred over call.request() because
         * interceptors may have rewritten the original.
         */
        transient Request request;
        long responseEnd;
        long responseSize;
        long responseStart;
        /**
         * Raw value of the retryTimes query parameter, or null when it is absent.
         */
        String retryTimes;
        long spareLong1;
        long spareLong2;
        long spareLong3;
        long spareLong4;
        long spareLong5;
        long spareLong6;
        String spareString;

        private Timestamps() {
        }
    }

    /**
     * Private, so instances come only from the factory helpers below, each with a sampling
     * callback.
     */
    private StatisticsEventListener(@NonNull ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void callStart(Call call) {
        // Baseline for totalCost, which recordStatistics measures up to the moment it runs.
        this.timestamps.callStart = SystemClock.elapsedRealtime();
        super.callStart(call);
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        this.timestamps.dnsStart = SystemClock.elapsedRealtime();
        super.dnsStart(call, domainName);
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        this.timestamps.dnsEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.timestamps.connectStart = SystemClock.elapsedRealtime();
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public final void aPV() {
    }

    @Override
    public final void aPW() {
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        this.timestamps.connectEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        // getHostString needs API 19 and gives the address without a reverse lookup;
        // recordStatistics then shows this address in place of the URL host. connectEnd is stamped
        // too, so a failed connect still gets a connect cost, and a later attempt overwrites both
        // readings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.timestamps.host = inetSocketAddress.getHostString();
        }
        this.timestamps.connectEnd = SystemClock.elapsedRealtime();
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public final void aPX() {
    }

    @Override
    public final void aPY() {
    }

    @Override
    public final void requestHeadersStart(Call call) {
        this.timestamps.requestStart = SystemClock.elapsedRealtime();
        super.requestHeadersStart(call);
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        this.timestamps.request = request;
        // Marks the end of the headers; if a body follows, requestBodyEnd moves this reading
        // later.
        this.timestamps.requestEnd = SystemClock.elapsedRealtime();
        super.requestHeadersEnd(call, request);
    }

    @Override
    public final void aPZ() {
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        // Overwrites requestEnd from the headers phase, so requestCost spans headers plus body.
        this.timestamps.requestEnd = SystemClock.elapsedRealtime();
        this.timestamps.requestSize = byteCount;
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public final void aQa() {
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        // Kept as a long and copied into the event only when non-zero, since 0 means no response
        // headers arrived.
        this.timestamps.httpCode = (long) response.code();
        if (!(response == null || response.request() == null)) {
            this.timestamps.request = response.request();
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public final void responseHeadersStart(Call call) {
        this.timestamps.responseStart = SystemClock.elapsedRealtime();
        super.responseHeadersStart(call);
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        this.timestamps.responseEnd = SystemClock.elapsedRealtime();
        this.timestamps.responseSize = byteCount;
        super.responseBodyEnd(call, byteCount);
    }

    /**
     * Reports a completed call once unless markReported ran first. Example: a URL ending in
     * ?retryTimes=2 yields retryTimes "2", so the callback gets hasRetryTimes true and reports at
     * ratio 1.
     */
    @Override
    public final void callEnd(Call call) {
        super.callEnd(call);
        Request request = call.request();
        if (this.timestamps.request != null) {
            request = this.timestamps.request;
        }
        if (request != null) {
            this.timestamps.retryTimes = request.url().queryParameter("retryTimes");
        }
        recordStatistics(this.timestamps.request != null ? this.timestamps.request : call.request());
        if (this.timestamps.httpCode != 0) {
            this.statistics.httpCode = (int) this.timestamps.httpCode;
        }
        if (!this.reported) {
            report();
        }
    }

    /**
     * Picks the request to record in this order: the network-side request, then the request of the
     * first HttpException2 in the cause chain, then, only if still null, the mRequest field of a
     * RetrofitException in the chain; it always reports, ignoring the reported flag.
     */
    @Override
    public final void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        Request request = call.request();
        if (this.timestamps.request != null) {
            request = this.timestamps.request;
        }
        Throwable throwable = ioe;
        // Stops at the first HttpException2 even when that exception holds no request.
        while (throwable != null) {
            if (throwable instanceof HttpException2) {
                Request exceptionRequest = ((HttpException2) throwable).request;
                if (exceptionRequest != null) {
                    request = exceptionRequest;
                }
                break;
            }
            throwable = throwable.getCause();
        }
        if (request == null) {
            // Fall back to the request kept by a retrofit exception in the cause chain
            try {
                // Looked up by name, so no compile-time dependency is needed; any reflection
                // failure just leaves request unchanged.
                Class<?> retrofitExceptionClass = Class.forName("com.velbeno.retrofit.model.RetrofitException");
                Throwable retrofitCause = ioe;
                while (retrofitCause != null && !retrofitExceptionClass.isAssignableFrom(retrofitCause.getClass())) {
                    retrofitCause = retrofitCause.getCause();
                }
                if (retrofitCause != null) {
                    Request fieldRequest = (Request) FieldSetter.getField(retrofitCause, "mRequest");
                    if (fieldRequest != null) {
                        request = fieldRequest;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        recordStatistics(request);
        if (request != null) {
            this.timestamps.retryTimes = request.url().queryParameter("retryTimes");
        }
        // The code comes from the response headers if any arrived, else from code() of a
        // retrofit2.HttpException in the cause chain, else stays 0.
        this.statistics.httpCode = 0;
        if (this.timestamps.httpCode != 0) {
            this.statistics.httpCode = (int) this.timestamps.httpCode;
        } else {
            try {
                Class<?> httpExceptionClass = Class.forName("retrofit2.HttpException");
                Throwable httpCause = ioe;
                while (httpCause != null) {
                    if (!httpExceptionClass.isAssignableFrom(httpCause.getClass())) {
                        httpCause = httpCause.getCause();
                    } else {
                        this.statistics.httpCode = ((Integer) FieldSetter.callMethod(httpCause, "code")).intValue();
                        break;
                    }
                }
            } catch (Exception ignored2) {
            }
        }
        // Android's getStackTraceString returns an empty string when an UnknownHostException is in
        // the chain, hence the toString fallback.
        this.statistics.errorMessage = Log.getStackTraceString(ioe);
        if (StringUtils2.isEmpty(this.statistics.errorMessage)) {
            this.statistics.errorMessage = StringUtils2.nullToEmpty(ioe.toString());
        }
        report();
    }

    /**
     * Each cost is set only when its end reading exceeds its start, so a skipped phase (both 0) or
     * a missing end leaves the field untouched. Example: dnsStart 1000 and dnsEnd 1040 give
     * dnsCost 40; waitingResponseCost runs from requestStart to responseStart.
     */
    private void recordStatistics(Request request) {
        String originHost;
        this.statistics.dnsStart = timestamps.dnsStart;
        if (timestamps.dnsEnd > timestamps.dnsStart) {
            this.statistics.dnsCost = timestamps.dnsEnd - timestamps.dnsStart;
        }
        this.statistics.connectEstablishStart = timestamps.connectStart;
        if (timestamps.connectEnd > timestamps.connectStart) {
            this.statistics.connectEstablishCost = timestamps.connectEnd - timestamps.connectStart;
        }
        if (timestamps.requestEnd > timestamps.requestStart) {
            this.statistics.requestCost = timestamps.requestEnd - timestamps.requestStart;
        }
        if (timestamps.responseStart > timestamps.requestStart) {
            this.statistics.waitingResponseCost = timestamps.responseStart - timestamps.requestStart;
        }
        if (timestamps.responseEnd > timestamps.responseStart) {
            this.statistics.responseCost = timestamps.responseEnd - timestamps.responseStart;
        }
        this.statistics.requestStart = timestamps.requestStart;
        this.statistics.responseStart = timestamps.responseStart;
        this.statistics.requestSize = timestamps.requestSize;
        this.statistics.responseSize = timestamps.responseSize;
        this.statistics.totalCost = SystemClock.elapsedRealtime() - timestamps.callStart;
        this.statistics.responseSummary = "statistics_event_listener";
        if (request != null && request.url() != null) {
            HttpUrl url = request.url();
            this.statistics.url = url.toString();
            this.statistics.host = url.host();
            // When connectFailed saved an address, the host text inside the URL is replaced by it,
            // so a URL on host H with saved address A is reported as the same URL on A.
            if (!StringUtils2.isEmpty(timestamps.host)) {
                this.statistics.url = this.statistics.url.replace(this.statistics.host, timestamps.host);
                this.statistics.host = timestamps.host;
            }
            NetworkStatEvent target = this.statistics;
            String host = this.statistics.host;
            originHost = request.header("Host");
            int port = url.port();
            // Ports 80, 443 and 0 are left off; any other port is appended, followed by the Host
            // header if present, e.g. host H, port 8080 and header X give H:8080:X.
            if (!(port == 80 || port == 0 || port == 443)) {
                StringBuilder hostBuilder = new StringBuilder(host);
                hostBuilder.append(":").append(port);
                if (!StringUtils2.isEmpty(originHost)) {
                    hostBuilder.append(":").append(originHost);
                }
                host = hostBuilder.toString();
            }
            target.host = host;
        }
    }

    private void markReported() {
        this.reported = true;
    }

    /**
     * Sets the error code, and sends the event again only if a report was already made.
     */
    private void setErrorCode(int code) {
        this.statistics.errorCode = code;
        if (this.reported) {
            report();
        }
    }

    /**
     * Builds a fresh StatPackage on each call, always around the shared statistics object.
     */
    private void report() {
        StatPackage message = new StatPackage();
        message.networkStatEvent = this.statistics;
        this.callback.report(message, this.statistics.httpCode == 200, this.timestamps.retryTimes != null);
    }

    /**
     * Same host formatting as in recordStatistics: returns ip unchanged for ports 80, 443 and 0,
     * else ip:port, with :hostHeader appended when non-empty.
     */
    private static String buildHost(String ip, String hostHeader, int port) {
        if (!(port == 80 || port == 0 || port == 443)) {
            StringBuilder hostBuilder = new StringBuilder(ip);
            hostBuilder.append(":").append(port);
            if (!StringUtils2.isEmpty(hostHeader)) {
                hostBuilder.append(":").append(hostHeader);
            }
            ip = hostBuilder.toString();
        }
        return ip;
    }

    /**
     * The factory makes a new listener for each call, which keeps every call's timestamps
     * separate; its callback applies the same rule as reportWithSampling.
     */
    private static EventListener.Factory createDefaultFactory() {
        return () -> new StatisticsEventListener((message, success, hasRetryTimes) -> {
            if (success && !hasRetryTimes) {
                float rate = KanasLogger.getInstance().getConfig().getSamplingRate();
                // nextFloat is in [0, 1), so rate 1.0 keeps every success and rate 0.25 about a
                // quarter; a kept event records the rate as its ratio.
                if (RANDOM.nextFloat() <= rate) {
                    message.networkStatEvent.ratio = rate;
                    KanasLogger.getInstance().reportAction(message);
                    return;
                }
                return;
            }
            // Failed or retried calls always go out, marked with ratio 1.
            message.networkStatEvent.ratio = 1.0f;
            KanasLogger.getInstance().reportAction(message);
        });
    }

    /**
     * Returns a single listener; because its timestamps live in the instance, it should serve only
     * one call.
     */
    private static EventListener createDefaultListener() {
        return new StatisticsEventListener((message, success, hasRetryTimes) -> {
            if (success && !hasRetryTimes) {
                float rate = KanasLogger.getInstance().getConfig().getSamplingRate();
                if (RANDOM.nextFloat() <= rate) {
                    message.networkStatEvent.ratio = rate;
                    KanasLogger.getInstance().reportAction(message);
                    return;
                }
                return;
            }
            message.networkStatEvent.ratio = 1.0f;
            KanasLogger.getInstance().reportAction(message);
        });
    }

    /**
     * Standalone form of the callback used by both helpers above.
     */
    private static void reportWithSampling(StatPackage message, boolean success, boolean hasRetryTimes) {
        if (success && !hasRetryTimes) {
            float rate = KanasLogger.getInstance().getConfig().getSamplingRate();
            if (RANDOM.nextFloat() <= rate) {
                message.networkStatEvent.ratio = rate;
                KanasLogger.getInstance().reportAction(message);
                return;
            }
            return;
        }
        message.networkStatEvent.ratio = 1.0f;
        KanasLogger.getInstance().reportAction(message);
    }
}
