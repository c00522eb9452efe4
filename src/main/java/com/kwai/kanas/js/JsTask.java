/*
 * @Keep holder extending JsParams with action, task type, status, operation type, direction and
 * session ID fields matching TaskData's, plus two further fields.
 */
package com.kwai.kanas.js;

import android.support.annotation.Keep;

import com.google.gson.k;

@Keep
public final class JsTask extends JsParams {
    public String action;
    public k elementParams;
    public int taskType;
    public int status;
    public int operationType;
    public int operationDirection;
    public String sessionId;
    public k content;
}
