/*
 * Base type for every plugin: a subclass names the event IDs it wants in getEventIds and receives
 * them through onEvent. PluginManager.registerPlugin gives each plugin a fresh PluginContext
 * through attachContext, and unregisterPlugin clears it with null. forwardEvent sends an event
 * back through the shared PluginManager.
 */
package com.ut.mini.plugin;

/**
 * Plugin是一个收集数据的组件.<br>
 * <ul>
 * <li><b>Plugin接口的目的</b> <br>
 * 是在数据收集过程中提供一种扩展和集中控制的能力，同时Plugin可以被注册或者注销 <br>
 * <li><b>Plugin的实现者</b><br>
 * 在实现一个Plugin的时候需要注意到这个类可能面对的并发执行的线程并且处理到这个需求
 * </ul>
 * 
 */
public abstract class Plugin {
    /**
     * These constants carry the same values as the matching constants in PluginEventType.
     */
    public static final int EVENT_PAUSE = 2;
    public static final int EVENT_ACTIVITY_PAUSE = 5;
    public static final int EVENT_ACTIVITY_RESUME = 7;
    public static final int EVENT_RESUME = 8;
    public static final int EVENT_EXIT = 9;
    public static final int EVENT_FLAG_ASYNC = 65536;
    /**
     * Package-private so that PluginManager.forEachContext can read it directly; null until the
     * plugin is registered.
     */
    PluginContext pluginContext = null;

    private static String[] getRequiredPermissions() {
        return null;
    }

    private static void init() {
    }

    private static void reset() {
    }

    private static void cleanup() {
    }

    private static void forwardEvent(int eventId, Object eventObject) {
        PluginManager.getInstance().dispatchEvent(eventId, eventObject);
    }

    /**
     * 在支持异步调用的组件中, 处理调用逻辑的方法可能在不同的线程中进行调用，实现这个方法的时候需要考虑到这些场景 <br>
     * 
     * 
     * @param eventId
     *            事件ID，用来区分应用中不同的事件
     * @param eventObject
     *            事件对象
     */
    public abstract void onEvent(int eventId, Object eventObject);

    /**
     * 返回Plugin所关注的所有的事件
     * 
     * @return int[] 事件标识集合
     */
    public abstract int[] getEventIds();

    final void attachContext(PluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    private PluginContext getPluginContext() {
        return this.pluginContext;
    }
}
