/*
 * Receives calls from page JavaScript through invoke, routes each one to a registered JsApiBase
 * handler and answers by running the callback script in the page. invoke handles two names itself:
 * the bridge-ready signal marks the web view as injected, and the check-bridge request reports
 * whether a handler exists for a namespace and name. Every other call must pass the web view's
 * security checker before lookup, and a namespace handler wins over a global one of the same name.
 * Replies go out through sendResult, and most outcomes are also reported to EventReporter with a
 * result code and the start time.
 */
package com.kwai.yoda.bridge;

import android.support.annotation.RestrictTo;
import android.webkit.JavascriptInterface;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.handler.JsApiBase;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.util.FileUtils2;
import com.kwai.yoda.util.YodaLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 1. invoke Java 方法
 * 2. 处理 Yoda 框架内部事件
 * 3. 事件上报
 *
 */
public class JavascriptBridge {

    private static final String TAG = JavascriptBridge.class.getSimpleName();

    /**
     * Held weakly so the bridge does not keep the web view alive. Each use reads it again and
     * treats null as a page that has gone.
     */
    WeakReference<YodaBaseWebView> webViewRef;

    /**
     * Two-level table mapping namespace to function name to handler, filled by
     * registerNamespaceHandler. Lookups are exact-case.
     */
    Map<String, Map<String, JsApiBase>> namespaceHandlers = new HashMap<>();
    /**
     * Handlers looked up by name alone, whatever namespace the page passed.
     */
    Map<String, JsApiBase> globalHandlers = new HashMap<>();

