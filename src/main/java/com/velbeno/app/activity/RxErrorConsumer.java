/*
 * Rx error callback that hands each Throwable to GlobalErrorHandler; a null context falls back to
 * AppConfig.appContext.
 */
package com.velbeno.app.activity;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velbeno.utility.AppConfig;

import io.reactivex.functions.Consumer;

/**
 * RxJava2 common error handler
 */
public class RxErrorConsumer implements Consumer<Throwable> {

    private final Context mContext;

    public RxErrorConsumer(@Nullable Context context) {
        this.mContext = context!=null?context:AppConfig.appContext;
    }

    /**
     * The handled flag from dispatchError is not used, so an error that no listener takes goes no
     * further.
     */
    @Override
    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
        //treat error by third party
        GlobalErrorHandler.dispatchError(throwable);
    }
}
