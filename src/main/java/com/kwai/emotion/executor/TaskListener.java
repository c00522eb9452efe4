/*
 * Callback interface with a single no-argument onEvent notification.
 */
package com.kwai.emotion.executor;

/**
 * 任务执行监听接口
 *
 */
public interface TaskListener {
    void onEvent();
}