    public JavascriptBridge(YodaBaseWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    /**
     * Runs on WebView's JavaScript interface thread, not the UI thread, so replies are posted back
     * through sendResult. The callbackId is echoed unchanged so the page can match each reply to
     * its request.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @JavascriptInterface
    public void invoke(final String namespace, final String name, String jsonStr, final String callbackId) {
        YodaLog.verbose(TAG, FileUtils2.format(BridgeConstants.INVOKE_LOG_FORMAT,
                namespace, name, jsonStr, callbackId));

        long startTime = System.currentTimeMillis();

        YodaBaseWebView yodaWebView = webViewRef.get();

        // With no web view, the call ends here with code 125002, and the event is reported with a
        // null web view.
        if (yodaWebView == null) {
            sendResult(callbackId, FileUtils2.format("{'result':%d,'message':'%s'}",
                    125002,
                    "web view is empty"));

            EventReporter.reportInvokeEvent(null, startTime, namespace, name, jsonStr,
                    125002,
                    "web view is empty");
            return;
        }

        // 前端通过 namespace name json 来搜索 native 对应的函数
        if (BridgeConstants.BRIDGE_READY_FUNCTION
                .equalsIgnoreCase(name)) {
            // The bridge-ready name is matched case-insensitively, like the check-bridge name, and
            // neither goes through the security check below. The injected flag set here is checked
            // by YodaWebChromeClient.injectBridge before it loads the bridge script again.
            yodaWebView.setInjected(true);
            //JS BRIDGE READY
            yodaWebView.logTimeDataTypeEvent("bridgeReady");
        } else if (BridgeConstants.CHECK_BRIDGE_FUNCTION.equalsIgnoreCase(name)) {
            // Reads name and namespace from the payload. Bad JSON or a missing key throws
            // JSONException, which lands in the catch with code 125013.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String jsName = jsonObject.getString("name");
                String jsNamespace = jsonObject.getString("namespace");

                // True only when neither a namespace handler nor a global handler exists. Example:
                // payload {name:'share', namespace:'ui'} with only a global 'share' registered
                // falls to the else branch and replies true.
                if (((namespaceHandlers == null) || namespaceHandlers.get(jsNamespace) == null || namespaceHandlers
                        .get(jsNamespace).get(jsName) == null)
                        && ((globalHandlers == null) || globalHandlers.get(jsName)
                        == null)) {
                    sendResult(callbackId, FileUtils2
                            .format(BridgeConstants.CHECK_BRIDGE_RESULT_FORMAT,
                                    1,
                                    false));

                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            1, "bridge invalid");

                } else {
                    sendResult(callbackId, FileUtils2
                            .format(BridgeConstants.CHECK_BRIDGE_RESULT_FORMAT,
                                    1,
                                    true));

                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            1, null);
                }
            } catch (Exception e) {
                sendResult(callbackId, FileUtils2
                        .format("{'result':%d,'message':'%s'}",
                                125013,
                                e.getMessage()));
                e.printStackTrace();
            }

        } else {
            // Both the API and the host of the currently loaded URL must be allowed. Either
            // refusal replies 125013 and stops before any handler lookup.
            if (!yodaWebView.mSecurityPolicyChecker
                    .isApiAllowed(namespace, name) || !yodaWebView.mSecurityPolicyChecker.isHostTrusted(yodaWebView.getLoadUrl())) {
                sendResult(callbackId, FileUtils2
                        .format("{'result':%d,'message':'%s'}",
                                125013,
                                "SecurityPolicyChecker return false"));

                EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                        125013,
                        "SecurityPolicyChecker return false");

                return;
            }

            // found in namespace handler or system.xxx global specify, or just not found
            JsApiBase nfsFunction = null;
            if (namespaceHandlers != null) {
                Map<String, JsApiBase> functionMap = namespaceHandlers.get(namespace);
                if (functionMap != null) {
                    nfsFunction = functionMap.get(name);
                }
            }

            JsApiBase gfsFunction = null;
            if (globalHandlers != null) {
                gfsFunction = globalHandlers.get(name);
            }

            // If neither handler is found, null goes to dispatchToHandler, which replies 125004.
            // Otherwise the namespace handler is used when present. Example: 'setTitle' registered
            // in namespace 'ui' and also globally runs the 'ui' one.
            if (nfsFunction == null && gfsFunction == null) {
                //Not Found Handler
                dispatchToHandler(yodaWebView, null, startTime, namespace, name, jsonStr, callbackId);
            } else {
                if (nfsFunction != null) {
                    //Namespace Has Priority
                    dispatchToHandler(yodaWebView, nfsFunction, startTime, namespace, name, jsonStr, callbackId);
                } else {
                    //System Method
                    dispatchToHandler(yodaWebView, gfsFunction, startTime, namespace, name, jsonStr, callbackId);
                }
            }
        }
    }

    /**
     * Runs the handler synchronously and turns its outcome into one reply and one reported event.
     * The codes are: 1 for a result or a null result (empty message, event note 'json is empty');
     * the YodaException's own code; 125002 for any other exception; and 125004 when no handler
     * exists. Exception messages are escaped with JSONObject.quote, so quotes inside them do not
     * break the reply.
     */
    private void dispatchToHandler(YodaBaseWebView yodaWebView, JsApiBase jsApi, long startTime,
                                          String namespace, String name, String jsonStr, String callbackId) {
        if (jsApi != null) {
            try {
                JSONObject result = jsApi.handle(jsonStr);

                if (result != null) {
                    sendResult(callbackId, result.toString());
                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            1, null);
                } else {
                    sendResult(callbackId, FileUtils2.format("{'result':%d,'message':'%s'}",
                            1,
                            FileUtils2.EMPTY_STRING));

                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            1,
                            "json is empty");
                }
            } catch (Exception e) {
                if (e instanceof YodaException) {
                    sendResult(callbackId, FileUtils2.format("{'result':%d,'message':%s}",
                            ((YodaException) e).getResult(), JSONObject.quote(e.getMessage())));
                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            ((YodaException) e).getResult(), e.getMessage());
                } else {
                    sendResult(callbackId, FileUtils2.format("{'result':%d,'message':%s}",
                            125002, JSONObject.quote(e.getMessage())));
                    EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                            125002, e.getMessage());
                }
            }
        } else {
            sendResult(callbackId, FileUtils2.format("{'result':%d,'message':'%s'}",
                    125004,
                    FileUtils2.EMPTY_STRING));
            EventReporter.reportInvokeEvent(yodaWebView, startTime, namespace, name, jsonStr,
                    125004,
                    "function no exist");
        }
    }

    /**
     * Posts the callback script to the UI thread. It is skipped when the page has gone or there is
     * no result.
     */
    @SuppressWarnings("unused") //Evaluate Javascript params on UI Thread
    private void evaluateCallback(final String callback, final String jsonResult) {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YodaBaseWebView webView = webViewRef.get();

                if (webView != null && jsonResult != null) {
                    webView.evaluateJavascript(FileUtils2.format(BridgeConstants.CALLBACK_JS_FORMAT, callback, jsonResult));
                }
            }
        });
    }

    /**
     * Reads the web view once and captures it for the posted task, because script evaluation must
     * happen on the UI thread. If the web view is already gone, the reply is dropped silently.
     */
    private void sendResult(final String callbackId, final String jsonValue) {
        final YodaBaseWebView yodaWebView = webViewRef.get();

        if (yodaWebView == null) {
            return;
        }

        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yodaWebView.evaluateJavascript(FileUtils2.format(BridgeConstants.CALLBACK_JS_FORMAT,
                        callbackId, jsonValue));
            }
        });
    }

    /**
     * Creates the inner map for a namespace's first handler. Registering the same namespace and
     * name again replaces the earlier handler.
     */
    @SuppressWarnings("JavadocReference")
    //将 Namespace 和函数 Handler 放入到 namespaceHandlers Map 中
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void registerNamespaceHandler(String namespace, String name, JsApiBase jsApi) {
        if (namespaceHandlers != null) {
            Map<String, JsApiBase> functionMap = namespaceHandlers.get(namespace);
            if (functionMap == null) {
                functionMap = new HashMap<>();
            }
            functionMap.put(name, jsApi);
            namespaceHandlers.put(namespace, functionMap);
        }
    }

    /**
     * Empties both tables. After that, every call that passes the security check replies 125004.
     */
    private void clearHandlers() {
        if (globalHandlers != null) {
            globalHandlers.clear();
        }
        if (namespaceHandlers != null) {
            namespaceHandlers.clear();
        }
    }

    /**
     * A later registration under the same name replaces the earlier one. The handler answers that
     * name in every namespace that has no handler of its own for it.
     */
    @SuppressWarnings("UnusedDeclaration") //注册 System function
    private void registerGlobalHandler(String name, JsApiBase jsApi) {
        globalHandlers.put(name, jsApi);
    }
}
