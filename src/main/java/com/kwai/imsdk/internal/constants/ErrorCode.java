/*
 * Defines named integer result codes, with SUCCESS equal to 1.
 */
package com.kwai.imsdk.internal.constants;

public final class ErrorCode {

    public static final int SUCCESS = 1;

    public static final int ERROR_SESSION_INVALID = 2002;

    public static final int ERROR_NETWORK_TIMEOUT = 3003;

}
