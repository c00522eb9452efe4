/*
 * Turns a call into an OkHttp request: commonQuery supplies the app's params, the NetworkParams
 * providers add theirs and may sign, and the caller's own query and headers are applied last. send
 * enqueues the request on the shared client. On a reply, parse checks the status and the envelope
 * and maps the data to the caller's type; on a transport failure, the host rotation in the
 * ApiHostManager singleton moves on. Every outcome, including a failure to build the request,
 * reaches the Callback and is never thrown.
 */
package com.kwai.middleware.azeroth.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.AppInfo;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.device.SdkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one SDK's requests to the gateway host that ApiHostManager picks (or a fixed host), adds
 * the common params, headers and signature, and unwraps the {@link ApiResponse} envelope. A
 * transport failure moves ApiHostManager on to the next host.
 */
public final class ApiRequester {
  /**
   * One client with 30-second connect, read and write timeouts is shared by every requester in the
   * process.
   */
  private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .writeTimeout(30, TimeUnit.SECONDS)
      .build();

  final String mSdkName;
  @Nullable final String mSubBiz;
  @Nullable final String mHost;
  final boolean mUseHttps;
  @Nullable final NetworkParams mParams;
  final boolean mForceRefresh;

  ApiRequester(Builder builder) {
    mForceRefresh = builder.mForceRefresh;
    mSdkName = builder.mSdkName;
    mSubBiz = builder.mSubBiz;
    mHost = builder.mHost;
    mUseHttps = builder.mUseHttps;
    mParams = builder.mParams;
  }

  public static Builder newBuilder(@Nullable String host) {
    return new Builder().setHost(host);
  }

  public static final class Builder {
    /**
     * The default empty name is skipped by put, so no sdkName param is sent. HTTPS is the default
     * scheme.
     */
    String mSdkName = "";
    String mSubBiz;
    String mHost;
    boolean mUseHttps = true;
    NetworkParams mParams;
    boolean mForceRefresh;

    public Builder setSdkName(String sdkName) {
      mSdkName = sdkName;
      return this;
    }

    public Builder setSubBiz(@Nullable String subBiz) {
      mSubBiz = subBiz;
      return this;
    }

    public Builder setHost(@Nullable String host) {
      mHost = host;
      return this;
    }

    public Builder setUseHttps(boolean useHttps) {
      mUseHttps = useHttps;
      return this;
    }

    public Builder setParams(@Nullable NetworkParams params) {
      mParams = params;
      return this;
    }

    public ApiRequester build() {
      return new ApiRequester(this);
    }
  }

  /** The base URL of the host in use, e.g. "https://api.example" or "http://127.0.0.1:8080". */
  String baseUrl() {
    String host = TextUtils.isEmpty(mHost) ? ApiHostManager.SingletonHolder.get().getHost() : mHost;
    if (host.contains("://")) {
      return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
    return (mUseHttps ? "https://" : "http://") + host;
  }

  /** Query params every request carries, from the app's common params. */
  Map<String, String> commonQuery() {
    // A LinkedHashMap keeps the params in this fixed order when they are written into the URL.
    Map<String, String> query = new LinkedHashMap<>();
    AppInfo info = Azeroth.get().getCommonParams();
    put(query, "kpn", info.getProductName());
    put(query, "kpf", info.getPlatform());
    put(query, "appver", info.getAppVersion());
    put(query, "ver", info.getVersion());
    put(query, "did", info.getDeviceId());
    put(query, "userId", info.getUserId());
    put(query, "mod", info.getDeviceModel());
    put(query, "sys", info.getOsVersion());
    put(query, "c", info.getChannel());
    put(query, "language", info.getLanguage());
    put(query, "countryCode", info.getCountryIso());
    put(query, "sdkName", mSdkName);
    put(query, "subBiz", mSubBiz);
    return query;
  }

  /**
   * Null and empty values are left out, so an unset field adds no key.
   */
  private static void put(Map<String, String> map, String key, @Nullable String value) {
    if (!TextUtils.isEmpty(value)) {
      map.put(key, value);
    }
  }

  Request buildRequest(String path, String method, @Nullable Map<String, String> form,
      @Nullable Map<String, String> header, @Nullable Map<String, String> query,
      @Nullable RequestBody body) {
    // Without params of its own, a request takes the app's (its signer among them).
    NetworkParams params = mParams != null ? mParams
        : Azeroth.get().getInitParams().getNetworkConfig().createNetworkParams();
    // Later writes win. The order is the app's common params, then each provider's params and its
    // putParams changes, then the caller's query. Headers likewise take the provider values first
    // and the caller's last.
    Map<String, String> allQuery = commonQuery();
    Map<String, String> allHeaders = new HashMap<>();
    Map<String, String> allForm = new LinkedHashMap<>();
    if (form != null) {
      allForm.putAll(form);
    }
    if (params != null) {
      for (CommonParamsProvider provider : params.paramsProviders) {
        allQuery.putAll(provider.getCommonParams());
        allHeaders.putAll(provider.getHeaders());
        provider.putParams(allQuery);
      }
    }
    if (query != null) {
      allQuery.putAll(query);
    }
    if (header != null) {
      allHeaders.putAll(header);
    }
    // Providers sign a fully assembled request. Only when one of them returns a signature or
    // signed params is the request rebuilt, so that those end up in the URL. If several providers
    // sign, the last "sig" is kept.
    Request request = assemble(path, method, allForm, allHeaders, allQuery, body);
    if (params != null) {
      boolean signed = false;
      for (CommonParamsProvider provider : params.paramsProviders) {
        String sig = provider.sign(request, allQuery, allForm);
        if (!TextUtils.isEmpty(sig)) {
          allQuery.put("sig", sig);
          signed = true;
        }
        Map<String, String> signedParams = provider.getSignedParams();
        if (!signedParams.isEmpty()) {
          allQuery.putAll(signedParams);
          signed = true;
        }
      }
      if (signed) {
        request = assemble(path, method, allForm, allHeaders, allQuery, body);
      }
    }
    return request;
  }

  private Request assemble(String path, String method, Map<String, String> form,
      Map<String, String> headers, Map<String, String> query, @Nullable RequestBody body) {
    // A leading "/" is added when the path lacks one. A malformed URL throws from HttpUrl.get, and
    // send reports that through the callback.
    HttpUrl base = HttpUrl.get(baseUrl() + (path.startsWith("/") ? path : "/" + path));
    HttpUrl.Builder url = base.newBuilder();
    for (Map.Entry<String, String> e : query.entrySet()) {
      // Null values are skipped here and for headers and form fields, because providers may have
      // stored them.
      if (e.getValue() != null) {
        url.addQueryParameter(e.getKey(), e.getValue());
      }
    }
    Request.Builder builder = new Request.Builder().url(url.build());
    if (mForceRefresh) {
      // FORCE_NETWORK skips any cached response and always asks the server.
      builder.cacheControl(okhttp3.CacheControl.FORCE_NETWORK);
    }
    for (Map.Entry<String, String> e : headers.entrySet()) {
      if (e.getValue() != null) {
        // header replaces any earlier value under the same name, so each header is sent once.
        builder.header(e.getKey(), e.getValue());
      }
    }
    // A GET carries no body, and both the form and the given body are ignored.
    if ("GET".equalsIgnoreCase(method)) {
      builder.get();
    } else {
      RequestBody requestBody = body;
      // A non-empty form takes precedence over the given body. With neither, an empty form body is
      // sent, which is what the empty-form POST of ApiRequest.request relies on.
      if (requestBody == null || !form.isEmpty()) {
        FormBody.Builder formBody = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
          if (e.getValue() != null) {
            formBody.add(e.getKey(), e.getValue());
          }
        }
        requestBody = formBody.build();
      }
      // Locale.US keeps the upper-casing of the method name independent of the device locale.
      builder.method(method.toUpperCase(java.util.Locale.US), requestBody);
    }
    return builder.build();
  }

