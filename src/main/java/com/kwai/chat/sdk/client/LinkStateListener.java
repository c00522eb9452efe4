package com.kwai.chat.sdk.client;

/**
 * 链接状态变化监听器
 */
public interface LinkStateListener {
    /**
     * 链接状态变化回调
     */
    void onLinkStateChanged();
}
