package com.alibaba.sdk.android.feedback.xblink.c;

import com.alibaba.sdk.android.feedback.xblink.i.ContentTypes;
import java.util.HashMap;
import java.util.Map;

/**
 * The http task.
 *
 */
public final class HttpTask
    implements Runnable {

    /** The url. */
    private String url;

    /** The request id. */
    private int requestId;

    /** The request params. */
    private Map params;

    /** The response content. */
    private byte[] content;

    /** The response listener. */
    private ResponseListener callback;

    /**
     * Instantiates a new task.
     *
     * @param callback the callback
     * @param params the params
     * @param url the url
     * @param requestId the request id
     */
    public HttpTask(ResponseListener callback, Map params, String url, int requestId) {
        this.requestId = requestId;
        this.callback = callback;

        if (params != null) {
            // The params are copied, so later changes to the caller's map do not reach this
            // request.
            this.params = new HashMap(params);
        }

        this.url = url;


    }

    /**
     * Detach listener.
     */
    public final synchronized void detachCallback() {
        // Synchronized with the delivery block in run(), so no response is delivered once this
        // returns.
        callback = null;
    }

    /**
     * Clear params.
     */
    public final void clearParams() {
        if (params != null) {
            params.clear();
        }
    }

    /**
     * Run the request and deliver the response to the listener.
     */
    @Override
    public final void run() {
        HttpRequest request = new HttpRequest(url);
        request.params = params;
        // Redirects are not followed; the listener receives the redirect status through
        // "response-code".
        request.followRedirects = false;

        HttpConnection connection = new HttpConnection();
        HttpResponse response = connection.send(request);
        content = response.responseBody;

        // The request is sent outside the lock, so detachCallback() does not wait on the network.
        synchronized (this) {
            if (callback != null) {

                Map headers = response.headers;

                headers.put("url", url);
                headers.put("response-code", "" + response.responseCode);
                headers.put("httpsverifyerror", request.httpsVerifyError);
                String charset = ContentTypes.getCharset((String) headers.get(
                        "content-type"));
                if (charset == null) {
                    // Used when the content type gives no charset.
                    charset = "utf-8";
                }
                headers.put("charset", charset);

                callback.onResponse(content, headers, requestId);
                params = null;
                // Cleared after delivery, so each task notifies its listener at most once.
                callback = null;
            }
        }

    }
}
