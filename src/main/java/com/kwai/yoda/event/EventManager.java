package com.kwai.yoda.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.yoda.bridge.BridgeConstants;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Events between native code and pages.
 * <ul>
 * <li>Native to one page: {@link #sendEvent(YodaBaseWebView, String, String)} and
 * {@link #dispatchEvent(YodaBaseWebView, String, String)} run the page's event hook
 * ({@link BridgeConstants#EVENT_JS_FORMAT}) on the main thread.</li>
 * <li>Pages listening: {@link #dispatchEvent(YodaBaseWebView, EventParams)} (bridge
 * event.addEventListener) records that the page listens for the type,
 * {@link #removeEventWithParams} (event.removeEventListener) forgets it, and
 * {@link #removeEvent} (event.dispatchEvent) delivers type and data to every page listening for
 * the type (all of them when the given view is null, else all but that view).</li>
 * <li>Data kept for later: {@link #sendEvent(String, JSONObject)} stores data for a type, for
 * example what a closing page hands back with "resume"; {@link #getEventData} takes it once.</li>
 * </ul>
 */
public final class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** type -> pages listening for it (weak keys, so a destroyed page drops out). */
    private final Map<String, Set<YodaBaseWebView>> mListeners = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mPendingData = new ConcurrentHashMap<>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(final YodaBaseWebView webView, final String type, final String json) {
        if (webView == null || TextUtils.isEmpty(type)) {
            return;
        }
        final String script = String.format(BridgeConstants.EVENT_JS_FORMAT, type,
                TextUtils.isEmpty(json) ? "null" : json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script);
                }
            });
        }
    }

    public void dispatchEvent(YodaBaseWebView webView, String type, String json) {
        sendEvent(webView, type, json);
    }

    public void sendEvent(String type, JSONObject data) {
        if (!TextUtils.isEmpty(type) && data != null) {
            mPendingData.put(type, data);
        }
    }

    /** The data stored for the type by sendEvent(type, data), removed as it is taken; or null. */
    public JSONObject getEventData(String type) {
        return type == null ? null : mPendingData.remove(type);
    }

    public void dispatchEvent(YodaBaseWebView webView, EventParams params) {
        if (webView == null || params == null || TextUtils.isEmpty(params.mType)) {
            return;
        }
        synchronized (mListeners) {
            Set<YodaBaseWebView> pages = mListeners.get(params.mType);
            if (pages == null) {
                pages = Collections.newSetFromMap(new WeakHashMap<YodaBaseWebView, Boolean>());
                mListeners.put(params.mType, pages);
            }
            pages.add(webView);
        }
    }

    public void removeEventWithParams(YodaBaseWebView webView, EventParams params) {
        if (webView == null || params == null || TextUtils.isEmpty(params.mType)) {
            return;
        }
        synchronized (mListeners) {
            Set<YodaBaseWebView> pages = mListeners.get(params.mType);
            if (pages != null) {
                pages.remove(webView);
            }
        }
    }

    public void removeEvent(YodaBaseWebView webView, String type, String data) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        List<YodaBaseWebView> targets;
        synchronized (mListeners) {
            Set<YodaBaseWebView> pages = mListeners.get(type);
            targets = pages == null ? new ArrayList<YodaBaseWebView>() : new ArrayList<>(pages);
        }
        String value = data == null ? null : JSONObject.quote(data);
        for (YodaBaseWebView page : targets) {
            if (page != null && page != webView) {
                sendEvent(page, type, value);
            }
        }
    }

}
