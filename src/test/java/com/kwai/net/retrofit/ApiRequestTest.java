/*
 * Sends a Retrofit interface through the client, Gson and call wrapping built by
 * RetrofitConfigImpl, against a MockWebServer. A fixed sign context lets each test check the
 * headers, parameters and signature the client adds. Replies use a flat JSON object that holds
 * result and the data fields side by side. Response reads the object and ResponseFunction unwraps
 * it to the data. The await helper sends streams through processObservable and steps the main
 * looper, where results are delivered. Two tests call blockingFirst directly to see the raw
 * timeout and network errors.
 */
package com.kwai.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kwai.net.retrofit.model.Response;
import com.kwai.net.retrofit.model.RetrofitException;
import com.kwai.retrofit.RetrofitConfigImpl;
import com.kwai.retrofit.response.ResponseFunction;

import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A request through RetrofitConfigImpl's client and Gson gets the common headers, parameters and signature;
 * the flat reply is read into Response and unwrapped by ResponseFunction.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

  /**
   * Public and static with a field named after the JSON key, so Gson can build it from the flat
   * reply.
   */
  public static class Profile {
    String name;
  }

  interface Api {
    @POST("/rest/profile")
    @FormUrlEncoded
    Observable<Response<Profile>> profile(@Field("userId") String userId);

    /**
     * The readTimeout header carries a per-call read timeout in milliseconds. The client acts on
     * it and does not forward it.
     */
    @POST("/rest/profile")
    @FormUrlEncoded
    Observable<Response<Profile>> profileWithin(@Header("readTimeout") String millis,
        @Field("userId") String userId);
  }

  /** Signs with the sorted query and form parameters; the token signature appends the salt. */
  static final class TestSignContext implements RetrofitConfig.SignContext {
    @Override public Map<String, String> getHeaders() {
      return Collections.singletonMap("User-Agent", "test-agent");
    }
    @Override public Map<String, String> getBaseParams() {
      return Collections.singletonMap("did", "device1");
    }
    @Override public Map<String, String> getOsParams() {
      return Collections.singletonMap("os", "android");
    }
    /**
     * A TreeMap sorts the keys, so the signature string is the same however the client ordered its
     * parameters. With query did and os and form userId, it is {did=device1, os=android,
     * userId=42}.
     */
    @Override public String computeSignature(Request request, Map<String, String> query,
        Map<String, String> form) {
      Map<String, String> all = new TreeMap<>(query);
      all.putAll(form);
      return all.toString();
    }
    /**
     * A length and the salt give an easy value to check, but only requests that carry a token get
     * this signature.
     */
    @Override public String computeTokenSignature(String token, String salt) {
      return token.length() + ":" + salt;
    }
    @Override public Map<String, String> getExtraParams(Map<String, String> queryParams) {
      return new HashMap<>();
    }
  }

  private MockWebServer server;
  private RetrofitConfigImpl config;
  private Api api;

  /** The config's wrapping delivers on the main thread: run its looper until the stream ends. */
  private <T> T await(Observable<T> observable) {
    TestObserver<T> observer = new TestObserver<>();
    // The raw cast lets a TestObserver of T subscribe to the Observable that processObservable
    // hands back.
    config.processObservable(observable, null, null).subscribe((TestObserver) observer);
    long end = System.currentTimeMillis() + 5000;
    // Waits at most 5 seconds. If nothing arrived by then, values().get(0) throws instead of
    // returning null.
    while (observer.valueCount() == 0 && observer.errorCount() == 0
        && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    observer.assertNoErrors();
    return observer.values().get(0);
  }

  @Before
  public void setUp() throws IOException {
    server = new MockWebServer();
    server.start();
    // The anonymous subclass keeps the config's own client and wrapping and changes only the sign
    // context.
    config = new RetrofitConfigImpl(Schedulers.io(), server.url("/").toString()) {
      @Override
      public RetrofitConfig.SignContext buildSignContext() {
        return new TestSignContext();
      }
    };
    // Base URL, OkHttp client and Gson all come from the config, so its interceptors and parsing
    // apply to every Api call.
    api = new Retrofit.Builder().baseUrl(config.buildBaseUrl()).client(config.buildClient())
        .addConverterFactory(GsonConverterFactory.create(config.buildGson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Api.class);
  }

  @After
  public void tearDown() throws IOException {
    server.shutdown();
  }

  @Test
  public void requestIsSignedAndFlatReplyIsUnwrapped() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"result\":1,\"name\":\"alice\"}"));
    // ResponseFunction turns a result of 1 into the Profile read from the same flat object.
    Profile profile = await(api.profile("42").map(new ResponseFunction<Profile>()));
    assertEquals("alice", profile.name);

    RecordedRequest recorded = server.takeRequest();
    HttpUrl url = recorded.getRequestUrl();
    assertEquals("test-agent", recorded.getHeader("User-Agent"));
    assertEquals("device1", url.queryParameter("did"));
    assertEquals("android", url.queryParameter("os"));
    // did and os come from the base and OS params as query parameters, and userId from the form.
    // All three go into the signature.
    assertEquals("{did=device1, os=android, userId=42}", url.queryParameter("__clientSign"));
    // No token was set, so no token signature is added.
    assertNull(url.queryParameter("__NStokensig"));
  }

  @Test
  public void errorResultKeepsCodeAndMessage() {
    server.enqueue(new MockResponse().setBody("{\"result\":109,\"error_msg\":\"login\"}"));
    // Without ResponseFunction, an error result comes back as a value that keeps the code and
    // message. It is not thrown.
    Response<Profile> response = await(api.profile("42"));
    assertEquals(109, response.mErrorCode);
    assertEquals("login", response.mErrorMessage);
  }

  @Test
  public void timeoutHeaderIsNotSentToTheServer() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"result\":1,\"name\":\"alice\"}"));
    assertEquals("alice", await(api.profileWithin("5000", "42").map(new ResponseFunction<Profile>())).name);
    // The header does its work on the client and is removed before the request goes out.
    assertNull(server.takeRequest().getHeader("readTimeout"));
  }

  @Test
  public void readTimeoutHeaderShortensTheWait() {
    server.enqueue(new MockResponse().setBody("{\"result\":1,\"name\":\"alice\"}")
        .setHeadersDelay(2, TimeUnit.SECONDS));
    try {
      // This call skips processObservable, so nothing retries and the 200 ms read limit fails
      // against the 2-second delay.
      api.profileWithin("200", "42").blockingFirst();
    } catch (RuntimeException e) {
      Throwable cause = e;
      // The timeout may be wrapped by Retrofit or RxJava, so the cause chain is walked until a
      // SocketTimeoutException turns up.
      while (cause != null && !(cause instanceof SocketTimeoutException)) {
        cause = cause.getCause();
      }
      assertTrue(String.valueOf(e), cause instanceof SocketTimeoutException);
      return;
    }
    throw new AssertionError("no timeout");
  }

  @Test
  public void requestThatTimesOutOnceIsRetried() {
    server.enqueue(new MockResponse().setBody("{\"result\":1,\"name\":\"late\"}")
        .setHeadersDelay(2, TimeUnit.SECONDS));
    server.enqueue(new MockResponse().setBody("{\"result\":1,\"name\":\"alice\"}"));
    // The first reply is held past the 200 ms limit. Getting "alice" and not "late" proves the
    // retry reached the second queued reply.
    assertEquals("alice", await(api.profileWithin("200", "42").map(new ResponseFunction<Profile>())).name);
  }

  @Test
  public void networkFailureBecomesRetrofitExceptionWithRequest() throws IOException {
    // With the server shut down, the connection fails before any reply.
    server.shutdown();
    try {
      api.profile("42").blockingFirst();
    } catch (RuntimeException e) {
      // blockingFirst may wrap the error in a RuntimeException, so one level is unwrapped when a
      // cause is present.
      Throwable cause = e.getCause() != null ? e.getCause() : e;
      assertTrue(cause instanceof RetrofitException);
      // The exception keeps the failed request, so its path can be read back.
      assertEquals("/rest/profile", ((RetrofitException) cause).mRequest.url().encodedPath());
      assertTrue(cause.getCause() instanceof IOException);
      return;
    }
    throw new AssertionError("no failure");
  }
}
