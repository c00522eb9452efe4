/*
 * Server status codes; ApiErrorChecker treats any code other than SC_OK as an error.
 */
package com.kuaishou.solar.api;

public interface ApiConstants {

    int SC_OK = 1;

    int SC_ERROR = 13;

    int SC_SERVER_ERROR = 100110000;

    int SC_INVALID_PARAM = -401;

}
