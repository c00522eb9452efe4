package com.alibaba.sdk.android.feedback.xblink.c;

/**
 * The handler of sending request.
 *
 */
public abstract class RequestHandler
{
    /**
     * Executes the request handler.
     */
    public abstract void execute();

}
