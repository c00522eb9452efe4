/*
 * Wraps an OkHttp call to time it from the caller's side and report one API cost event per
 * finished request, for both blocking and queued calls. On success the phase timings are read back
 * from key-values that TimingInterceptor stamps on the response's request. On failure only the
 * URL, host, stack trace and total time are filled. Both paths end in report, which samples HTTP
 * 200 events and sends every other event.
 */
package com.kwai.kanas.network;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.KanasLogger;
import com.kwai.middleware.azeroth.network.NetworkUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求时间记录
 */
@SuppressWarnings("all")
@Deprecated
public final class TimedCall implements Call {
  /**
   * Matched case-sensitively as a substring of the response's Connection header value.
   */
  private static final String CONNECTION_KEEP_ALIVE = "keep-alive";
  /**
   * Shared source for the sampling draw in report.
   */
  private static final Random RANDOM = new Random();
  public final Call delegate;

  /**
   * Wraps a call so it is timed; clone wraps a clone of the delegate the same way.
   */
  public TimedCall(Call delegate) {
    this.delegate = delegate;
  }

  @Override public Response execute() throws IOException {
    // Taken before delegating so totalCost covers the whole blocking call; e.g. a start at 5000
    // and a return at 5250 give a totalCost of 250.
    long requestStart = SystemClock.elapsedRealtime();
    try {
      Response response = delegate.execute();
      // okhttp 没有把 response 返回时间传过来
      recordResponse(response, requestStart, SystemClock.elapsedRealtime());
      return response;
    } catch (IOException e) {
      // Only IOException is recorded, and it is rethrown unchanged; other exceptions pass through
      // unreported.
      recordFailure(e, requestStart, SystemClock.elapsedRealtime());
      throw e;
    }
  }

  @Override
  @SuppressWarnings("NullableProblems")
  public void enqueue(@NonNull final Callback responseCallback) {
    // Captured on the caller's thread at enqueue time, so totalCost also includes the time the
    // call waits in the dispatcher.
    final long requestStart = SystemClock.elapsedRealtime();
    delegate.enqueue(new Callback() {

      @Override public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The event is built before the caller's callback runs, so time the caller spends handling
        // the response is not counted.
        long responseStart = SystemClock.elapsedRealtime();
        recordResponse(response, requestStart, responseStart);
        responseCallback.onResponse(call, response);
      }

      @Override public void onFailure(@NonNull Call call, @NonNull IOException e) {
        recordFailure(e, requestStart, SystemClock.elapsedRealtime());
        responseCallback.onFailure(call, e);
      }
    });
  }

  @Override public boolean isExecuted() {
    return delegate.isExecuted();
  }

  @Override public void cancel() {
    delegate.cancel();
  }

  @Override public boolean isCanceled() {
    return delegate.isCanceled();
  }

  @Override public Call clone() {
    return new TimedCall(delegate.clone());
  }

  @Override public Request request() {
    return delegate.request();
  }

  private static void recordResponse(Response response, long requestStart, long responseStart) {
    // Uses the response's request rather than this call's, because the timing keys live on the
    // request that TimingInterceptor put into the response.
    Request request = response.request;
    ClientStat.ApiCostDetailStatEvent entry = new ClientStat.ApiCostDetailStatEvent();
    entry.url = request.url().toString();
    entry.host = request.url().host;
    entry.httpCode = response.code;
    // request 线程内除了建网络请求不包含任何异步操作，那么可以认为只要请求了就是成功的
    entry.errorCode = 0;
    // Each timing falls back to 0 when its key is absent, e.g. when TimingInterceptor is not on
    // the client.
    entry.requestCost = NetworkUtils.getKeyValue(request, TimingInterceptor.REQUEST_COST_KEY, 0L);
    entry.dnsStart = NetworkUtils.getKeyValue(request, TimingInterceptor.DNS_START_KEY, 0L);
    entry.dnsCost = NetworkUtils.getKeyValue(request, TimingInterceptor.DNS_COST_KEY, 0L);
    entry.connectEstablishStart =
        NetworkUtils.getKeyValue(request, TimingInterceptor.CONNECT_START_KEY, 0L);
    entry.connectEstablishCost =
        NetworkUtils.getKeyValue(request, TimingInterceptor.CONNECT_COST_KEY, 0L);
    entry.requestStart = NetworkUtils.getKeyValue(request, TimingInterceptor.REQUEST_START_KEY, 0L);
    entry.responseStart =
        NetworkUtils.getKeyValue(request, TimingInterceptor.RESPONSE_START_KEY, 0L);
    ResponseBody body = response.body;
    // A missing body counts as 0, and an unknown length of -1 is also stored as 0.
    long contentLength = body != null ? body.contentLength() : 0;
    entry.responseSize = contentLength != -1 ? contentLength : 0;
    // okhttp 默认长连接
    entry.keepAlive = StringUtils2.nullToEmpty(response.header("connection"))
        .contains(CONNECTION_KEEP_ALIVE);
    // Time from the stamped response start to the point where this wrapper stopped its clock; e.g.
    // a stamp of 1000 and a stop at 1030 give 30.
    entry.responseCost = responseStart - entry.responseStart;
    report(request, requestStart, responseStart, entry);
  }

  private void recordFailure(Exception e, long requestStart, long failureStart) {
    ClientStat.ApiCostDetailStatEvent entry = new ClientStat.ApiCostDetailStatEvent();
    // A failure has no response, so this call's own request is used and no timing keys are read.
    Request request = request();
    entry.url = request.url().toString();
    entry.host = request.url().host;
    entry.httpCode = 0;
    entry.errorMessage = Log.getStackTraceString(e);
    entry.responseSize = 0;
    entry.keepAlive = false;
    report(request, requestStart, failureStart, entry);
  }

  private static void report(Request request, long requestStart, long complete,
      ClientStat.ApiCostDetailStatEvent entry) {
    entry.extraMessage = "";
    // requestSize stays unset when there is no body or when its length cannot be read.
    RequestBody body = request.body();
    if (body != null) {
      try {
        entry.requestSize = body.contentLength();
      } catch (IOException ignored) {
      }
    }
    entry.waitingResponseCost = 0L;
    entry.totalCost = complete - requestStart;
    entry.proxyUsed = false;
    entry.requestId = StringUtils2.nullToEmpty(request.header("X-REQUESTID"));
    // 用来追踪服务器端问题
    entry.xKslogid = StringUtils2.nullToEmpty(request.header("X-KSLOGID"));
    ClientStat.StatPackage message = new ClientStat.StatPackage();
    message.apiCostDetailStatEvent = entry;
    // HTTP 200 events are sampled: nextFloat lies in [0,1), so a ratio of 0.1 keeps about one
    // event in ten and stores 0.1 as its ratio. Any other code, including the 0 set for failures,
    // is always sent with a ratio of 1.
    if (entry.httpCode == 200) {
      float httpWhiteListSampleRatio =
          KanasLogger.Holder.INSTANCE.config.getHttpWhiteListSampleRatio();
      if (RANDOM.nextFloat() <= httpWhiteListSampleRatio) {
        message.apiCostDetailStatEvent.ratio = httpWhiteListSampleRatio;
        KanasLogger.Holder.INSTANCE.enqueueLog(message, null, 0);
      }
    } else {
      message.apiCostDetailStatEvent.ratio = 1;
      KanasLogger.Holder.INSTANCE.enqueueLog(message, null, 0);
    }
  }
}
