package com.ut.mini.plugin;

/**
 * PluginPayload用来包装Plugin相关事件数据
 */
public abstract class PluginPayload {
    /**
     * Plugins receive this inner value, never the wrapper, because both delivery paths unwrap it.
     */
    private Object value = null;

    /**
     * 创建一个新的PluginPayload对象
     * 
     * @param value
     */
    private PluginPayload(Object value) {
        // The constructor is private, so only classes nested in this one can extend it.
        this.value = value;
    }

    /**
     * 获取存储在PluginPayload中的数据
     * @return 包含在PluginPayload中的数据
     */
    private Object getValue() {
        return this.value;
    }

    /**
     * @return 总是返回 true
     */
    private static boolean isSupported() {
        return true;
    }

    /**
     * 获取存储在PluginPayload中的数据
     * @return 包含在PluginPayload中的数据
     */
    public final Object getUnwrappedValue() {
        return this.value;
    }
}
