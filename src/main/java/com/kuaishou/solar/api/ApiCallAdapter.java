/*
 * Retrofit call adapter that takes its config from an optional provider and passes every response
 * observable from the base adapter through ApiErrorChecker.
 */
package com.kuaishou.solar.api;

import com.kwai.net.retrofit.RetrofitConfig;
import com.kwai.retrofit.BaseCallAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import retrofit2.Call;

public class ApiCallAdapter extends BaseCallAdapter {
    private Function0<RetrofitConfig.Config> configProvider;

    public ApiCallAdapter(Function0<RetrofitConfig.Config> configProvider, Scheduler rxThreadFactory, String apiDomain) {
        super(rxThreadFactory, apiDomain);
        this.configProvider = configProvider;
    }

    @Override
    public final RetrofitConfig.Config getConfig() {
        // A null provider falls back to the base adapter's config; otherwise the provider is
        // invoked on each call, so config changes are picked up.
        return configProvider == null ? super.getConfig() : configProvider.invoke();
    }

    @Override
    public Observable<?> processObservable(Observable<?> observable, Call<Object> originCall, Annotation[] annotations) {
        return super.processObservable(observable, originCall, annotations).doOnNext(new ApiErrorChecker());
    }
}