  /**
   * Sends the request on OkHttp's dispatcher and calls back on that thread: the envelope's data
   * as {@code typeOfT}, or an {@link AzerothApiException} (transport or HTTP error) or an
   * {@link AzerothResponseException} (result other than 1).
   */
  public <T> void request(String path, String method, @Nullable Map<String, String> form,
      @Nullable Map<String, String> header, @Nullable Map<String, String> query,
      final Class<T> typeOfT, final Callback<T> callback) {
    send(path, method, form, header, query, null, typeOfT, callback);
  }

  <T> void send(String path, String method, @Nullable Map<String, String> form,
      @Nullable Map<String, String> header, @Nullable Map<String, String> query,
      @Nullable RequestBody body, final Class<T> typeOfT, final Callback<T> callback) {
    // Exceptions raised while building, such as from a provider or a bad URL, go to
    // callback.onError on the caller's thread, and nothing is sent.
    final Request request;
    try {
      request = buildRequest(path, method, form, header, query, body);
    } catch (RuntimeException e) {
      callback.onError(e);
      return;
    }
    CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // The failed host is left for the next one, unless the host list moved on meanwhile.
        if (TextUtils.isEmpty(mHost) && request.url().toString().startsWith(baseUrl() + "/")) {
          ApiHostManager.SingletonHolder.get().switchHost();
        }
        // -1 marks a failure with no HTTP status.
        callback.onError(new AzerothApiException(e, request, -1));
      }

      @Override
      public void onResponse(Call call, Response response) {
        T data;
        try {
          // The response is closed before either callback runs. onSuccess sits outside the try, so
          // an exception from it is not turned into an onError call.
          data = parse(request, response, typeOfT);
        } catch (IOException | RuntimeException e) {
          callback.onError(e);
          return;
        } finally {
          response.close();
        }
        callback.onSuccess(data);
      }
    });
  }

  static <T> T parse(Request request, Response response, Class<T> typeOfT) throws IOException {
    // Any non-2xx status fails with that code before the body is read.
    if (!response.isSuccessful()) {
      throw new AzerothApiException(null, request, response.code());
    }
    ResponseBody body = response.body();
    // A missing body is treated as empty text, which fails as an AzerothApiException below,
    // whether the parser throws or returns a non-object.
    String text = body == null ? "" : body.string();
    JsonElement root;
    try {
      root = new JsonParser().parse(text);
    } catch (RuntimeException e) {
      throw new AzerothApiException(e, request, response.code());
    }
    if (!root.isJsonObject()) {
      throw new AzerothApiException(null, request, response.code());
    }
    JsonObject object = root.getAsJsonObject();
    // The raw class is used because Gson cannot bind the generic T here. The transient data field
    // is skipped by Gson, so it is filled by hand from the object on the next line.
    ApiResponse<T> apiResponse = SdkUtils.GSON.fromJson(object, ApiResponse.class);
    apiResponse.mRawData = object.get("data");
    if (!apiResponse.isSuccess()) {
      throw new AzerothResponseException(apiResponse);
    }
    JsonElement data = apiResponse.mRawData;
    // Missing or null data is mapped from an empty object. For a class type, a reply of
    // {"result":1} therefore yields an instance with default fields, not null.
    if (data == null || data.isJsonNull()) {
      data = new JsonObject();
    }
    // The typed data is also kept on the envelope, although only the data itself is returned.
    apiResponse.mData = SdkUtils.GSON.fromJson(data, typeOfT);
    return apiResponse.mData;
  }
}
