package com.kwai.yoda.bridge;

/**
 * Names and script formats shared by the Java side of the bridge and the bridge script
 * (assets/yoda_bridge.js) that is injected into each trusted page.
 */
public final class BridgeConstants {
    private BridgeConstants() {
    }

    /** Asset holding the page-side bridge script. */
    public static final String BRIDGE_JS_ASSET = "yoda_bridge.js";
    /** Loads a script into the current page. */
    public static final String LOAD_JS_URL_FORMAT = "javascript:%s";
    /** Answers a call: callback id, then the result as a script object literal. */
    public static final String CALLBACK_JS_FORMAT =
            "window.__yodaBridgeCallback__ && window.__yodaBridgeCallback__('%s', %s)";
    /** Delivers a native event to the page: event type, then its data as a script value. */
    public static final String EVENT_JS_FORMAT =
            "window.__yodaBridgeEvent__ && window.__yodaBridgeEvent__('%s', %s)";
    /** Sent by the bridge script once it is installed. */
    public static final String BRIDGE_READY_FUNCTION = "bridgeReady";
    /** Asks whether a handler exists: {"namespace":..., "name":...}. */
    public static final String CHECK_BRIDGE_FUNCTION = "checkBridge";
    public static final String CHECK_BRIDGE_RESULT_FORMAT = "{'result':%d,'exists':%b}";
    public static final String INVOKE_LOG_FORMAT =
            "invoke namespace = %s, name = %s, params = %s, callbackId = %s";
}
