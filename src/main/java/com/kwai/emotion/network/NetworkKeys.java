/*
 * String constants shared as keys by the network code, such as header and parameter names. The
 * interface declares no methods, so it only supplies these values.
 */
package com.kwai.emotion.network;

public interface NetworkKeys {

    String SPECIAL_HOST_HEADER = "X-SPECIAL-HOST";

    String STANDARD_SSL_HEADER = "Standard-SSL";

    String REQUEST_ID_HEADER = "X-REQUESTID";

    String KS_LOG_ID_HEADER = "X-KSLOGID";

    String RETRY_TIMES = "retryTimes";

    String SIG = "sig";

    String NS_TOKEN_SIG = "__NStokensig";

    String TOKEN = "token";

    String CLIENT_SALT = "client_salt";

    String SIG2 = "sig2";

    String BODY_MD5 = "bodyMd5";
}
