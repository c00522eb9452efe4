package com.kwai.yoda.bridge;

/**
 * A bridge handler's failure with the result code the page receives (for example 125008).
 */
public class YodaException extends Exception {
    private final int mResult;

    public YodaException(int result, String message) {
        super(message);
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}
