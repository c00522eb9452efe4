/*
 * Assembles a Retrofit.Builder whose converters, scheduler, base URL and HTTP client all come from
 * the given RetrofitConfig, and the caller still has to call build(). For Observable return types,
 * the anonymous factory lets the config wrap each Call before RxJava2 adapts it, then wrap the
 * Observable that results.
 */
package com.kuaishou.solar.api;

import com.kwai.net.retrofit.RetrofitConfig;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitBuilder {
    public static Retrofit.Builder createRetrofit(final RetrofitConfig net) {
        // Retrofit consults factories in the order they are added, so scalars claims String and
        // primitive bodies before Gson sees them. The wrapping factory must also come before
        // RxJava2, so that its nextCallAdapter call reaches RxJava2.
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(net.buildGson()))
                .addCallAdapterFactory(new RxCallAdapterFactory() {
                    @Override
                    public Call<Object> wrapCall(Call<Object> call) {
                        return net.processCall(call);
                    }

                    @Override
                    public Observable<?> wrapResponse(Observable<?> response, Call<Object> call) {
                        return net.processObservable(response, call, null);
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(net.getExecuteScheduler()))
                .baseUrl(net.buildBaseUrl())
                .client(net.buildClient());
    }

    /**
     * Delegates Observable-returning calls to the next adapter, letting subclasses
     * wrap both the call and the resulting Observable.
     */
    public abstract static class RxCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> rawType = getRawType(returnType);
            // Returning null makes Retrofit try the next factory, so return types other than
            // Observable go straight to RxJava2.
            if (rawType != Observable.class) {
                return null;
            }

            // nextCallAdapter skips this factory and any added before it, yielding the RxJava2
            // adapter that actually builds the Observable.
            final CallAdapter<Object, ?> delegate =
                    (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object , Object>() {
                @Override
                public Object adapt(Call<Object> call) {
                    // The delegate executes the wrapped call, and the same wrapped instance is
                    // passed to wrapResponse.
                    Call<Object> wrappedCall = wrapCall(call);
                    return wrapResponse((Observable) delegate.adapt(wrappedCall), wrappedCall);
                }

                @Override
                public Type responseType() {
                    // The delegate's type is reported unchanged, so Retrofit picks the body
                    // converter for the Observable's element type.
                    return delegate.responseType();
                }
            };
        }

        public abstract Observable<?> wrapResponse(Observable<?> response, Call<Object> call);

        public abstract Call<Object> wrapCall(Call<Object> call);
    }
}
