/*
 * Lets JavaScript in a WebView report page views, element shows and tasks as JSON strings. Each
 * bridge method has Gson parse the JSON into its Js* type, turns the result into the matching
 * Kanas event and passes it to KanasLogger. parseAndDispatch then answers the page when the JSON
 * names a callback, sending a JsResult of 1 on success or 412 plus a truncated stack trace on
 * failure. Results are posted to the WebView, which invokes the callback through a javascript:
 * URL.
 */
package com.kwai.kanas;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.kanas.event.ActionEvent;
import com.kwai.kanas.event.PageEvent;
import com.kwai.kanas.event.Task;
import com.kwai.kanas.js.JsElement;
import com.kwai.kanas.js.JsPage;
import com.kwai.kanas.js.JsParams;
import com.kwai.kanas.js.JsResult;
import com.kwai.kanas.js.JsTask;
import com.kwai.middleware.azeroth.device.StringUtils;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * JavaScript调用Kanas的接口
 */
@Deprecated
public final class KanasJsInterface {

    public final static String NAME = "Kanas";

    private final static String JS_INTERFACE_NAME = "KanasJsInterface";

    /**
     * The callback name comes first, then the JSON result: callback cb with result {"result":1}
     * produces javascript:cb({"result":1}).
     */
    private final static String JS_CALL_FORMAT = "javascript:%s(%s)";

    private static final int ERROR_CODE = 412;

    private static final Gson gson = new Gson();

    private static final int MAX_ERROR_LENGTH = 1000;

    /**
     * Every callback goes to this one WebView.
     */
    private WebView webView;

    public KanasJsInterface(WebView webView) {
        this.webView = webView;
    }

    /**
     * js 上报当前页面信息
     */
    @JavascriptInterface
    public final void setCurrentPage(@NonNull String json) {
        parseAndDispatch(json, JsPage.class, (JsPage page) -> {
            PageEvent pageEvent = PageEvent.builder()
                    .page(page.page)
                    .status(page.status)
                    .pageParams(StringUtils.objectToString(page.pageParams))
                    .content(StringUtils.objectToString(page.content))
                    .type(2)
                    .build();

            KanasLogger.getInstance().reportPage(pageEvent);
        });
    }

    /**
     * js 上报元素显示
     */
    @JavascriptInterface
    public final void showElement(@NonNull String json) {
        parseAndDispatch(json, JsElement.class, (JsElement element) -> {
            ActionEvent actionEvent = ActionEvent.builder()
                    .action(element.action)
                    .elementParams(StringUtils.objectToString(element.elementParams))
                    .content(StringUtils.objectToString(element.content))
                    .build();

            KanasLogger.getInstance().reportAction(actionEvent);
        });
    }

    /**
     * Js上报一次task
     */
    @JavascriptInterface
    public final void addTask(@NonNull String json) {
        parseAndDispatch(json, JsTask.class, (JsTask task) -> {
            Task taskEvent = Task.builder()
                    .setAction(task.action)
                    .setType(task.taskType)
                    .setStatus(task.status)
                    .setOperationType(task.operationType)
                    .setOperationDirection(task.operationDirection)
                    .setSessionId(task.sessionId)
                    .setParams(StringUtils.objectToString(task.elementParams))
                    .setDetails(StringUtils.objectToString(task.content))
                    .build();

            KanasLogger.getInstance().reportStat(taskEvent);
        });
    }

    private void sendSuccess(@Nullable String callback) {
        // When the JSON names no callback, nothing is sent back; sendError does the same.
        if (callback != null) {
            JsResult result = new JsResult();
            result.result = 1;
            sendResult(callback, result);
        }
    }

    private void sendError(@Nullable String callback, Throwable e) {
        if (callback != null) {
            JsResult result = new JsResult();
            result.result = ERROR_CODE;
            String errorMsg = Log.getStackTraceString(e);
            if (errorMsg == null) {
                errorMsg = "";
            }
            // Keeps at most MAX_ERROR_LENGTH characters, so a 2,500-character trace becomes its
            // first 1,000.
            errorMsg = errorMsg.substring(0, Math.min(MAX_ERROR_LENGTH, errorMsg.length()));

            result.error_msg = errorMsg;
            sendResult(callback, result);
        }
    }

    private <T extends JsParams> void parseAndDispatch(@NonNull String json, Type classOfT, @NonNull JsParamsHandler<T> handler) {
        // The JSON is parsed twice. The first pass reads only callback through the base JsParams
        // and sits outside the try, so an exception here reaches the caller and no callback is
        // sent. The second pass parses the concrete type inside the try.
        JsParams baseParams = gson.fromJson(json, JsParams.class);
        String callback = baseParams.callback;

        try {
            T params = (T) gson.fromJson(json, classOfT);
            // A null parse result becomes a JsonSyntaxException, so the page gets an error result
            // and the handler is never called with null.
            if (params == null) {
                throw new JsonSyntaxException(json);
            }
            handler.handle(params);
            // Success is reported only after the handler returns; any throwable from parsing or
            // from the handler goes to sendError instead.
            sendSuccess(callback);
        } catch (JsonSyntaxException e) {
            sendError(callback, e);
        } catch (Throwable e) {
            sendError(callback, e);
        }
    }

    private void sendResult(@NonNull String callback, Object result) {
        String json = gson.toJson(result);
        // Bridge calls come on a background thread; the web view is only called on its own thread.
        webView.post(() -> webView.loadUrl(String.format(Locale.US, JS_CALL_FORMAT, callback, json)));
    }

    /**
     * The action run on the parsed params for each bridge call; anything it throws is turned into
     * an error result for the callback.
     */
    private interface JsParamsHandler<T> {
        void handle(T t);
    }
}
