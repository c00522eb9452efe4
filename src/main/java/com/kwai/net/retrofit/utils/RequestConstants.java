/*
 * Shared string names for request headers and for the signing parameters that SignatureHelper
 * reads and writes: the client salt key it removes and the two signature keys it adds.
 */
package com.kwai.net.retrofit.utils;

public final class RequestConstants {
  public static final String HOST_HEADER = "X-SPECIAL-HOST";
  public static final String STANDARD_SSL_HEADER = "Standard-SSL";

  public static final String REQUEST_ID_HEADER = "X-REQUESTID";
  public static final String LOG_ID_HEADER = "X-KSLOGID";

  public static final String RETRY_TIMES_KEY = "retryTimes";

  public static final String CLIENT_SIGN_KEY = "__clientSign";
  public static final String TOKEN_SIGN_KEY = "__NStokensig";
  public static final String TOKEN_KEY = "token";
  public static final String CLIENT_SALT_KEY = "client_salt";
  public static final String SIG2_KEY = "sig2";
  public static final String BODY_MD5_KEY = "bodyMd5";
}
