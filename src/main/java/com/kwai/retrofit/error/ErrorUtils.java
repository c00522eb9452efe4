/*
 * Helpers that pull diagnostic data out of network errors (request URL, server IP, message text
 * and numeric code) and check whether a paging cursor still points at more data. The URL and IP
 * helpers each test HttpException first, then a KwaiException carrying a response, then
 * RetrofitException, and return the empty string for any other error.
 */
package com.kwai.retrofit.error;

import android.text.TextUtils;

import com.kwai.net.retrofit.model.KwaiException;
import com.kwai.net.retrofit.model.RetrofitException;
import com.velbeno.utility.NetworkUtils2;

import retrofit2.HttpException;

public final class ErrorUtils {
    private static final String NO_MORE_SNAKE = "no_more";
    private static final String NO_MORE_CAMEL = "noMore";

    private static String getRequestUrl(Throwable error) {
        String requestUrl = "";
        // Only this branch catches exceptions thrown along the response chain, leaving the empty
        // string when any step fails.
        if (error instanceof HttpException) {
            try {
                requestUrl = ((HttpException) error).response().raw().request().url().toString();
            } catch (Exception ignored) {
            }
        } else if (error instanceof KwaiException && ((KwaiException) error).mResponse != null) {
            requestUrl = ((KwaiException) error).mResponse.raw().request().url().toString();
        } else if (error instanceof RetrofitException) {
            requestUrl = ((RetrofitException) error).mRequest.url().toString();
        }
        return requestUrl;
    }

    private static String getRequestIp(Throwable error) {
        String requestIp = "";
        if (error instanceof HttpException) {
            try {
                // The second url() turns OkHttp's HttpUrl into a java.net.URL, whose text is
                // passed to NetworkUtils2.getIp.
                requestIp = NetworkUtils2
                        .getIp(((HttpException) error).response().raw().request().url().url().toString());
            } catch (Exception ignored) {
            }
        } else if (error instanceof KwaiException && ((KwaiException) error).mResponse != null) {
            requestIp = NetworkUtils2
                    .getIp(((KwaiException) error).mResponse.raw().request().url().url().toString());
        } else if (error instanceof RetrofitException) {
            requestIp = NetworkUtils2
                    .getIp(((RetrofitException) error).mRequest.url().url().toString());
        }
        return requestIp;
    }

    public static boolean isValidCursor(String cursor) {
        // Null, "", "no_more" and "noMore" all give false, and "abc" gives true, so both spellings
        // of the end marker count as no further page.
        return !TextUtils.isEmpty(cursor) && !NO_MORE_SNAKE.equals(cursor) && !NO_MORE_CAMEL.equals(cursor);
    }

    private static String getErrorMessage(Throwable error) {
        String errMsg;
        if (error instanceof KwaiException) {
            // Server code and message are appended, e.g. "fail;code=5;msg=bad"; a null exception
            // message shows as the text null.
            errMsg = error.getMessage() + ";code=" + ((KwaiException) error).mErrorCode
                    + ";msg=" + ((KwaiException) error).mErrorMessage;
        } else {
            errMsg = error.getMessage();
            // For non-Kwai errors a null message is returned as "" instead of null.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "";
            }
        }
        return errMsg;
    }

    private static int getErrorCode(Throwable error) {
        // KwaiException's own code wins, then the HTTP status of an HttpException, for example
        // 404; any other error gives 0.
        return error instanceof KwaiException ? ((KwaiException) error).mErrorCode
                : error instanceof HttpException ? ((HttpException) error).code() : 0;
    }
}
