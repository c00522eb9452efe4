/*
 * Measures the DNS, connection and request phases of an OkHttp call. It splices helper
 * interceptors into the live interceptor list of the chain it receives, then copies their
 * timestamps onto the response's request as key-values that TimedCall reads. The helpers are inner
 * classes, created fresh on each intercept, and each stores one timestamp in a field that is read
 * after chain.proceed returns. The list is changed in place through reflection, so the chains
 * built by later proceed calls include the helpers.
 */
package com.kwai.kanas.network;

import android.os.SystemClock;

import com.kwai.middleware.azeroth.network.NetworkUtils;
import com.kwai.middleware.azeroth.utils.ReflectionUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.BridgeInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

/**
 * 统计各项时间的拦截器
 */
@Deprecated
public final class TimingInterceptor implements Interceptor {

  /**
   * Key names shared with TimedCall, which reads them back with a default of 0.
   */
  public static final String DNS_START_KEY = "dns-time-start";
  public static final String DNS_COST_KEY = "dns-time-cost";
  public static final String CONNECT_START_KEY = "connect-time-start";
  public static final String CONNECT_COST_KEY = "connect-time-cost";
  public static final String REQUEST_START_KEY = "request-time-start";
  public static final String REQUEST_COST_KEY = "request-time-cost";
  public static final String RESPONSE_START_KEY = "response-time-start";

  /**
   * 记录 DNS 查询的开始时间和耗时
   */
  static final class TimedDns implements Dns {
    /**
     * Both stay 0 if no lookup happens, e.g. when a pooled connection is reused; a lookup that
     * throws leaves dnsCost unchanged.
     */
    long dnsStart, dnsCost;
    final Dns delegate;

    public TimedDns(Dns delegate) {
      this.delegate = delegate;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      dnsStart = SystemClock.elapsedRealtime();
      List<InetAddress> address = delegate.lookup(hostname);
      dnsCost = SystemClock.elapsedRealtime() - dnsStart;
      return address;
    }

    @Override
    public boolean equals(Object o) {
      // Two wrappers around the same Dns compare equal, and hashCode follows the delegate to
      // match.
      return o instanceof TimedDns && delegate
          .equals(((TimedDns) o).delegate);
    }

    @Override
    public int hashCode() {
      return delegate != null ? delegate.hashCode() : super.hashCode();
    }
  }

  final class DnsInterceptor implements Interceptor {
    TimedDns dnsTiming;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      // Reads the chain's stream allocation, so this helper must run after
      // RetryAndFollowUpInterceptor, which supplies it to later interceptors; the Address's dns
      // field is then swapped for the timing wrapper.
      Address address = ((RealInterceptorChain) chain).streamAllocation().address;
      dnsTiming = new TimedDns(address.dns());
      ReflectionUtils.setField(address, "dns", dnsTiming);
      return chain.proceed(chain.request());
    }
  }


  final class ConnectStartInterceptor implements Interceptor {
    /**
     * Set just before ConnectInterceptor obtains a connection.
     */
    long connectStart;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      connectStart = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  final class ConnectEndInterceptor implements Interceptor {
    /**
     * Set when ConnectInterceptor proceeds, after the connection is in hand, so connectEnd minus
     * connectStart spans obtaining it.
     */
    long connectEnd;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      connectEnd = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  final class RequestStartInterceptor implements Interceptor {
    long requestStart;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      requestStart = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public Response intercept(Interceptor.Chain chain) throws IOException {
    // The loops below search this list again after each insertion, because every insert shifts the
    // later indices.
    List<Interceptor> interceptors =
        (List<Interceptor>) ReflectionUtils.getField(chain, "interceptors");
    if (interceptors == null) {
      throw new RuntimeException("bug!");
    }
    DnsInterceptor dnsInterceptor = new DnsInterceptor();
    ConnectStartInterceptor connectStartInterceptor = new ConnectStartInterceptor();
    ConnectEndInterceptor connectEndInterceptor = new ConnectEndInterceptor();
    RequestStartInterceptor requestStartInterceptor = new RequestStartInterceptor();

    // 在第一个 RetryAndFollowUpInterceptor 拦截器之后插入 DNS 计时
    int retryIdx = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof RetryAndFollowUpInterceptor) {
        retryIdx = i;
        break;
      }
    }
    // Each helper is added only when its anchor interceptor is found.
    if (retryIdx != -1) interceptors.add(retryIdx + 1, dnsInterceptor);

    // 连接拦截器，在这个拦截器中 chain.proceed 之前获取连接，之后 socket 才写数据
    int connectIdx = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof ConnectInterceptor) {
        connectIdx = i;
        break;
      }
    }
    // Inserting the end helper first keeps connectIdx on ConnectInterceptor; inserting the start
    // helper first would move ConnectInterceptor to connectIdx + 1 and put the end helper in front
    // of it.
    if (connectIdx != -1) {
      // 后插入的排在前面
      interceptors.add(connectIdx + 1, connectEndInterceptor);
      interceptors.add(connectIdx, connectStartInterceptor);
    }

    int bridgeIdx = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof BridgeInterceptor) {
        bridgeIdx = i;
        break;
      }
    }
    if (bridgeIdx != -1) {
      // Placed at BridgeInterceptor's old index, so the request start is marked just before
      // BridgeInterceptor runs.
      interceptors.add(bridgeIdx, requestStartInterceptor);
    }

    // Every inserted helper has run by the time this returns, so their fields now hold this call's
    // timestamps.
    Response response = chain.proceed(chain.request());
    long responseStart = SystemClock.elapsedRealtime();
    TimedDns dns = dnsInterceptor.dnsTiming;
    // The stamps go on the response's request, which can be a follow-up rather than the first
    // request; each addKeyValue result feeds the next call.
    Request request = response.request;
    request = NetworkUtils.addKeyValue(request, DNS_START_KEY, dns.dnsStart);
    request = NetworkUtils.addKeyValue(request, DNS_COST_KEY, dns.dnsCost);
    request = NetworkUtils.addKeyValue(request, CONNECT_START_KEY,
        connectStartInterceptor.connectStart);
    // E.g. a connect start of 1010 and an end of 1060 give 50; a request start of 1000 and a
    // response start of 1180 give a request cost of 180.
    request = NetworkUtils.addKeyValue(request, CONNECT_COST_KEY,
        connectEndInterceptor.connectEnd - connectStartInterceptor.connectStart);
    request = NetworkUtils.addKeyValue(request, REQUEST_START_KEY,
        requestStartInterceptor.requestStart);
    request = NetworkUtils.addKeyValue(request, REQUEST_COST_KEY,
        responseStart - requestStartInterceptor.requestStart);
    request = NetworkUtils.addKeyValue(request, RESPONSE_START_KEY, responseStart);
    // The response is rebuilt so callers receive the request that carries the timing keys.
    Response.Builder builder = response.newBuilder();
    builder.request = request;
    return builder.build();
  }

}
