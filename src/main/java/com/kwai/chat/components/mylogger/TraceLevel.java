package com.kwai.chat.components.mylogger;

/**
 * Trace level bits: verbose 1, debug 2, info 4, warn 8, error 16, assert 32; 63 is all.
 */
public interface TraceLevel {
    int VERBOSE = 1;
    int DEBUG = 2;
    int INFO = 4;
    int WARN = 8;
    int ERROR = 16;
    int ASSERT = 32;
    int ALL = 63;
}
