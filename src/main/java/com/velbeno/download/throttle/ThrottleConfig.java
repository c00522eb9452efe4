/*
 * Holds a URL-scoped download speed limit read by the throttling stream. The limit applies only
 * while enabled is true and the URL is in the set, and -1 means no limit.
 */
package com.velbeno.download.throttle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下载配置
 */
public final class ThrottleConfig {
    /**
     * 单位: 1000b
     */
    public int limitKbps = -1;
    public boolean enabled = false;
    public final Set<String> urls = new CopyOnWriteArraySet<>();

    /**
     * 设置一个全局的下载速度限制
     */
    private void setLimitKbps(int limitKbps) {
        // Integer division truncates, so 512000 becomes 512 and 999 becomes 0.
        this.limitKbps = limitKbps / 1000;
    }

    /**
     * 根据下载的 url 返回限制的速度
     */
    private int getLimitFor(String url) {
        if (enabled && urls.contains(url)) {
            return limitKbps;
        }
        return -1;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void addUrl(String url) {
        urls.add(url);
    }

    private void removeUrl(String url) {
        urls.remove(url);
    }
}
