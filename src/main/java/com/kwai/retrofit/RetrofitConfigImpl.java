package com.kwai.retrofit;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.net.retrofit.RequestSigner;
import com.kwai.net.retrofit.callback.RequestCallbacks;
import com.kwai.net.retrofit.interceptor.CommonInterceptor;
import com.kwai.net.retrofit.interceptor.ParamsInterceptor;
import com.kwai.net.retrofit.interceptor.SignatureInterceptor;
import com.kwai.net.retrofit.model.ApiResponse;
import com.kwai.net.retrofit.model.ApiResponseDeserializer;
import com.kwai.net.retrofit.model.ApiResponseSerializer;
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

public class RetrofitConfigImpl implements RequestSigner {

    public static final int DEFAULT_TIMEOUT_SECONDS = 15;
    private final boolean retryEnabled;
    /**
     * Static, so it is shared by every instance and read by RetryWhenHandler and RetryDecider.
     * Each constructor call resets it to 3.
     */
    static int maxRetries;
    private String baseUrl;
    private final Scheduler executeScheduler;
    private OkHttpClient client;

    public RetrofitConfigImpl(Scheduler executeScheduler, String baseUrl) {
        this.executeScheduler = executeScheduler;
        maxRetries = 3;
        // With maxRetries fixed at 3 this is always true.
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
                .Uq()
                .a(FieldNamingPolicy.IDENTITY)
                .a(ApiResponse.class, new ApiResponseSerializer())
                .a(ApiResponse.class, new ApiResponseDeserializer())
                .create();
    }

    @Override
    public com.kwai.net.retrofit.RequestSigner.SignContext buildSignContext() {
        return new EmptyRequestConfig();
    }

    @Override
    public final String buildBaseUrl() {
        return baseUrl;
    }

    private OkHttpClient.Builder createClientBuilder() {
        // Interceptors run in the order added: DelayInterceptor first, then SslCompatInterceptor,
        // then TimeoutOverrideInterceptor, then the param and signature interceptors.
        // buildSignContext is called twice, so ParamsInterceptor and SignatureInterceptor each get
        // their own instance.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .aa(15L, TimeUnit.SECONDS)
                .ab(15L, TimeUnit.SECONDS)
                .ac(15L, TimeUnit.SECONDS)
                .a(new DelayInterceptor())
                .a(new SslCompatInterceptor())
                .a(new TimeoutOverrideInterceptor())
                .a(new ParamsInterceptor(buildSignContext()))
                .a(new CommonInterceptor())
                .a(new SignatureInterceptor(buildSignContext()));
        return builder;
    }

    @Override
    public final OkHttpClient buildClient() {
        // Built on the first call and reused afterwards.
        if (getClient() == null) {
            client = createClientBuilder().build();
        }
        return getClient();
    }


    @Override
    public final retrofit2.a_2<Object> buildCall(retrofit2.a_2<Object> callAdapter) {
        return new ParamCall<>(callAdapter);
    }

    @Override
    public Observable<?> buildObservable(
            Observable<?> observable, retrofit2.a_2<Object> callAdapter, Annotation[] extra) {
        // The callbacks are attached after observeOn, so they run on the main thread.
        return observable
                .observeOn(ThreadSchedulers.MAIN_THREAD)
                .doOnComplete(RequestCallbacks.ON_COMPLETE)
                .doOnError(RequestCallbacks.ON_ERROR);
    }

    private ObservableSource retryWithBackoff(final retrofit2.a_2 callAdapter, final int startDelay,
                                              final int backOffFactor, Observable observable) throws Exception {
        // Same pipeline as RetryWhenHandler: errors are numbered 1..maxRetries + 1, and each
        // accepted error waits before resubscribing.
        return observable.zipWith(Observable.range(1, maxRetries + 1), new RetryDecider(this))
                .flatMap(new RetryDelayFunction(callAdapter, startDelay, backOffFactor));
    }


    private Function<Observable<Throwable>, ObservableSource<?>> createRetryHandler(retrofit2.a_2<?> callAdapter, final int delay, final int backoffBase) {
        return new RetryWhenHandler(this, callAdapter, delay, backoffBase);
    }


    /**
     * Mirrors RetryDecider. Only a RetrofitException caused by an IOException is retried. Throwing
     * ends the retries with that error; returning the count lets the retry go ahead.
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

    private static ObservableSource retryDelay(retrofit2.a_2 callAdapter, int startDelay, int backOffFactor,
                                                Integer cnt) throws Exception {

        if (callAdapter instanceof ParamCall) {
            ((ParamCall) callAdapter).extraParams.put("retryTimes", String.valueOf(cnt));
        }

        // Example: startDelay 1 and backOffFactor 2 give 2, 3 and 5 seconds for counts 1, 2 and 3.
        int delay = startDelay + (int) Math.pow(backOffFactor, cnt - 1);
        return Observable.timer(delay, TimeUnit.SECONDS);

    }

    /**
     * Wraps a non-Exception Throwable, such as an Error, so it can be thrown from functions
     * declaring Exception. An Exception is returned as is.
     */
    static Exception toException(Throwable throwable) {
        return throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
    }
}
