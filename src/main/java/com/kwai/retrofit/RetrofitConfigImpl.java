/*
 * Supplies the Retrofit setup: the scheduler, the base URL, the Gson instance, a lazily built
 * OkHttp client and wrappers for each call and its observable. Failed observables are resubscribed
 * through retryWhen. RetryWhenHandler pairs each error with a count, RetryDecider lets only I/O
 * failures through, and RetryDelayFunction waits with exponential backoff and tags the call with
 * retryTimes. Results and errors then reach the main thread and the shared callbacks.
 */
package com.kwai.retrofit;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.net.retrofit.RetrofitConfig;
import com.kwai.net.retrofit.callback.RequestCallbacks;
import com.kwai.net.retrofit.interceptor.CommonInterceptor;
import com.kwai.net.retrofit.interceptor.ParamsInterceptor;
import com.kwai.net.retrofit.interceptor.SignatureInterceptor;
import com.kwai.net.retrofit.model.Response;
import com.kwai.net.retrofit.model.ResponseDeserializer;
import com.kwai.net.retrofit.model.ResponseSerializer;
import com.kwai.net.retrofit.model.RetrofitException;
import com.kwai.net.retrofit.utils.ThreadSchedulers;
import com.kwai.retrofit.throttle.DelayInterceptor;
import com.kwai.retrofit.param.ParamCall;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public class RetrofitConfigImpl implements RetrofitConfig {

    public static final int DEFAULT_TIMEOUT_SECONDS = 15;
    private final boolean retryEnabled;
    /**
     * Static, so every construction resets it to 3 for all instances; RetryDecider and
     * RetryWhenHandler read it as the retry cap.
     */
    static int maxRetries;
    private String baseUrl;
    private final Scheduler executeScheduler;
    private OkHttpClient client;

    public RetrofitConfigImpl(Scheduler executeScheduler, String baseUrl) {
        this.executeScheduler = executeScheduler;
        maxRetries = 3;
        // Only values from 1 to 10 enable retrying; with 3 set just above, retrying is on.
        retryEnabled = maxRetries > 0 && maxRetries <= 10;
        this.baseUrl = baseUrl;
    }

    private OkHttpClient getClient() {
        return client;
    }

    @Override
    public final Scheduler getExecuteScheduler() {
        return executeScheduler;
    }

    @Override
    public final Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(Response.class, new ResponseSerializer())
                .registerTypeAdapter(Response.class, new ResponseDeserializer())
                .create();
    }

    @Override
    public RetrofitConfig.SignContext buildSignContext() {
        // Each call returns a fresh context; createClientBuilder calls it twice, so the params and
        // signature interceptors each get their own.
        return new EmptyRequestConfig();
    }

    @Override
    public final String buildBaseUrl() {
        return baseUrl;
    }

    private OkHttpClient.Builder createClientBuilder() {
        // The timeouts match DEFAULT_TIMEOUT_SECONDS, and headers read by
        // TimeoutOverrideInterceptor can change them per request. Application interceptors run in
        // the order they are added here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new DelayInterceptor())
                .addInterceptor(new SslCompatInterceptor())
                .addInterceptor(new TimeoutOverrideInterceptor())
                .addInterceptor(new ParamsInterceptor(buildSignContext()))
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new SignatureInterceptor(buildSignContext()));
        return builder;
    }

    @Override
    public final OkHttpClient buildClient() {
        // The first call builds and caches the client, and later calls return the same instance,
        // so the interceptors are created once.
        if (getClient() == null) {
            client = createClientBuilder().build();
        }
        return getClient();
    }


    @Override
    public final Call<Object> processCall(Call<Object> callAdapter) {
        // Wrapping in ParamCall gives the retry path a map of extra query parameters where it
        // records retryTimes.
        return new ParamCall<>(callAdapter);
    }

    @Override
    public Observable<?> processObservable(
            Observable<?> observable, Call<Object> callAdapter, Annotation[] extra) {
        // A start delay of 1 s and a base of 2 give waits of 2, 3 and 5 s before retries 1, 2 and
        // 3 (1 + 2^(n-1)).
        Observable<?> source = retryEnabled
                ? observable.retryWhen(createRetryHandler(callAdapter, 1, 2))
                : observable;
        // observeOn follows retryWhen, so only the outcome after all retries is moved to the main
        // thread and passed to the callbacks.
        return source
                .observeOn(ThreadSchedulers.MAIN_THREAD)
                .doOnComplete(RequestCallbacks.ON_COMPLETE)
                .doOnError(RequestCallbacks.ON_ERROR);
    }

    private ObservableSource retryWithBackoff(final Call callAdapter, final int startDelay,
                                              final int backOffFactor, Observable observable) throws Exception {
        // Same pairing as RetryWhenHandler: errors are zipped with counts 1 to maxRetries+1, the
        // decider throws to stop, and each allowed count becomes a timer.
        return observable.zipWith(Observable.range(1, maxRetries + 1), new RetryDecider(this))
                .flatMap(new RetryDelayFunction(callAdapter, startDelay, backOffFactor));
    }


    private Function<Observable<Throwable>, ObservableSource<?>> createRetryHandler(Call<?> callAdapter, final int delay, final int backoffBase) {
        return new RetryWhenHandler(this, callAdapter, delay, backoffBase);
    }


    /**
     * Returns the count to allow a retry and throws to stop. Only a RetrofitException caused by an
     * IOException can pass. With maxRetries 3, counts 1 to 3 pass and count 4 throws; a
     * SocketTimeoutException passes only at count 1.
     */
    private static Integer shouldRetry(Throwable throwable, Integer errorCount) throws Exception {
        if (!(throwable instanceof RetrofitException)) {
            throw toException(throwable);
        }

        final Throwable cause = throwable.getCause();
        if (!(cause instanceof IOException)) {
            throw toException(throwable);
        }
        //make sure we don't retry SocketTimeoutException for more than once
        if (cause instanceof SocketTimeoutException && errorCount > 1) {
            throw toException(throwable);
        }
        //make sure we don't retry the same request for more than #maxRetries times
        if (errorCount > maxRetries) {
            throw toException(throwable);
        }
        return errorCount;

    }

    private static ObservableSource retryDelay(Call callAdapter, int startDelay, int backOffFactor,
                                                Integer cnt) throws Exception {

        if (callAdapter instanceof ParamCall) {
            ((ParamCall) callAdapter).extraQueryParams.put("retryTimes", String.valueOf(cnt));
        }

        // Example: a start delay of 1, a factor of 2 and cnt 3 give 1 + 4 = 5 seconds.
        int delay = startDelay + (int) Math.pow(backOffFactor, cnt - 1);
        return Observable.timer(delay, TimeUnit.SECONDS);

    }

    static Exception toException(Throwable throwable) {
        // Keeps an Exception as it is and wraps any other Throwable, such as an Error, so it can
        // be thrown from methods declared to throw Exception.
        return throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
    }
}
