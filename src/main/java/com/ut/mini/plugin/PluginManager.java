/*
 * Keeps the single registry of plugins and fans events out to them. registerPlugin attaches a
 * context and records whether a plugin is synchronous. dispatchEvent lazily starts the
 * UT-PLUGIN-ASYNC thread, picks plugins whose getEventIds contain the ID, and calls synchronous
 * plugins, and every plugin for EVENT_INIT, inline. It posts the rest as PendingEvent messages to
 * PluginAsyncHandler. The constructor passes the manager to d.a on API 14 and later, and the blJ
 * and blK callbacks turn into EVENT_PAUSE and EVENT_RESUME dispatches. The plugin lists are read
 * and changed only inside synchronized methods.
 */
package com.ut.mini.plugin;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.mtl.log.b_2;
import com.alibaba.mtl.log.e.i;
import com.ut.mini.b.a.b;
import com.ut.mini.b.a.d;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PluginManager implements b {
    public static final String PERF_PLUGIN_CLASS_NAME = "com.ut.mini.perf.UTPerfPlugin";
    /**
     * Created eagerly when the class loads, so the constructor's registration runs exactly once.
     */
    private static PluginManager instance = new PluginManager();
    private HandlerThread handlerThread = null;
    private Handler mHandler = null;
    /**
     * Subset of plugins registered with isAsync false; dispatchEvent calls these on the caller's
     * thread.
     */
    private List<Plugin> syncPlugins = new LinkedList();
    /**
     * Class names that loadPartnerPlugins instantiated and registered; isPartnerLoaded checks this
     * list.
     */
    private List<String> loadedPartnerPlugins = new ArrayList();
    /**
     * Anonymous ArrayList subclass holding one name, equal to PERF_PLUGIN_CLASS_NAME.
     */
    private List<String> partnerPluginClassNames = new ArrayList<String>() {
        {
            add("com.ut.mini.perf.UTPerfPlugin");
        }
    };
    /**
     * Every registered plugin in registration order; dispatchEvent visits them in this order.
     */
    private List<Plugin> plugins = new LinkedList();

    /**
     * One plugin's event on its way to the handler thread. The fields are package-private so that
     * dispatchEvent writes them and PluginAsyncHandler reads them directly.
     */
    static final class PendingEvent {
        int eventType = 0;
        Object payload = null;
        Plugin plugin = null;

        private PendingEvent() {
        }

        private int getEventType() {
            return this.eventType;
        }

        private void setEventType(int eventType) {
            this.eventType = eventType;
        }

        private Object getPayload() {
            return this.payload;
        }

        private void setPayload(Object payload) {
            this.payload = payload;
        }

        private Plugin getPlugin() {
            return this.plugin;
        }

        private void setPlugin(Plugin plugin) {
            this.plugin = plugin;
        }
    }

    public static PluginManager getInstance() {
        return instance;
    }

    private PluginManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	d.a(this);
        }
    }

    private void startHandlerThread() {
        this.handlerThread = new HandlerThread("UT-PLUGIN-ASYNC");
        this.handlerThread.start();
        this.mHandler = new PluginAsyncHandler(this.handlerThread.getLooper());
    }

    private boolean isPartnerLoaded(String classname) {
        return this.loadedPartnerPlugins.contains(classname);
    }

    /**
     * Synchronized so that register and unregister on another thread cannot change the list
     * mid-iteration.
     */
    private synchronized void forEachContext(PluginCallback callback) {
        for (Plugin plugin : this.plugins) {
            callback.accept(plugin.pluginContext);
        }
    }

    /**
     * Only EVENT_INIT has an effect: it copies i.l() into every context's debug flag. Any other ID
     * returns at once.
     */
    private void dispatchInternal(int eventId) {
        switch (eventId) {
            case PluginEventType.EVENT_INIT:
                forEachContext(new PluginCallback() {
                    @Override
                    public final void accept(PluginContext pluginContext) {
                        pluginContext.setDebugEnabled(i.l());
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Each name is instantiated by reflection. An absent class is skipped silently, and an
     * instance that is not a Plugin is ignored. A successful one is registered with isAsync true,
     * so its events go through the handler thread, and its name is recorded only after that.
     */
    private void loadPartnerPlugins() {
        if (this.partnerPluginClassNames != null && this.partnerPluginClassNames.size() > 0) {
            for (String className : this.partnerPluginClassNames) {
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Object plugin = Class.forName(className).newInstance();
                        if (plugin instanceof Plugin) {
                            registerPlugin((Plugin) plugin, true);
                            i.a("runPartnerPlugin[OK]:" + className, new String[0]);
                            this.loadedPartnerPlugins.add(className);
                        }
                    } catch (ClassNotFoundException e) {
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the same context registerPlugin builds inline; when i.l() is false the flag keeps its
     * default of false.
     */
    private static PluginContext createPluginContext() {
        PluginContext pluginContext = new PluginContext();
        pluginContext.mContext = b_2.hV().getContext();
        if (i.l()) {
            pluginContext.setDebugEnabled(i.l());
        }
        return pluginContext;
    }

    /**
     * A null plugin is ignored, and so is one already present by contains. A second registration
     * therefore keeps the first sync or async choice.
     */
    public final synchronized void registerPlugin(Plugin plugin, boolean isAsync) {
        if (plugin != null) {
            if (!this.plugins.contains(plugin)) {
                PluginContext pluginContext = new PluginContext();
                pluginContext.mContext = b_2.hV().getContext();
                if (i.l()) {
                    pluginContext.setDebugEnabled(i.l());
                }
                plugin.attachContext(pluginContext);
                this.plugins.add(plugin);
                if (!isAsync) {
                    this.syncPlugins.add(plugin);
                }
            }
        }
    }

    /**
     * The context is detached by setting it to null; removal from syncPlugins is checked
     * separately.
     */
    private synchronized void unregisterPlugin(Plugin plugin) {
        if (plugin != null && this.plugins.contains(plugin)) {
            this.plugins.remove(plugin);
            plugin.attachContext(null);
        }
        if (this.syncPlugins != null && this.syncPlugins.contains(plugin)) {
            this.syncPlugins.remove(plugin);
        }
    }

    /**
     * Linear scan that returns true if any entry equals eventId; a null array gives false.
     * Example: 3 against {3, 8} gives true.
     */
    private static boolean supportsEvent(int eventId, int[] eventIds) {
        boolean result = false;
        if (eventIds != null) {
            for (int id : eventIds) {
                if (id == eventId) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns true if any plugin had a message posted or an inline call that returned normally.
     * Example: plugin A is sync with {3} and plugin B is async with {3, 8}. Dispatching 3 runs A
     * inline and posts B, giving true; dispatching 1 gives false. Inline calls run while this lock
     * is held, so other threads' dispatch and register calls wait.
     */
    public final synchronized boolean dispatchEvent(int eventId, Object payload) {
        boolean dispatched = false;
        // The thread is created under the lock, so concurrent first dispatches start only one
        // thread.
        if (this.mHandler == null) {
            this.handlerThread = new HandlerThread("UT-PLUGIN-ASYNC");
            this.handlerThread.start();
            this.mHandler = new PluginAsyncHandler(this.handlerThread.getLooper());
        }
        if (this.plugins.size() > 0) {
            for (Plugin plugin : this.plugins) {
                if (supportsEvent(eventId, plugin.getEventIds())) {
                    // 事件1和同步注册的插件直接调用，其余通过异步线程分发
                    if (eventId != PluginEventType.EVENT_INIT && (this.syncPlugins == null || !this.syncPlugins.contains(plugin))) {
                        // The plugin's onEvent runs later on the UT-PLUGIN-ASYNC thread, in
                        // posting order; posting alone counts as dispatched.
                        PendingEvent event = new PendingEvent();
                        event.eventType = eventId;
                        event.payload = payload;
                        event.plugin = plugin;
                        Message m = Message.obtain();
                        m.what = 1;
                        m.obj = event;
                        this.mHandler.sendMessage(m);
                        dispatched = true;
                    } else {
                        try {
                            // The wrapper is removed here as in PluginAsyncHandler, so plugins
                            // never receive a PluginPayload.
                            if (payload instanceof PluginPayload) {
                                plugin.onEvent(eventId, ((PluginPayload) payload).getUnwrappedValue());
                            } else {
                                plugin.onEvent(eventId, payload);
                            }
                            dispatched = true;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        return dispatched;
    }

    @Override
    public final void blJ() {
        // Forwards to EVENT_PAUSE with a null payload; blK below does the same with EVENT_RESUME.
        dispatchEvent(PluginEventType.EVENT_PAUSE, null);
    }

    @Override
    public final void blK() {
        dispatchEvent(PluginEventType.EVENT_RESUME, null);
    }

    /**
     * The remaining b callbacks do nothing in this class.
     */
    @Override
    public final void blL() {
    }

    @Override
    public final void blM() {
    }

    @Override
    public final void aGx() {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void blN() {
    }

    @Override
    public final void blO() {
    }
}
