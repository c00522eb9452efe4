/*
 * Base for JS bridge handlers. handle is marked as running on a worker thread, so subclasses post
 * any UI work elsewhere. Success puts 1 under "result", and an error puts the caller's code under
 * the same key with a message.
 */
package com.kwai.yoda.handler;

import android.support.annotation.WorkerThread;

import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of the JS bridge API handlers
 */
public abstract class JsApiBase {
    @WorkerThread
    public abstract JSONObject handle(String param) throws JSONException, YodaException;

    protected static JSONObject successResult() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("result", 1);
        return result;
    }

    protected static JSONObject errorResult(int key, String value) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("result", key);
        result.put("message", value);
        return result;
    }
}
