/*
 * Runs on the UT-PLUGIN-ASYNC looper thread that PluginManager.dispatchEvent creates, and delivers
 * each posted PendingEvent to its plugin's onEvent.
 */
package com.ut.mini.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PluginAsyncHandler extends Handler {

	PluginAsyncHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
	    // Only messages with what equal to 1 and a PendingEvent object are handled. A
	    // PluginPayload is unwrapped first. Any Throwable from the plugin is printed, so the
	    // looper thread keeps running.
	    if (msg.what == 1 && (msg.obj instanceof PluginManager.PendingEvent)) {
	        PluginManager.PendingEvent event = (PluginManager.PendingEvent) msg.obj;
	        Plugin plugin = event.plugin;
	        int eventType = event.eventType;
	        Object payload = event.payload;
	        if (plugin != null) {
	            try {
	                if (payload instanceof PluginPayload) {
	                    plugin.onEvent(eventType, ((PluginPayload) payload).getUnwrappedValue());
	                } else {
	                    plugin.onEvent(eventType, payload);
	                }
	            } catch (Throwable t) {
	                t.printStackTrace();
	            }
	        }
	    }
	}
}
