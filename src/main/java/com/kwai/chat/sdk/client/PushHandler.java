/*
 * Push callback: the cmd filter decides whether handlePush gets that command's raw bytes.
 */
package com.kwai.chat.sdk.client;

public interface PushHandler {
    /**
     * 是否接收指定cmd
     */
    boolean isAcceptCmd(String cmd);

    /**
     * 处理推送的消息
     */
    void handlePush(String cmd, byte[] datas);
}
