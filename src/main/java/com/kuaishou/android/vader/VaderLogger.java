/*
 * Lets the caller receive tagged log data and reported errors.
 */
package com.kuaishou.android.vader;

/**
 * 传递错误信息上报给调用者处理
 */
public interface VaderLogger {
    void log(String tag, String data);

    /**
     * 上报错误信息
     */
    void reportError(Exception ex);
}
