package com.kwai.chat.components.clogic.async;

/**
 * A task run in order with the other tasks of one AsyncSerializedTaskHandlerThread.
 */
public abstract class AsyncSerializedTask implements Runnable {
}
