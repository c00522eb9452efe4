/*
 * Network helpers used by the error listeners. isNetworkAvailable asks for the active network
 * through the application instance and requires it to be connected. isNetworkException decides
 * whether a throwable is a connection failure. It accepts certain IOException subtypes directly,
 * and otherwise matches errno names in the message of a class named ErrnoException.
 */
package com.kuaishou.android.solar.rx;

import android.net.NetworkInfo;

import com.kuaishou.android.solar.SolarApplication;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetworkUtils2 {
    /**
     * Case-insensitive, so lowercase errno names in a message also match.
     */
    private static final Pattern ERROR_PATTERN = Pattern.compile(".*(ECONN(RESET|REFUSED)|ETIMEDOUT|ENETUNREACH|EHOSTUNREACH).*", Pattern.CASE_INSENSITIVE);

    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo =
                com.velbeno.utility.NetworkUtils2.getActiveNetworkInfo(SolarApplication.getInstance());
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isNetworkException(Throwable throwable) {
        // Only the throwable itself is tested, never its causes.
        if (throwable == null) {
            return false;
        }
        // Socket, timeout and unknown-host failures count; a plain IOException or any other
        // subtype does not.
        if ((throwable instanceof IOException) && ((throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException) || (throwable instanceof SocketException) || (throwable instanceof UnknownHostException))) {
            return true;
        } else if (!throwable.getClass().getSimpleName().equalsIgnoreCase("ErrnoException")) {
            return false;
        } else {
            // Example: the message "connect failed: ECONNREFUSED (Connection refused)" matches and
            // returns true; a null message returns false.
            if (throwable.getMessage() == null || !ERROR_PATTERN.matcher(throwable.getMessage()).find()) {
                return false;
            }
            return true;
        }
    }
}
