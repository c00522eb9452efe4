/*
 * Error listener for HTTP 401 responses, whether thrown directly as a retrofit2 HttpException or
 * wrapped one level deep as the cause of a RuntimeException or RetrofitException; these return
 * true. handleUnauthorized reads the error body as a ResponseWrapper. A body code of -401 with a
 * logged-in account triggers a token refresh; otherwise a ShowLoginFragmentEvent is posted on
 * RxBus. An ApiException with code 100110000 also posts that event, but the method still returns
 * false.
 */
package com.kuaishou.android.solar.error;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.api.ApiException;
import com.kuaishou.solar.api.GsonHolder;
import com.kuaishou.android.solar.rx.RxUtils;
import com.kwai.app.rx.utils.RxBus;
import com.kwai.net.retrofit.model.ActionResponse;
import com.kwai.net.retrofit.model.ResponseWrapper;
import com.kwai.net.retrofit.model.RetrofitException;
import com.velbeno.app.activity.GlobalErrorHandler;
import com.velbeno.solar.event.ShowLoginFragmentEvent;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

public final class UnauthorizedErrorHandler implements GlobalErrorHandler.ErrorListener {
    @Override
    public final boolean handleError(Throwable throwable) {
        // retrofit2.HttpException extends RuntimeException, so a directly thrown 401 matches the
        // first test here; the second test looks only at the immediate cause.
        if (throwable instanceof RuntimeException) {
            if ((throwable instanceof HttpException) && ((HttpException) throwable).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                handleUnauthorized((HttpException) throwable);
                return true;
            } else if (throwable.getCause() != null && (throwable.getCause() instanceof HttpException) && ((HttpException) throwable.getCause()).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                handleUnauthorized((HttpException) throwable.getCause());
                return true;
            }
        } else if (throwable instanceof RetrofitException) {
            if (throwable.getCause() != null && (throwable.getCause() instanceof HttpException) && ((HttpException) throwable.getCause()).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                handleUnauthorized((HttpException) throwable.getCause());
                return true;
            }
        } else if ((throwable instanceof ApiException) && ((ApiException) throwable).mErrorCode == 100110000) {
            RxBus.INSTANCE.post(new ShowLoginFragmentEvent());
        }
        return false;
    }

    // Refreshes the token when the body reports -401 for a logged-in user, otherwise asks for login.
    private void handleUnauthorized(HttpException httpException) {
        try {
            // A missing response, a missing error body or an empty body string does nothing at
            // all: no refresh and no login event.
            if (httpException.response() != null && httpException.response().errorBody() != null) {
                String body = httpException.response().errorBody().string();
                if (!TextUtils.isEmpty(body)) {
                    ResponseWrapper response = (ResponseWrapper) GsonHolder.gson.fromJson(body, new TypeToken<ResponseWrapper<ActionResponse>>() {
                    }.getType());
                    // Example: body code -401 while logged in refreshes and returns; -401 while
                    // logged out, or any other code or a null parse result, posts the login event.
                    if (response != null && response.getErrorCode() == -401) {
                        if (AccountManager.Companion.getInstance().hasLogin()) {
                            // The Disposable is not kept, and refresh errors only print a stack
                            // trace.
                            AccountManager.Companion.getInstance().refreshToken().subscribe(RxUtils.getEmptyConsumer(), RxUtils.getErrorPrintConsumer()).isDisposed();
                            return;
                        }
                    }
                    RxBus.INSTANCE.post(new ShowLoginFragmentEvent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AccountManager.Companion.getInstance().hasLogin()) {
                AccountManager.Companion.getInstance().refreshToken().subscribe(RxUtils.getEmptyConsumer(), RxUtils.getErrorPrintConsumer()).isDisposed();
                return;
            }
            RxBus.INSTANCE.post(new ShowLoginFragmentEvent());
        }
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
